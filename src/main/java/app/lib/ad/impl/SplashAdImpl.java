/*
 * Shows the ad in the splash container through AdPlaceholder with the configured timeout and
 * forwards show, click and skip to the event listener. The fire methods are protected so
 * GromoreSplashResult can map its SDK callbacks onto them.
 */
package app.lib.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;

import app.lib.ad.model.SplashAd;
import app.sdk.business.ad.AdConfigManager;
import stubs.ads.AdPlaceholder;

/** A splash ad from a single network, shown in the splash container for splash_timeout; its close or end is the skip. */
public class SplashAdImpl extends SplashAd {

    public SplashAdImpl(int platform, String configId) {
        super(platform, configId);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // splashTimeout is read from AdConfigManager on each show, so a changed config applies to
        // the next splash.
        AdPlaceholder.showIn(container, AdConfigManager.getInstance().splashTimeout, this::fireShow, this::fireClick, this::fireSkip);
    }

    protected void fireShow() {
        if (eventListener != null) eventListener.onShow(this);
    }

    protected void fireClick() {
        if (eventListener != null) eventListener.onClick(this);
    }

    protected void fireSkip() {
        if (eventListener != null) eventListener.onSkip(this);
    }
}
