package app.bootstrap;

import android.text.TextUtils;

import app.device.DeviceUtils;
import app.log.Logger;
import app.push.model.data.callback.RegisterCallback;
import lib.framework.function.push.PushAnalytics;
import lib.framework.function.push.callback.PushSetupCallback;

/** The push setup of the main process: the app's push keys and where the register answer goes. */
public class PushConfigHolder {
    private static PushConfigHolder instance;

    /** Push runs in the app's main process only; any other process gets null. */
    public static synchronized PushConfigHolder getInstance(String processName) {
        if (!TextUtils.equals(processName, DeviceUtils.appContext.getPackageName())) {
            return null;
        }
        if (instance == null) {
            instance = new PushConfigHolder();
        }
        return instance;
    }

    /** What the push statistics get: the register answer, in the log. */
    public RegisterCallback createPushCallback() {
        return (code, registerId) -> Logger.d("UmengPush", "register " + code + ", id " + registerId);
    }

    public PushSetupCallback createPushProvider() {
        return new PushSetupCallback() {
            @Override
            public String getAppKey() {
                return DeviceUtils.appKey;
            }

            @Override
            public String getAppSecret() {
                return DeviceUtils.appSecret;
            }

            @Override
            public void onRegister(int code, String registerId) {
                PushAnalytics.onRegister(code, registerId);
            }
        };
    }
}
