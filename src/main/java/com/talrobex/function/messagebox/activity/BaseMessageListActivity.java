/*
 * Builds the message box screen from the shared MessageBoxEntry. It reads the launch extras,
 * optionally refreshes the entry, binds the entry's message list to a RecyclerView, and wires the
 * permission and clean buttons. The clean button passes taskAction and fromBox to the clearing
 * page and closes this one, so the list is rebuilt when the user comes back. When started with
 * clean_msg_count, the list is emptied and onCleaned runs on a later handler turn, while onResume
 * keeps the permission banner in step with listener access.
 */
package com.talrobex.function.messagebox.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.activity.MessageBoxClearActivity;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

import app.lib.common.thread.AppHandler;
import app.common.util.CommonUtils;
import core.sdk.function.entry.MessageBoxEntry;

import java.util.List;

/**
 * The message box list. "Clean" hands over to the clearing page, which comes back here with
 * clean_msg_count; the page then reports onCleaned(count).
 */
public abstract class BaseMessageListActivity extends BaseFrameActivity {
    public ViewGroup adContainer;
    public RecyclerView.Adapter adapter;
    public boolean cleanFinished;
    public boolean fromBox;
    public String taskAction;
    public View completeLayout;
    public View listLayout;
    public View headerLayout;
    public View permissionLayout;
    public TextView countView;
    /**
     * The list taken from the entry and given to the adapter; it is cleared when the page opens
     * after a clean.
     */
    public List<MessageBoxEntry.Message> messages;

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        Intent intent = getIntent();
        taskAction = intent.getStringExtra("extra_task_action");
        fromBox = intent.getBooleanExtra("from_box", false);
        // The refresh happens only when the opener asked for it, and before getMessages below, so
        // the list is read after the refresh call.
        if (intent.getBooleanExtra("need_refresh", false)) {
            MessageBoxEntry.getInstance().refresh();
        }
        ((NaviBar) findViewById(R.id.message_navi_bar)).setTitle(getString(R.string.message_box_title));
        adContainer = findViewById(R.id.message_ad_container);
        completeLayout = findViewById(R.id.message_complete_layout);
        listLayout = findViewById(R.id.message_list_layout);
        headerLayout = findViewById(R.id.message_header_layout);
        permissionLayout = findViewById(R.id.message_permission_layout);
        countView = findViewById(R.id.message_count);
        findViewById(R.id.message_permission_btn).setOnClickListener(
                v -> startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)));
        findViewById(R.id.message_clean_btn).setOnClickListener(v -> {
            // finish() follows at once, so the clearing page's return opens a new list carrying
            // clean_msg_count instead of coming back to this one.
            startActivity(MessageBoxClearActivity.createIntent(taskAction, fromBox));
            finish();
        });
        messages = MessageBoxEntry.getInstance().getMessages();
        adapter = new BaseQuickAdapter<MessageBoxEntry.Message, BaseViewHolder>(R.layout.item_message_box, messages) {
            @Override
            public void convert(BaseViewHolder holder, MessageBoxEntry.Message item, int position) {
                PackageManager pm = getPackageManager();
                ImageView icon = holder.getView(R.id.message_item_icon);
                try {
                    // An app that is no longer installed throws NameNotFoundException, and the
                    // system's default activity icon is shown in its place.
                    icon.setImageDrawable(pm.getApplicationIcon(item.packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    icon.setImageDrawable(pm.getDefaultActivityIcon());
                }
                // A message without a title is labelled with its package name.
                holder.setText(R.id.message_item_title, item.title == null ? item.packageName : item.title);
                holder.setText(R.id.message_item_text, item.text);
                // postTime becomes text relative to now, such as "5 minutes ago".
                holder.setText(R.id.message_item_time, DateUtils.getRelativeTimeSpanString(item.postTime));
            }
        };
        RecyclerView list = findViewById(R.id.message_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The count is set before the clean_msg_count branch clears the list, so it shows the
        // entry's size at load time.
        countView.setText(getString(R.string.message_box_count, messages.size()));
        if (intent.hasExtra("clean_msg_count")) {
            int count = intent.getIntExtra("clean_msg_count", 0);
            // After a clean the list is emptied, and the number from the extra appears in the
            // completion text instead.
            messages.clear();
            ((TextView) findViewById(R.id.message_complete_text)).setText(getString(R.string.message_box_cleaned, count));
            // Posting makes onCleaned run after onPageCreated has returned, and the check skips it
            // if the page is already closing.
            AppHandler.post(() -> {
                if (!isFinishingOrDestroyed()) {
                    onCleaned(count);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Access may have been given in the system settings meanwhile.
        permissionLayout.setVisibility(CommonUtils.hasNotificationPermission() ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives the number sent by the clearing page, or 0 if the extra held no int.
     */
    public abstract void onCleaned(int notificationCount);
}
