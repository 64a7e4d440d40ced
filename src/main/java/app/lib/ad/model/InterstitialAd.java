/*
 * Base of interstitial ads: setAdListener stores the listener in eventListener for a subclass's
 * show to report to, and the platform and config id go to Ad.
 */
package app.lib.ad.model;

import android.app.Activity;

import app.lib.ad.listener.InterstitialAdListener;

/** An interstitial shown over the page. */
public abstract class InterstitialAd extends Ad {
    public InterstitialAdListener eventListener;

    public InterstitialAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity);
}
