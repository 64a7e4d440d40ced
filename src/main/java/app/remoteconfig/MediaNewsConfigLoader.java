/*
 * Handles the remote config fetched under "mediaNewsConfig2". A successful non-null result is
 * logged and loaded into CleanConfig, and anything else logs a failure note. The method returns
 * true in both cases.
 */
package app.remoteconfig;

import app.sdk.core.remote.config.ConfigLoader;
import app.log.Logger;

import org.json.JSONObject;

public class MediaNewsConfigLoader extends ConfigLoader {

    @Override
    public String getConfigKey() {
        return "mediaNewsConfig2";
    }

    @Override
    public boolean onConfigResult(boolean success, JSONObject data) {
        if (success && data != null) {
            Logger.log("news_config", data.toString());
            CleanConfig.loadConfig(data);
        } else {
            Logger.log("news_config", "无配置或拉取配置失败");
        }
        return true;
    }
}
