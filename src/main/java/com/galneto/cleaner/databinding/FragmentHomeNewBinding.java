/*
 * Looks up every view of the home tab once, in the constructor, and keeps them in fields for the
 * home screen; bind only wraps the constructor. The findViewById results are stored without a
 * check, so a field is null when its id is absent from the inflated tree, despite the @NonNull
 * mark. Most fields are typed View, so callers cast when they need a particular widget's methods.
 */
package com.galneto.cleaner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galneto.cleaner.business.ui.view.PageIndicatorView;
import com.safe.sdsdzjopiv.R;

/**
 * View binding of layout fragment_home_new (the home tab).
 */
public final class FragmentHomeNewBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ViewPager2 viewScan;
    @NonNull
    public final PageIndicatorView homeScanIndicator;
    @NonNull
    public final View ctlContent;
    @NonNull
    public final View ibPermissionWarn;
    @NonNull
    public final View homeFunctionFastClean;
    @NonNull
    public final View homeFunctionWholeClean;
    @NonNull
    public final View homeFunctionCooling;
    @NonNull
    public final View homeFunctionSpeedup;
    @NonNull
    public final View ctlHomeVipFunctionSpeedup;
    @NonNull
    public final View ctlHomeVipFunctionPowerSave;
    @NonNull
    public final View ctlHomeQqClean;
    @NonNull
    public final View ctlHomeWxClean;
    @NonNull
    public final View ctlHomeNotificationClean;
    @NonNull
    public final View btRepeatFileClean;
    @NonNull
    public final View btApkClean;
    @NonNull
    public final View btAppUninstall;
    @NonNull
    public final View btChargingMaintenance;
    @NonNull
    public final FrameLayout flAd;
    @NonNull
    public final View groupDeepCleanLock;
    @NonNull
    public final View groupPowerSaveLock;

    /**
     * Each lookup searches the whole view tree under rootView; doing them all here means later
     * uses are plain field reads.
     */
    public FragmentHomeNewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // findViewById is generic, so each result is cast to its field's type on assignment; a
        // view of another class would throw ClassCastException here.
        viewScan = rootView.findViewById(R.id.view_scan);
        homeScanIndicator = rootView.findViewById(R.id.home_scan_indicator);
        ctlContent = rootView.findViewById(R.id.ctl_content);
        ibPermissionWarn = rootView.findViewById(R.id.ib_permission_warn);
        homeFunctionFastClean = rootView.findViewById(R.id.home_function_fast_clean);
        homeFunctionWholeClean = rootView.findViewById(R.id.home_function_whole_clean);
        homeFunctionCooling = rootView.findViewById(R.id.home_function_cooling);
        homeFunctionSpeedup = rootView.findViewById(R.id.home_function_speedup);
        ctlHomeVipFunctionSpeedup = rootView.findViewById(R.id.ctl_home_vip_function_speedup);
        ctlHomeVipFunctionPowerSave = rootView.findViewById(R.id.ctl_home_vip_function_power_save);
        ctlHomeQqClean = rootView.findViewById(R.id.ctl_home_qq_clean);
        ctlHomeWxClean = rootView.findViewById(R.id.ctl_home_wx_clean);
        ctlHomeNotificationClean = rootView.findViewById(R.id.ctl_home_notification_clean);
        btRepeatFileClean = rootView.findViewById(R.id.bt_repeat_file_clean);
        btApkClean = rootView.findViewById(R.id.bt_apk_clean);
        btAppUninstall = rootView.findViewById(R.id.bt_app_uninstall);
        btChargingMaintenance = rootView.findViewById(R.id.bt_charging_maintenance);
        flAd = rootView.findViewById(R.id.fl_ad);
        groupDeepCleanLock = rootView.findViewById(R.id.group_deep_clean_lock);
        groupPowerSaveLock = rootView.findViewById(R.id.group_power_save_lock);
    }

    /**
     * bind does not inflate anything; rootView must already be the inflated fragment_home_new
     * tree.
     */
    @NonNull
    public static FragmentHomeNewBinding bind(@NonNull View rootView) {
        return new FragmentHomeNewBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
