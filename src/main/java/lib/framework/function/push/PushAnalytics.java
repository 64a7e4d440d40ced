/*
 * Keeps one static callback: onRegister forwards the code and id to it, drops them when init has
 * not run, and a later init replaces the earlier callback.
 */
package lib.framework.function.push;

import app.push.model.data.callback.RegisterCallback;

/** Push statistics: the register answer goes on to the callback given at init. */
public class PushAnalytics {
    public static RegisterCallback callback;

    public static void init(RegisterCallback registerCallback) {
        callback = registerCallback;
    }

    public static void onRegister(int code, String registerId) {
        if (callback != null) {
            callback.onRegister(code, registerId);
        }
    }
}
