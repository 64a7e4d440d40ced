/*
 * Fixes SlotCallback's type to InterstitialAd and adds nothing else; the base class fills the slot
 * and releases the latch.
 */
package ad.prefetch;

import java.util.concurrent.CountDownLatch;

import app.lib.ad.model.InterstitialAd;

/** AdProvider's wait for one InterstitialAd. */
public class InterstitialCallback extends SlotCallback<InterstitialAd> {
    public InterstitialCallback(AdProvider provider, InterstitialAd[] slot, CountDownLatch latch) {
        super(provider, slot, latch);
    }
}
