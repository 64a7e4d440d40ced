// Stands in for the outside cleaning kit (com.clean.sdk): the cooling page. It shows the battery
// temperature and the running apps, stops the ticked ones and then reports onCoolingFinish.
package com.clean.sdk.cooling;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.clean.sdk.BaseCleanPage;
import com.clean.sdk.boost.BoostEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseCoolingActivity extends BaseCleanPage {
    public static final long COOLING_MS = 2000;

    public ViewGroup scanAdContainer;
    public boolean fromCleanGuide;
    private List<String> apps = new ArrayList<>();
    private float temperature;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        fromCleanGuide = getIntent().getBooleanExtra("extra_clean_guide", false);
        scanAdContainer = adContainer;
        temperature = BoostEngine.temperature(this);
        apps = BoostEngine.listApps(this);
        List<String> rows = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        for (String pkg : apps) {
            rows.add(BoostEngine.label(this, pkg));
            checked.add(true);
        }
        showRows(rows, checked);
        statusView.setText(String.format(Locale.US, "电池温度 %.1f℃，发现%d个发热应用", temperature, apps.size()));
        setAction(apps.isEmpty() ? "完成" : "一键降温", true);
        onCoolingScanShown();
    }

    public void onCoolingScanShown() {
    }

    /** Nothing ticked ends as a scan with nothing cooled; else the ticked apps are stopped. */
    @Override
    public void onActionClick() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (listView.isItemChecked(i)) {
                selected.add(apps.get(i));
            }
        }
        if (selected.isEmpty()) {
            onCoolingFinish(true, 0);
            return;
        }
        BoostEngine.kill(this, selected);
        setAction("正在降温…", false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishingOrDestroyed()) {
                onCoolingFinish(false, selected.size());
            }
        }, COOLING_MS);
    }

    public abstract void onCoolingFinish(boolean isScanning, int selectedAppCount);
}
