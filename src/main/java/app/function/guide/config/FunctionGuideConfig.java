package app.function.guide.config;

import org.json.JSONObject;

import app.sdk.base.remote.config.ModuleBase;

/**
 * The "functionGuideConfig" remote-config module: one switch per page type (1 = the result
 * animation of that feature leads straight to the usage-access guide), keyed by the type number.
 */
public class FunctionGuideConfig extends ModuleBase {
    public static final FunctionGuideConfig INSTANCE = new FunctionGuideConfig();

    public JSONObject config;

    public static int getGuideSwitch(int type) {
        JSONObject json = INSTANCE.config;
        return json == null ? 0 : json.optInt(String.valueOf(type), 0);
    }

    @Override
    public String getConfigName() {
        return "functionGuideConfig";
    }

    @Override
    public boolean onConfigUpdate(boolean enabled, JSONObject config) {
        this.config = config;
        return true;
    }
}
