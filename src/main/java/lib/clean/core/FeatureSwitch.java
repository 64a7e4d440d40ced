/*
 * Stores the time when fast scans and cleans finish, and answers whether a clean was recent, using
 * the public intervals as adjustable thresholds.
 */
package lib.clean.core;

import common.base.framework.sp.ConfigStore;

/**
 * Timing rules of the fast clean and the times they are measured from: the last clean
 * ("first_trash_clean_done_time", default file) and the last fast scan and fast clean
 * ("key_last_trash_fast_scan_time", "key_last_trash_fast_time" in "sp_clean_a").
 */
public class FeatureSwitch {
    public static final String FILE_CLEAN = "sp_clean_a";

    /** After a clean the home card does not scan by itself for this long (ms). */
    public static long recentCleanInterval = 5 * 60 * 1000L;

    /** A scan result older than this is scanned again when the home card shows (ms). */
    public static long fastScanInterval = 10 * 60 * 1000L;

    public static void onScanFinished() {
        ConfigStore.putLong("key_last_trash_fast_scan_time", System.currentTimeMillis(), FILE_CLEAN);
    }

    public static void onTrashCleaned() {
        long now = System.currentTimeMillis();
        // Both keys get the same instant, one in the default file and one in FILE_CLEAN.
        ConfigStore.putLong("first_trash_clean_done_time", now);
        ConfigStore.putLong("key_last_trash_fast_time", now, FILE_CLEAN);
    }

    /**
     * True while the last clean is recent (within recentCleanInterval): the home screen then does
     * not lead the user to the fast-clean card.
     */
    public static boolean isEnabled() {
        // -1 means never cleaned and gives false. Cleaned 180,000 ms ago: 180,000 < 300,000, so
        // true; after 360,000 ms it is false.
        long last = ConfigStore.getLong("first_trash_clean_done_time", -1L);
        return last > 0 && System.currentTimeMillis() - last < recentCleanInterval;
    }
}
