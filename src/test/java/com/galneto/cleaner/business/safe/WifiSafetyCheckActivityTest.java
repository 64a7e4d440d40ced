/*
 * Runs the three Wi-Fi protection pages, which share BaseWifiActivity and a row-by-row animating
 * adapter, by stepping a paused choreographer 16 ms at a time. Each page starts from a ScanReport
 * that is short by some points and has one open problem. Running the page to its end must allow
 * exit, store a timestamp, restore the score to 100 and empty the problem list. The other tests
 * check the adapter's row order around the exit dialog and after a restart.
 */
package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.safe.adapter.WifiCommonAnimateAdapter;
import com.safe.sdsdzjopiv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.device.DeviceUtils;
import app.scan.result.ScanReport;
import app.scan.task.ScanManager;
import common.base.framework.sp.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSafetyCheckActivityTest {

    @Test
    public void eachPageRunToItsEndStoresTimestampAndCredits() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        // Frames only when the clock moves: the rain and ripples animate forever.
        ShadowChoreographer.setPaused(true);
        // Each call gives the page class, its timestamp key, the problem type it clears and the
        // points it credits. For example, the first page starts at 92 and must end at 100.
        run(WifiSafetyCheckActivity.class, "wifi_safety_check_last_protection_time", 2, 8);
        run(WifiSpeedUpActivity.class, "wifi_speedup_last_protection_time", 1, 6);
        run(WifiBodyguardActivity.class, "wifi_bodyguard_last_protection_time", 3, 7);
    }

    private void run(Class<? extends BaseWifiActivity> page, String key, int type, int points) {
        ScanReport report = new ScanReport();
        // The report is installed as ScanManager's shared report, which the page reads and
        // changes.
        report.setScore(100 - points);
        report.problemTypes.add(type);
        ScanManager.getInstance().report = report;
        long before = System.currentTimeMillis();

        BaseWifiActivity activity = Robolectric.buildActivity(page).setup().get();
        // Frame by frame: a paused choreographer draws when the clock passes its next frame.
        for (int i = 0; i < 650; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        assertTrue(activity.exitAllowed);
        // The timestamp goes to the "wifi_protection" store and must be no earlier than the
        // wall-clock time read before the page was built.
        assertTrue(ConfigStore.getLong(key, 0L, "wifi_protection") >= before);
        assertEquals(100, report.score);
        assertTrue(report.problemTypes.isEmpty());
    }

    private static void frames(int ms) {
        // Runs ms / 16 frames with integer division, so frames(500) moves 31 frames, or 496 ms.
        for (int i = 0; i < ms / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void keptOnAfterTheExitDialogTheNextRowStartsOnce() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        WifiSafetyCheckActivity activity = Robolectric.buildActivity(WifiSafetyCheckActivity.class).setup().get();
        int[] secondRowChanges = {0};
        activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Counts only change notifications that start at row 1, meaning each time the
                // second row begins its turn.
                if (positionStart == 1) {
                    secondRowChanges[0]++;
                }
            }
        });
        frames(500);
        activity.onBackPressed();
        frames(1500); // the first row's turn ends behind the dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wifi_warning_continue).performClick();
        frames(1600); // the first row turns again, then the second starts
        // Exactly one start of the second row: pausing behind the dialog must not queue a second
        // start when the first row's turn ends.
        assertEquals(1, secondRowChanges[0]);
    }

    @Test
    public void restartAfterTheEndReportsTheLastRowAgain() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        WifiSafetyCheckActivity activity = Robolectric.buildActivity(WifiSafetyCheckActivity.class).setup().get();
        WifiCommonAnimateAdapter adapter = activity.adapter;
        int[] calls = {0, 0}; // last row started, all ended
        // The test listener replaces the adapter's own listener and counts last-row starts and
        // full-run ends.
        adapter.listener = new WifiCommonAnimateAdapter.AnimateCallback() {
            @Override
            public void onItemAnimationStart(int position) {
            }

            @Override
            public void onLastItemAnimationStart() {
                calls[0]++;
            }

            @Override
            public void onAllAnimationsEnd() {
                calls[1]++;
            }
        };
        // frames(9000) runs 562 frames (8992 ms), long enough for all rows. Running again after
        // restart() must call each callback a second time, giving {2, 2}.
        frames(9000);
        adapter.restart();
        frames(9000);
        assertArrayEquals(new int[]{2, 2}, calls);
    }
}
