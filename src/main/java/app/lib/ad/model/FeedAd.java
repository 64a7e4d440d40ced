/*
 * Base of feed ads: a subclass's render builds adView and reports to the listener set beforehand,
 * and the page then takes the view from getAdView. dismiss tells the listener before the base
 * dismissal runs, and destroy drops the view after the base teardown.
 */
package app.lib.ad.model;

import android.app.Activity;
import android.view.View;

import app.lib.ad.listener.FeedAdListener;

/** A feed ad that renders its own view; the page puts adView into its container. */
public abstract class FeedAd extends Ad {
    public FeedAdListener listener;
    public View adView;

    public FeedAd(int platform, String configId) {
        super(platform, configId);
    }

    public void setListener(FeedAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    /** Builds adView and reports onRenderSuccess or onRenderFail to the listener. */
    public abstract void render(Activity activity);

    @Override
    public boolean isReloadable() {
        return true;
    }

    /** Reported as closed, so the page's loader clears the container. */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onClose(this);
        }
        super.dismiss();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy, so getAdView returns null from then on.
        adView = null;
    }
}
