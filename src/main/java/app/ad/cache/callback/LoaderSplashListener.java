/*
 * Forwards a splash ad's show and click to an AdBridgeLoader, logging each one and notifying its
 * optional listener.
 */
package app.ad.cache.callback;

import android.view.View;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.listener.SplashAdListener;
import app.lib.ad.model.SplashAd;

/**
 * Only show and click act on the loader. Loaded and skip are ignored.
 */
public class LoaderSplashListener implements SplashAdListener {
    private final AdBridgeLoader loader;

    public LoaderSplashListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(SplashAd ad, View view) {
    }

    @Override
    public void onSkip(SplashAd ad) {
    }

    @Override
    public void onShow(SplashAd ad) {
        loader.logShow(ad);
        // Marks the loader ready for its next load once the ad has shown.
        loader.readyToLoad = true;
        if (loader.listener != null) {
            loader.listener.onAdShow(ad);
        }
    }

    @Override
    public void onClick(SplashAd ad) {
        // Unlike the full-screen video listener, a splash click does not call replaceAd; only the
        // logging and the listener run.
        loader.logClick(ad);
        if (loader.listener != null) {
            loader.listener.onAdClick(ad);
        }
    }
}
