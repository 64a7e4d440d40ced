/*
 * loadRewardAd builds one AdBridgeLoader for a position, keeps it in adLoader, and runs it through
 * AppHandler. The primary ad comes back through onRewardAdLoaded or onRewardAdFailed, which
 * subclasses implement, while the follow-up ad is only stored. onDestroy clears this page's
 * handler, the timeout on AppHandler.uiHandler and the loader, so nothing queued runs after the
 * page is gone.
 */
package com.talrobex.ad.activity;

import android.os.Handler;
import android.os.Looper;

import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;

import app.lib.ad.callback.AdLoadCallback;
import app.lib.ad.model.Ad;
import app.lib.ad.model.RewardVideoAd;
import app.lib.common.thread.AppHandler;

/**
 * A page that plays a reward video for a position. It loads the position's ad; the ad that may
 * follow the video (an interstitial or full-screen video, loaded once the video shows) arrives as
 * the loader's follow-up ad and waits in postAd.
 */
public abstract class AbsRewardVideoActivityNew extends BaseFrameActivity {
    public Ad postAd;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Ends the post-ad flow when the post ad does not report shown in time. */
    public Runnable timeoutRunnable;
    public int cpm;
    public AdBridgeLoader adLoader;

    public final void loadRewardAd(String pos) {
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.placementId = pos;
        loader.activity = this;
        loader.context = this;
        loader.autoShow = false;
        loader.loadCallback = new AdLoadCallback<Ad>() {
            @Override
            public void onAdLoaded(Ad ad) {
                onRewardAdLoaded(ad);
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                onRewardAdFailed(code, msg);
            }
        };
        loader.secondaryCallback = new AdLoadCallback<Ad>() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Only stored; a later follow-up ad replaces an earlier one.
                postAd = ad;
            }
        };
        // Kept so onDestroy can release it. A second call replaces the field, so only the latest
        // loader is destroyed there.
        adLoader = loader;
        AppHandler.execute(loader);
    }

    public abstract void onRewardAdLoaded(Ad ad);

    public abstract void onRewardAdFailed(int code, String msg);

    public abstract void onRewardVideoError(RewardVideoAd ad, String error);

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Clearing handler does not reach AppHandler.uiHandler, so the timeout is removed from
        // that queue separately.
        AppHandler.uiHandler.removeCallbacks(timeoutRunnable);
        if (adLoader != null) {
            adLoader.onDestroy();
        }
    }
}
