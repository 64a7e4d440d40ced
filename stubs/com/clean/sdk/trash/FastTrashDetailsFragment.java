// Stands in for the outside cleaning kit (com.clean.sdk): the fast-clean details list. It shows the
// junk of the last trash scan (a new scan when there was none), deletes the ticked items and
// reports the bytes to onCleanFinishListener.
package com.clean.sdk.trash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.clean.sdk.BaseCleanPage;
import com.qihoo.cleandroid.sdk.TrashClearModule;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;

import java.util.ArrayList;
import java.util.List;

public class FastTrashDetailsFragment extends Fragment {

    public interface OnCleanFinishListener {
        void onCleanFinish(long trashSize);
    }

    public OnCleanFinishListener onCleanFinishListener;

    private TrashClearModule module;
    private List<TrashInfo> items = new ArrayList<>();
    private TextView statusView;
    private ListView listView;
    private Button actionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean_sdk_list, container, false);
        statusView = view.findViewById(R.id.clean_sdk_status);
        listView = view.findViewById(R.id.clean_sdk_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        actionButton = view.findViewById(R.id.clean_sdk_action);
        actionButton.setText("清理");
        actionButton.setOnClickListener(v -> clean());
        module = TrashClearModule.last;
        boolean scanned = module != null;
        if (!scanned) {
            module = new TrashClearModule(requireContext());
        }
        module.registerCallback(scanCallback, clearCallback, null);
        if (scanned) {
            showItems();
        } else {
            actionButton.setEnabled(false);
            statusView.setText("正在扫描…");
            module.scan();
        }
        return view;
    }

    private void showItems() {
        items = module.getTrashList();
        List<String> rows = new ArrayList<>();
        long total = 0;
        for (TrashInfo info : items) {
            rows.add(BaseCleanPage.row(info.desc, info.size));
            total += info.size;
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < items.size(); i++) {
            listView.setItemChecked(i, items.get(i).isSelected);
        }
        statusView.setText("发现垃圾 " + FormatUtils.formatTrashSize(total));
        actionButton.setEnabled(true);
    }

    private void clean() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = listView.isItemChecked(i);
        }
        actionButton.setEnabled(false);
        module.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        module.registerCallback(null, null, null);
    }

    private final IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgressUpdate(int progress, int max, String name) {
        }

        @Override
        public void onFoundJunk(long totalSize, long selectedSize, TrashInfo trashInfo) {
        }

        @Override
        public void onSingleTaskEnd(int taskType, long size, long deepSize) {
        }

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            showItems();
        }
    };

    private final IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgressUpdate(int progress, int max, TrashInfo trashInfo) {
        }

        @Override
        public void onFinish(boolean isCanceled) {
            if (onCleanFinishListener != null) {
                onCleanFinishListener.onCleanFinish(module.getClearedSize());
            }
        }
    };
}
