/*
 * Every event defaults to a no-op; SplashAdImpl and GromoreSplashResult fire show, click and skip.
 */
package app.lib.ad.listener;

import android.view.View;

import app.lib.ad.model.SplashAd;

/**
 * Events of a splash ad: loaded with its view, shown (the impression), clicked and skipped.
 */
public interface SplashAdListener {
    default void onLoaded(SplashAd ad, View view) {
    }

    default void onShow(SplashAd ad) {
    }

    default void onClick(SplashAd ad) {
    }

    default void onSkip(SplashAd ad) {
    }
}
