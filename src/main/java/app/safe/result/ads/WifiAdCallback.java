/*
 * Ad load callback that stores a loaded ad in the WiFi activity's primaryAd field; failures are
 * ignored and leave that field as it was.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.BaseWifiActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;

/**
 * 广告加载回调
 */
public class WifiAdCallback implements AdLoadCallback<Ad> {
    public final BaseWifiActivity activity;

    public WifiAdCallback(BaseWifiActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadSucceed(Ad ad) {
        activity.primaryAd = ad;
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
    }
}
