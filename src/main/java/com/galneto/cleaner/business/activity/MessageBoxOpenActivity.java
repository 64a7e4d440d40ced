/*
 * Entry page of the message box. It stamps the entry time before the base page builds. On request
 * it prepares the shared MessageBoxEntry, then hands over to the list page with the refresh flag
 * and the task action from its own launch intent, and finishes itself.
 */
package com.galneto.cleaner.business.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.talrobex.function.messagebox.activity.BaseMessageBoxOpenActivity;

import core.ext.data.time.TimeRecorder;
import core.sdk.function.entry.MessageBoxEntry;
import app.device.DeviceUtils;

@RequiresApi(api = 18)
public class MessageBoxOpenActivity extends BaseMessageBoxOpenActivity {

    public static Intent createIntent() {
        return new Intent(DeviceUtils.appContext, MessageBoxOpenActivity.class);
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        TimeRecorder.recordNow("last_push_clean_entry_time");
        super.onPageCreated(savedInstanceState);
    }

    @Override
    public void openMessageList(boolean needRefresh) {
        MessageBoxEntry.getInstance().prepare();
        Intent intent = MessageListActivity.createRefreshIntent(needRefresh, getIntent().getStringExtra("extra_task_action"));
        startActivity(intent);
        finish();
    }
}
