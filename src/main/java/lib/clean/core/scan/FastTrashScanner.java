/*
 * Holds the home card's fast-scan engine, its numeric state and one outside listener.
 * innerScanCallback forwards each scan event to listener when one is set, and sets state to 2 or 0
 * when the scan ends. Every other state change is made by callers through the public field.
 * release() detaches both the engine and the listener.
 */
package lib.clean.core.scan;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import lib.clean.core.engine.trash.TrashClear;

/**
 * State of the home card's fast scan: 0 idle, 1 scanning, 2 scanned (junk waiting to be cleaned),
 * 3 cleaning. The engine reports to the inner callbacks, which keep the state and hand the scan
 * events on to listener.
 */
public class FastTrashScanner {
    public int state;
    public TrashClear trashClear;
    public IClear.ICallbackScan listener;

    public final IClear.ICallbackScan innerScanCallback = new IClear.ICallbackScan() {
        @Override
        public void onStart() {
            // A null listener drops the event; of all the scan events, only onAllTaskEnd still
            // updates state without one.
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onProgressUpdate(int progress, int max, String name) {
            if (listener != null) {
                listener.onProgressUpdate(progress, max, name);
            }
        }

        @Override
        public void onFoundJunk(long totalSize, long selectedSize, TrashInfo trashInfo) {
            if (listener != null) {
                listener.onFoundJunk(totalSize, selectedSize, trashInfo);
            }
        }

        @Override
        public void onFoundJunk(int count, long totalSize, long selectedSize, TrashInfo trashInfo) {
            if (listener != null) {
                listener.onFoundJunk(count, totalSize, selectedSize, trashInfo);
            }
        }

        @Override
        public void onSingleTaskEnd(int taskType, long size, long deepSize) {
            if (listener != null) {
                listener.onSingleTaskEnd(taskType, size, deepSize);
            }
        }

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            // A finished scan waits for the clean; a cancelled one leaves nothing to clean.
            state = isCanceled ? 0 : 2;
            if (listener != null) {
                listener.onAllTaskEnd(isCanceled);
            }
        }
    };

    /**
     * Clear events are received and ignored, so leaving state 3 after a clean is up to the caller.
     */
    public final IClear.ICallbackClear innerClearCallback = new IClear.ICallbackClear() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgressUpdate(int progress, int max, TrashInfo trashInfo) {
        }

        @Override
        public void onFinish(boolean isCanceled) {
        }
    };

    public int getState() {
        return state;
    }

    /** Stops the engine and forgets it; the state is left to the caller. */
    public void release() {
        // The engine is nulled after release, so a second release() does nothing to it.
        if (trashClear != null) {
            trashClear.release();
            trashClear = null;
        }
        // Once listener is gone, events still arriving from the engine reach nobody, though
        // onAllTaskEnd can still change state.
        listener = null;
    }
}
