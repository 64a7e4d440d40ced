/*
 * Creates a trash engine, registers the scan and clear callbacks, and starts the scan. The scan
 * callback updates the running total, and when all tasks end, showKinds groups the found TrashInfo
 * by kind into ticked rows. startClean turns the row ticks back into per-item selection and asks
 * the engine to clear. The clear callback's finish passes the engine's cleared size to
 * openResultPage, and the engine is released in onDestroy. KINDS, KIND_NAMES and shownKinds tie
 * row positions to junk types.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.cache.AdCacheManager;
import app.device.DeviceUtils;
import common.cleaner.app.business.task.record.CleanTaskManager;
import feature.clean.router.SpeedUpRouter;
import lib.clean.core.engine.trash.TrashClear;
import lib.clean.core.sdk.ClearFactory;

/**
 * Junk clean (page type 1): scans external storage with the trash engine, shows the junk by kind,
 * deletes the ticked kinds and hands the freed size to the completion pages.
 */
public class TrashCleanActivity extends BaseFrameActivity {
    /** Kinds of junk in list order, as TrashInfo types. */
    public static final int[] KINDS = {TrashInfo.TYPE_APP_CACHE, TrashInfo.TYPE_TEMP_FILE, TrashInfo.TYPE_APK, TrashInfo.TYPE_EMPTY_FOLDER};
    /**
     * Parallel to KINDS: index i names KINDS[i], so both arrays must keep the same length and
     * order.
     */
    public static final int[] KIND_NAMES = {R.string.trash_kind_app_cache, R.string.trash_kind_temp_file, R.string.trash_kind_apk, R.string.trash_kind_empty_folder};

    /** Opens the storage-permission page first, with this page as its next step. */
    public static Intent createStartIntent() {
        Intent intent = new Intent(DeviceUtils.appContext, ApplyPermissionActivity.class);
        intent.putExtra("extra_key_jump", new Intent(DeviceUtils.appContext, TrashCleanActivity.class));
        return intent;
    }

    public TrashClear trashClear;
    public TextView statusView;
    public ListView listView;
    public Button cleanButton;
    /** The kinds shown, a subset of KINDS with junk found. */
    public final List<Integer> shownKinds = new ArrayList<>();

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        setContentView(R.layout.activity_trash_clean);
        statusView = findViewById(R.id.tv_trash_status);
        listView = findViewById(R.id.lv_trash_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cleanButton = findViewById(R.id.bt_trash_clean);
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(v -> startClean());
        SpeedUpRouter.markCleanStart();
        CleanTaskManager.getInstance().recordTask(1);
        AdCacheManager.InstanceHolder.instance.preload(this, "trash_clean_complete_front_ad", null);
        trashClear = ClearFactory.create("ldsTrashClean");
        // The callbacks are registered before scan starts so that no scan event is missed; the
        // third argument is passed as null.
        trashClear.registerCallback(scanCallback, clearCallback, null);
        statusView.setText(R.string.trash_scanning);
        trashClear.scan();
    }

    /**
     * The callbacks are field initialisers, so they already exist when onPageCreate registers
     * them.
     */
    public final IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgressUpdate(int progress, int max, String name) {
        }

        @Override
        public void onFoundJunk(long totalSize, long selectedSize, TrashInfo trashInfo) {
            // Every item found reports the running total, so the status text grows as the scan
            // goes on.
            statusView.setText(getString(R.string.trash_found, FormatUtils.formatTrashSize(totalSize)));
        }

        @Override
        public void onSingleTaskEnd(int taskType, long size, long deepSize) {
        }

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            // showKinds runs whether or not the scan was cancelled, and lists whatever
            // getTrashList holds at that point.
            showKinds();
        }
    };

    public final IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onStart() {
            statusView.setText(R.string.trash_cleaning);
        }

        @Override
        public void onProgressUpdate(int progress, int max, TrashInfo trashInfo) {
        }

        @Override
        public void onFinish(boolean isCanceled) {
            // The size passed on is the engine's getClearedSize, not the total shown during the
            // scan.
            openResultPage(trashClear.getClearedSize());
        }
    };

    /** One ticked row per kind of junk found, with its size. */
    public void showKinds() {
        List<TrashInfo> trash = trashClear.getTrashList();
        List<String> rows = new ArrayList<>();
        long total = 0;
        // shownKinds is rebuilt in step with rows, so shownKinds.get(i) is the type of row i.
        shownKinds.clear();
        for (int i = 0; i < KINDS.length; i++) {
            long size = 0;
            int count = 0;
            for (TrashInfo info : trash) {
                // Worked case: two app-cache items of 3 MB and 5 MB with no temp files give one
                // app-cache row with count 2 and 8 MB, and no temp-file row.
                if (info.type == KINDS[i]) {
                    size += info.size;
                    count++;
                }
            }
            if (count > 0) {
                shownKinds.add(KINDS[i]);
                rows.add(getString(R.string.trash_kind_row, getString(KIND_NAMES[i]), count, FormatUtils.formatTrashSize(size)));
                total += size;
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // Every row starts ticked, so by default all kinds that were found get cleaned.
        for (int i = 0; i < rows.size(); i++) {
            listView.setItemChecked(i, true);
        }
        // The empty check looks at the raw list, while items whose type is outside KINDS count in
        // neither the rows nor total.
        statusView.setText(trash.isEmpty() ? getString(R.string.trash_none) : getString(R.string.trash_found, FormatUtils.formatTrashSize(total)));
        cleanButton.setEnabled(true);
    }

    /** Selects the junk of the ticked kinds and deletes it; with no junk the result page opens at once. */
    public void startClean() {
        cleanButton.setEnabled(false);
        List<TrashInfo> trash = trashClear.getTrashList();
        if (trash.isEmpty()) {
            openResultPage(0);
            return;
        }
        for (TrashInfo info : trash) {
            // The int type is autoboxed, so indexOf matches shownKinds entries by value. A type
            // with no row gives -1 and the item is deselected, so a kind outside KINDS is never
            // cleaned.
            int row = shownKinds.indexOf(info.type);
            info.isSelected = row >= 0 && listView.isItemChecked(row);
        }
        trashClear.clear();
    }

    public void openResultPage(long trashSize) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_trash_size", trashSize);
        // The clean-guide flag is passed on from the intent that opened this page, and is false
        // when absent.
        bundle.putBoolean("extra_clean_guide", getIntent().getBooleanExtra("extra_clean_guide", false));
        bundle.putInt("extra_page_type", 1);
        bundle.putString("extra_process_ad_pos", "trash_clean_complete_front_ad");
        bundle.putString("extra_next_page_name", CommonResultAnimActivity.class.getName());
        bundle.putString("extra_stat_prefix", "clean_done");
        startActivity(CleanProcessAdActivity.createIntent(this, bundle));
        // finish leads to onDestroy, which releases the engine.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trashClear.release();
    }
}
