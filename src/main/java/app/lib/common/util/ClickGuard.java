package app.lib.common.util;

import android.os.SystemClock;

/**
 * Guards taps against double clicks.
 */
public class ClickGuard {
    private static long lastClickTime = -1000L;

    /**
     * True when the previous call was less than 500 ms ago.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500L;
        lastClickTime = now;
        return fast;
    }
}
