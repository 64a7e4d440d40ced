/*
 * Checks that AdCacheManager.preload fills both the first and the follow-up ad for one position
 * and calls the page's callback once. The config and idleUntil helpers from AdTestSupport drive
 * the simulated ad networks until the cache reports the position ready.
 */
package app.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.lib.ad.model.InterstitialAd;

public class AdCachePreloadTest extends com.talrobex.ad.cache.AdTestSupport {

    @Test
    public void preloadFillsFirstAndSecondAdAndCallsThePage() throws Exception {
        // The position draws only interstitials, and the second string turns interstitial bidding
        // on.
        config("{\"qq_clean_complete_front_ad\":{\"type_list\":[{\"type\":\"interstitial\",\"percent\":1}]}}",
                "\"interstitial_bidding\":1");
        AdCacheManager cache = AdCacheManager.InstanceHolder.instance;
        String pos = "qq_clean_complete_front_ad";
        int[] ready = new int[1];
        // The counter is a one-element array so the lambda can raise it; it must end at exactly 1.
        cache.preload(page, pos, () -> ready[0]++);
        idleUntil(() -> cache.isReady(pos));
        assertEquals(1, ready[0]);
        assertTrue(cache.firstAds.get(pos) instanceof InterstitialAd);
        assertTrue(cache.isReady(pos));
        // the follow-up ad comes from another network than the first
        assertEquals(1, cache.firstAds.get(pos).platform);
        assertEquals(4, cache.secondAds.get(pos).platform);
        // The first ad is still live after the follow-up is loaded.
        assertTrue(!cache.firstAds.get(pos).destroyed);
    }
}
