/*
 * Handles ad events while leaving the result screen. adCounter counts ads still open, and closing
 * the last one posts a count to the scan manager and finishes the activity, unless a reward video
 * closed while previousAd is ready, in which case previousAd is shown 200 ms later.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.scan.task.ScanManager;
import app.lib.ad.model.Ad;
import app.lib.ad.util.AdLogFormatter;
import common.base.function.stat.EventTracker;

/**
 * 退出的时候广告相关事件
 */
public class SafetyQuitAdListener extends AdBridgeLoader.AdEventListener {
    public final SafetyResultActivity activity;

    public SafetyQuitAdListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick(Ad ad) {
        EventTracker.getInstance().track("safe_ad",
                String.format("quit_%s_click_%s", ad.configId, AdLogFormatter.format(ad.source, ad.position)));
    }

    @Override
    public void onAdClose(Ad ad) {
        // Decremented on every close before the branch, so the reward path calls
        // getAndIncrementAdCounter before it shows the follow-up ad.
        activity.adCounter--;
        if ("reward_video".equals(ad.configId) && activity.previousAd != null) {
            // 激励视频之后延迟展示下一个广告
            activity.handler.postDelayed(() -> {
                SafetyResultActivity.getAndIncrementAdCounter(activity);
                activity.exitAdLoader.showAd(activity.previousAd);
            }, 200);
        } else if (activity.adCounter <= 0) {
            ScanManager.getInstance().postCount(1);
            activity.finish();
        }
    }

    @Override
    public void onAdShow(Ad ad) {
        EventTracker.getInstance().track("safe_ad",
                String.format("quit_%s_show_%s", ad.configId, AdLogFormatter.format(ad.source, ad.position)));
        if ("reward_video".equals(ad.configId)) {
            // Shown reward videos are handed to exitAdLoader.cacheAdAsync.
            activity.exitAdLoader.cacheAdAsync(ad);
        }
    }
}
