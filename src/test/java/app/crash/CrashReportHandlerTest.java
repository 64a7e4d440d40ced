/*
 * Tests the crash handler end to end. An uncaught exception on a worker thread must leave a
 * crash_report file in the crash directory. An upload to a local collector server must then send
 * it as a token and data form body. After the upload succeeds, the file is renamed to
 * crash_reported and a stored counter is raised. The upload URL is read from the pref_crash_report
 * store, so it must be set before uploadCrashLog runs.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.DeadObjectException;

import app.device.DeviceUtils;
import com.galneto.cleaner.AppTestBase;
import common.base.framework.sp.ConfigStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import server.crash.CrashCollectorServer;

public class CrashReportHandlerTest extends AppTestBase {

    @Test
    public void crashWritesReportAndUploadMarksItReported() throws Exception {
        // A crash on a worker thread reaches the handler installed at process start; this kind
        // keeps the process alive.
        Thread worker = new Thread(() -> {
            // The DeadObjectException cause is the kind the handler lets the process survive; the
            // message text "boom 42" is matched in the report below.
            throw new IllegalStateException("boom 42", new DeadObjectException());
        });
        worker.start();
        // Joining makes sure the handler has finished writing before the report is read.
        worker.join();
        File report = new File(CrashReportHandler.getCrashDir(), "crash_report");
        String text = DeviceUtils.readFile(report);
        // The report's first line holds fields joined by "===", followed by the exception's class
        // and message.
        assertTrue(text, text.startsWith("104===NULL===com.safe.sdsdzjopiv===intercepted_crash_lds: "
                + "java.lang.IllegalStateException: boom 42\n"));

        CrashCollectorServer server = CrashCollectorServer.start();
        try {
            ConfigStore.putString("crash_upload_url", server.url(), "pref_crash_report");
            CrashReportHandler.uploadCrashLog();
            // Waits up to ten seconds for the body; a missing upload makes arrived null and the
            // assertion fails.
            String arrived = server.received.poll(10, TimeUnit.SECONDS);
            assertTrue(arrived, arrived.startsWith("token=") && arrived.contains("\ndata="));
            File reported = new File(CrashReportHandler.getCrashDir(), "crash_reported");
            // The rename and count update finish after the server answers, so this polls for up to
            // about five seconds.
            for (int i = 0; i < 100 && ConfigStore.getInt("report_crash_count", 0, "pref_crash_report") == 0; i++) {
                Thread.sleep(50);
            }
            assertFalse(report.exists());
            // The renamed file must hold exactly the text written at crash time.
            assertEquals(text, DeviceUtils.readFile(reported));
            assertEquals(1, ConfigStore.getInt("report_crash_count", 0, "pref_crash_report"));
        } finally {
            // The server is stopped even when an assertion fails, so a later test can start its
            // own.
            server.stop();
        }
    }
}
