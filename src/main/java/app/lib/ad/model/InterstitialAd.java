package app.lib.ad.model;

import android.app.Activity;

import app.lib.ad.listener.RewardVideoLoadListener;

/** An interstitial shown over the page. */
public abstract class InterstitialAd extends Ad {
    public RewardVideoLoadListener eventListener;

    public InterstitialAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setAdListener(RewardVideoLoadListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity);
}
