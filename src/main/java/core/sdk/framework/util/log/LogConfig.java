package core.sdk.framework.util.log;

import android.os.Handler;

/** Shared log settings: the handler file writes run on. */
public class LogConfig {
    /**
     * When null, file writes run on the caller's thread; HandlerFactory.create gives a background
     * handler for this.
     */
    public static Handler handler;
}
