/*
 * Forwards banner ad callbacks from the ad library to one shared AdBridgeLoader, whose listener,
 * container, scale and flags these handlers read and write. A click is logged, passed to the
 * listener, and then the loader is asked to replace the ad. A show sets readyToLoad and logs a
 * refresh when the loader's replace flag is set. A render success puts the ad's view into the
 * container in place of whatever was there.
 */
package app.ad.cache.callback;

import android.view.View;
import android.view.ViewGroup;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.impl.BannerAdView;
import app.lib.ad.listener.BannerAdListener;
import app.lib.ad.model.BannerAd;

/**
 * Relays banner ad events to the AdBridgeLoader. Its listener and adContainer may be null and are
 * checked each time.
 */
public class LoaderBannerListener implements BannerAdListener {
    private final AdBridgeLoader loader;

    public LoaderBannerListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(BannerAd ad) {
        loader.logClick(ad);
        if (loader.listener != null) {
            loader.listener.onAdClick(ad);
        }
        // replaceAd runs after the listener callback, so the click is reported before any
        // replacement starts.
        loader.replaceAd(ad);
    }

    @Override
    public void onClose(BannerAd ad) {
        if (loader.adContainer != null) {
            loader.adContainer.removeAllViews();
        }
        if (loader.listener != null) {
            loader.listener.onAdClose(ad);
        }
    }

    @Override
    public void onRenderSuccess(BannerAd ad) {
        if (loader.adContainer == null) return;
        // Clearing first keeps at most one ad view in the container, so a second render replaces
        // the first instead of stacking below it.
        loader.adContainer.removeAllViews();
        // The cast requires every BannerAd rendered here to be a BannerAdView; any other subclass
        // throws ClassCastException.
        BannerAdView view = (BannerAdView) ad;
        View result = view.adView;
        loader.adContainer.addView(result, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Scaling applies only when adViewScale is positive. For example, 0.8 shrinks the view to
        // 80%.
        if (loader.adViewScale > 0) {
            result.setScaleX(loader.adViewScale);
            result.setScaleY(loader.adViewScale);
        }
    }

    @Override
    public void onShow(BannerAd ad) {
        loader.logShow(ad);
        // readyToLoad is raised on show, not on render success, so an ad that renders but never
        // shows leaves it unchanged.
        loader.readyToLoad = true;
        if (loader.listener != null) {
            loader.listener.onAdShow(ad);
        }

        // consumeReplaceFlag is called on every show, and the refresh hierarchy is logged only
        // when it returns true.
        if (loader.consumeReplaceFlag()) {
            AdBridgeLoader.logRefreshHierarchy(loader.logPrefix, ad);
        }
    }

    @Override
    public void onRenderFail(BannerAd ad, int code, String msg) {
        // Only the code is logged; msg is dropped and the listener is not told of the failure.
        loader.logRenderFail(ad, code);
    }
}
