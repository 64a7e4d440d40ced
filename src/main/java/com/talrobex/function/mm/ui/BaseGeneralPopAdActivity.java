/*
 * Hosts a pop-up whose content and close timing come from a presenter made by the lock-screen
 * config. With no config, or a presenter that is missing or unavailable, the page closes at once.
 * The banner ad is handled by an AdBridgeLoader registered as a lifecycle observer, and the config
 * is told of the ad event. onDestroy leaves the content's teardown to the presenter.
 */
package com.talrobex.function.mm.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.safe.sdsdzjopiv.R;
import com.talrobex.ad.cache.AdBridgeLoader;

import app.sdk.business.ad.popup.GeneralPopAdPresenter;
import app.sdk.lockscreen.api.LockScreenSdk;

/**
 * The pop-up ad page the lock-screen module opens for an event (extra pop_type). Its layout is
 * the config's getPopAdLayout(); the config's presenter builds the content, which closes the page
 * after a while (scheduleClose). An ad of the config's banner position shows under the content.
 * A tap on the content routes as the config's onPopAdClick says and closes the page.
 */
public class BaseGeneralPopAdActivity extends FragmentActivity {
    public GeneralPopAdPresenter presenter;
    public AdBridgeLoader adLoader;
    public int popType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LockScreenSdk.Config config = LockScreenSdk.config;
        presenter = config == null ? null : config.createPopAdPresenter();
        if (presenter == null || !presenter.isAvailable()) {
            // Nulled so that onDestroy, which follows this finish, skips presenter.onDestroy for a
            // presenter that was never started.
            presenter = null;
            finish();
            return;
        }
        popType = getIntent().getIntExtra(LockScreenSdk.EXTRA_POP_TYPE, 0);
        setContentView(config.getPopAdLayout());
        ViewGroup parent = findViewById(R.id.pop_content);
        View content = presenter.createView(this, config.getBannerPos(), popType, parent);
        parent.addView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config may handle the click itself, and only otherwise is onPopAdClick
                // called; the page closes in both cases.
                if (!config.interceptPopAdClick(popType)) {
                    config.onPopAdClick(popType);
                }
                finish();
            }
        });
        // The presenter is started only after its view has been added to pop_content.
        presenter.onStart();
        presenter.updateLogo(0);
        presenter.scheduleClose();

        adLoader = new AdBridgeLoader();
        adLoader.context = this;
        adLoader.activity = this;
        adLoader.placementId = config.getBannerPos();
        adLoader.adContainer = findViewById(R.id.pop_ad_container);
        // All fields are set before registering, so the loader is fully set up when lifecycle
        // events reach it; addObserver also replays the current state to it right away.
        getLifecycle().addObserver(adLoader);
        config.onAdEvent(config.getBannerPos());
    }

    /** Takes the ad off the page. */
    public void releaseAd() {
        // Does nothing before an ad is loaded, or on a second call, because currentAd is nulled
        // after destroy.
        if (adLoader != null && adLoader.currentAd != null) {
            adLoader.currentAd.destroy();
            adLoader.currentAd = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when onCreate closed the page early, and the check skips that
        // case.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
