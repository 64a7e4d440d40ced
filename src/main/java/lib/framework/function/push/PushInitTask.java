/*
 * run starts the push client with the application context and with whether the app config reports
 * debug mode.
 */
package lib.framework.function.push;

import app.device.DeviceUtils;
import lib.framework.function.push.callback.PushSetupCallback;

/** Sets up the push client (its notification channel and log switches). */
public class PushInitTask implements Runnable {
    public PushInitTask(PushSetupCallback provider) {
    }

    @Override
    public void run() {
        DeviceUtils.initPush(DeviceUtils.appContext, DeviceUtils.appConfig.isDebugMode());
    }
}
