/*
 * Each chain ends in an empty method, so overriding any name along a chain catches the event fired
 * at its start.
 */
package app.lib.ad.listener;

import app.lib.ad.model.RewardVideoAd;

/**
 * Events of a reward video. The ad fires the first name of each event; each default hands on to
 * the other names callers implement. A close is one event: dismissed, then closed.
 */
public interface RewardVideoListener {
    default void onShow(RewardVideoAd ad) {
        onAdShown(ad);
    }

    default void onAdShown(RewardVideoAd ad) {
    }

    default void onClick(RewardVideoAd ad) {
        onAdClicked(ad);
    }

    default void onAdClicked(RewardVideoAd ad) {
    }

    /**
     * RewardVideoAdImpl fires this just before onClose on every close, and GromoreRewardResult
     * fires it only on SDK verification.
     */
    default void onComplete(RewardVideoAd ad) {
        onAdReward(ad);
    }

    default void onAdReward(RewardVideoAd ad) {
    }

    /**
     * Passes through onAdDismissed to onAdClosed, so overriding either later name catches a close
     * fired as onClose.
     */
    default void onClose(RewardVideoAd ad) {
        onAdDismissed(ad);
    }

    default void onAdDismissed(RewardVideoAd ad) {
        onAdClosed(ad);
    }

    default void onAdClosed(RewardVideoAd ad) {
    }

    default void onSkip(RewardVideoAd ad) {
        onAdSkipped(ad);
    }

    default void onAdSkipped(RewardVideoAd ad) {
    }

    default void onError(RewardVideoAd ad) {
        onAdFailed(ad);
    }

    default void onAdFailed(RewardVideoAd ad) {
    }

    default void onVideoCached(RewardVideoAd ad) {
    }
}
