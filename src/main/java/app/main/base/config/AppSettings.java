/*
 * Holds the notification interval, an event listener object, and a lazily built battery record
 * whose capacity comes from the system power profile by reflection.
 */
package app.main.base.config;

import android.content.Context;

import app.device.DeviceUtils;
import lib.cleaner.app.stats.EventRecorder;

/** Settings of the app's features that the code reads at run time (AppConfig.settings). */
public class AppSettings {
    /** Interval of the repeating battery notification, in milliseconds. */
    public long delay = 30 * 60 * 1000L;
    /**
     * Typed as Object, so callers cast it to the type they need.
     */
    public Object eventListener = new EventRecorder();
    private BatteryInfo batteryInfo;

    public long getDelay() {
        return delay;
    }

    public Object getEventListener() {
        return eventListener;
    }

    public BatteryInfo getBatteryInfo() {
        // Built on first call and cached; a capacity of 0 is cached too, so a failed read is not
        // retried.
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo(readCapacity(DeviceUtils.appContext));
        }
        return batteryInfo;
    }

    /** The design capacity in mAh from the system's power profile, 0 when it cannot be read. */
    private static double readCapacity(Context context) {
        try {
            Class<?> profile = Class.forName("com.android.internal.os.PowerProfile");
            Object instance = profile.getConstructor(Context.class).newInstance(context);
            // PowerProfile is not part of the public SDK, hence reflection; the boxed Double
            // result is unboxed by the cast.
            return (double) profile.getMethod("getBatteryCapacity").invoke(instance);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflection failure or runtime error, such as a result that is not a Double,
            // yields 0.
            return 0;
        }
    }

    public static class BatteryInfo {
        private final double capacity;

        public BatteryInfo(double capacity) {
            this.capacity = capacity;
        }

        public double getCapacity() {
            return capacity;
        }
    }
}
