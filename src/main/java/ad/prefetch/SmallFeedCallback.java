package ad.prefetch;

import java.util.concurrent.CountDownLatch;

import app.lib.ad.model.FeedAd;

/** AdProvider's wait for one FeedAd. */
public class SmallFeedCallback extends SlotCallback<FeedAd> {
    public SmallFeedCallback(AdProvider provider, FeedAd[] slot, CountDownLatch latch) {
        super(provider, slot, latch);
    }
}
