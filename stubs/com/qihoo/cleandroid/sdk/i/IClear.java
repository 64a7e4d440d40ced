// Stands in for the outside cleaning kit (com.qihoo.cleandroid): the trash-clean module and its callbacks.
package com.qihoo.cleandroid.sdk.i;

import android.os.Handler;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

public interface IClear {

    /** Callbacks arrive on handler's thread (the main thread when handler is null). */
    void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler handler);

    /** Scans external storage on a background thread. */
    void scan();

    /** Stops a running scan; the scan then ends with onAllTaskEnd(true). */
    void cancelScan();

    /** Deletes the selected items of the last scan on a background thread. */
    void clear();

    /** Stops work and drops the callbacks. */
    void destroy();

    /** The junk found by the last scan, less what clear() removed. */
    List<TrashInfo> getTrashList();

    /** Bytes freed by the last clear(). */
    long getClearedSize();

    interface ICallbackScan {
        void onStart();

        void onProgressUpdate(int progress, int max, String name);

        /** totalSize and selectedSize are the running sums so far, trashInfo the item just found. */
        void onFoundJunk(long totalSize, long selectedSize, TrashInfo trashInfo);

        /** Not sent by this engine. */
        default void onFoundJunk(int count, long totalSize, long selectedSize, TrashInfo trashInfo) {
        }

        void onSingleTaskEnd(int taskType, long size, long deepSize);

        void onAllTaskEnd(boolean isCanceled);
    }

    interface ICallbackClear {
        void onStart();

        void onProgressUpdate(int progress, int max, TrashInfo trashInfo);

        void onFinish(boolean isCanceled);
    }
}
