/*
 * Compares the stored clean time with the wall clock.
 */
package app.privacy.business.lock.check;

import common.base.framework.sp.ConfigStore;

/**
 * Whether the lock page offers the memory speed-up: not within five minutes of the last one
 * (lockscreen_optimization_time, written when a clean finishes).
 */
public class ScreenLockChecker {
    public static final long INTERVAL_MS = 5 * 60 * 1000L;

    public static boolean isEnabled() {
        long last = ConfigStore.getLong("lockscreen_optimization_time", 0L);
        // Math.abs also blocks the offer when the stored time is less than five minutes ahead of
        // the clock; a stored 0, meaning never, lets it be offered.
        return Math.abs(System.currentTimeMillis() - last) >= INTERVAL_MS;
    }
}
