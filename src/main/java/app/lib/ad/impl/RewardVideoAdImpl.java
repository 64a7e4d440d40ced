/*
 * Shows the ad through AdPlaceholder's dialog and forwards its show, click and close hooks to the
 * event listener. GromoreRewardResult overrides show and reports the reward on its own.
 */
package app.lib.ad.impl;

import android.app.Activity;

import app.lib.ad.model.RewardVideoAd;
import stubs.ads.AdPlaceholder;

/** A reward video from a single network; closing it after it was shown earns the reward. */
public class RewardVideoAdImpl extends RewardVideoAd {

    public RewardVideoAdImpl(int platform, String configId) {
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

    protected void fireClose() {
        // Every close grants the reward before the close event, onComplete then onClose; with no
        // listener set, nothing fires.
        if (eventListener != null) {
            eventListener.onComplete(this);
            eventListener.onClose(this);
        }
    }
}
