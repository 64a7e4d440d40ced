// Stands in for the outside cleaning kit (com.clean.sdk): the details page of one WeChat/QQ
// category (extras "type" and "data"). The ticked files are deleted and the bytes returned to the
// caller as the result.
package com.clean.sdk.wxqq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.clean.sdk.BaseCleanPage;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSpecialCleanDetailTabActivity extends BaseCleanPage {
    public static final String EXTRA_DELETED_SIZE = "deleted_size";

    private CategoryInfo category;
    private long freed;

    /** Opens the app's page on this base, the one registered in its manifest; null if none. */
    public static Intent createIntent(Context context, int type, CategoryInfo category) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityInfo activity : activities) {
            try {
                Class<?> page = Class.forName(activity.name, false, context.getClassLoader());
                if (BaseSpecialCleanDetailTabActivity.class.isAssignableFrom(page)) {
                    return new Intent().setClassName(context, activity.name)
                            .putExtra("type", type).putExtra("data", category);
                }
            } catch (ClassNotFoundException ignored) {
                // Not a page of this build.
            }
        }
        return null;
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        category = getIntent().getParcelableExtra("data");
        List<String> rows = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        for (String path : category.paths) {
            rows.add(row(new File(path)));
            checked.add(false);
        }
        showRows(rows, checked);
        statusView.setText(row(category.desc + "：" + category.paths.size() + "个文件", category.totalSize));
        setAction("删除", true);
    }

    @Override
    public void onActionClick() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < category.paths.size(); i++) {
            if (listView.isItemChecked(i)) {
                paths.add(category.paths.get(i));
            }
        }
        setAction("正在删除…", false);
        runInBackground(() -> freed = FileUtils.delete(paths), () -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DELETED_SIZE, freed));
            finish();
        });
    }
}
