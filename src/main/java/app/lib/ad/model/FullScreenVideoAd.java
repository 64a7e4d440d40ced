/*
 * Base of full-screen video ads: setAdListener stores the listener in eventListener, where a
 * subclass's show reports its events, and the platform and config id go to Ad.
 */
package app.lib.ad.model;

import android.app.Activity;

import app.lib.ad.listener.FullScreenVideoAdListener;

/** A full-screen video shown over the page. */
public abstract class FullScreenVideoAd extends Ad {
    public FullScreenVideoAdListener eventListener;

    public FullScreenVideoAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setAdListener(FullScreenVideoAdListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity);
}
