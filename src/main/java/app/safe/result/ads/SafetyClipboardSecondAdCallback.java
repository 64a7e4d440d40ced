/*
 * Handles the second clipboard ad load: when scanSource says the first ad was reward_video, the
 * new ad is kept in lastAd for later, and otherwise it is shown at once. Failures are only logged.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.log.Logger;

/**
 * 剪切板第二个广告加载回调
 */
public class SafetyClipboardSecondAdCallback implements AdLoadCallback<Ad> {
    public final SafetyResultActivity activity;

    public SafetyClipboardSecondAdCallback(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSucceed(Ad ad) {
        Logger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader second load suc");
        // Example: the first ad is reward_video, so SafetyClipboardAdListener shows this ad 200 ms
        // after that video closes.
        if ("reward_video".equals(activity.scanSource)) {
            // 第一个是激励视频时先保存,之后再展示
            activity.lastAd = ad;
        } else {
            activity.secondaryAdLoader.showAd(ad);
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        Logger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader second load fail");
    }
}
