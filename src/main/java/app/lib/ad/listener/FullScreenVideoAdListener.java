/*
 * Each event chain ends in an empty method, so overriding any name along a chain catches the event
 * fired at its start.
 */
package app.lib.ad.listener;

import app.lib.ad.model.FullScreenVideoAd;

/**
 * Events of a full-screen video. The ad fires the first name of each event; each default hands on
 * to the other names callers implement.
 */
public interface FullScreenVideoAdListener {
    default void onShow(FullScreenVideoAd ad) {
        onAdShow(ad);
    }

    default void onAdShow(FullScreenVideoAd ad) {
    }

    default void onClick(FullScreenVideoAd ad) {
        onAdClick(ad);
    }

    default void onAdClick(FullScreenVideoAd ad) {
    }

    default void onClose(FullScreenVideoAd ad) {
        onAdClose(ad);
    }

    default void onAdClose(FullScreenVideoAd ad) {
    }

    /**
     * A skip fired as onSkip passes through onSkippedVideo to onVideoSkip, so overriding any of
     * the three catches it.
     */
    default void onSkip(FullScreenVideoAd ad) {
        onSkippedVideo(ad);
    }

    default void onSkippedVideo(FullScreenVideoAd ad) {
        onVideoSkip(ad);
    }

    default void onVideoSkip(FullScreenVideoAd ad) {
    }

    /**
     * Errors end in onAdShowError.
     */
    default void onVideoError(FullScreenVideoAd ad) {
        onAdShowError(ad);
    }

    default void onAdShowError(FullScreenVideoAd ad) {
    }

    default void onVideoCached(FullScreenVideoAd ad) {
    }

    /**
     * FullScreenVideoAdImpl fires this just before onClose on every close.
     */
    default void onVideoComplete(FullScreenVideoAd ad) {
    }
}
