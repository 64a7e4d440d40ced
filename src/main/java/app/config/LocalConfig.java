package app.config;

import org.json.JSONObject;

import app.sdk.base.remote.config.ModuleBase;

/**
 * The "localConfig" remote-config module: switches of the app's own pages (usage-access guide,
 * daily cap of the function guides, ...). Null until the module receives its data.
 */
public class LocalConfig extends ModuleBase {
    public static final LocalConfig INSTANCE = new LocalConfig();

    public JSONObject cloudConfig;

    @Override
    public String getConfigName() {
        return "localConfig";
    }

    @Override
    public boolean onConfigUpdate(boolean enabled, JSONObject config) {
        cloudConfig = config;
        return true;
    }
}
