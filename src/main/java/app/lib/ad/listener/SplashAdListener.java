package app.lib.ad.listener;

import android.view.View;

import app.lib.ad.model.SplashAd;

/**
 * Events of a splash ad. The ad fires the first name of each event; each default hands on to the
 * name the splash page implements (its names are permuted: onAdClosed is the impression,
 * onAdReady the click).
 */
public interface SplashAdListener {
    default void onLoaded(SplashAd ad, View view) {
        onAdShown(ad, view);
    }

    default void onAdShown(SplashAd ad, View view) {
    }

    default void onShow(SplashAd ad) {
        onAdClosed(ad);
    }

    default void onAdClosed(SplashAd ad) {
    }

    default void onClick(SplashAd ad) {
        onAdReady(ad);
    }

    default void onAdReady(SplashAd ad) {
    }

    default void onSkip(SplashAd ad) {
        onAdSkipped(ad);
    }

    default void onAdSkipped(SplashAd ad) {
    }
}
