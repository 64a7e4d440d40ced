/*
 * Event order is fixed: onRenderSuccess fires synchronously at the end of show, and onShow fires
 * later, once, when the view first attaches.
 */
package app.lib.ad.impl;

import android.app.Activity;
import android.view.View;

import stubs.ads.AdPlaceholder;

/**
 * A feed ("stream") ad from a single network. show() renders the network's creative, reports
 * render success so the loader can place it, and reports shown once the view is on screen.
 */
public class StreamAdImpl extends BannerAdView {

    public StreamAdImpl(int platform, String configId) {
        super(platform, configId);
    }

    @Override
    public void show(Activity activity) {
        final View view = AdPlaceholder.view(activity, () -> {
            if (eventListener != null) eventListener.onClick(this);
        }, () -> {
            if (eventListener != null) eventListener.onClose(this);
        });
        // adView is set before onRenderSuccess fires so the loader can read it in that callback.
        adView = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself so onShow fires only once, even if the view is
                // detached and attached again.
                v.removeOnAttachStateChangeListener(this);
                if (eventListener != null) eventListener.onShow(StreamAdImpl.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Fires without waiting for attachment, so the view is usually not yet on screen here.
        if (eventListener != null) eventListener.onRenderSuccess(this);
    }
}
