/*
 * A thin static facade. The first call creates the provider and registers its receiver, so reading
 * the level also starts monitoring.
 */
package core.framework.base.util;

import core.sdk.framework.util.receiver.BatteryStatusProvider;

/** Battery state as static calls, read from the app's BatteryStatusProvider. */
public class BatteryUtils {

    /** Charge level 0-100, or -1 while unknown. */
    public static int getBatteryLevel() {
        return BatteryStatusProvider.getInstance().level;
    }

    public static boolean isCharging() {
        return BatteryStatusProvider.getInstance().charging;
    }
}
