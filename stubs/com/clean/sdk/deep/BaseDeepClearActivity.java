// Stands in for the outside cleaning kit (com.clean.sdk): the deep-clean page. It scans external
// storage for large files, media and installation packages, deletes the ticked groups and reports
// the bytes to onDeepCleanFinish; back reports onBackToHome.
package com.clean.sdk.deep;

import android.os.Bundle;
import android.os.Environment;

import com.clean.sdk.BaseCleanPage;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDeepClearActivity extends BaseCleanPage {
    private List<CategoryInfo> categories = new ArrayList<>();
    private long freed;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        statusView.setText("正在扫描…");
        setAction("清理", false);
        List<CategoryInfo> found = new ArrayList<>();
        runInBackground(() -> found.addAll(DeepScanner.scan(Environment.getExternalStorageDirectory())), () -> {
            categories = found;
            List<String> rows = new ArrayList<>();
            List<Boolean> checked = new ArrayList<>();
            long total = 0;
            for (CategoryInfo category : categories) {
                rows.add(row(category.desc + "（" + category.paths.size() + "）", category.totalSize));
                checked.add(false);
                total += category.totalSize;
            }
            showRows(rows, checked);
            statusView.setText("共发现 " + FormatUtils.formatTrashSize(total) + "，勾选后清理");
            setAction("清理", true);
        });
    }

    @Override
    public void onActionClick() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (listView.isItemChecked(i)) {
                paths.addAll(categories.get(i).paths);
            }
        }
        setAction("正在清理…", false);
        runInBackground(() -> freed = FileUtils.delete(paths), () -> onDeepCleanFinish(freed));
    }

    @Override
    public void onBackPressed() {
        onBackToHome();
    }

    public abstract void onBackToHome();

    public abstract void onDeepCleanFinish(long trashSize);
}
