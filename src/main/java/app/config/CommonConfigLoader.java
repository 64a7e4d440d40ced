package app.config;

import org.json.JSONObject;

import app.sdk.base.remote.config.ModuleBase;
import lib.cleaner.app.feature.reward.RewardPopInfo;
import lib.cleaner.app.feature.reward.RewardPopManager;

/**
 * The "commonConfig" remote-config module: the floating icon ad of the main page
 * ("homeFloatAd": icon, url, title, type, reward_pop). Without data there is no floating icon.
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
        RewardPopManager.Holder.INSTANCE.onFloatAdLoaded(homeFloatAdConfig == null ? null : homeFloatAdConfig.rewardPop);
        return true;
    }

    /** The floating icon ad: type 1 opens url in the in-app browser, any other type outside. */
    public static class HomeFloatAdConfig {
        public String icon;
        public String url;
        public String title;
        public int type;
        /** The reward pop that comes with the icon ("reward_pop"), null when none. */
        public RewardPopInfo rewardPop;

        public HomeFloatAdConfig() {
        }

        public HomeFloatAdConfig(JSONObject json) {
            icon = json.optString("icon");
            url = json.optString("url");
            title = json.optString("title");
            type = json.optInt("type");
            JSONObject pop = json.optJSONObject("reward_pop");
            if (pop != null) {
                rewardPop = new RewardPopInfo();
                rewardPop.popType = pop.optInt("pop_type");
                rewardPop.rewardType = pop.optInt("reward_type");
                rewardPop.rewardValue = pop.optDouble("reward_value");
            }
        }
    }
}
