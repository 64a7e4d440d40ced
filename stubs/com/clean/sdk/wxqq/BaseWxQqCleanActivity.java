// Stands in for the outside cleaning kit (com.clean.sdk): the WeChat/QQ clean page both apps' pages
// share. It scans the app's folders into categories; quick ones are ticked and deleted by the
// button, a detail category opens the details page, whose deletions are added to the total.
package com.clean.sdk.wxqq;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.clean.sdk.BaseCleanPage;
import com.qihoo.cleandroid.cleanwx.sdk.SpecialCleanScanner;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWxQqCleanActivity extends BaseCleanPage {
    public static final int REQUEST_DETAIL = 4101;

    private List<CategoryInfo> categories = new ArrayList<>();
    private long deletedSize;

    /** SpecialCleanScanner.TYPE_WX or TYPE_QQ. */
    public abstract int getCleanType();

    public abstract void showScanBanner(ViewGroup container);

    public abstract void onCleanFinish(long trashSize);

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CategoryInfo category = categories.get(position);
            if (category.detail) {
                listView.setItemChecked(position, false);
                Intent intent = BaseSpecialCleanDetailTabActivity.createIntent(this, getCleanType(), category);
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            }
        });
        showScanBanner(adContainer);
        scan();
    }

    private void scan() {
        statusView.setText("正在扫描…");
        setAction("清理", false);
        List<CategoryInfo> found = new ArrayList<>();
        runInBackground(() -> found.addAll(SpecialCleanScanner.scan(getCleanType())), () -> {
            categories = found;
            List<String> rows = new ArrayList<>();
            List<Boolean> checked = new ArrayList<>();
            for (CategoryInfo category : categories) {
                rows.add(row(category.desc + (category.detail ? "（点击查看）" : ""), category.totalSize));
                checked.add(!category.detail);
            }
            showRows(rows, checked);
            statusView.setText(categories.isEmpty() ? "没有发现可清理的文件" : "勾选的缓存将被清理");
            setAction("清理", true);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null) {
            deletedSize += data.getLongExtra(BaseSpecialCleanDetailTabActivity.EXTRA_DELETED_SIZE, 0);
            scan();
        }
    }

    @Override
    public void onActionClick() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (listView.isItemChecked(i) && !categories.get(i).detail) {
                paths.addAll(categories.get(i).paths);
            }
        }
        setAction("正在清理…", false);
        runInBackground(() -> deletedSize += FileUtils.delete(paths), () -> onCleanFinish(deletedSize));
    }
}
