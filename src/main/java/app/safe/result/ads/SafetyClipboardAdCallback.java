/*
 * Handles the first clipboard ad load: a success shows the ad through secondaryAdLoader, stores
 * its configId in scanSource and cancels the loading animator, while a failure only cancels the
 * animator.
 */
package app.safe.result.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.log.Logger;

/**
 * 剪切板广告加载回调
 */
public class SafetyClipboardAdCallback implements AdLoadCallback<Ad> {
    public final SafetyResultActivity activity;

    public SafetyClipboardAdCallback(SafetyResultActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadSucceed(Ad ad) {
        Logger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader load suc");
        // An ad arriving after hasShownAd is set is dropped without showing it or cancelling
        // anything.
        if (activity.hasShownAd) {
            return;
        }

        activity.secondaryAdLoader.showAd(ad);
        // SafetyClipboardSecondAdCallback reads this to decide whether the second ad has to wait.
        activity.scanSource = ad.configId;
        activity.loadingAnimator.cancel();
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {
        Logger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader load fail");
        activity.loadingAnimator.cancel();
    }
}
