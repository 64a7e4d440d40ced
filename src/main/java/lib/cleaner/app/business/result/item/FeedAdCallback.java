/*
 * Follows the same path as the banner callback: the manager prepares the ad's view, then the
 * adapter receives it. Only the AdItem's first argument differs, 2 here rather than 1.
 */
package lib.cleaner.app.business.result.item;

import app.cleaner.core.business.result.item.AdItem;
import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;

/**
 * Puts a loaded feed ad into the result list, before the news.
 */
public class FeedAdCallback implements AdLoadCallback<Ad> {
    public final ResultAdManager manager;

    public FeedAdCallback(ResultAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // With no adapter, the loaded ad is ignored and never rendered.
        if (manager.adapter != null) {
            manager.prepareView(ad);
            manager.adapter.updateAd(new AdItem(2, ad));
        }
    }
}
