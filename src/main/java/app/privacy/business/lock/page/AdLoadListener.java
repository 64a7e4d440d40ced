/*
 * Ties the lock page's banner events to its app-name line, which is shown on ad show only when
 * AdConfigManager's appNameEnabled switch is set.
 */
package app.privacy.business.lock.page;

import android.view.View;

import com.galneto.cleaner.business.lockscreen.page.BaseLockActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.model.Ad;
import app.sdk.business.ad.AdConfigManager;

/**
 * The lock page's first banner. The app-name line shows under the ad while it is there.
 */
public class AdLoadListener extends AdBridgeLoader.AdEventListener {
    public final BaseLockActivity activity;

    public AdLoadListener(BaseLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow(Ad ad) {
        if (AdConfigManager.getInstance().appNameEnabled) {
            activity.adAppNameText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClose(Ad ad) {
        // Hidden regardless of the switch, so a line shown earlier never outlives the ad.
        activity.adAppNameText.setVisibility(View.GONE);
    }
}
