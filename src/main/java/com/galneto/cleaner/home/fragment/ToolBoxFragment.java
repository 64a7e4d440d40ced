/*
 * Builds the toolbox tab: a RecyclerView whose header holds six shortcut tiles and a banner
 * container, followed by list rows loaded in the background. The load runs a ToolboxLoadTask over
 * ToolboxRepository on the io scheduler and hands the result to a ToolboxListConsumer on the main
 * thread. Its Disposable is kept so onDestroy can stop it. A banner ad loader for the
 * tools_box_banner placement is bound to the view lifecycle. Taps on tiles go to onClick and taps
 * on rows go to onItemClick, both guarded by ClickGuard, and onResume removes rows that must not
 * show in the current state.
 */
package com.galneto.cleaner.home.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.activity.MessageBoxOpenActivity;
import com.galneto.cleaner.business.battery.activity.MonitorBatteryInfoActivity;
import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivity;
import com.galneto.cleaner.business.clean.WxCleanActivity;
import com.galneto.cleaner.home.adapter.ToolboxListAdapter;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.base.BaseFragment;
import com.safe.sdsdzjopiv.R;

import app.common.util.CommonUtils;
import app.lib.common.util.ClickGuard;
import app.safe.result.entry.launch.FunctionLauncher;
import app.safe.result.tool.state.ToolSwitch;
import app.safe.toolbox.data.ToolboxItem;
import app.safe.toolbox.data.ToolboxLoadTask;
import app.safe.toolbox.data.ToolboxRepository;
import app.safe.toolbox.ui.ToolboxListConsumer;
import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

public class ToolBoxFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    public RecyclerView toolboxList;
    public ToolboxListAdapter toolboxAdapter;
    /**
     * Banner host inside the list header, handed to the ad loader.
     */
    public FrameLayout adContainer;

    public final String superCleanTitle = DeviceUtils.appContext.getString(R.string.function_super_clean) ;
    /**
     * Read by onResume: the super clean and super cooling rows are removed only when this flag and
     * the cooling check are both true.
     */
    public boolean wxCleanHidden;
    /**
     * Kept so onDestroy can cancel the list load if it has not finished.
     */
    public io.reactivex.disposables.Disposable loadDisposable;
    public final ToolboxRepository toolboxModel = new ToolboxRepository();

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Cases that build an intent share the single startActivity call at the end; unknown ids
        // leave it null and nothing opens.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_phone_cooling:
                intent = CoolingDownActivity.createStartIntent();
                break;
            case R.id.ll_trash:
                intent = TrashCleanActivity.createStartIntent();
                break;
            case R.id.ll_cooling:
                intent = MemoryBoostActivity.createStartIntent();
                break;
            case R.id.ll_wx_clean:
                intent = WxCleanActivity.createStartIntent();
                break;
            case R.id.ll_message_box:
                intent = new Intent(hostActivity, MonitorBatteryInfoActivity.class);
                break;
            case R.id.ll_package_center:
                // This entry starts its screen directly and leaves intent null, so the check below
                // does not start a second one.
                startActivity(MessageBoxOpenActivity.createIntent());
                break;
            default:
                break;
        }

        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // A missing item, or a function type for which FunctionLauncher returns no intent, is
        // ignored.
        ToolboxItem item = toolboxAdapter.getItem(position);
        if (item == null) {
            return;
        }
        Intent intent = FunctionLauncher.createIntent(item.functionType);
        if (intent == null) {
            return;
        }
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tool_box, container, false);
        toolboxList = root.findViewById(R.id.toolbox_list);
        toolboxList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list; rows arrive later through the consumer.
        toolboxAdapter = new ToolboxListAdapter(R.layout.item_toolbox, new ArrayList<>(0));
        View toolboxHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_toolbox, toolboxList, false);
        toolboxHeader.findViewById(R.id.ll_phone_cooling).setOnClickListener(this);
        toolboxHeader.findViewById(R.id.ll_trash).setOnClickListener(this);
        toolboxHeader.findViewById(R.id.ll_cooling).setOnClickListener(this);
        toolboxHeader.findViewById(R.id.ll_wx_clean).setOnClickListener(this);
        toolboxHeader.findViewById(R.id.ll_message_box).setOnClickListener(this);
        toolboxHeader.findViewById(R.id.ll_package_center).setOnClickListener(this);
        adContainer = toolboxHeader.findViewById(R.id.ad_container);
        // The header is placed before the data rows, so the tiles and banner scroll with the list.
        toolboxAdapter.addHeaderView(toolboxHeader);
        toolboxAdapter.onItemClickListener = this;
        toolboxList.setAdapter(toolboxAdapter);
        // fromCallable emits a single result. ON_ERROR_MISSING sends a failure to RxJava's global
        // error handler, since no local handler is given.
        loadDisposable = Observable.fromCallable(new ToolboxLoadTask(toolboxModel)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ToolboxListConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        Application appContext = DeviceUtils.appContext;
        if (TextUtils.isEmpty("tools_box_banner")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        Application application = appContext == null ? DeviceUtils.appContext : appContext;
        // Configured field by field: automatic load and show into adContainer, every callback
        // unset, no retries, and destroyWithLifecycle set.
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.loadListener = null;
        loader.showListener = null;
        loader.activity = getActivity();
        loader.context = application;
        loader.placementId = "tools_box_banner";
        loader.adContainer = adContainer;
        loader.autoLoad = true;
        loader.autoShow = true;
        loader.preloadOnly = false;
        loader.closeListener = null;
        loader.expressWidth = -1.0F;
        loader.clickListener = null;
        loader.exposureListener = null;
        loader.errorListener = null;
        loader.dislikeListener = null;
        loader.destroyWithLifecycle = true;
        loader.extra = null;
        loader.tag = null;
        loader.renderListener = null;
        loader.retryCount = 0;
        // The loader observes the view lifecycle, so it goes with the view it shows into.
        getViewLifecycleOwner().getLifecycle().addObserver(loader);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing only a live subscription stops a pending delivery to the consumer once the
        // fragment is gone.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pass is skipped while the list is empty, for example before the background load has
        // delivered rows.
        ToolboxListAdapter adapter = toolboxAdapter;
        List<ToolboxItem> items = adapter.data;
        if (items != null && !items.isEmpty()) {
            Iterator<ToolboxItem> iterator = adapter.data.iterator();
            boolean limited = CommonUtils.shouldHideCooling();
            boolean changed = false;
            boolean removeRestricted = limited && wxCleanHidden;
            boolean switchOff = ToolSwitch.isOff();
            // drop the entries that must not be shown in the current state
            while (iterator.hasNext()) {
                String key = iterator.next().key;
                // Example: with shouldHideCooling and wxCleanHidden both true and ToolSwitch off,
                // rows [super clean, other, one-key speed] shrink to [other]. Removal goes through
                // the iterator, which avoids ConcurrentModificationException.
                if (removeRestricted && (adapter.superCleanTitle.equals(key) || adapter.superCoolingTitle.equals(key))) {
                    iterator.remove();
                    changed = true;
                }
                if (switchOff && adapter.oneKeySpeedTimeTitle.equals(key)) {
                    iterator.remove();
                    changed = true;
                }
            }
            // The adapter is refreshed only when a row was actually removed.
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
