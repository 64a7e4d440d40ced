/*
 * Fixes SlotCallback's type to FullScreenVideoAd and adds nothing else; the base class fills the
 * slot and releases the latch.
 */
package ad.prefetch;

import java.util.concurrent.CountDownLatch;

import app.lib.ad.model.FullScreenVideoAd;

/** AdProvider's wait for one FullScreenVideoAd. */
public class FullScreenVideoCallback extends SlotCallback<FullScreenVideoAd> {
    public FullScreenVideoCallback(AdProvider provider, FullScreenVideoAd[] slot, CountDownLatch latch) {
        super(provider, slot, latch);
    }
}
