/*
 * Each chain ends in an empty method, so overriding any name along a chain catches the event fired
 * at its start.
 */
package app.lib.ad.listener;

import app.lib.ad.model.InterstitialAd;

/**
 * Events of an interstitial. The ad fires the first name of each event; each default hands on to
 * the other name callers implement.
 */
public interface InterstitialAdListener {
    default void onLoaded(InterstitialAd ad) {
        onAdLoaded(ad);
    }

    default void onAdLoaded(InterstitialAd ad) {
    }

    default void onShow(InterstitialAd ad) {
        onAdShow(ad);
    }

    default void onAdShow(InterstitialAd ad) {
    }

    default void onClick(InterstitialAd ad) {
        onAdClick(ad);
    }

    default void onAdClick(InterstitialAd ad) {
    }

    default void onClose(InterstitialAd ad) {
        onAdClose(ad);
    }

    default void onAdClose(InterstitialAd ad) {
    }

    /**
     * An error ends in onRenderFail, which drops code and msg; override onError or onAdError to
     * keep them.
     */
    default void onError(InterstitialAd ad, int code, String msg) {
        onAdError(ad, code, msg);
    }

    default void onAdError(InterstitialAd ad, int code, String msg) {
        onRenderFail(ad);
    }

    default void onRenderFail(InterstitialAd ad) {
    }

    /**
     * Has no alias; it is called only when the ad fires it by this name.
     */
    default void onRenderSuccess(InterstitialAd ad) {
    }

    default void onVideoCached(InterstitialAd ad) {
    }

    default void onVideoComplete(InterstitialAd ad) {
    }
}
