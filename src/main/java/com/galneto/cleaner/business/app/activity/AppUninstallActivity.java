/*
 * Sets up the list once in onPageCreate and refills it from PackageManager in every onResume, so
 * apps removed in the system uninstall dialog drop out when the user returns. The apps field and
 * the adapter rows are rebuilt together in the same sorted order. That lets the click handler turn
 * a row position directly into a package name.
 */
package com.galneto.cleaner.business.app.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.DeviceUtils;

/**
 * App uninstall: lists the apps the user installed (not system apps, not this app); a tap asks the
 * system to uninstall that app. The list is read again each time the page comes back.
 */
public class AppUninstallActivity extends BaseFrameActivity {

    public static Intent createStartIntent() {
        return new Intent(DeviceUtils.appContext, AppUninstallActivity.class);
    }

    public TextView statusView;
    public ListView listView;
    public final List<ApplicationInfo> apps = new ArrayList<>();

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        setContentView(R.layout.activity_app_uninstall);
        statusView = findViewById(R.id.tv_uninstall_status);
        listView = findViewById(R.id.lv_uninstall_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The package: URI tells ACTION_DELETE which app to remove. The system shows its own
            // confirmation, and this page sees the outcome only by reloading on resume.
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + apps.get(position).packageName));
            startActivity(intent);
        });
        statusView.setText(R.string.app_uninstall_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadApps();
    }

    public void loadApps() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> userApps = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(getPackageName())) {
                userApps.add(app);
            }
        }
        List<String> rows = new ArrayList<>();
        // Labels are loaded again on every comparison and once more for the rows. The plain
        // compareTo is case-sensitive, so "Zoo" sorts before "apple".
        Collections.sort(userApps, (a, b) -> String.valueOf(a.loadLabel(pm)).compareTo(String.valueOf(b.loadLabel(pm))));
        for (ApplicationInfo app : userApps) {
            rows.add(String.valueOf(app.loadLabel(pm)));
        }
        // apps is replaced only after sorting and just before the new adapter is set, so row
        // positions and list entries stay in step.
        apps.clear();
        apps.addAll(userApps);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        statusView.setText(getString(R.string.app_uninstall_count, apps.size()));
    }
}
