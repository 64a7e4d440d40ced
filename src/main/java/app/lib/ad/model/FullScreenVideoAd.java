package app.lib.ad.model;

import android.app.Activity;

import app.lib.ad.listener.ExpressAdListener;

/** A full-screen video shown over the page. */
public abstract class FullScreenVideoAd extends Ad {
    public ExpressAdListener eventListener;

    public FullScreenVideoAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setAdListener(ExpressAdListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity);
}
