/*
 * Opens a cleaning feature when a result list item is tapped. The item's title is compared with
 * four string resources, and a match records a tracking event and starts cooling, deep speed-up,
 * memory boost or whole clean. Any other title does nothing.
 */
package app.safe.result.ui;

import android.content.Intent;
import android.view.View;

import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivity;
import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.galneto.cleaner.business.safe.adapter.AdAdapter;
import com.safe.sdsdzjopiv.R;

import app.cleaner.core.feature.safe.model.AdItem;
import app.lib.common.util.ClickGuard;
import common.base.function.stat.EventTracker;
import feature.clean.router.SpeedUpRouter;

public class ResultItemClickListener implements View.OnClickListener {
    public final AdAdapter adapter;
    public final AdItem item;

    public ResultItemClickListener(AdAdapter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        SafetyResultActivity activity = adapter.activity;
        // throw null raises a NullPointerException when the adapter holds no activity.
        if (activity == null) throw null;
        // Rapid repeat taps, as judged by ClickGuard, are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Titles are checked in this order and the first match wins, so two resources with
        // identical text always resolve to the earlier branch.
        if (item.title.equals(activity.getString(R.string.common_result_cooling_title))) {
            EventTracker.getInstance().track("safe", "cooling_done");
            intent = CoolingDownActivity.createStartIntent();
        } else if (item.title.equals(activity.getString(R.string.function_deep_speed))) {
            EventTracker.getInstance().track("safe", "deepclean_done");
            intent = SpeedUpRouter.createIntent();
        } else if (item.title.equals(activity.getString(R.string.function_boost_phone))) {
            EventTracker.getInstance().track("safe", "speed_done");
            intent = MemoryBoostActivity.createStartIntent();
        } else if (item.title.equals(activity.getString(R.string.home_function_whole_clean))) {
            EventTracker.getInstance().track("safe", "clean_done");
            intent = TrashCleanActivity.createStartIntent();
        } else {
            return;
        }
        // A null intent from a factory method is skipped instead of being started.
        if (intent != null) activity.startActivity(intent);
    }
}
