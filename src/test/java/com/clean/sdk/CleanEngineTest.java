/*
 * Robolectric tests for the cleaning engine. The first builds a file tree on external storage and
 * checks which entries the junk scan reports and by type, what clear deletes, and the total size
 * freed. The second groups duplicate files by content. The third checks which running apps the
 * booster lists and stops. Scan and clear report through callbacks posted to the main looper, so
 * await drains it until the callback sets a flag.
 */
package com.clean.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.clean.sdk.boost.BoostEngine;
import com.clean.sdk.repeat.RepeatFileFinder;
import com.qihoo.cleandroid.sdk.TrashClearModule;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in cleaning engine's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanEngineTest {
    /**
     * Every test builds its files under external storage, where the engine scans.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes content to a path under root, creating the parent folders first.
     */
    private File file(String path, String content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /** Runs the main looper until done[0] is set by a callback. */
    private static void await(boolean[] done) throws InterruptedException {
        // Gives up after about five seconds, then fails on the assertion.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    @Test
    public void junkScanFindsJunkAndCleanDeletesIt() throws Exception {
        file("Android/data/com.demo/cache/img.bin", "0123456789");
        // Files outside an app's cache folder are not junk and must survive.
        file("Android/data/com.demo/files/keep.db", "keep");
        file("logs/app.log", "12345");
        file("Download/part.tmp", "123");
        file("Download/old.apk", "not an archive");
        File photo = file("DCIM/photo.jpg", "photo");
        File empty = new File(root, "DCIM/empty/inner");
        empty.mkdirs();
        // An empty top-level folder is left out of the results.
        new File(root, "Music").mkdirs();

        TrashClearModule module = new TrashClearModule(RuntimeEnvironment.getApplication());
        boolean[] scanned = {false};
        boolean[] cleared = {false};
        List<TrashInfo> found = new ArrayList<>();
        module.registerCallback(new IClear.ICallbackScan() {
            public void onStart() { }
            public void onProgressUpdate(int progress, int max, String name) { }
            public void onFoundJunk(long totalSize, long selectedSize, TrashInfo info) { found.add(info); }
            public void onSingleTaskEnd(int type, long size, long deepSize) { }
            // The flag is set only when the scan was not cancelled.
            public void onAllTaskEnd(boolean isCanceled) { scanned[0] = !isCanceled; }
        }, new IClear.ICallbackClear() {
            public void onStart() { }
            public void onProgressUpdate(int progress, int max, TrashInfo info) { }
            public void onFinish(boolean isCanceled) { cleared[0] = true; }
        }, null);
        module.scan();
        await(scanned);

        List<String> names = new ArrayList<>();
        for (TrashInfo info : found) {
            names.add(info.type + ":" + new File(info.path).getName());
        }
        // Sorted because callback order is not fixed. Type 1 is the app cache folder, 2 is the log
        // and temp files, 3 is the empty folder, and 4 is the APK.
        Collections.sort(names);
        // The top-level Music folder is kept; DCIM/empty is the topmost empty folder.
        assertEquals("[1:cache, 2:app.log, 2:part.tmp, 3:empty, 4:old.apk]", names.toString());

        module.clear();
        await(cleared);
        // Bytes freed: cache 10, log 5, temp 3, APK 14 (the length of "not an archive"); the empty
        // folder adds nothing.
        assertEquals(10 + 5 + 3 + 14, module.getClearedSize());
        assertFalse(new File(root, "Android/data/com.demo/cache/img.bin").exists());
        assertFalse(new File(root, "Download/old.apk").exists());
        assertFalse(new File(root, "DCIM/empty").exists());
        assertTrue(photo.exists());
        assertTrue(new File(root, "Android/data/com.demo/files/keep.db").exists());
        // Clearing empties the module's list of found items.
        assertTrue(module.getTrashList().isEmpty());
    }

    @Test
    public void duplicatesAreGroupedByContentNotName() throws Exception {
        // Same name as the file in b, different content: name alone must not group them.
        File a = file("a/note.txt", "hello");
        file("b/note.txt", "world");
        File c = file("c/copy.dat", "hello");
        file("d/empty.txt", "");
        // Two empty files are not treated as duplicates.
        file("e/empty.txt", "");

        List<List<File>> groups = RepeatFileFinder.find(root);
        assertEquals(1, groups.size());
        // A single group holding the two "hello" files, a before c.
        assertEquals(List.of(a, c), groups.get(0));
    }

    @Test
    public void boostStopsBackgroundAppAndReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo("com.demo.bg", 2, new String[]{"com.demo.bg"});
        // A cached process counts as background; the foreground one below must be left alone.
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo fg = new ActivityManager.RunningAppProcessInfo("com.demo.fg", 3, new String[]{"com.demo.fg"});
        fg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(List.of(bg, fg));

        List<String> apps = BoostEngine.listApps(context);
        assertEquals(List.of("com.demo.bg"), apps);
        // The return value is how many apps were stopped.
        assertEquals(1, BoostEngine.kill(context, apps));
        // The shadow records the package passed to the background-stop call.
        assertEquals("com.demo.bg", shadowOf(am).getBackgroundPackage());
    }
}
