/*
 * Adapts the pool's accept(int) hook to a canShow(int) one, so a filter only decides per network
 * type.
 */
package core.ad.filter;

import app.ad.cache.callback.AdCacheManager;

/** Choosing among ad sources. */
public class AdSelector {

    /** A pool filter written as canShow(network). */
    public abstract static class SdkFilter extends AdCacheManager.AdFilter {
        public abstract boolean canShow(int sdkType);

        @Override
        public boolean accept(int platform) {
            // The platform value passes through unchanged.
            return canShow(platform);
        }
    }
}
