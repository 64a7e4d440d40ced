/*
 * Receives the loaded banner ad, has ResultAdManager build its view, and then hands it to the list
 * adapter wrapped in an AdItem.
 */
package lib.cleaner.app.business.result.item;

import app.cleaner.core.business.result.item.AdItem;
import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;

/**
 * Puts a loaded banner ad at the top of the result list.
 */
public class BannerAdCallback implements AdLoadCallback<Ad> {
    public final ResultAdManager manager;

    public BannerAdCallback(ResultAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A null adapter means there is no list to show the ad in, so the ad is dropped without
        // being rendered.
        if (manager.adapter != null) {
            manager.prepareView(ad);
            manager.adapter.updateAd(new AdItem(1, ad));
        }
    }
}
