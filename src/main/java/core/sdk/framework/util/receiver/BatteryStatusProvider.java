/*
 * A lazy singleton receiver. The first getInstance registers it for battery-changed broadcasts on
 * the application context and fills level and charging from the sticky intent returned at once;
 * later broadcasts update the same fields. release unregisters and drops the instance. Two static
 * helpers that do not touch the battery live here as well.
 */
package core.sdk.framework.util.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.device.DeviceUtils;
import core.sdk.framework.util.lifecycle.ActivityTracker;

/** Battery level and charging state, kept current by a battery-changed receiver. */
public class BatteryStatusProvider extends BroadcastReceiver {
    private static BatteryStatusProvider instance;

    /** Battery level in percent; -1 until known. */
    public int level = -1;
    public boolean charging;

    public static synchronized BatteryStatusProvider getInstance() {
        if (instance == null) {
            instance = new BatteryStatusProvider();
            // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast,
            // giving values before any new event arrives.
            Intent sticky = DeviceUtils.appContext.registerReceiver(instance,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                instance.update(sticky);
            }
        }
        return instance;
    }

    /** Stops listening; a later getInstance starts again. */
    public static synchronized void release() {
        if (instance != null) {
            try {
                DeviceUtils.appContext.unregisterReceiver(instance);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            // The old instance's fields stop updating, so a caller still holding it keeps stale
            // values.
            instance = null;
        }
    }

    /** The app's activity resumed last (see ActivityTracker), or null. */
    public static Activity getTopActivity() {
        return ActivityTracker.instance.getResumedActivity();
    }

    /** Whether bit flag of the device-quirk flags (DeviceInfoHolder) is set. */
    public static boolean hasFlag(int deviceInfo, int flag) {
        // flag is a bit index, not a mask: flag 3 tests 1 << 3, which is 8. A flag of 32 or more
        // wraps, since int shifts use only the low five bits.
        return (deviceInfo & (1 << flag)) != 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(intent);
    }

    private void update(Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales to percent with integer division: raw 45 at scale 50 gives 90. A missing level or
        // a scale of zero or less gives -1.
        level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // FULL counts as charging, so a full battery that is still plugged in reports true. Any
        // other or missing status gives false.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
