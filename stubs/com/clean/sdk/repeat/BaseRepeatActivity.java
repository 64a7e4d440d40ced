// Stands in for the outside cleaning kit (com.clean.sdk): the duplicate-file page. It finds files
// with the same content, keeps the first of each group, ticks the other copies, deletes the ticked
// ones on startRepeatClean and reports the groups and bytes to onRepeatCleanFinish.
package com.clean.sdk.repeat;

import android.os.Bundle;
import android.os.Environment;

import com.clean.sdk.BaseCleanPage;
import com.qihoo.cleandroid.sdk.utils.FileUtils;
import com.safe.sdsdzjopiv.R;

import common.clean.core.repeat.group.model.RepeatFileGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseRepeatActivity extends BaseCleanPage {
    /** Each shown copy and the index of its group. */
    private final List<File> copies = new ArrayList<>();
    private final List<Integer> copyGroups = new ArrayList<>();
    private boolean busy = true;
    private long freed;

    @Override
    public int getLayoutId() {
        return R.layout.clean_sdk_repeat;
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        statusView.setText("正在扫描重复文件…");
        onRepeatScanStart();
        List<List<File>> groups = new ArrayList<>();
        runInBackground(() -> groups.addAll(RepeatFileFinder.find(Environment.getExternalStorageDirectory())), () -> {
            List<String> rows = new ArrayList<>();
            List<Boolean> checked = new ArrayList<>();
            for (int g = 0; g < groups.size(); g++) {
                for (File copy : groups.get(g).subList(1, groups.get(g).size())) {
                    copies.add(copy);
                    copyGroups.add(g);
                    rows.add(row(copy.getPath(), copy.length()));
                    checked.add(true);
                }
            }
            showRows(rows, checked);
            statusView.setText("发现" + groups.size() + "组重复文件，每组保留第一个");
            busy = false;
        });
    }

    public void onRepeatScanStart() {
    }

    /** Deletes the ticked copies; does nothing while scanning or cleaning. */
    public void startRepeatClean() {
        if (busy) {
            return;
        }
        busy = true;
        List<String> paths = new ArrayList<>();
        Set<Integer> groups = new HashSet<>();
        for (int i = 0; i < copies.size(); i++) {
            if (listView.isItemChecked(i)) {
                paths.add(copies.get(i).getPath());
                groups.add(copyGroups.get(i));
            }
        }
        statusView.setText("正在清理…");
        runInBackground(() -> freed = FileUtils.delete(paths),
                () -> onRepeatCleanFinish(new RepeatFileGroup(groups.size(), freed)));
    }

    public void closeRepeatPage() {
        finish();
    }

    public abstract void onRepeatCleanFinish(RepeatFileGroup checkResult);
}
