/*
 * Ad load callback that keeps a successful ad in the activity's previousAd field and logs both
 * outcomes under the same tag.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.log.Logger;

/**
 * 广告加载回调
 */
public class SafetyAdvertisementCallback implements AdLoadCallback<Ad> {
    public final SafetyResultActivity activity;

    public SafetyAdvertisementCallback(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSucceed(Ad ad) {
        activity.previousAd = ad;
        Logger.log("mAdvertisement", "loadSucceed:" + ad);
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        // The failure log prints the stored previousAd, not errCode or errMsg.
        Logger.log("mAdvertisement", "loadFailed:" + activity.previousAd);
    }
}
