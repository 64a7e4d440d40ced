package ad.prefetch;

import java.util.concurrent.CountDownLatch;

import app.lib.ad.model.SplashAd;

/** AdProvider's wait for one SplashAd. */
public class SplashCallback extends SlotCallback<SplashAd> {
    public SplashCallback(AdProvider provider, SplashAd[] slot, CountDownLatch latch) {
        super(provider, slot, latch);
    }
}
