/*
 * Hosts the fast-trash details fragment declared in its layout. When that fragment reports a
 * finished clean, the activity logs the event, opens the result flow and closes itself.
 * startResultPage is static so any Context can open the result, and it also marks a clean start
 * and records task 11.
 */
package com.galneto.cleaner.business.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.clean.sdk.trash.FastTrashDetailsFragment;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.sdsdzjopiv.R;

import common.base.function.stat.EventTracker;
import lib.clean.core.FeatureSwitch;
import common.cleaner.app.business.task.record.CleanTaskManager;

import feature.clean.router.SpeedUpRouter;

public class FastCleanDetailsActivity extends BaseFrameActivity {

    public static void startResultPage(Context context, long trashSize) {
        // 属性值设计（垃圾大小>0时，传大小，否则，传-1）
        String value;
        // For example, a trashSize of 0 or -5 is logged as notrash_animation and sent as -1, while
        // 2048 is logged as clean_animation and sent unchanged.
        if (trashSize <= 0) {
            value = "notrash_animation";
            trashSize = -1;
        } else {
            value = "clean_animation";
        }
        EventTracker.getInstance().trackEvent("fast_clean", value);

        SpeedUpRouter.markCleanStart();
        CleanTaskManager.getInstance().recordTask(11);
        Bundle bundle = new Bundle();
        bundle.putLong("extra_trash_size", trashSize);
        bundle.putString("extra_process_ad_pos", "fast_clean_complete_front_ad");
        bundle.putInt("extra_page_type", 11);
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_stat_prefix", "clean_done");
        Intent intent = CleanProcessAdActivity.createIntent(context, bundle);
        // After normalisation, a no-trash case (now -1) skips the process-ad page and opens the
        // result animation directly with the same extras.
        if (trashSize <= 0) {
            intent.setClass(context, CommonResultAnimActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        enableImmersive = false;
        hostActivity = this;
        setContentView(R.layout.activity_fast_clean_details);
        // The listener is attached only when fr_fast_trash holds a FastTrashDetailsFragment.
        // Otherwise a finished clean opens nothing from this screen.
        Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.fr_fast_trash);
        if (fragmentById instanceof FastTrashDetailsFragment) {
            ((FastTrashDetailsFragment) fragmentById).onCleanFinishListener = trashSize -> {
                EventTracker.getInstance().trackEvent("fast_clean", "details_clean");
                startResultPage(FastCleanDetailsActivity.this, trashSize);
                // The steps run in this order: event, result page, trash-cleaned switch update,
                // then finish.
                FeatureSwitch.onTrashCleaned();
                finish();
            };
        }
    }
}
