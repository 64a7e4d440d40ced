/*
 * Wifi screens share this base, which inflates the subclass layout, builds an animation adapter
 * from the subclass's items and starts two ad loads through AppHandler.postAsync. The first load
 * shows its ad straight into the subclass's container. The second load only hands its results to
 * its callbacks and reward listener, and showAds later displays primaryAd and secondaryAd through
 * that loader. Back presses are held back until the adapter reports that every animation has
 * ended; that sets exitAllowed and calls onExitAllowed, and until then each back press goes to
 * onExitRequested instead.
 */
package com.galneto.cleaner.business.safe;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galneto.cleaner.business.safe.adapter.WifiCommonAnimateAdapter;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.cleaner.R;

import app.safe.result.ads.WifiActivityRewardListener;
import app.safe.result.ads.WifiAdCallback;
import app.safe.result.ads.WifiSecondAdCallback;
import app.safe.result.ui.RotatingItem;
import app.lib.ad.model.Ad;
import app.common.util.CommonUtils;
import app.lib.common.thread.AppHandler;
import app.log.Logger;

import java.util.List;

public abstract class BaseWifiActivity extends BaseFrameActivity implements WifiCommonAnimateAdapter.AnimateCallback {

    public Ad primaryAd;
    public Ad secondaryAd;
    /**
     * Stays false until onAllAnimationsEnd runs, so onBackPressed defers to onExitRequested until
     * then.
     */
    public boolean exitAllowed = false;
    /**
     * A no-argument Handler binds to the looper of the thread creating the activity; onDestroy
     * clears everything posted to it.
     */
    public final Handler handler = new Handler();

    public WifiCommonAnimateAdapter adapter;

    @Override
    public void onSafeCreate(Bundle bundle) {
        defaultStatusBar = false;
        context = this;
        setContentView(getLayoutId());

        CommonUtils.setStatusBarColor(this, R.color.color_wifi_color_primary);

        // The adapter is built before initViews so a subclass can attach it to its views there;
        // setting listener to this routes the animation callbacks to this class.
        adapter = new WifiCommonAnimateAdapter(getAdapterItems());
        adapter.listener = this;
        initViews();

        String pos = getAdPosition();
        ViewGroup container = getAdContainer();
        // TextUtils.isEmpty also catches null, so a subclass returning null or an empty placement
        // id makes creation throw before any loader is built.
        if (TextUtils.isEmpty(pos)) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        // With no callbacks and autoShow true, this loader shows its ad in the container itself,
        // and nothing is kept for later.
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadCallback = null;
        loader.secondaryCallback = null;
        loader.activity = this;
        loader.context = this;
        loader.placementId = pos;
        loader.adContainer = container;
        loader.fullScreen = false;
        loader.autoShow = true;
        loader.forceLoad = false;
        loader.listener = null;
        loader.expressWidth = -1.0F;
        loader.adSize = null;
        loader.closeView = null;
        loader.dislikeListener = null;
        loader.downloadListener = null;
        loader.useCache = true;
        loader.extraParams = null;
        loader.tag = null;
        loader.requestParams = null;
        loader.retryCount = 0;
        AppHandler.postAsync(loader);

        // 为结果页加载广告
        String secondPos = getSecondAdPosition();
        WifiAdCallback loadCallback = new WifiAdCallback(this);
        WifiSecondAdCallback secondLoadCallback = new WifiSecondAdCallback(this);
        WifiActivityRewardListener rewardListener = new WifiActivityRewardListener(this);
        if (TextUtils.isEmpty(secondPos)) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        // With no container and autoShow false, nothing is displayed here; results go to the
        // callbacks, and the loader is kept in adLoader because showAds needs it.
        AdBridgeLoader secondLoader = new AdBridgeLoader();
        secondLoader.loadCallback = loadCallback;
        secondLoader.secondaryCallback = secondLoadCallback;
        secondLoader.activity = this;
        secondLoader.context = this;
        secondLoader.placementId = secondPos;
        secondLoader.adContainer = null;
        secondLoader.fullScreen = false;
        secondLoader.autoShow = false;
        secondLoader.forceLoad = false;
        secondLoader.listener = rewardListener;
        secondLoader.expressWidth = -1.0F;
        secondLoader.adSize = null;
        secondLoader.closeView = null;
        secondLoader.dislikeListener = null;
        secondLoader.downloadListener = null;
        secondLoader.useCache = true;
        secondLoader.extraParams = null;
        secondLoader.tag = null;
        secondLoader.requestParams = null;
        secondLoader.retryCount = 0;
        adLoader = secondLoader;
        Logger.debug("BaseWifiActivity", "开始加载结果广告: " + adLoader.loaderId);
        AppHandler.postAsync(adLoader);
    }

    public int showCount = 0;
    public AdBridgeLoader adLoader;

    /**
     * Returns false when no primaryAd has arrived. Otherwise it shows primaryAd, and also
     * secondaryAd only when the primary's configId is not "reward_video". For example, a
     * non-reward primary plus a loaded secondary raises showCount by 2, while a reward-video
     * primary raises it by 1.
     */
    public boolean showAds() {
        if (primaryAd == null) {
            return false;
        }
        showCount++;
        adLoader.showAd(primaryAd);
        if (!"reward_video".equals(primaryAd.configId)) {
            if (secondaryAd != null) {
                showCount++;
                adLoader.showAd(secondaryAd);
            }
        }
        return true;
    }

    /**
     * Post-increment returns the old value: with showCount 0 this returns 0 and leaves the field
     * at 1.
     */
    public static int incrementShowCount(BaseWifiActivity activity) {
        return activity.showCount++;
    }

    public abstract void onAdClicked(Ad ad);


    public abstract void onAdDisplayed(Ad ad);


    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract String getSecondAdPosition();

    public abstract String getAdPosition();

    public abstract ViewGroup getAdContainer();

    public abstract List<RotatingItem> getAdapterItems();


    @Override
    public void onAllAnimationsEnd() {
        // 设置可以退出
        exitAllowed = true;
        // 注意: onExitAllowed() 会在这里被调用
        onExitAllowed();
    }

    @Override
    public void onItemAnimationStart(int position) {
    }

    @Override
    public void onLastItemAnimationStart() {
    }

    public abstract void onExitAllowed();

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed();
        } else {
            onExitRequested();
        }
    }

    public abstract void onExitRequested();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so delayed work posted to
        // handler cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }


}
