/*
 * Ends the activity's post-ad step when the interstitial fails or closes, and stops its timeout
 * when it shows; loaded, click and video events are ignored.
 */
package app.ad.reward.callback;

import com.galneto.cleaner.business.reward.BaseRewardVideoActivity;
import com.talrobex.ad.activity.AbsRewardVideoActivityNew;

import app.lib.ad.listener.InterstitialAdListener;
import app.lib.ad.model.InterstitialAd;
import app.lib.common.thread.AppHandler;

/**
 * Listener for the interstitial shown after a reward video. Both error and close end the post ad
 * flow through onPostAdFinish.
 */
public class RewardInterstitialListener implements InterstitialAdListener {
    private final AbsRewardVideoActivityNew activity;

    public RewardInterstitialListener(AbsRewardVideoActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(InterstitialAd ad) {

    }

    /**
     * The cast requires the activity to be a BaseRewardVideoActivity, or it throws
     * ClassCastException; an error ends the flow just as close does, so the activity moves on
     * without the ad.
     */
    @Override
    public void onError(InterstitialAd ad, int errorCode, String errorMsg) {
        ((BaseRewardVideoActivity) activity).onPostAdFinish(ad);
    }

    @Override
    public void onClose(InterstitialAd ad) {
        ((BaseRewardVideoActivity) activity).onPostAdFinish(ad);
    }

    @Override
    public void onVideoCached(InterstitialAd ad) {

    }

    @Override
    public void onVideoComplete(InterstitialAd ad) {

    }

    @Override
    public void onClick(InterstitialAd ad) {

    }

    /**
     * removeCallbacks has no effect if the timeout already ran or was never posted.
     */
    @Override
    public void onShow(InterstitialAd ad) {
        // Cancels the 6 s timeout armed when show() was called. After this only close or error
        // ends the flow.
        AppHandler.uiHandler.removeCallbacks(activity.timeoutRunnable);
    }
}
