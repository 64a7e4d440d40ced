/*
 * Reacts to reward video events in CleanProcessAdActivity. On show it logs, reports and starts
 * loading a follow-up ad, which SecondAdCacheListener files in the shared AdCacheManager under the
 * activity's placement. On dismiss it shows that cached ad if it is ready and otherwise closes and
 * navigates on. Failure, reward and skip events do nothing here.
 */
package app.ad.cache;


import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.listener.RewardVideoListener;
import app.lib.ad.model.RewardVideoAd;
import app.log.Logger;

public class CleanProcessAdListener implements RewardVideoListener {
    public final CleanProcessAdActivity activity;

    public CleanProcessAdListener(CleanProcessAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed(RewardVideoAd ad) {

    }

    @Override
    public void onAdReward(RewardVideoAd ad) {

    }

    @Override
    public void onAdShown(RewardVideoAd ad) {
        CleanProcessAdActivity.logShow(activity, "full_screen_video_ad", ad.platform);

        CleanProcessAdActivity.reportAd(activity, ad);
        AdCacheManager cacheManager = AdCacheManager.InstanceHolder.instance;
        // The cache key is the activity's placement, not the loader's placement id, so
        // isReady(activity.adPosition) sees this load's result.
        String adPos = activity.adPosition;
        AdDisplayFilter filter = new AdDisplayFilter(cacheManager, ad);
        SecondAdCacheListener cacheListener = new SecondAdCacheListener(cacheManager, adPos);
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadCallback = cacheListener;
        loader.secondaryCallback = null;
        loader.adContainer = null;
        loader.context = activity;
        loader.placementId = "reward_video_ad_post";
        loader.extraParams = null;
        loader.autoShow = false;
        loader.preloadOnly = false;
        loader.mute = false;
        loader.showCallback = null;
        loader.expressWidth = -1.0F;
        loader.listener = null;
        loader.nativeListener = null;
        loader.splashListener = null;
        loader.feedListener = null;
        loader.enableCache = true;
        loader.rewardListener = null;
        loader.activity = null;
        // The filter keeps the follow-up off the shown ad's platform when that ad is an
        // InterstitialAd.
        loader.adFilter = filter;
        loader.retryCount = 0;
        Logger.debug("ad_cache_process", "加载第二个插屏：" + loader.loaderId);
        // Started from onAdShown, so the follow-up load runs while the video is on screen.
        loader.loadAfter(ad);
    }


    @Override
    public void onAdClicked(RewardVideoAd ad) {
        CleanProcessAdActivity.logClick(activity, "reward_video", ad.platform);
    }

    @Override
    public void onAdSkipped(RewardVideoAd ad) {

    }

    @Override
    public void onAdClosed(RewardVideoAd ad) {
        // Unlike dismissal, closing does not check the cache; it always leaves through
        // closeAndNavigate.
        CleanProcessAdActivity.decrementShowCount(activity);
        activity.closeAndNavigate();
    }

    @Override
    public void onAdDismissed(RewardVideoAd ad) {
        CleanProcessAdActivity.decrementShowCount(activity);
        if (AdCacheManager.InstanceHolder.instance.isReady(activity.adPosition)) {
            Logger.debug("ad_cache_process", "前置激励视频关闭，后置已经加载成功了，展示后置插屏");
            // When the cached ad shows, the activity stays open for it; a false result falls
            // through to closeAndNavigate.
            if (CleanProcessAdActivity.tryShowCachedAd(activity, activity.adPosition)) {
                return;
            }
        }
        activity.closeAndNavigate();
    }
}
