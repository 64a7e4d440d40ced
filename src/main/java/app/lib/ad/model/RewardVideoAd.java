/*
 * Base of reward video ads; eventListener is a public field with no setter here.
 */
package app.lib.ad.model;

import android.app.Activity;

import app.lib.ad.listener.RewardVideoListener;

/** A reward video: rewarded when watched to its close. */
public abstract class RewardVideoAd extends Ad {
    public RewardVideoListener eventListener;

    public RewardVideoAd(int platform, String configId) {
        super(platform, configId);
    }

    public abstract void show(Activity activity);

    public void showVideo(Activity activity) {
        // Only forwards to the subclass's show.
        show(activity);
    }
}
