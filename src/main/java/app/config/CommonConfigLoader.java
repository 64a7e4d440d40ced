package app.config;

import org.json.JSONObject;

import app.sdk.base.remote.config.ModuleBase;

/**
 * The "commonConfig" remote-config module: the floating icon ad of the main page
 * ("homeFloatAd": icon, url, title, type). Without data there is no floating icon.
 */
public class CommonConfigLoader extends ModuleBase {
    public static HomeFloatAdConfig homeFloatAdConfig;
    /** Listener of the floating game icon; the main page drops it when it goes away. */
    public static Object gameIconCallback;

    @Override
    public String getConfigName() {
        return "commonConfig";
    }

    @Override
    public boolean onConfigUpdate(boolean enabled, JSONObject config) {
        JSONObject floatAd = config == null ? null : config.optJSONObject("homeFloatAd");
        homeFloatAdConfig = floatAd == null ? null : new HomeFloatAdConfig(floatAd);
        return true;
    }

    /** The floating icon ad: type 1 opens url in the in-app browser, any other type outside. */
    public static class HomeFloatAdConfig {
        public String icon;
        public String url;
        public String title;
        public int type;

        public HomeFloatAdConfig() {
        }

        public HomeFloatAdConfig(JSONObject json) {
            icon = json.optString("icon");
            url = json.optString("url");
            title = json.optString("title");
            type = json.optInt("type");
        }
    }
}
