/*
 * Wrapper that creates its own trash module per instance and forwards each IClear call to it
 * unchanged. The mode string is kept for callers and is not given to the module.
 */
package lib.clean.core.engine.trash;

import android.content.Context;
import android.os.Handler;

import com.qihoo.cleandroid.sdk.TrashClearModule;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

/**
 * The app's trash-clean engine: the cleaning kit's trash module behind IClear, plus release() for
 * pages that drop an engine they no longer need.
 */
public class TrashClear implements IClear {
    /** The mode the engine was created for ("ldsFastClean" for the home card). */
    public final String mode;
    private final IClear module;

    public TrashClear(Context context, String mode) {
        this.mode = mode;
        this.module = new TrashClearModule(context);
    }

    @Override
    public void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler handler) {
        module.registerCallback(scanCallback, clearCallback, handler);
    }

    @Override
    public void scan() {
        module.scan();
    }

    @Override
    public void cancelScan() {
        module.cancelScan();
    }

    @Override
    public void clear() {
        module.clear();
    }

    @Override
    public void destroy() {
        module.destroy();
    }

    @Override
    public List<TrashInfo> getTrashList() {
        return module.getTrashList();
    }

    @Override
    public long getClearedSize() {
        return module.getClearedSize();
    }

    /** Stops a running scan and drops the callbacks, so nothing reaches a page that is gone. */
    public void release() {
        // Makes the same module call as destroy().
        module.destroy();
    }
}
