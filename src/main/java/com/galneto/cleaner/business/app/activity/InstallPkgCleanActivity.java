/*
 * onPageCreate records the task, preloads the completion ad, then walks external storage on a
 * worker and posts the packages it read back to showPkgs, which fills the list and enables the
 * button. startClean copies the ticked entries and deletes their files on a worker. It posts the
 * count and size to openResultPage, which hands them to the ad page and closes this one. The pkgs
 * list is touched only from posted tasks and handlers, while the workers use their own lists.
 */
package com.galneto.cleaner.business.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.app.adapter.InstallPkgAdapter;
import com.galneto.cleaner.business.clean.ApplyPermissionActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.qihoo.cleandroid.sdk.utils.FileUtils;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ad.cache.AdCacheManager;
import app.device.DeviceUtils;
import app.lib.common.thread.AppHandler;
import common.cleaner.app.business.pkg.model.InstalledPkg;
import common.cleaner.app.business.task.record.CleanTaskManager;
import feature.clean.router.SpeedUpRouter;

/**
 * Install-package clean (page type 15): finds the .apk files on external storage, tells installed,
 * old, new and broken ones apart, deletes the ticked ones and hands the count and size on.
 */
public class InstallPkgCleanActivity extends BaseFrameActivity {

    /** Opens the storage-permission page first, with this page as its next step. */
    public static Intent createStartIntent(Context context) {
        return new Intent(DeviceUtils.appContext, ApplyPermissionActivity.class)
                .putExtra("extra_key_jump", new Intent(context, InstallPkgCleanActivity.class));
    }

    public TextView statusView;
    public Button cleanButton;
    public InstallPkgAdapter adapter;
    public List<InstalledPkg> pkgs = new ArrayList<>();

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        setContentView(R.layout.activity_install_pkg_clean);
        statusView = findViewById(R.id.tv_pkg_status);
        cleanButton = findViewById(R.id.bt_pkg_clean);
        // The button stays disabled until the scan delivers, so a tap cannot clean an empty or
        // half-built list.
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(v -> startClean());
        RecyclerView listView = findViewById(R.id.rv_pkg_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InstallPkgAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(listView);
        SpeedUpRouter.markCleanStart();
        CleanTaskManager.getInstance().recordTask(15);
        AdCacheManager.InstanceHolder.instance.preload(this, "apk_clean_complete_front_ad", null);
        statusView.setText(R.string.install_pkg_scanning);
        Context appContext = getApplicationContext();
        AppHandler.execute(() -> {
            List<File> files = new ArrayList<>();
            FileUtils.collectFiles(Environment.getExternalStorageDirectory(), null, files);
            List<InstalledPkg> found = new ArrayList<>();
            for (File file : files) {
                // Lower-casing with Locale.US lets "Game.APK" match regardless of the device
                // locale; for example, a Turkish locale would otherwise change the letter i.
                if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                    found.add(InstalledPkg.read(appContext, file));
                }
            }
            AppHandler.post(() -> showPkgs(found));
        });
    }

    public void showPkgs(List<InstalledPkg> found) {
        // The scan can outlast the page; if the page has closed in the meantime, the result is
        // dropped so that dead views are never touched.
        if (isFinishingOrDestroyed()) {
            return;
        }
        pkgs = found;
        adapter.setNewData(pkgs);
        long total = 0;
        for (InstalledPkg pkg : pkgs) {
            // Sizes are added as longs; for example, packages of 40 MB and 25 MB give 65 MB for
            // the status line.
            total += pkg.size;
        }
        statusView.setText(pkgs.isEmpty() ? getString(R.string.install_pkg_none)
                : getString(R.string.install_pkg_found, pkgs.size(), FormatUtils.formatTrashSize(total)));
        cleanButton.setEnabled(true);
    }

    /** Deletes the ticked packages off the main thread, then opens the completion pages. */
    public void startClean() {
        cleanButton.setEnabled(false);
        // The ticked set is copied on the tapping thread before the worker starts, so ticks
        // changed later cannot alter what gets deleted.
        List<InstalledPkg> selected = new ArrayList<>();
        for (InstalledPkg pkg : pkgs) {
            if (pkg.checked) {
                selected.add(pkg);
            }
        }
        AppHandler.execute(() -> {
            int count = 0;
            long size = 0;
            for (InstalledPkg pkg : selected) {
                // The length is read before delete because a deleted file reports 0. Only files
                // that were really deleted are counted: 3 ticked with one failing gives a count of
                // 2 and the size of those two.
                long length = new File(pkg.path).length();
                if (new File(pkg.path).delete()) {
                    count++;
                    size += length;
                }
            }
            // These are copied into final locals because the posted lambda cannot capture count
            // and size, which change inside the loop.
            int deletedCount = count;
            long deletedSize = size;
            AppHandler.post(() -> openResultPage(deletedCount, deletedSize));
        });
    }

    public void openResultPage(int deleteCount, long deleteSize) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_install_pkg_delete_count", deleteCount);
        bundle.putLong("extra_install_pkg_delete_size", deleteSize);
        bundle.putInt("extra_page_type", 15);
        bundle.putString("extra_process_ad_pos", "apk_clean_complete_front_ad");
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_stat_prefix", "clean_done");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        // finish removes this page, so going back from the completion flow does not land on a list
        // that has already been cleaned.
        finish();
    }
}
