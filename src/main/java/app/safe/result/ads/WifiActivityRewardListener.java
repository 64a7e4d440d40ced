/*
 * Ad event listener for the WiFi activities: clicks and shows go to the activity's own handlers,
 * and showCount tracks open ads so the activity finishes once the count drops to zero or below.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.BaseWifiActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.lib.ad.model.Ad;

/**
 * 广告事件监听器
 */
public class WifiActivityRewardListener extends AdBridgeLoader.AdEventListener {
    public final BaseWifiActivity activity;

    public WifiActivityRewardListener(BaseWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick(Ad ad) {
        activity.onAdClicked(ad);
    }

    @Override
    public void onAdClose(Ad ad) {
        activity.showCount--;
        // A closed reward video with secondaryAd loaded shows that ad 200 ms later instead of
        // finishing, calling incrementShowCount first.
        if ("reward_video".equals(ad.configId) && activity.secondaryAd != null) {
            // 激励视频之后延迟展示第二个广告
            activity.handler.postDelayed(() -> {
                BaseWifiActivity.incrementShowCount(activity);
                activity.adLoader.showAd(activity.secondaryAd);
            }, 200);
        } else {
            if (activity.showCount <= 0) {
                activity.finish();
            }
        }
    }

    @Override
    public void onAdShow(Ad ad) {
        activity.onAdDisplayed(ad);
        if ("reward_video".equals(ad.configId)) {
            activity.adLoader.cacheAdAsync(ad);
        }
    }
}
