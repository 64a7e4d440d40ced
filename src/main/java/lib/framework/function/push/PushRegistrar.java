/*
 * Hands DeviceUtils.registerPush the provider's key and secret, and the provider itself as the
 * register callback; a null provider fails at once.
 */
package lib.framework.function.push;

import app.device.DeviceUtils;
import lib.framework.function.push.callback.PushSetupCallback;

/** Registers the app with the system push service; the answer goes to the provider. */
public class PushRegistrar {

    public static void registerThirdParty(PushSetupCallback provider) {
        DeviceUtils.registerPush(DeviceUtils.appContext, provider.getAppKey(), provider.getAppSecret(), provider);
    }
}
