/*
 * Runs a Wi-Fi protection animation page on top of BaseWifiActivity. The subclass supplies the
 * layout, the banner container, two ad positions and three rotating status lines of 1.5 seconds
 * each. initViews attaches the shared adapter and starts the ripple loop. When the base class
 * allows exit, the page stores the protection time, resolves issue 3 and finishes unless showAds
 * reports that ads are showing. An exit request pauses the animation and asks the user in a dialog
 * whether to stop or keep going.
 */
package com.galneto.cleaner.business.safe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galneto.cleaner.business.ui.view.WaterRippleView;
import com.safe.sdsdzjopiv.R;

import app.safe.result.ui.RotatingItem;
import app.cleaner.core.business.safety.dialog.WifiWarningDialog;
import app.scan.task.ScanManager;
import app.lib.ad.model.Ad;
import app.lib.ad.util.AdLogFormatter;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import common.base.function.stat.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class WifiBodyguardActivity extends BaseWifiActivity {

    public FrameLayout adContainer;
    /**
     * The page-show event is logged whenever an intent is built, even if the activity is never
     * started.
     */
    public static Intent createIntent(Context context) {
        EventTracker.getInstance().track("safe_ad", "wifi_crack_page_show");
        return new Intent(context, WifiBodyguardActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_body_guard;
    }


    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public String getAdPosition() {
        return "wifi_body_guard_banner";
    }

    @Override
    public String getSecondAdPosition() {
        return "wifi_body_guard_chaping";
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The event name is "wifi_crack_", then the ad's configId, then "_click_", then the
        // formatted platform and position; onAdDisplayed uses "_show_" in the same way.
        EventTracker.getInstance().track("safe_ad", String.format("wifi_crack_%s_click_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position)));
    }

    @Override
    public void onAdDisplayed(Ad ad) {
        EventTracker.getInstance().track("safe_ad", String.format("wifi_crack_%s_show_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position)));
    }

    @Override
    public void onExitAllowed() {
        // Stores the time under its own key in the "wifi_protection" store, apart from the other
        // two Wi-Fi pages' keys.
        ConfigStore.putLong("wifi_bodyguard_last_protection_time", System.currentTimeMillis(),"wifi_protection");
        EventTracker.getInstance().track("safe", "wifi_crack_done");
        // Issue 3 matches the anti-Wi-Fi entry in SafetyResultActivity's repair list.
        ScanManager.getInstance().resolveIssue(3, 7);

        // When showAds returns true, the page stays open while ads show; otherwise it closes at
        // once.
        if (!showAds()) {
            WifiBodyguardActivity.this.finish();
        }
    }

    @Override
    public void onExitRequested() {
        // Pausing first holds the rotating list while the dialog is up; continuing resumes it, and
        // stopping closes the page without resolving the issue.
        adapter.pause();
        WifiWarningDialog dialog = new WifiWarningDialog(WifiBodyguardActivity.this);
        dialog.title = getString(R.string.wifi_warning);
        dialog.message = getString(R.string.your_internet_speed_is_dropping);
        dialog.cancelText = getString(R.string.wifi_stop);
        dialog.confirmText = getString(R.string.wifi_continue_testing);
        dialog.callback = new WifiWarningDialog.Callback() {
                    @Override
                    public void onExitConfirmed() {
                        WifiBodyguardActivity.this.finish();
                    }

                    @Override
                    public void onContinueTest() {
                        WifiBodyguardActivity.this.adapter.resume();
                    }
                };
        dialog.show();
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.flAdContainer);
        RecyclerView rvAnimate = findViewById(R.id.rvAnimate);
        rvAnimate.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations stops rows from cross-fading each time an item updates in
        // place.
        if(rvAnimate.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rvAnimate.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvAnimate.setAdapter(adapter);
        adapter.restart();

        WaterRippleView waterRippleView = findViewById(R.id.waterRippleView);
        // The flag keeps the ripples from being scheduled a second time if they are already
        // running.
        if (!waterRippleView.ripplesEnabled) {
            // 启用循环播放
            waterRippleView.ripplesEnabled = true;
            for (int i = 0; i < waterRippleView.rippleViews.size(); i++) {
                View ripple = waterRippleView.rippleViews.get(i);
                // Starts are staggered by 800 ms per view: 0, 800 and 1600 ms for three ripples.
                AppHandler.uiHandler.postDelayed(() -> waterRippleView.showRipple(ripple), i * 800L);
            }
        }
    }

    @Override
    public List<RotatingItem> getAdapterItems() {
        List<RotatingItem> data = new ArrayList<>();
        data.add(new RotatingItem(getString(R.string.wifi_body_guard_animate_1), 1500L));
        data.add(new RotatingItem(getString(R.string.wifi_body_guard_animate_2), 1500L));
        data.add(new RotatingItem(getString(R.string.wifi_body_guard_animate_3), 1500L));
        return data;
    }
}
