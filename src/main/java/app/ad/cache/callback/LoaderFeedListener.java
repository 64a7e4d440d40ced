/*
 * Forwards feed ad callbacks to a shared AdBridgeLoader, in the same way as the banner relay. A
 * click is logged, reported and then followed by replaceAd. A show sets readyToLoad and may log a
 * refresh. Render success differs only in that it uses the feed ad's own view without a cast and
 * may give that view a background from colorResId before adding it.
 */
package app.ad.cache.callback;

import android.view.View;
import android.view.ViewGroup;

import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.listener.FeedAdListener;
import app.lib.ad.model.FeedAd;

/**
 * Relays feed ad events to the AdBridgeLoader. The loader's listener and adContainer may be null
 * and are checked on each use.
 */
public class LoaderFeedListener implements FeedAdListener {
    private final AdBridgeLoader loader;

    public LoaderFeedListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onRenderFail(FeedAd ad, int code, String msg) {
        // The msg text is dropped and the listener gets no callback; only the loader log sees the
        // failure.
        loader.logRenderFail(ad, code);
    }

    @Override
    public void onClick(FeedAd ad) {
        loader.logClick(ad);
        if (loader.listener != null) {
            loader.listener.onAdClick(ad);
        }
        // Replacement is requested after the listener has been told of the click.
        loader.replaceAd(ad);
    }

    @Override
    public void onClose(FeedAd ad) {
        if (loader.adContainer != null) {
            loader.adContainer.removeAllViews();
        }
        if (loader.listener != null) {
            loader.listener.onAdClose(ad);
        }
    }

    @Override
    public void onShow(FeedAd ad) {
        loader.logShow(ad);
        loader.readyToLoad = true;
        if (loader.listener != null) {
            loader.listener.onAdShow(ad);
        }

        if (loader.consumeReplaceFlag()) {
            AdBridgeLoader.logRefreshHierarchy(loader.logPrefix, ad);
        }
    }

    @Override
    public void onRenderSuccess(FeedAd ad) {
        if (loader.adContainer == null) return;

        // Removing old views first means each render leaves exactly this ad's view in the
        // container.
        loader.adContainer.removeAllViews();

        View result = ad.adView;
        // A colorResId of 0 skips the background. Any other value is used as a resource id, so it
        // must name a real drawable or color, or setBackgroundResource throws.
        if (loader.colorResId != 0) {
            result.setBackgroundResource(loader.colorResId);
        }
        loader.adContainer.addView(result, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A value of 0 or below leaves the view at its own size; 1.2 would enlarge it to 120%.
        if (loader.adViewScale > 0) {
            result.setScaleX(loader.adViewScale);
            result.setScaleY(loader.adViewScale);
        }
    }

}
