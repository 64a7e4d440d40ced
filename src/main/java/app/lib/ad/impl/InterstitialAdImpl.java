/*
 * Shows the ad through AdPlaceholder's dialog and forwards its hooks to the listener. The fire
 * methods are protected so GromoreInterstitialResult can reuse them for SDK callbacks.
 */
package app.lib.ad.impl;

import android.app.Activity;

import app.lib.ad.model.InterstitialAd;
import stubs.ads.AdPlaceholder;

/** An interstitial from a single network, shown full screen over the page. */
public class InterstitialAdImpl extends InterstitialAd {

    public InterstitialAdImpl(int platform, String configId) {
        super(platform, configId);
    }

    @Override
    public void show(Activity activity) {
        AdPlaceholder.showDialog(activity, this::fireShow, this::fireClick, this::fireClose);
    }

    protected void fireShow() {
        if (eventListener != null) eventListener.onShow(this);
    }

    protected void fireClick() {
        if (eventListener != null) eventListener.onClick(this);
    }

    /**
     * Unlike the full-screen video and reward video, a close here reports only onClose.
     */
    protected void fireClose() {
        if (eventListener != null) eventListener.onClose(this);
    }
}
