/*
 * Runs the fast trash scanner against a real TrashClear engine. The test writes a 1234-byte log
 * file under external storage, registers the scanner's inner scan and clear callbacks with the
 * engine, starts a scan and waits for the listener's onAllTaskEnd. The inner callbacks move the
 * scanner to state 2 and pass the found sizes on to the listener, which keeps the running total. A
 * later clear on the same engine must then remove the file.
 */
package lib.clean.core.scan;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import lib.clean.core.engine.trash.TrashClear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home card's engine calls: scan through the inner callbacks (state 2, sizes handed on), then clear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastTrashScannerTest {

    /**
     * Up to 500 rounds of sleeping 10 ms and idling the main looper, about five seconds, so
     * callbacks posted to the main thread get delivered. The method then asserts that the flag was
     * set.
     */
    private static void idleUntil(boolean[] flag) throws InterruptedException {
        for (int i = 0; i < 500 && !flag[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(flag[0]);
    }

    @Test
    public void scanReachesStateTwoAndClearDeletesTheJunk() throws Exception {
        File junk = new File(Environment.getExternalStorageDirectory(), "logs/run.log");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[1234]);
        }
        FastTrashScanner scanner = new FastTrashScanner();
        long[] total = {0};
        boolean[] ended = {false};
        scanner.listener = new IClear.ICallbackScan() {
            public void onStart() { }
            public void onProgressUpdate(int progress, int max, String name) { }
            public void onFoundJunk(long size, long totalSize, TrashInfo info) { total[0] = totalSize; }
            public void onSingleTaskEnd(int type, long size, long deepSize) { }
            public void onAllTaskEnd(boolean isCanceled) { ended[0] = true; }
        };
        scanner.trashClear = new TrashClear(RuntimeEnvironment.getApplication(), "ldsFastClean");
        // Wires the scanner's own inner callbacks into the engine, so state changes follow the
        // same path as in the card; the third argument is null.
        scanner.trashClear.registerCallback(scanner.innerScanCallback, scanner.innerClearCallback, null);
        scanner.trashClear.scan();
        // Set by hand to 1 after starting the scan, the value the scanner holds before the inner
        // end callback moves it to 2.
        scanner.state = 1;
        idleUntil(ended);
        assertEquals(2, scanner.getState());
        // The last reported totalSize equals the planted file's size, so the file was found and
        // counted.
        assertEquals(1234, total[0]);

        TrashClear engine = scanner.trashClear;
        // Clears with the same engine that scanned, so it acts on the junk that scan found;
        // removal is then polled for up to about five seconds.
        engine.clear();
        for (int i = 0; i < 500 && junk.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(junk.exists());
    }
}
