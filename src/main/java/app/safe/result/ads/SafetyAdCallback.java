/*
 * Ad load callback that stores a successfully loaded ad in the result activity's currentAd field;
 * a failed load does nothing and leaves that field unchanged.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;

/**
 * 广告加载回调
 */
public class SafetyAdCallback implements AdLoadCallback<Ad> {
    public final SafetyResultActivity activity;

    public SafetyAdCallback(SafetyResultActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadSucceed(Ad ad) {
        activity.currentAd = ad;
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
    }
}
