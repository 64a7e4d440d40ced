/*
 * All work, whatever its owner or channel, goes to the same AppHandler.execute call.
 */
package lib.base.common.thread.pool;

import app.lib.common.thread.AppHandler;

/**
 * Runs a module's background work on the app's background executor; the channel names whose work
 * it is (for the log).
 */
public class ModuleManager {

    public static void execute(Object owner, String channel, Runnable task) {
        AppHandler.execute(task);
    }
}
