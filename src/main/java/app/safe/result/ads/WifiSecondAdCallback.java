/*
 * Second ad load callback for the WiFi activity: a success is stored in secondaryAd, which
 * WifiActivityRewardListener shows after a reward video closes, and both outcomes are logged.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.BaseWifiActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.log.Logger;

/**
 * 广告加载回调
 */
public class WifiSecondAdCallback implements AdLoadCallback<Ad> {
    public final BaseWifiActivity activity;

    public WifiSecondAdCallback(BaseWifiActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadSucceed(Ad ad) {
        Logger.log("BaseWifiActivity", "第二个广告加载成功");
        activity.secondaryAd = ad;
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        Logger.log("BaseWifiActivity", "第二个广告加载失败");
    }
}
