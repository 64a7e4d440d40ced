/*
 * Tests ScanManager, the singleton that runs the scan tasks and keeps the live score and report.
 * One test runs a quick scan with Wi-Fi, a recent speed-up, and clipboard text set, then checks
 * the deductions and the credit given back when an issue is resolved. The other swaps in a task
 * that throws and checks that scanning still ends. Because the manager is shared across the
 * process, both tests stop any running scan and clear listeners first.
 */
package app.scan.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.device.DeviceUtils;
import app.scan.result.ScanEvent;
import app.scan.result.ScanReport;
import io.reactivex.Observer;
import common.base.framework.sp.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanManagerTest {

    @Test
    public void quickScanDeductsAndRepairsCreditBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tests use a plain Application, so DeviceUtils.appContext is set by hand.
        DeviceUtils.appContext = app;
        // A scan another test left running in this process would hold start() off.
        if (ScanManager.getInstance().disposable != null) {
            ScanManager.getInstance().stopScan();
        }
        // Listeners from earlier tests would otherwise still receive this test's events.
        ScanManager.getInstance().listeners.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the Wi-Fi checks run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Speed-up ran within the hour: only the bodyguard (7) and safety check (8) deduct.
        ConfigStore.putLong("wifi_speedup_last_protection_time", System.currentTimeMillis(), "wifi_protection");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));

        ScanManager manager = ScanManager.getInstance();
        manager.start(true);
        long end = System.currentTimeMillis() + 30000;
        // The scan finishes on other threads and posts to the main looper, so this drains it in a
        // loop for up to 30 seconds.
        while (manager.scanning && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(manager.scanning);
        ScanReport report = manager.reportLiveData.getValue();
        // 100 - (7 + 8) wifi - (10 + 9 + 8) flaw - 15 clipboard
        assertEquals(43, manager.getCurrentScore());
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 4, 5)), report.problemTypes);

        manager.resolveIssue(4, 15);
        // The repeat must not credit again: 43 + 15 = 58, not 73.
        manager.resolveIssue(4, 15);
        // The credit is reposted to the result page's observers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(58, manager.reportLiveData.getValue().score);
        // The report read before resolving loses type 4, so it is the same object the manager
        // updates.
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 5)), report.problemTypes);
    }

    /**
     * A scan task that fails at once, used to prove an exception does not leave the manager stuck
     * scanning.
     */
    public static class FailingScanTask extends BaseScanTask {
        @Override
        public void scan(Observer<? super ScanEvent> emitter, boolean quickScan) {
            throw new IllegalStateException("scan failed");
        }
    }

    @Test
    public void aTaskThatThrowsEndsTheScanSoTheNextStartRuns() throws Exception {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        ScanManager manager = ScanManager.getInstance();
        if (manager.disposable != null) {
            manager.stopScan();
        }
        manager.listeners.clear();
        // The task table is static, so the original class is kept and restored in finally for
        // other tests.
        Class<?> first = ScanManager.taskClasses.get(1);
        ScanManager.taskClasses.put(1, FailingScanTask.class);
        try {
            manager.start(true);
            long end = System.currentTimeMillis() + 5000;
            while (manager.scanning && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The throwing task must still end the scan within five seconds, or the next start
            // would be held off.
            assertFalse(manager.scanning);
        } finally {
            ScanManager.taskClasses.put(1, first);
        }
    }
}
