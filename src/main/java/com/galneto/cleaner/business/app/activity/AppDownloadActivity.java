/*
 * Lists the .apk files found directly in the install manager's apk directory, once, when the page
 * is created. Files and names are filled in the same order, so a row position indexes both lists.
 * A tap wraps the file in a finished DownloadTask and calls install on it.
 */
package com.galneto.cleaner.business.app.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.safe.sdsdzjopiv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.base.function.download.model.DownloadTask;
import lib.framework.biz.install.InstallManager;

/** Download manager: the downloaded app packages; tapping one opens the installer. */
public class AppDownloadActivity extends BaseFrameActivity {
    public final List<File> files = new ArrayList<>();

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_download);
        ((NaviBar) findViewById(R.id.navi_bar)).setTitle(getString(R.string.settings_download_manager));
        ListView list = findViewById(R.id.lv_downloads);
        list.setEmptyView(findViewById(R.id.tv_downloads_empty));
        List<String> names = new ArrayList<>();
        // listFiles returns null when the directory is missing or cannot be read; both lists then
        // stay empty and the empty view is shown.
        File[] found = InstallManager.getApkDir().listFiles();
        if (found != null) {
            for (File file : found) {
                // Only the top level is scanned, and the suffix check is case-sensitive, so
                // "X.APK" is skipped.
                if (file.getName().endsWith(".apk")) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            DownloadTask task = new DownloadTask();
            task.filePath = files.get(position).getPath();
            task.finished = true;
            task.install();
        });
    }
}
