/*
 * A single shared loader, created lazily through the Holder class, that forwards each request to
 * the ad cache's loadAd unchanged.
 */
package core.sdk.ad.feed;

import app.ad.cache.callback.AdCacheManager;

/** Fills the ad pool ahead of a page that will show feed ads. */
public class FeedCacheLoader {

    public static class Holder {
        public static final FeedCacheLoader instance = new FeedCacheLoader();
    }

    public void load(String tag, AdCacheManager.AdFilter filter, String type) {
        AdCacheManager.InstanceHolder.INSTANCE.loadAd(tag, filter, type);
    }
}
