/*
 * Reads the system's per-app notification switch through NotificationManagerCompat on the
 * application context each time it is called; nothing is cached.
 */
package lib.cleaner.app.module.screen.policy;

import androidx.core.app.NotificationManagerCompat;

import app.device.DeviceUtils;

/** Whether the app may put its reminders in the status bar now: the user has not blocked them. */
public class NotifyPolicy {

    public static boolean isAllowed() {
        return NotificationManagerCompat.from(DeviceUtils.appContext).areNotificationsEnabled();
    }
}
