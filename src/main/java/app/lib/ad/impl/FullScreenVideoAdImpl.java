/*
 * Shows the ad through AdPlaceholder's dialog and forwards its show, click and close hooks to the
 * event listener through the fire methods. The fire methods are protected so
 * GromoreFullVideoResult can map its SDK callbacks onto them.
 */
package app.lib.ad.impl;

import android.app.Activity;

import app.lib.ad.model.FullScreenVideoAd;
import stubs.ads.AdPlaceholder;

/** A full-screen video from a single network; closing it after it played completes the video. */
public class FullScreenVideoAdImpl extends FullScreenVideoAd {

    public FullScreenVideoAdImpl(int platform, String configId) {
        super(platform, configId);
    }

    @Override
    public void show(Activity activity) {
        // The three method references are the dialog's show, click and close hooks, in that order.
        AdPlaceholder.showDialog(activity, this::fireShow, this::fireClick, this::fireClose);
    }

    protected void fireShow() {
        if (eventListener != null) eventListener.onShow(this);
    }

    protected void fireClick() {
        if (eventListener != null) eventListener.onClick(this);
    }

    protected void fireClose() {
        // Every close reports onVideoComplete first and then onClose; with no listener set,
        // nothing fires.
        if (eventListener != null) {
            eventListener.onVideoComplete(this);
            eventListener.onClose(this);
        }
    }
}
