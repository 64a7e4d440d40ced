/*
 * Runs the Wi-Fi speed-up animation on top of BaseWifiActivity. It supplies the layout, the banner
 * container, two ad positions and three status lines of 2 seconds each, and starts the rain view's
 * drawing in initViews. When the base class allows exit, it stores the time, resolves issue 1 with
 * 6 points and finishes unless showAds reports that ads are showing. An exit request pauses the
 * list and shows the style 2 warning dialog, whose choices either close the page or resume the
 * list.
 */
package com.galneto.cleaner.business.safe;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.safe.view.RainView;
import com.safe.sdsdzjopiv.R;

import app.safe.result.ui.RotatingItem;
import app.cleaner.core.business.safety.dialog.WifiWarningDialog;
import app.scan.task.ScanManager;
import app.lib.ad.model.Ad;
import app.lib.ad.util.AdLogFormatter;
import common.base.framework.sp.ConfigStore;
import common.base.function.stat.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class WifiSpeedUpActivity extends BaseWifiActivity {

    public FrameLayout adContainer;

    /**
     * The event is logged on intent creation, whether or not the page then opens.
     */
    public static Intent createIntent(Context context) {
        EventTracker.getInstance().track("safe_ad", "wifi_speed_page_show");
        return new Intent(context, WifiSpeedUpActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_speed_up;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public String getAdPosition() {
        return "wifi_speed_up_banner";
    }

    @Override
    public String getSecondAdPosition() {
        return "wifi_speed_up_chaping";
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The event name is "wifi_speed_", the configId, "_click_" and the formatted platform and
        // position; displays use "_show_".
        EventTracker.getInstance().track(
                "safe_ad",
                String.format("wifi_speed_%s_click_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position))
        );
    }

    @Override
    public void onAdDisplayed(Ad ad) {
        EventTracker.getInstance().track(
                "safe_ad",
                String.format("wifi_speed_%s_show_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position))
        );
    }

    @Override
    public void onExitAllowed() {
        // Stores the time under this page's own key in the "wifi_protection" store.
        ConfigStore.putLong("wifi_speedup_last_protection_time", System.currentTimeMillis(),"wifi_protection");
        EventTracker.getInstance().track("safe", "wifi_speed_done");
        // Issue 1 matches the Wi-Fi accelerate entry in SafetyResultActivity's repair list.
        ScanManager.getInstance().resolveIssue(1, 6);

        // Closes at once only when showAds returns false.
        if (!showAds()) {
            WifiSpeedUpActivity.this.finish();
        }
    }

    @Override
    public void onExitRequested() {
        // The list stays paused while the dialog is open; leaving through the dialog skips
        // resolving issue 1.
        adapter.pause();

        WifiWarningDialog dialog = new WifiWarningDialog(this);
        dialog.title = getString(R.string.wifi_warning);
        dialog.message = getString(R.string.speeding_up_your_network);
        dialog.keepUseText = getString(R.string.wifi_continue_to_use);
        dialog.closeText = getString(R.string.wifi_cruelly_closed);
        dialog.icon = R.drawable.icon_confirm_exit_top;
        dialog.style = 2;
        dialog.callback = new WifiWarningDialog.Callback() {
                    @Override
                    public void onExit() {
                        WifiSpeedUpActivity.this.finish();
                    }

                    @Override
                    public void onKeepUsing() {
                        WifiSpeedUpActivity.this.adapter.resume();
                    }
                };
        dialog.show();
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.flAdContainer);
        RainView rainView = findViewById(R.id.rainView);
        RecyclerView rvAnimate = findViewById(R.id.rvAnimate);
        // Unlike the other two Wi-Fi pages, change animations are left on here.
        rvAnimate.setLayoutManager(new LinearLayoutManager(this));
        rvAnimate.setAdapter(adapter);
        adapter.restart();

        // The running flag is set before postInvalidate, so the redraw it requests already sees
        // the view as running.
        rainView.running = true;
        rainView.postInvalidate();
    }

    @Override
    public List<RotatingItem> getAdapterItems() {
        List<RotatingItem> data = new ArrayList<>();
        // Three lines of 2000 ms each, slower than the 1500 ms lines on the other Wi-Fi pages.
        data.add(new RotatingItem(getString(R.string.wifi_speed_up_animate_1), 2000L));
        data.add(new RotatingItem(getString(R.string.wifi_speed_up_animate_2), 2000L));
        data.add(new RotatingItem(getString(R.string.wifi_speed_up_animate_3), 2000L));
        return data;
    }
}
