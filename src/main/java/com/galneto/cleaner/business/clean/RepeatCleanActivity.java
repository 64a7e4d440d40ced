/*
 * Duplicate-file clean screen reached through ApplyPermissionActivity, which receives both the
 * target intent and a home intent for going back. The screen closes itself when a local broadcast
 * with its finish action arrives; the receiver is registered in onPageCreate and unregistered in
 * onDestroy. Task 14 and the completion-ad preload wait until the scan starts. View click handlers
 * log events and then call base actions, and a finished clean sends the duplicate group and trash
 * size through the process-ad page to the common result animation.
 */
package com.galneto.cleaner.business.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.DeviceUtils;
import com.clean.sdk.repeat.BaseRepeatActivity;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.galneto.cleaner.home.MainActivity;

import common.base.function.stat.EventTracker;
import common.clean.core.repeat.group.model.RepeatFileGroup;
import app.ad.cache.AdCacheManager;
import common.cleaner.app.business.repeat.presenter.CleanPresenter;
import common.cleaner.app.business.task.record.CleanTaskManager;

import feature.clean.router.SpeedUpRouter;

/**
 * <p>
 *     重复文件清理页面
 */
public class RepeatCleanActivity extends BaseRepeatActivity {

    public CleanPresenter presenter;

    /**
     * The target intent is built from the caller's context, while the wrapper uses the application
     * context. extra_key_jump_back carries the home intent.
     */
    public static Intent createStartIntent(Context context) {
        return new Intent(DeviceUtils.appContext, ApplyPermissionActivity.class)
                .putExtra("extra_key_jump", new Intent(context, RepeatCleanActivity.class))
                .putExtra("extra_key_jump_back", MainActivity.createIntent());
    }

    /**
     * Finishes on any broadcast with the matching action, whatever its extras. It is registered
     * only between onPageCreate and onDestroy.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onRepeatScanStart() {
        // Task recording and ad preloading are tied to the scan start, not to page creation.
        super.onRepeatScanStart();
        CleanTaskManager.getInstance().recordTask(14);
        AdCacheManager.InstanceHolder.instance.preload(RepeatCleanActivity.this, "repeat_file_clean_complete_front_ad", null);
    }

    @Override
    public void onRepeatCleanFinish(RepeatFileGroup checkResult) {
        Bundle bundle = new Bundle();
        // checkResult is dereferenced directly, so a null result throws here. Its group and
        // trashSize are passed on unchanged.
        bundle.putInt("extra_repeat_file_group", checkResult.group);
        bundle.putLong("extra_repeat_file_trash_size", checkResult.trashSize);
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_process_ad_pos", "repeat_file_clean_complete_front_ad");
        bundle.putInt("extra_page_type", 14);
        bundle.putString("extra_stat_prefix", "clean_done");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        finish();
    }

    /**
     * The View argument of these static handlers is not read; each handler only logs one event.
     */
    public static void onDeleteDialogCloseClick(View view) {
        EventTracker.getInstance().trackEvent("files", "delete_tankuang_close");
    }

    public static void onCancelClick(View view) {
        EventTracker.getInstance().trackEvent("files", "cancel");
    }

    public static void onEmptyClick(View view) {
        // nothing
    }

    @Override
    public void onPageCreate(@Nullable Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        SpeedUpRouter.markCleanStart();
        EventTracker.getInstance().trackEvent("files", "start_scan");
        EventTracker.getInstance().trackEvent("fastclean_ad", "scan_page_show");
        // The receiver is registered with the local broadcast manager of the application context.
        // Unregistering in onDestroy uses that same manager and receiver instance.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(finishReceiver, new IntentFilter("com.talrobex.benchmark.business.clear.ui.repeatactivity.finish"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(finishReceiver);
    }

    /**
     * The confirm and clean buttons both start the base clean after logging their own event.
     */
    public void onDeleteDialogConfirmClick(View view) {
        EventTracker.getInstance().trackEvent("files", "delete_tankuang_click");
        startRepeatClean();
    }

    public void onCleanClick(View view) {
        EventTracker.getInstance().trackEvent("files", "clean_click");
        startRepeatClean();
    }

    public void onBackClick(View view) {
        // Routes the back button through onBackPressed, so any override of it also applies here.
        onBackPressed();
    }

    public void onCloseClick(View view) {
        closeRepeatPage();
    }
}
