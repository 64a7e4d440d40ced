package app.bootstrap;

import com.galneto.cleaner.application.ClearApplication;

import app.device.DeviceUtils;
import app.log.Logger;

/**
 * Starts the analytics log once the user has agreed to the privacy terms. This build has no
 * analytics service: the events stay in the app log (EventTracker).
 */
public class TeaLogInitializer {
    public static boolean initialized;

    public static void initIfAgreed() {
        if (initialized || !ClearApplication.hasAgreedPrivacy()) {
            return;
        }
        initialized = true;
        Logger.d("stat", "analytics on, channel " + DeviceUtils.appConfig.channel);
    }
}
