/*
 * Handles reward video events for a reward activity and chains a post ad after the video. On show
 * it stores the ad's preEcpm on the activity, logs through the activity's loader and starts
 * loading the post ad. On close, if the post ad is an interstitial or full-screen video, it shows
 * that ad 200 ms later with its own listener and a 6 s timeout. Close, complete, show and click
 * cast the activity to BaseRewardVideoActivity, so any activity passed in must be one.
 */
package app.ad.reward.callback;

import com.galneto.cleaner.business.reward.BaseRewardVideoActivity;
import com.talrobex.ad.activity.AbsRewardVideoActivityNew;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.sdk.ad.AdSdkManager;
import app.lib.ad.listener.RewardVideoListener;
import app.lib.ad.model.Ad;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.ad.model.InterstitialAd;
import app.lib.ad.model.RewardVideoAd;
import app.log.Logger;
import app.lib.common.thread.AppHandler;

public class RewardActivityListener implements RewardVideoListener {
    private final AbsRewardVideoActivityNew activity;

    public RewardActivityListener(AbsRewardVideoActivityNew activity) {
        this.activity = activity;
    }


    @Override
    public void onError(RewardVideoAd ad) {
        // Errors go straight to the activity with a fixed message and are not logged on the
        // loader.
        activity.onRewardVideoError(ad, "viewo play error");
    }

    @Override
    public void onClose(RewardVideoAd ad) {
        Ad postAd = activity.postAd;
        // Only an InterstitialAd or FullScreenVideoAd counts; null or any other Ad type gives
        // false, and no delayed show is posted.
        boolean hasPostAd = postAd != null && (postAd instanceof InterstitialAd || postAd instanceof FullScreenVideoAd);
        Logger.debug("ad_log","激励视频关闭，是否有后置广告? " + hasPostAd);
        if (hasPostAd) {
            // 激励视频关闭后展示后置广告
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // postAd is read again after the 200 ms delay, so a change in between decides
                    // what is shown. If it is then neither type, nothing is shown and no timeout
                    // is armed.
                    Ad nextAd = activity.postAd;
                    if (nextAd instanceof InterstitialAd) {
                        InterstitialAd interstitialAd = (InterstitialAd) nextAd;
                        interstitialAd.eventListener = new RewardInterstitialListener(activity);
                        interstitialAd.show(activity);
                        // Arms a 6 s timeout that RewardInterstitialListener.onShow cancels. It fires
                        // only if the ad never reports shown.
                        AppHandler.uiHandler.postDelayed(activity.timeoutRunnable, 6000L);
                    } else if (nextAd instanceof FullScreenVideoAd) {
                        FullScreenVideoAd videoAd = (FullScreenVideoAd) nextAd;
                        videoAd.eventListener = new RewardFullScreenVideoListener(activity);
                        videoAd.show(activity);
                        // Same 6 s timeout, cancelled by RewardFullScreenVideoListener.onShow.
                        AppHandler.uiHandler.postDelayed(activity.timeoutRunnable, 6000L);
                    }
                }
            }, 200L);
        }
        // onRewardVideoClose runs at once, before the delayed post ad, and hasPostAd tells the
        // activity whether one will follow.
        BaseRewardVideoActivity rewardActivity = (BaseRewardVideoActivity) activity;
        Logger.info("ad_log", "reward video ad close, source = " + ad);
        rewardActivity.onRewardVideoClose(ad,hasPostAd);
    }

    @Override
    public void onComplete(RewardVideoAd ad) {
        BaseRewardVideoActivity rewardActivity = (BaseRewardVideoActivity) activity;
        Logger.info("ad_log", "reward video ad complete, source = " + ad);
        rewardActivity.onRewardVideoComplete(ad);
    }

    @Override
    public void onShow(RewardVideoAd ad) {
        // The assignment inside the call stores preEcpm in activity.cpm as well as logging it.
        Logger.debug("ad_log", "adShow cpm", activity.cpm = ad.preEcpm);
        AdBridgeLoader adLoader = activity.adLoader;
        if (adLoader != null) {
            adLoader.logShow(ad);
        }
        BaseRewardVideoActivity rewardActivity = (BaseRewardVideoActivity) activity;
        Logger.info("ad_log", "reward video ad show, source = " + ad);
        rewardActivity.onRewardVideoShow(ad);
        Logger.debug("ad_log","开始加载激励视频后置广告");
        // Loading the post ad starts when the video is shown, so it has the length of the video to
        // finish before onClose checks postAd.
        if (adLoader != null) {
            adLoader.loadPostAd(ad);
        }
    }

    @Override
    public void onSkip(RewardVideoAd ad) {

    }


    @Override
    public void onClick(RewardVideoAd ad) {
        AdBridgeLoader adLoader = activity.adLoader;
        if (adLoader != null) {
            adLoader.logClick(ad);
        }
        // The shared session state is marked clicked before the activity's own click handler runs.
        AdSdkManager.Holder.INSTANCE.sessionState.setAdClicked(true);
        BaseRewardVideoActivity rewardActivity = (BaseRewardVideoActivity) activity;
        Logger.info("ad_log", "reward video ad click, source = " + ad);
        rewardActivity.onRewardVideoClick(ad);
    }

    @Override
    public void onVideoCached(RewardVideoAd ad) {

    }
}
