/*
 * Relays interstitial ad events to an AdBridgeLoader, checking its listener for null before each
 * use. Load, video-cached and video-complete events do nothing, so only errors, show, click and
 * close reach the loader or listener.
 */
package app.ad.cache.callback;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.listener.InterstitialAdListener;
import app.lib.ad.model.InterstitialAd;

public class LoaderInterstitialListener implements InterstitialAdListener {
    private final AdBridgeLoader loader;

    public LoaderInterstitialListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(InterstitialAd ad) {

    }

    @Override
    public void onError(InterstitialAd ad, int code, String msg) {
        // Errors go through logRenderFail with the code only; msg is dropped and the listener gets
        // no error callback.
        loader.logRenderFail(ad, code);
    }

    @Override
    public void onClose(InterstitialAd ad) {
        if (loader.listener != null) {
            loader.listener.onAdClose(ad);
        }
    }

    @Override
    public void onVideoCached(InterstitialAd ad) {

    }

    @Override
    public void onVideoComplete(InterstitialAd ad) {

    }

    @Override
    public void onClick(InterstitialAd ad) {
        loader.logClick(ad);
        if (loader.listener != null) {
            loader.listener.onAdClick(ad);
        }
        // As for banners, replaceAd runs after the listener has seen the click.
        loader.replaceAd(ad);
    }

    @Override
    public void onShow(InterstitialAd ad) {
        loader.logShow(ad);
        // Show sets readyToLoad, but unlike banner and feed it consumes no replace flag.
        loader.readyToLoad = true;
        if (loader.listener != null) {
            loader.listener.onAdShow(ad);
        }
    }
}
