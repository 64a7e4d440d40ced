/*
 * Each call starts a new thread named app-log that runs until its looper quits, so repeated calls
 * add more threads.
 */
package core.sdk.framework.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** Makes the handler of a background thread for slow side work such as log files. */
public class HandlerFactory {
    public static Handler create() {
        HandlerThread thread = new HandlerThread("app-log");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
