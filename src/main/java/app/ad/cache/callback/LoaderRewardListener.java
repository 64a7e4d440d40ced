/*
 * Relays reward video events to an AdBridgeLoader's listener, checking it for null each time. Show
 * and click are also logged on the loader, and show sets readyToLoad. Complete and video-cached
 * events are dropped, and unlike the other relays a click never calls replaceAd.
 */
package app.ad.cache.callback;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.listener.RewardVideoListener;
import app.lib.ad.model.RewardVideoAd;

public class LoaderRewardListener implements RewardVideoListener {
    private final AdBridgeLoader loader;

    public LoaderRewardListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(RewardVideoAd ad) {
        if (loader.listener != null) {
            loader.listener.onAdError(ad);
        }
    }

    @Override
    public void onClose(RewardVideoAd ad) {
        if (loader.listener != null) {
            loader.listener.onAdClose(ad);
        }
    }

    @Override
    public void onComplete(RewardVideoAd ad) {

    }

    @Override
    public void onShow(RewardVideoAd ad) {
        loader.logShow(ad);
        loader.readyToLoad = true;
        if (loader.listener != null) {
            loader.listener.onAdShow(ad);
        }
    }

    @Override
    public void onSkip(RewardVideoAd ad) {
        if (loader.listener != null) {
            loader.listener.onAdSkip(ad);
        }
    }

    @Override
    public void onClick(RewardVideoAd ad) {
        // Clicks are logged and forwarded only; no replacement is requested here.
        loader.logClick(ad);
        if (loader.listener != null) {
            loader.listener.onAdClick(ad);
        }
    }

    @Override
    public void onVideoCached(RewardVideoAd ad) {

    }
}
