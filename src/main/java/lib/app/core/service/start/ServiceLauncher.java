/*
 * Starts services from the application context, so no activity is needed; the caller is never told
 * when a start fails.
 */
package lib.app.core.service.start;

import android.content.Intent;

import app.device.DeviceUtils;
import app.log.Logger;

/** Starts the app's services; a start the system refuses (app in the background) is only logged. */
public class ServiceLauncher {
    public static final ServiceLauncher instance = new ServiceLauncher();

    public void startService(Intent intent) {
        try {
            DeviceUtils.appContext.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Logger.exception("service_start", e);
        }
    }
}
