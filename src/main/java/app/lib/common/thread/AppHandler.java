/*
 * Shares one main-looper Handler and one cached thread pool across the whole process; post,
 * postDelayed and postToMain queue work on the main thread, while execute and postAsync hand it to
 * pool threads.
 */
package app.lib.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The main-thread handler and the background executor the app posts its work to. */
public class AppHandler {
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Another name for uiHandler, the same object.
     */
    public static final Handler handler = uiHandler;
    /**
     * A cached pool makes threads as tasks arrive and reuses idle ones.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(Runnable task) {
        uiHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        uiHandler.postDelayed(task, delayMs);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task on a background thread. */
    public static void postAsync(Runnable task) {
        execute(task);
    }

    /** Runs the task on the main thread. */
    public static void postToMain(Runnable task) {
        post(task);
    }

    public static Handler getHandler() {
        return uiHandler;
    }
}
