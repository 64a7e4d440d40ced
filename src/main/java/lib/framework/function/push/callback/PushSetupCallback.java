/*
 * A RegisterCallback that also supplies the key and secret that PushRegistrar sends to the push
 * service.
 */
package lib.framework.function.push.callback;

import app.push.model.data.callback.RegisterCallback;

/** The app's side of the push setup: its keys, and the answer of the registration. */
public interface PushSetupCallback extends RegisterCallback {
    String getAppKey();

    String getAppSecret();
}
