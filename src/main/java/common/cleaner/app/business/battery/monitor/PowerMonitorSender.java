/*
 * Wraps the battery monitor's on/off setting, which lives in its own batteryMonitor preferences
 * file, and the start of that service. Callers build the Intent themselves.
 */
package common.cleaner.app.business.battery.monitor;

import android.content.Intent;

import app.device.DeviceUtils;
import app.log.Logger;
import common.base.framework.sp.ConfigStore;

/** Delivers commands to the battery notification service, and tells whether the user wants it. */
public class PowerMonitorSender {
    public static final String KEY_ENABLE = "sp_setting_notify_monitorpower_enable";
    public static final String FILE = "batteryMonitor";

    /** The battery page's switch; on until the user turns it off. */
    public static boolean isEnabled() {
        return ConfigStore.getBoolean(KEY_ENABLE, true, FILE);
    }

    public static void setEnabled(boolean enabled) {
        ConfigStore.putBoolean(KEY_ENABLE, enabled, FILE);
    }

    public static void send(Intent intent) {
        try {
            // The exception is logged and swallowed, so a refused start leaves the service not
            // running and gives the caller no signal.
            DeviceUtils.appContext.startService(intent);
        } catch (IllegalStateException e) {
            // From O on a background app may not start services.
            Logger.logError("PowerMonitorSender", e);
        }
    }
}
