/*
 * Bridges an asynchronous load to a thread blocked on a CountDownLatch, which each answer counts
 * down exactly once.
 */
package ad.prefetch;

import java.util.concurrent.CountDownLatch;

import app.lib.ad.callback.AdLoadCallback;

/**
 * A blocking load's answer for AdProvider: a loaded ad goes into the one-element slot, and either
 * answer releases the latch the provider waits on.
 */
public class SlotCallback<T> implements AdLoadCallback<T> {
    public final AdProvider provider;
    public final T[] slot;
    public final CountDownLatch latch;

    public SlotCallback(AdProvider provider, T[] slot, CountDownLatch latch) {
        this.provider = provider;
        this.slot = slot;
        this.latch = latch;
    }

    @Override
    public void onAdLoaded(T ad) {
        // The ad is stored before the countdown, so the thread released from await() sees it in
        // slot[0]; the latch guarantees that ordering.
        slot[0] = ad;
        latch.countDown();
    }

    @Override
    public void onError(int code, String msg) {
        // The slot is left untouched, so the waiting thread finds whatever it already held and
        // learns of the failure only through that.
        GromoreUtils.log("load fail " + code + ", " + msg);
        latch.countDown();
    }
}
