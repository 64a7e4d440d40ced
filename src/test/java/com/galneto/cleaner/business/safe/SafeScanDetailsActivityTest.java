/*
 * Runs the safety scan page against the real ScanManager singleton. It polls the main looper while
 * the scan's own thread works, then follows the started intent to the result page. The clipboard
 * is seeded with text, so the scan finds a clipboard problem. Repairing that problem through the
 * result page's dialog must remove the problem from the shared report, raise the score and clear
 * the clipboard. A second test pauses, resumes and quits a scan with back presses and the exit
 * dialog.
 */
package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.safe.sdsdzjopiv.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.device.DeviceUtils;
import app.lib.stat.tool.clip.ClipboardHelper;
import app.main.base.config.AppConfig;
import app.scan.result.ScanReport;
import app.scan.task.ScanManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeScanDetailsActivityTest {

    @After
    public void tearDown() {
        // Only appConfig is reset, and only the first test sets it. appContext is left set between
        // tests.
        DeviceUtils.appConfig = null;
    }

    /** Lets the main looper run while the scan thread works, until done holds. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Waits at most 60 s of real time. Each round moves the looper 50 ms and sleeps 40 ms so
        // the scan thread can post its results. On timeout it returns quietly, and the asserts
        // that follow fail instead.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
    }

    @Test
    public void fullScanOpensTheResultWhoseClipboardRepairCredits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.appContext = app;
        DeviceUtils.appConfig = new AppConfig(1, "1.0", app.getPackageName(), "test", "app", 0, "");
        // With the choreographer paused, frames only run when the looper clock moves, so endless
        // scan animations cannot keep the idle calls busy.
        ShadowChoreographer.setPaused(true);
        // A scan another test left running in this process would hold start() off.
        if (ScanManager.getInstance().disposable != null) {
            ScanManager.getInstance().stopScan();
        }
        // Listeners left by earlier pages would also receive this scan's callbacks.
        ScanManager.getInstance().listeners.clear();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text on the clipboard is what makes the scan report problem type 4.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));

        Activity scan = Robolectric.buildActivity(SafeScanDetailsActivity.class,
                SafeScanDetailsActivity.createIntent(app)).setup().get();
        runUntil(scan::isFinishing);
        // No ad answers here, so the end of the scan leads straight to the result.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SafetyResultActivity.class.getName(), next.getComponent().getClassName());
        // The scan page marks the result intent with extra_from_splash set to true.
        assertTrue(next.getBooleanExtra("extra_from_splash", false));
        ScanReport report = ScanManager.getInstance().report;
        assertTrue(report.problemTypes.contains(4));
        // The score is saved before repair so the +15 credit can be checked exactly.
        int score = report.score;

        SafetyResultActivity result = Robolectric.buildActivity(SafetyResultActivity.class, next).setup().get();
        // 100 ms of looper time lets the repair list bind its cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView cards = result.findViewById(R.id.safety_repair_list_view);
        // Only the cards currently attached as children are searched, and the button is clicked on
        // the card whose title is the clipboard entry.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (result.getString(R.string.safety_shear_plate_title).contentEquals(
                    ((TextView) card.findViewById(R.id.safety_repair_title)).getText())) {
                card.findViewById(R.id.safety_repair_button).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the text that was put on the clipboard.
        assertEquals("secret", ((TextView) dialog.findViewById(R.id.tv_clipboard_text)).getText().toString());
        dialog.findViewById(R.id.tv_clipboard_clean).performClick();
        // The clean step updates the report asynchronously, so the test polls until type 4 is
        // gone.
        runUntil(() -> !report.problemTypes.contains(4));

        assertFalse(report.problemTypes.contains(4));
        // Repairing the clipboard problem adds exactly 15 points to the same report object.
        assertEquals(score + 15, report.score);
        assertEquals(null, ClipboardHelper.getText());
        assertFalse(result.isExiting);
    }

    @Test
    public void backPausesTheScanAndQuitEndsIt() throws Exception {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        Activity scan = Robolectric.buildActivity(SafeScanDetailsActivity.class).setup().get();
        // setup() starts the scan at once.
        assertTrue(ScanManager.getInstance().scanning);

        // A back press pauses the scan and opens the exit dialog. "Continue" resumes the scan.
        scan.onBackPressed();
        assertFalse(ScanManager.getInstance().scanning);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_scan_exit_continue).performClick();
        assertTrue(ScanManager.getInstance().scanning);

        scan.onBackPressed();
        // "Quit" finishes the page, stops the scan and removes the page from ScanManager's
        // listeners.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan_exit_quit).performClick();
        assertTrue(scan.isFinishing());
        assertFalse(ScanManager.getInstance().scanning);
        assertFalse(ScanManager.getInstance().listeners.contains(scan));
    }
}
