/*
 * Builds a new JSONObject on every call from the package name, version code and name, channel, the
 * SDK mid and the platform API level. Nothing is cached, so the values are read from DeviceUtils
 * at the moment of the call.
 */
package base.network;

import android.os.Build;

import app.device.DeviceUtils;
import app.main.base.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the common envelope of a request to the app's server; the caller adds "app", "t" and its
 * "modules" object.
 */
public class ModuleManager {

    public static JSONObject buildBaseObject() throws JSONException {
        AppConfig config = DeviceUtils.appConfig;
        return new JSONObject()
                .put("pkg", config.packageName)
                .put("vc", config.versionCode)
                .put("vn", config.versionName)
                .put("channel", config.channel)
                .put("mid", DeviceUtils.sdkInfo.getMid())
                .put("sdk_int", Build.VERSION.SDK_INT);
    }
}
