/*
 * Answers with FeatureUsage.wasUsedRecently(5) and keeps no state of its own.
 */
package lib.cleaner.app.business.speed.boost;

import lib.usage.record.data.FeatureUsage;

/**
 * State of the memory boost feature.
 */
public class SpeedStatus {

    /** True when a boost finished within the last ten minutes. */
    public static boolean isRecentlyBoosted() {
        return FeatureUsage.wasUsedRecently(5);
    }
}
