/*
 * Keeps one process-wide timestamp shared by every caller, so a tap on one screen within 500 ms of
 * a tap on another counts as fast.
 */
package app.lib.common.util;

import android.os.SystemClock;

/**
 * Guards taps against double clicks.
 */
public class ClickGuard {
    private static long lastClickTime = -1000L;

    /**
     * True when the previous call was less than 500 ms ago (a clock that restarted, as between
     * test runs, counts as no previous call).
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        boolean fast = since >= 0 && since < 500L;
        // Updated even when the click is fast, so taps every 400 ms keep counting as fast.
        lastClickTime = now;
        return fast;
    }
}
