/*
 * Base of splash ads: the listener goes into eventListener, and show takes both the activity and
 * the container the subclass puts the ad in.
 */
package app.lib.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import app.lib.ad.listener.SplashAdListener;

/** A splash ad shown in the splash page's container. */
public abstract class SplashAd extends Ad {
    public SplashAdListener eventListener;

    public SplashAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setAdListener(SplashAdListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity, ViewGroup container);
}
