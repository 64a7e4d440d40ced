/*
 * Final step of the message-box clean flow. It logs the done event on creation. When the base
 * class asks to open the list, it forwards the cleaned count and the fromBox flag to
 * MessageListActivity and closes itself. As a first-ad callback, it marks the shared progress as
 * having its ad, and completes that progress only if the animation has also finished.
 */
package com.galneto.cleaner.business.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.talrobex.function.messagebox.activity.BaseMessageBoxClearActivity;
import com.safe.sdsdzjopiv.R;

import app.ad.cache.AdCacheManager;
import core.sdk.function.ClearProgress;
import common.base.function.stat.EventTracker;
import app.device.DeviceUtils;

@RequiresApi(18)
public class MessageBoxClearActivity extends BaseMessageBoxClearActivity implements AdCacheManager.FirstAdCallback {

    public static Intent createIntent(String taskAction, boolean fromBox) {
        Intent intent = new Intent(DeviceUtils.appContext, MessageBoxClearActivity.class);
        intent.putExtra("extra_task_action", taskAction);
        intent.putExtra("from_box", fromBox);
        return intent;
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        EventTracker.getInstance().track("push clean", "done");
    }

    @Override
    public void openMessageList() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("clean_msg_count", cleanMsgCount);
        intent.putExtra("from_box", fromBox);
        startActivity(intent);
        overridePendingTransition(R.anim.right_enter_anim, R.anim.left_exit_anim);
        // Finishing right after starting the list means back from the list does not return to this
        // page.
        finish();
    }

    @Override
    public void onFirstAdReady() {
        ClearProgress progress = this.clearProgress;
        progress.adLoaded = true;
        // If the animation is still running, only the flag is set here and complete() is left for
        // later.
        if (progress.animationFinished) {
            progress.complete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdCacheManager.InstanceHolder.instance.removeCallback(this);
    }
}
