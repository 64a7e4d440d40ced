/*
 * Reacts to clipboard ad events: clicks and shows are tracked with the configId and formatted
 * source, ads without a hint get the cleaning text, and a closed reward video leads to lastAd
 * being shown 200 ms later.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.safe.sdsdzjopiv.R;

import app.lib.ad.model.Ad;
import app.lib.ad.util.AdLogFormatter;
import common.base.function.stat.EventTracker;

/**
 * 剪切板广告事件监听
 */
public class SafetyClipboardAdListener extends AdBridgeLoader.AdEventListener {
    public final SafetyResultActivity activity;

    public SafetyClipboardAdListener(SafetyResultActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdClick(Ad ad) {
        EventTracker.getInstance().track("safe_ad",
                String.format("clipboard_%s_click_%s", ad.configId, AdLogFormatter.format(ad.source, ad.position)));
    }

    @Override
    public void onAdClose(Ad ad) {
        // lastAd is filled by SafetyClipboardSecondAdCallback only when the first ad was a reward
        // video.
        if ("reward_video".equals(ad.configId) && activity.lastAd != null) {
            // 激励视频之后延迟展示下一个广告
            activity.handler.postDelayed(() -> activity.secondaryAdLoader.showAd(activity.lastAd), 200);
        }
        // Every closed ad is destroyed, after any follow-up has been scheduled.
        ad.destroy();
    }

    @Override
    public void onAdShow(Ad ad) {
        EventTracker.getInstance().track("safe_ad",
                String.format("clipboard_%s_show_%s", ad.configId, AdLogFormatter.format(ad.source, ad.position)));
        // Only a hintFlag of 0 receives the cleaning text, with an empty second hint argument.
        if (ad.hintFlag == 0) {
            ad.setHint(activity.getString(R.string.safety_clip_board_cleaning), "");
        }
        if ("reward_video".equals(ad.configId)) {
            activity.secondaryAdLoader.cacheAdAsync(ad);
        }
    }
}
