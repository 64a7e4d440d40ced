// Stands in for the outside cleaning kit (com.clean.sdk): the plain page its feature screens share,
// a status line, an ad slot, a check list and an action button.
package com.clean.sdk;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.io.File;
import java.util.List;

public abstract class BaseCleanPage extends BaseFrameActivity {
    public TextView statusView;
    public ViewGroup adContainer;
    public ListView listView;
    public Button actionButton;

    public int getLayoutId() {
        return R.layout.clean_sdk_list;
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        setContentView(getLayoutId());
        statusView = findViewById(R.id.clean_sdk_status);
        adContainer = findViewById(R.id.clean_sdk_ad);
        listView = findViewById(R.id.clean_sdk_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        actionButton = findViewById(R.id.clean_sdk_action);
        if (actionButton != null) {
            actionButton.setOnClickListener(v -> onActionClick());
        }
    }

    public void onActionClick() {
    }

    /** Shows the rows, each ticked as checked says. */
    public void showRows(List<String> rows, List<Boolean> checked) {
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < rows.size(); i++) {
            listView.setItemChecked(i, checked.get(i));
        }
    }

    public void setAction(String text, boolean enabled) {
        actionButton.setText(text);
        actionButton.setEnabled(enabled);
    }

    /** Runs work on a background thread, then done on the main thread unless the page is gone. */
    public void runInBackground(Runnable work, Runnable done) {
        new Thread(() -> {
            work.run();
            runOnUiThread(() -> {
                if (!isFinishingOrDestroyed()) {
                    done.run();
                }
            });
        }).start();
    }

    public static String row(String name, long size) {
        return name + "  " + FormatUtils.formatTrashSize(size);
    }

    public static String row(File file) {
        return row(file.getName(), file.length());
    }
}
