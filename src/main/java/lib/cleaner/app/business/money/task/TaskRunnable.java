/*
 * Runs the daily task check on whatever thread executes it, then posts the outcome to the main
 * thread through AppHandler. It passes (true, null) on success, or (false, the already-done text)
 * when the task is refused.
 */
package lib.cleaner.app.business.money.task;

import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.lib.common.thread.AppHandler;
import lib.base.common.utils.function.Reducer;

/**
 * Finishes a reward task off the main thread, then hands (Boolean success, String message) to
 * the callback on the main thread.
 */
public class TaskRunnable implements Runnable {
    public final TaskManager manager;
    public final String action;
    public final Reducer callback;

    public TaskRunnable(TaskManager manager, String action, Reducer callback) {
        this.manager = manager;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = manager.finishTask(action);
        // The already-done text is also given for an empty action, because finishTask returns
        // false in both cases.
        String message = success ? null : DeviceUtils.appContext.getString(R.string.mm_task_already_done);
        AppHandler.post(() -> callback.reduce(success, message));
    }
}
