/*
 * Forwards a full-screen video ad's events to an AdBridgeLoader. Show and click are logged through
 * it and its optional listener is notified; show also marks the loader ready to load again.
 */
package app.ad.cache.callback;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.listener.FullScreenVideoAdListener;
import app.lib.ad.model.FullScreenVideoAd;

/**
 * Relays full-screen video events to the AdBridgeLoader. Loaded, cached and complete events are
 * ignored.
 */
public class LoaderFullScreenVideoListener implements FullScreenVideoAdListener {
    private final AdBridgeLoader loader;

    public LoaderFullScreenVideoListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(FullScreenVideoAd ad) {
        loader.logClick(ad);
        if (loader.listener != null) {
            loader.listener.onAdClick(ad);
        }
        // replaceAd runs after the logging and the listener call, so both of those see the clicked
        // ad before the loader swaps it.
        loader.replaceAd(ad);
    }

    @Override
    public void onShow(FullScreenVideoAd ad) {
        loader.logShow(ad);
        // Marks the loader ready for its next load once the video has shown.
        loader.readyToLoad = true;
        if (loader.listener != null) {
            loader.listener.onAdShow(ad);
        }

    }

    /**
     * Skip only notifies the listener and is not logged.
     */
    @Override
    public void onSkip(FullScreenVideoAd ad) {
        if (loader.listener != null) {
            loader.listener.onAdSkip(ad);
        }
    }

    @Override
    public void onVideoCached(FullScreenVideoAd ad) {

    }

    @Override
    public void onVideoComplete(FullScreenVideoAd ad) {

    }

    @Override
    public void onClose(FullScreenVideoAd ad) {
        // Close only notifies the listener; it neither logs nor changes readyToLoad.
        if (loader.listener != null) {
            loader.listener.onAdClose(ad);
        }
    }


}
