// Stands in for the outside cleaning kit (com.qihoo.cleandroid): the trash-clean module doing the real
// scan and delete under external storage: app cache folders (Android/data/<pkg>/cache), temp and log
// files, empty folders and obsolete .apk files.
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrashClearModule implements IClear {
    /** The module that scanned last, so a details page can show and clean what a scan found. */
    public static volatile TrashClearModule last;

    private final Context context;
    private final List<TrashInfo> trashList = new ArrayList<>();
    private ICallbackScan scanCallback;
    private ICallbackClear clearCallback;
    private Handler handler;
    private volatile boolean canceled;
    private long totalSize;
    private long clearedSize;

    public TrashClearModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler handler) {
        this.scanCallback = scanCallback;
        this.clearCallback = clearCallback;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    @Override
    public void scan() {
        last = this;
        canceled = false;
        new Thread(this::doScan, "trash-scan").start();
    }

    @Override
    public void cancelScan() {
        canceled = true;
    }

    @Override
    public void clear() {
        new Thread(this::doClear, "trash-clear").start();
    }

    @Override
    public void destroy() {
        canceled = true;
        scanCallback = null;
        clearCallback = null;
    }

    @Override
    public synchronized List<TrashInfo> getTrashList() {
        return new ArrayList<>(trashList);
    }

    @Override
    public long getClearedSize() {
        return clearedSize;
    }

    private void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    private void doScan() {
        synchronized (this) {
            trashList.clear();
            totalSize = 0;
        }
        postScan(ICallbackScan::onStart);
        File root = Environment.getExternalStorageDirectory();
        File[] top = FileUtils.list(root);
        int max = top.length + 1;
        long before = totalSize;
        File data = new File(root, "Android/data");
        postProgress(1, max, data.getPath());
        for (File pkgDir : FileUtils.list(data)) {
            File cache = new File(pkgDir, "cache");
            long size = FileUtils.sizeOf(cache);
            if (canceled) {
                break;
            }
            if (size > 0) {
                found(TrashInfo.TYPE_APP_CACHE, pkgDir.getName(), cache, size);
            }
        }
        long cacheSize = totalSize - before;
        postScan(cb -> cb.onSingleTaskEnd(TrashInfo.TYPE_APP_CACHE, cacheSize, 0));
        before = totalSize;
        for (int i = 0; i < top.length && !canceled; i++) {
            postProgress(i + 2, max, top[i].getPath());
            if (top[i].getName().equals("Android")) {
                continue;
            }
            if (top[i].isDirectory()) {
                scanDir(top[i], true);
            } else {
                checkFile(top[i]);
            }
        }
        long fileSize = totalSize - before;
        postScan(cb -> cb.onSingleTaskEnd(TrashInfo.TYPE_TEMP_FILE, fileSize, 0));
        boolean wasCanceled = canceled;
        postScan(cb -> cb.onAllTaskEnd(wasCanceled));
    }

    /**
     * Returns whether dir holds any file. Folders holding none are reported as empty, the topmost
     * one only; the folders right under the storage root are never reported themselves.
     */
    private boolean scanDir(File dir, boolean topLevel) {
        boolean anyFile = false;
        List<File> emptyChildren = new ArrayList<>();
        for (File child : FileUtils.list(dir)) {
            if (canceled) {
                return true;
            }
            if (child.isDirectory()) {
                if (scanDir(child, false)) {
                    anyFile = true;
                } else {
                    emptyChildren.add(child);
                }
            } else {
                anyFile = true;
                checkFile(child);
            }
        }
        if (anyFile || topLevel) {
            for (File empty : emptyChildren) {
                found(TrashInfo.TYPE_EMPTY_FOLDER, empty.getName(), empty, 0);
            }
        }
        return anyFile;
    }

    private void checkFile(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
            found(TrashInfo.TYPE_TEMP_FILE, file.getName(), file, file.length());
        } else if (name.endsWith(".apk") && isObsoleteApk(file)) {
            found(TrashInfo.TYPE_APK, file.getName(), file, file.length());
        }
    }

    /** Broken archives and those whose app is installed at the same or a newer version. */
    private boolean isObsoleteApk(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (archive == null) {
            return true;
        }
        try {
            return pm.getPackageInfo(archive.packageName, 0).versionCode >= archive.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void found(int type, String desc, File file, long size) {
        TrashInfo info = new TrashInfo();
        info.type = type;
        info.desc = desc;
        info.path = file.getPath();
        info.size = size;
        long total;
        synchronized (this) {
            trashList.add(info);
            totalSize += size;
            total = totalSize;
        }
        postScan(cb -> cb.onFoundJunk(total, total, info));
    }

    private void postProgress(int progress, int max, String name) {
        postScan(cb -> cb.onProgressUpdate(progress, max, name));
    }

    private interface ScanEvent {
        void send(ICallbackScan callback);
    }

    private void postScan(ScanEvent event) {
        post(() -> {
            ICallbackScan callback = scanCallback;
            if (callback != null) {
                event.send(callback);
            }
        });
    }

    private void doClear() {
        List<TrashInfo> selected = new ArrayList<>();
        for (TrashInfo info : getTrashList()) {
            if (info.isSelected) {
                selected.add(info);
            }
        }
        post(() -> {
            if (clearCallback != null) {
                clearCallback.onStart();
            }
        });
        long freed = 0;
        for (int i = 0; i < selected.size(); i++) {
            TrashInfo info = selected.get(i);
            freed += FileUtils.delete(new File(info.path));
            synchronized (this) {
                trashList.remove(info);
            }
            int progress = i + 1;
            post(() -> {
                if (clearCallback != null) {
                    clearCallback.onProgressUpdate(progress, selected.size(), info);
                }
            });
        }
        clearedSize = freed;
        post(() -> {
            if (clearCallback != null) {
                clearCallback.onFinish(false);
            }
        });
    }
}
