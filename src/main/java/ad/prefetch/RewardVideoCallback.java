/*
 * Fixes SlotCallback's type to RewardVideoAd and adds nothing else; the base class fills the slot
 * and releases the latch.
 */
package ad.prefetch;

import java.util.concurrent.CountDownLatch;

import app.lib.ad.model.RewardVideoAd;

/** AdProvider's wait for one RewardVideoAd. */
public class RewardVideoCallback extends SlotCallback<RewardVideoAd> {
    public RewardVideoCallback(AdProvider provider, RewardVideoAd[] slot, CountDownLatch latch) {
        super(provider, slot, latch);
    }
}
