/*
 * Sits between AbsRewardVideoActivityNew's load callbacks and the RewardVideoAd's event listener.
 * onPageCreated starts the load under a timeout, onRewardAdLoaded or onRewardAdFailed settles it,
 * and the onRewardVideo methods, fed by RewardActivityListener, translate playback into the
 * abstract hooks. rewardAd and rewarded are the state shared between these steps, and rewarded is
 * set only when the video completes.
 */
package com.galneto.cleaner.business.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;
import com.talrobex.ad.activity.AbsRewardVideoActivityNew;

import app.ad.reward.callback.RewardActivityListener;
import app.lib.ad.model.Ad;
import app.lib.ad.model.RewardVideoAd;

/**
 * Plays the reward video of the position in extra_ad_pos over a loading screen and hands its
 * events to the subclass: loaded (onAdLoaded, which shows the video), shown (onAdShow; from then
 * on the video's own events close the page, so onAdRewarded ends any waiting), clicked, watched
 * to the end (onUnlockSuccess), closed (onAdClosed, then onAdDismissed unless a post ad follows;
 * the post ad's end also gives onAdDismissed), error (onAdError). A load that fails or does not
 * answer within getTimeout() gives onAdNoFill and onAdFailed, and the page closes.
 */
public abstract class BaseRewardVideoActivity extends AbsRewardVideoActivityNew {
    public String adPos;
    public View loadingRoot;
    public ImageView loadingIcon;
    public TextView loadingText;
    public RewardVideoAd rewardAd;
    public boolean rewarded;

    /**
     * Sends a load that never answers down the failure path with code -1.
     */
    public final Runnable loadTimeoutRunnable = () -> onRewardAdFailed(-1, "timeout");

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward_video);
        loadingRoot = findViewById(R.id.reward_loading_root);
        loadingIcon = findViewById(R.id.reward_loading_icon);
        loadingText = findViewById(R.id.reward_loading_text);
        adPos = getIntent().getStringExtra("extra_ad_pos");
        // timeoutRunnable and postAd are base fields. This runnable ends the post-ad wait through
        // onPostAdFinish.
        timeoutRunnable = () -> onPostAdFinish(postAd);
        onReady(savedInstanceState);
        showLoadingView();
        onAdPosition(adPos);
        // The timeout is posted before the load starts, so even a load that answers at once finds
        // it there to remove.
        handler.postDelayed(loadTimeoutRunnable, getTimeout());
        loadRewardAd(adPos);
    }

    public void onReady(Bundle savedInstanceState) {
    }

    @Override
    public void onRewardAdLoaded(Ad ad) {
        // Removed first, on every outcome, so no timeout can follow a load that has already
        // answered.
        handler.removeCallbacks(loadTimeoutRunnable);
        // If the timeout has already closed the page, a late load is dropped. The timeout called
        // closeActivity, finish marked the page as finishing, and this check returns.
        if (isPageFinished()) {
            return;
        }
        if (!(ad instanceof RewardVideoAd)) {
            // Any other kind of ad fails the load with code -2.
            onRewardAdFailed(-2, "not a reward video");
            return;
        }
        rewardAd = (RewardVideoAd) ad;
        // The listener is attached before onAdLoaded calls show, so it is in place when playback
        // events begin.
        rewardAd.eventListener = new RewardActivityListener(this);
        onAdLoaded(adPos);
    }

    @Override
    public void onRewardAdFailed(int code, String msg) {
        handler.removeCallbacks(loadTimeoutRunnable);
        if (isPageFinished()) {
            return;
        }
        onAdNoFill(adPos);
        onAdFailed(null, code, msg);
        // Closes the page without a transition animation.
        closeActivity(false);
    }

    /** The video is ready: it plays now. */
    public void onAdLoaded(String pos) {
        rewardAd.show(this);
    }

    public void onRewardVideoShow(RewardVideoAd ad) {
        loadingRoot.setVisibility(View.GONE);
        onAdShow(ad);
        // onAdRewarded runs when the video appears, not when it is watched to the end. Completion
        // is reported separately through onUnlockSuccess.
        onAdRewarded(ad);
    }

    public void onRewardVideoClick(RewardVideoAd ad) {
        onAdClick(ad);
    }

    public void onRewardVideoComplete(RewardVideoAd ad) {
        rewarded = true;
        onUnlockSuccess(ad);
    }

    public void onRewardVideoClose(RewardVideoAd ad, boolean hasPostAd) {
        // completed is true only if onRewardVideoComplete ran first.
        onAdClosed(ad, rewarded);
        if (!hasPostAd) {
            onAdDismissed(ad);
        }
    }

    @Override
    public void onRewardVideoError(RewardVideoAd ad, String error) {
        onAdError(ad, error);
    }

    /** The ad shown after the video closed, or its time to show, is over. */
    public void onPostAdFinish(Ad ad) {
        if (!isPageFinished()) {
            onAdDismissed(ad);
        }
    }

    public void closeActivity(boolean withAnim) {
        finish();
        if (!withAnim) {
            // overridePendingTransition(0, 0) right after finish suppresses the exit animation.
            overridePendingTransition(0, 0);
        }
    }

    public boolean isPageFinished() {
        return isFinishingOrDestroyed();
    }

    public abstract void onAdRewarded(Ad ad);

    public abstract void onAdFailed(Ad ad, int errorCode, String errorMessage);

    public abstract void showLoadingView();

    public abstract long getTimeout();

    public abstract void onAdShow(Ad ad);

    public abstract void onAdClick(Ad ad);

    public abstract void onUnlockSuccess(Ad ad);

    public abstract void onAdError(Ad ad, String error);

    public abstract void onAdViewAttached(View adView);

    public abstract void onAdNoFill(String pos);

    public abstract void onAdClosed(Ad ad, boolean completed);

    public abstract void onAdDismissed(Ad ad);

    public abstract void onAdPosition(String pos);
}
