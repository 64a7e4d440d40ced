/*
 * Runs the Wi-Fi safety check animation on top of BaseWifiActivity. It supplies the layout, the
 * banner container, two ad positions and five check lines of 1.5 seconds each, which the shared
 * adapter rotates through. When the base class allows exit, it stores the check time, resolves
 * issue 2 with 8 points and finishes unless showAds reports that ads are showing. An exit request
 * pauses the list and shows the style 2 warning dialog, whose choices either close the page or
 * resume the list.
 */
package com.galneto.cleaner.business.safe;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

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

public class WifiSafetyCheckActivity extends BaseWifiActivity {

    public FrameLayout adContainer;

    /**
     * The page-show event is logged when the intent is built, not when the activity appears.
     */
    public static Intent createIntent(Context context) {
        EventTracker.getInstance().track("safe_ad", "wifi_safe_monitor_page_show");
        return new Intent(context, WifiSafetyCheckActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_safety_check;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public String getAdPosition() {
        return "wifi_safety_check_banner";
    }

    @Override
    public String getSecondAdPosition() {
        return "wifi_safety_check_chaping";
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The event name joins "wifi_safe_monitor_", the configId, "_click_" and the formatted
        // platform and position; onAdDisplayed uses "_show_".
        EventTracker.getInstance().track("safe_ad", String.format("wifi_safe_monitor_%s_click_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position)));
    }

    @Override
    public void onAdDisplayed(Ad ad) {
        EventTracker.getInstance().track("safe_ad", String.format("wifi_safe_monitor_%s_show_%s", ad.configId, AdLogFormatter.format(ad.platform, ad.position)));
    }

    @Override
    public void onExitAllowed() {
        // Stores the time under this page's own key in the "wifi_protection" store.
        ConfigStore.putLong("wifi_safety_check_last_protection_time", System.currentTimeMillis(),"wifi_protection");
        EventTracker.getInstance().track("safe", "wifi_safe_monitor_done");
        // Issue 2 matches the secure-monitor entry in SafetyResultActivity's repair list.
        ScanManager.getInstance().resolveIssue(2, 8);

        // Closes at once only when showAds returns false.
        if (!showAds()) {
            WifiSafetyCheckActivity.this.finish();
        }
    }

    @Override
    public void onExitRequested() {
        // The list stays paused while the dialog is open; leaving through the dialog finishes the
        // page without resolving issue 2.
        adapter.pause();
        WifiWarningDialog dialog = new WifiWarningDialog(this);
        dialog.title = getString(R.string.wifi_warning);
        dialog.message = getString(R.string.your_internet_speed_is_dropping);
        dialog.keepUseText = getString(R.string.wifi_continue_to_use);
        dialog.closeText = getString(R.string.wifi_cruelly_closed);
        dialog.icon = R.drawable.icon_confirm_exit_top;
        // Style 2 uses the keep-using and close texts and the icon set above, not the confirm and
        // cancel texts the bodyguard page sets.
        dialog.style = 2;
        dialog.callback = new WifiWarningDialog.Callback() {
                    @Override
                    public void onExit() {
                        WifiSafetyCheckActivity.this.finish();
                    }

                    @Override
                    public void onKeepUsing() {
                        WifiSafetyCheckActivity.this.adapter.resume();
                    }
                };
        dialog.show();
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.flAdContainer);
        RecyclerView rvAnimate = findViewById(R.id.rvAnimate);
        rvAnimate.setLayoutManager(new LinearLayoutManager(this));
        // Disabling change animations keeps rows from flickering as items update in place.
        if(rvAnimate.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rvAnimate.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvAnimate.setAdapter(adapter);
        adapter.restart();
    }

    @Override
    public List<RotatingItem> getAdapterItems() {
        List<RotatingItem> data = new ArrayList<>();
        // Five lines of 1500 ms each, so one full pass takes 7.5 seconds.
        data.add(new RotatingItem(getString(R.string.wifi_safety_check_item_dns), 1500L));
        data.add(new RotatingItem(getString(R.string.wifi_safety_check_item_attacked), 1500L));
        data.add(new RotatingItem(getString(R.string.wifi_safety_check_item_sham), 1500L));
        data.add(new RotatingItem(getString(R.string.wifi_safety_check_item_encrypt), 1500L));
        data.add(new RotatingItem(getString(R.string.wifi_safety_check_item_wps), 1500L));
        return data;
    }
}
