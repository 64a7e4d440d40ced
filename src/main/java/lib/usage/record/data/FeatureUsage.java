/*
 * Static readers over ConfigStore's default file: both getters return 0 for a type never recorded,
 * and wasUsedRecently builds on the last-use time.
 */
package lib.usage.record.data;

import common.base.framework.sp.ConfigStore;

/**
 * Reads the per-feature use records that the result animation page writes for each page type:
 * the use count ("sp_key_clean_function_use_time_prefix" + type) and, for types 4, 5 and 6, the
 * time of the last use ("sp_key_clean_function_use_date_prefix" + type).
 */
public class FeatureUsage {
    /** A use within this time counts as recent. */
    public static final long RECENT_MS = 10 * 60 * 1000L;

    public static int getUseCount(int type) {
        return ConfigStore.getInt("sp_key_clean_function_use_time_prefix" + type, 0);
    }

    public static long getLastUseTime(int type) {
        return ConfigStore.getLong("sp_key_clean_function_use_date_prefix" + type, 0L);
    }

    public static boolean wasUsedRecently(int type) {
        long last = getLastUseTime(type);
        // Example: a use 5 minutes ago gives 300000 < 600000, so the result is true; a time later
        // than now also counts, because the difference is negative.
        return last != 0 && System.currentTimeMillis() - last < RECENT_MS;
    }
}
