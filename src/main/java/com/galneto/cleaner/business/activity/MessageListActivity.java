/*
 * List page of the message-box clean. On creation it attaches a banner loader for the scan_banner
 * slot to the page lifecycle and logs the page show. When the base class reports a finished clean,
 * it switches to the complete layout and hands off to CleanProcessAdActivity. It passes the count,
 * the task action, a result page to open next and the front ad slot to show, then finishes.
 */
package com.galneto.cleaner.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.fun.ad.R;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.function.messagebox.activity.BaseMessageListActivity;

import common.base.function.stat.EventTracker;
import app.device.DeviceUtils;

@RequiresApi(api = 18)
public class MessageListActivity extends BaseMessageListActivity {

    public static Intent createIntent(boolean fromBox) {
        Intent intent = new Intent(DeviceUtils.appContext, MessageListActivity.class);
        intent.putExtra("from_box", fromBox);
        return intent;
    }

    /**
     * MessageBoxOpenActivity uses this builder. Unlike createIntent, it puts no from_box extra on
     * the intent.
     */
    public static Intent createRefreshIntent(boolean needRefresh, String taskAction) {
        Intent intent = new Intent(DeviceUtils.appContext, MessageListActivity.class);
        intent.putExtra("need_refresh", needRefresh);
        intent.putExtra("extra_task_action", taskAction);
        return intent;
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        // 扫描页横幅广告
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = null;
        loader.showListener = null;
        loader.context = this;
        loader.activity = this;
        loader.placementId = "scan_banner";
        loader.adContainer = adContainer;
        loader.autoShow = true;
        loader.useCache = true;
        loader.preload = false;
        loader.extraParams = null;
        loader.expressWidth = -1.0F;
        loader.logPrefix = "scan";
        loader.downloadLogKey = "pushclean_ad";
        loader.refreshLogKey = "pushclean_ad";
        loader.closeListener = null;
        loader.trackEnabled = true;
        loader.clickListener = null;
        loader.feedListener = null;
        loader.renderListener = null;
        loader.retryCount = 0;
        getLifecycle().addObserver(loader);
        EventTracker.getInstance().track("pushclean_ad", "scan_page_show");

    }

    @Override
    public void onCleaned(int notificationCount) {
        adapter.notifyDataSetChanged();
        cleanFinished = true;
        Bundle bundle = new Bundle();
        bundle.putInt(CleanProcessAdActivity.EXTRA_NOTIFICATION_COUNT, notificationCount);
        bundle.putString(CleanProcessAdActivity.EXTRA_TASK_ACTION, taskAction);
        // The ad page reaches this result class by rewriting the class name of its own launching
        // intent, so the result page receives this same bundle.
        bundle.putString(CleanProcessAdActivity.EXTRA_NEXT_PAGE_NAME, CommonResultAnimActivity.class.getName());
        // This slot name must match a non-null entry in AdCacheManager.firstAds for a front ad to
        // show. Otherwise the ad page moves straight on to the next page.
        bundle.putString(CleanProcessAdActivity.EXTRA_PROCESS_AD_POS, "notification_clean_complete_front_ad");
        // Page type 4 is not PAGE_TYPE_FAST_CLEAN (11), so the ad page does not record
        // last_clean_entry_time.
        bundle.putInt(CleanProcessAdActivity.EXTRA_PAGE_TYPE, 4);
        // This prefix selects the clean_done_page_show event on the ad page. It is also prepended
        // to that page's ad show and click events.
        bundle.putString(CleanProcessAdActivity.EXTRA_STAT_PREFIX, CleanProcessAdActivity.STAT_PREFIX_CLEAN_DONE);
        completeLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        headerLayout.setBackgroundResource(R.color.colorPrimary);
        // finish() follows the hand-off, so back from the later screens skips this list.
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
