/*
 * Loads an ad for the main-page exit placement when the "exit_main_page_key" config allows,
 * caching results in public fields for later pickup. load clears the cached ad, checks the config,
 * lazily builds one AdBridgeLoader with two callbacks and then runs it through AppHandler. The
 * callbacks set ad and fallbackAd asynchronously, so getAd returns null until a primary load
 * succeeds.
 */
package app.exit.ad;

import android.content.Context;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.sdk.business.ad.AdConfigManager;
import lib.framework.biz.adconfig.model.AdBehavior;
import app.lib.common.thread.AppHandler;
import app.log.Logger;

public class ExitAdLoader {

    public Ad ad;
    public Ad fallbackAd;
    public AdBridgeLoader adLoader;

    public void load(Context context) {
        // Cleared before the checks so an ad from an earlier call is not returned once the config
        // blocks showing; fallbackAd is not cleared.
        ad = null;
        AdBehavior config = AdConfigManager.getInstance().getConfig("exit_main_page_key");
        if (config == null) {
            Logger.debug("general_ad", "exit_main_page_key 配置为空,不拉取广告");
            return;
        }
        if (!config.canShow()){
            Logger.debug("general_ad", "exit_main_page_key 已达到广告弹出次数上限");
            return;
        }
        // The loader is built once and reused, so it keeps the context from the first call and
        // ignores later ones.
        if (adLoader == null) {
            AdLoadCallback<Ad> adLoadCallback = new AdLoadCallback<Ad>() {
                @Override
                public void onSuccess(Ad ad) {
                    // 缓存加载到的广告
                    ExitAdLoader.this.ad = ad;
                }
                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            };
            AdLoadCallback<Ad> fallbackLoadCallback = new AdLoadCallback<Ad>() {
                @Override
                public void onSuccess(Ad ad) {
                    // 缓存另一路回调加载到的广告
                    ExitAdLoader.this.fallbackAd = ad;
                }
                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            };
            AdBridgeLoader loader = new AdBridgeLoader();
            loader.loadCallback = adLoadCallback;
            loader.secondaryCallback = fallbackLoadCallback;
            loader.adSize = null;
            loader.context = context;
            loader.placementId = "exit_main_page_ad";
            loader.adContainer = null;
            loader.autoShow = false;
            loader.preload = false;
            loader.onlyCache = false;
            loader.extra = null;
            loader.expressWidth = -1.0F;
            loader.showCallback = null;
            loader.downloadLogKey = "quit_ad";
            loader.refreshLogKey = "quit_ad";
            loader.clickLogKey = null;
            loader.useBidding = true;
            loader.showLogKey = "_main";
            loader.activity = null;
            loader.closeCallback = null;
            loader.retryCount = 0;
            adLoader = loader;
        }
        // Each call submits the same loader instance again.
        AppHandler.execute(adLoader);

    }

    /**
     * Returns only the primary result, never fallbackAd.
     */
    public Ad getAd() {
        return ad;
    }
}
