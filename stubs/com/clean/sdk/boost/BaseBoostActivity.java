// Stands in for the outside cleaning kit (com.clean.sdk): the memory-boost page. It lists the
// running apps, stops the ticked ones, measures the memory freed and, when the progress ends,
// hands the result to openResultPage.
package com.clean.sdk.boost;

import android.app.ActivityManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.clean.sdk.BaseCleanPage;

import common.clean.core.ProgressController;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBoostActivity extends BaseCleanPage {
    /** Longest run of the boost progress; a ready completion ad ends it earlier. */
    public static final long PROGRESS_MAX_MS = 3000;

    public ProgressController progressController = new ProgressController(this::onProgressEnd);
    public ViewGroup boostAdContainer;
    public boolean fromCleanGuide;
    private List<String> apps = new ArrayList<>();
    private long freedMem;
    private int killedCount;
    private float freedPercent;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        fromCleanGuide = getIntent().getBooleanExtra("extra_clean_guide", false);
        boostAdContainer = adContainer;
        apps = BoostEngine.listApps(this);
        List<String> rows = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        for (String pkg : apps) {
            rows.add(BoostEngine.label(this, pkg));
            checked.add(true);
        }
        showRows(rows, checked);
        statusView.setText(apps.isEmpty() ? "没有需要加速的应用" : "发现" + apps.size() + "个正在运行的应用");
        setAction(apps.isEmpty() ? "完成" : "一键加速", true);
        onBoostScanShown();
    }

    public void onBoostScanShown() {
    }

    @Override
    public void onActionClick() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (listView.isItemChecked(i)) {
                selected.add(apps.get(i));
            }
        }
        if (selected.isEmpty()) {
            openResultPage(0, 0, 0f);
            return;
        }
        setAction("正在加速…", false);
        ActivityManager.MemoryInfo before = BoostEngine.memory(this);
        killedCount = BoostEngine.kill(this, selected);
        freedMem = Math.max(0, BoostEngine.memory(this).availMem - before.availMem);
        freedPercent = before.totalMem > 0 ? freedMem * 100f / before.totalMem : 0f;
        statusView.setText("已停止" + killedCount + "个应用");
        progressController.start(PROGRESS_MAX_MS);
    }

    private void onProgressEnd() {
        if (!isFinishingOrDestroyed()) {
            openResultPage(freedMem, killedCount, freedPercent);
        }
    }

    public abstract void openResultPage(long freedMem, int cleanedCount, float boostPercent);
}
