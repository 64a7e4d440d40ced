package core.framework.base.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.device.DeviceUtils;

/** Battery state read from the system's sticky battery broadcast. */
public class BatteryUtils {

    private static Intent batteryIntent() {
        return DeviceUtils.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Charge level 0-100, or 0 when the system has not reported one. */
    public static int getBatteryLevel() {
        Intent intent = batteryIntent();
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }

    /** True while the battery is charging or full on a charger. */
    public static boolean isCharging() {
        Intent intent = batteryIntent();
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
