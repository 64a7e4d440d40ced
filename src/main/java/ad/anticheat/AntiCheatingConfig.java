/*
 * Remote config module for anti-cheating. When an update arrives enabled and with a body, it
 * stores the JSON and a pull timestamp in the shared preference file, then re-runs
 * AntiCheatChecker.initialize on the app handler. Static helpers read the stored JSON to pick a
 * replacement ad source per key and to read the use_cheating_ad flag. The static cheating flag and
 * the pull time together decide whether getFreshConfig offers a new module.
 */
package ad.anticheat;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import ad.config.AdSource;

import app.sdk.base.remote.config.ModuleBase;
import app.sdk.base.remote.config.ModuleInfo;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import app.log.Logger;
import app.device.DeviceUtils;

import org.json.JSONObject;

public class AntiCheatingConfig extends ModuleBase {

    /**
     * Set true when the default config is requested and false once an update is handled;
     * getFreshConfig returns null while it is true.
     */
    public static boolean cheating;

    @Override
    public String getConfigName() {
        return "antiCheatingConfig";
    }

    @Override
    public JSONObject getDefaultConfig() {
        // Requesting the defaults marks the state as cheating until onConfigUpdate's posted task
        // runs.
        cheating = true;
        return new JSONObject();
    }

    @Override
    public boolean onConfigUpdate(boolean enabled, @Nullable final JSONObject config) {
        // The work is posted, so the caller gets true before anything is stored; cheating is
        // cleared even when the update is disabled or has no body.
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                cheating = false;
                Logger.log("ad_log", "antiCheatingConfig, " + enabled + ", " + config);
                if (enabled) {
                    if (config != null) {
                        String json = config.toString();
                        Logger.log("ad_cheating", "update config " + json);
                        ConfigStore.putString(KEY_CONFIG, json, FILE_ANTI_CHEATING);
                        // This pull time feeds the one-day gate in getFreshConfig.
                        ConfigStore.putLong(KEY_LAST_PULL_CONFIG, System.currentTimeMillis(), FILE_ANTI_CHEATING);
                        AntiCheatChecker.getInstance().initialize(DeviceUtils.appContext);
                    }
                }
            }
        });
        return true;
    }

    private static final String KEY_CONFIG = "key_config_anti_cheating";
    private static final String KEY_LAST_PULL_CONFIG = "last_pull_config_anti_cheating";
    private static final String FILE_ANTI_CHEATING = "sp_anti_cheating";

    @Nullable
    public static ModuleInfo getFreshConfig() {
        if (cheating) {
            return null;
        }
        // A new module is offered only when daysSince reports at least one day since the last
        // stored pull; with no stored pull, the time read is 0.
        long days = DeviceUtils.daysSince(ConfigStore.getLong(KEY_LAST_PULL_CONFIG, 0, FILE_ANTI_CHEATING));
        if (days < 1) {
            return null;
        }
        return new AntiCheatingConfig();
    }

    @Nullable
    public static AdSource getAdSource(String key) {
        String json = ConfigStore.getString(KEY_CONFIG, "", FILE_ANTI_CHEATING);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject == null) {
            return null;
        }
        // Expects {"ads":{key:[{"sdk":n,"id":"..."},...]}}. Only the first entry of the key's
        // array is used, and a missing sdk or id gives null.
        com.alibaba.fastjson.JSONObject rule = jsonObject.getJSONObject("ads");
        if (rule == null) {
            return null;
        }
        com.alibaba.fastjson.JSONArray array = rule.getJSONArray(key);
        if (array == null || array.isEmpty()) {
            return null;
        }
        com.alibaba.fastjson.JSONObject object = array.getJSONObject(0);
        if (object == null) {
            return null;
        }
        Integer sdk = object.getInteger("sdk");
        String id = object.getString("id");
        if (sdk != null && id != null) {
            return new AdSource(sdk, id);
        }
        return null;
    }

    @Nullable
    public static Boolean getUseCheatingAd() {
        String json = ConfigStore.getString(KEY_CONFIG, "", FILE_ANTI_CHEATING);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject == null) {
            return false;
        }
        // Returns null rather than false when the key is absent from otherwise valid JSON.
        return jsonObject.getBoolean("use_cheating_ad");
    }

}
