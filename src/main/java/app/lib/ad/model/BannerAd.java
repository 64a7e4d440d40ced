/*
 * Adds the stream-ad listener and an abstract show to Ad. It marks stream ads as reloadable and
 * turns a dismiss into a close event the page's loader can react to.
 */
package app.lib.ad.model;

import android.app.Activity;

import app.lib.ad.listener.BannerAdListener;

/** A native stream ad shown inside the page's container. */
public abstract class BannerAd extends Ad {
    public BannerAdListener eventListener;

    public BannerAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setAdListener(BannerAdListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity);

    /** Reported as closed, so the page's loader clears the container. */
    @Override
    public void dismiss() {
        // The close is reported before super.dismiss runs destroy, so the listener still sees the
        // ad undestroyed and, for a BannerAdView, with adView set.
        if (eventListener != null) {
            eventListener.onClose(this);
        }
        super.dismiss();
    }

    @Override
    public boolean isReloadable() {
        // Stream ads may be replaced in place after a click, unlike the base Ad, which returns
        // false.
        return true;
    }
}
