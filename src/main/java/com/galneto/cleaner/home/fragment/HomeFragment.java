/*
 * Runs the home screen: a two-page pager at the top, a set of feature buttons, a banner ad slot
 * and a permission warning icon. Every button click goes through onClick, which picks an Intent by
 * view id and starts it only if one was produced. Page requests from ScanManager's live data move
 * the pager. setSafetyLevel changes the content background level and, through applySafetyColor,
 * the status bar color. Two local broadcasts re-check which feature tiles show a lock. The
 * receiver, the animator and the binding are set up in onViewCreated or onResume and released in
 * onDestroyView.
 */
package com.galneto.cleaner.home.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galneto.cleaner.business.activity.MessageBoxOpenActivity;
import com.galneto.cleaner.business.ad.m.DeepCleanVideoActivity;
import com.galneto.cleaner.business.app.activity.AppUninstallActivity;
import com.galneto.cleaner.business.app.activity.InstallPkgCleanActivity;
import com.galneto.cleaner.business.battery.activity.PowerSavingActivity;
import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.DeepClearActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.clean.QQCleanActivity;
import com.galneto.cleaner.business.clean.RepeatCleanActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivity;
import com.galneto.cleaner.business.clean.WxCleanActivity;
import com.galneto.cleaner.databinding.FragmentHomeNewBinding;
import com.galneto.cleaner.home.adapter.ScanAdapter;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.function.watchdog.permission.ui.AbsOneKeyPermissionActivity;
import com.talrobex.newbattery.charge.ChargeProtectionActivity;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

import app.common.util.CommonUtils;
import app.log.Logger;
import common.base.function.stat.EventTracker;
import core.cleaner.main.home.listener.RotationAnimatorListener;
import core.cleaner.main.home.listener.ScanPageChangeListener;
import app.scan.task.ScanManager;
import lib.clean.core.FeatureSwitch;

import feature.clean.router.SpeedUpRouter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Held by the fragment instance rather than the view, so it outlives onDestroyView and is
     * filled only once.
     */
    public final List<BaseHomeTopFragment> topFragments = new ArrayList<>();
    public CleanFragment cleanFragment;
    public FragmentHomeNewBinding binding;
    /**
     * Stays 0 until the first accepted setSafetyLevel call. While it is 0, applySafetyColor falls
     * into its else branch and picks the normal color.
     */
    public int safetyLevel;

    /**
     * Created lazily while permissions are missing and reused on later resumes. It is set back to
     * null whenever it is cancelled.
     */
    public ObjectAnimator rotationAnimator;

    /**
     * Every branch except fast clean, the notification tile's extra tracker call and the
     * permission icon only logs an event and picks an Intent. A branch that leaves intent null
     * starts nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.bt_apk_clean) {
            reportEvent("apk_clean");
            intent = InstallPkgCleanActivity.createStartIntent(getActivity());
        } else if (id == R.id.bt_app_uninstall) {
            reportEvent("apk_uninstall");
            intent = AppUninstallActivity.createStartIntent();
        } else if (id == R.id.bt_charging_maintenance) {
            reportEvent("charge");
            intent = new Intent(getActivity(), ChargeProtectionActivity.class);
        } else if (id == R.id.bt_repeat_file_clean) {
            reportEvent("duplicate_files");
            intent = RepeatCleanActivity.createStartIntent(getActivity());
        } else if (id == R.id.ctl_home_qq_clean) {
            reportEvent("QQ");
            intent = QQCleanActivity.createStartIntent();
        } else if (id == R.id.ctl_home_vip_function_power_save) {
            reportEvent("power");
            // The screen opens directly when no unlock ad is needed. Otherwise the ad screen needs
            // a network, and without one only a toast shows and intent stays null.
            if (!PowerSavingActivity.shouldShowUnlockAd()) {
                intent = PowerSavingActivity.createStartIntent();
            } else if (!CommonUtils.isNetworkConnected()) {
                CommonUtils.showToast(R.string.network_error);
            } else {
                intent = DeepCleanVideoActivity.createIntent("unlock_power_save_ad");
            }
        } else if (id == R.id.ctl_home_vip_function_speedup) {
            reportEvent("deepclean");
            intent = SpeedUpRouter.createIntent();
            // The router may return no Intent, and in that case nothing is started.
            if (intent == null) {
                return;
            }
        } else if (id == R.id.ctl_home_wx_clean) {
            reportEvent("wechat");
            intent = WxCleanActivity.createStartIntent();
        } else if (id == R.id.home_function_cooling) {
            reportEvent("cooling");
            intent = CoolingDownActivity.createStartIntent();
        } else if (id == R.id.home_function_fast_clean) {
            // When the clean page has not been attached yet, the click is stored in its
            // pendingCleanClick flag instead of being handled now.
            if (cleanFragment.isAdded()) {
                cleanFragment.handleActionClick();
            } else {
                cleanFragment.pendingCleanClick = true;
            }

            // Page 1 is the clean page. The pager scrolls there with animation unless it is
            // already on it.
            if (binding.viewScan.getCurrentItem() != 1) {
                binding.viewScan.setCurrentItem(1, true);
            }
        } else if (id == R.id.home_function_speedup) {
            reportEvent("speed");
            intent = MemoryBoostActivity.createStartIntent();
        } else if (id == R.id.home_function_whole_clean) {
            reportEvent("clean");
            intent = TrashCleanActivity.createStartIntent();
        } else if (id == R.id.ib_permission_warn) {
            reportEvent("permission");
            // Starts its own screen through launch, so intent stays null for this branch.
            AbsOneKeyPermissionActivity.launch(getActivity(), "src_icon", true);
        } else if (id == R.id.ctl_home_notification_clean) {
            reportEvent("pushclean");
            EventTracker.getInstance().onEvent("push clean", "start_click");
            intent = MessageBoxOpenActivity.createIntent();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only touches the
     * binding while a view exists.
     */
    public final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or an empty action. Actions other than the two lock actions
            // fall through the switch and do nothing.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
            String action = intent.getAction();
            switch (action) {
                case "action_refresh_deep_clean_lock_status":
                case "action_refresh_power_save_lock_status":
                    refreshLockStatus(HomeFragment.this);
                    return;
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container and keeps the binding, which every other
        // method reads. The binding stays null from onDestroyView until the next onCreateView.
        return (binding = FragmentHomeNewBinding.bind(getLayoutInflater().inflate(R.layout.fragment_home_new, container, false))).getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view does not leave a
        // second receiver registered.
        LocalBroadcastManager.getInstance(DeviceUtils.appContext).unregisterReceiver(lockReceiver);
        if (rotationAnimator != null) {
            rotationAnimator.removeAllListeners();
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        // Drops the view references while the fragment instance itself lives on.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportEvent("show");
        // Checked on every resume, so granting permissions elsewhere hides the icon and stops the
        // shake when the user returns.
        if (CommonUtils.hasAllPermissions()) {
            binding.ibPermissionWarn.setVisibility(View.GONE);

            if (rotationAnimator != null) {
                rotationAnimator.removeAllListeners();
                rotationAnimator.cancel();
                rotationAnimator = null;
            }

        } else {
            // Shake the permission warning icon while permissions are missing
            binding.ibPermissionWarn.setVisibility(View.VISIBLE);
            // Only built once. It waits 2000 ms, then swings between +10 and -10 degrees over 500
            // ms and ends at 0.
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(binding.ibPermissionWarn, View.ROTATION, 0f, 10f, -10f, 10f, -10f, 10f, -10f, 0f);
                rotationAnimator.setDuration(500);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setStartDelay(2000);
                rotationAnimator.addListener(new RotationAnimatorListener(this));
            }
            rotationAnimator.start();
        }

        // Reapplies the status bar color for the kept level, because another screen may have
        // changed it while this one was paused.
        applySafetyColor(safetyLevel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: index 0 is the scan page and index 1 is the clean page, and both
        // onClick and the observer below rely on index 1. A view made again keeps the pages the
        // pager restores.
        if (topFragments.isEmpty()) {
            cleanFragment = new CleanFragment();
            topFragments.add(new ScanFragment());
            topFragments.add(cleanFragment);
        }

        // The indicator gets one point per top page, which is two here, and starts on index 0.
        binding.homeScanIndicator.setPointCount(topFragments.size());
        binding.homeScanIndicator.setCurrentSelectIndex(0);
        // The adapter is bound to the view's lifecycle and takes the same list, so it shows the
        // same fragment objects after a recreation.
        binding.viewScan.setAdapter(new ScanAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle(), topFragments));
        binding.viewScan.registerOnPageChangeCallback(new ScanPageChangeListener(this));
        // The background starts at level 3, while safetyLevel is still 0, so a first
        // setSafetyLevel(3) is still applied. A view made again shows the level kept.
        binding.ctlContent.getBackground().setLevel(safetyLevel == 0 ? 3 : safetyLevel);
        updateLockVisibility();

        binding.homeFunctionFastClean.setOnClickListener(this);
        binding.homeFunctionWholeClean.setOnClickListener(this);
        binding.homeFunctionCooling.setOnClickListener(this);
        binding.homeFunctionSpeedup.setOnClickListener(this);

        binding.ctlHomeVipFunctionSpeedup.setOnClickListener(this);
        binding.ctlHomeVipFunctionPowerSave.setOnClickListener(this);
        binding.ctlHomeQqClean.setOnClickListener(this);
        binding.ctlHomeWxClean.setOnClickListener(this);
        binding.ctlHomeNotificationClean.setOnClickListener(this);

        binding.btRepeatFileClean.setOnClickListener(this);

        binding.btApkClean.setOnClickListener(this);
        binding.btAppUninstall.setOnClickListener(this);
        binding.btChargingMaintenance.setOnClickListener(this);
        binding.ibPermissionWarn.setOnClickListener(this);

        // The value is a page index. If it equals the current page, nothing happens.
        ScanManager.getInstance().countLiveData.observe(getViewLifecycleOwner(), index -> {
            if (index == binding.viewScan.getCurrentItem()) {
                return;
            }

            // With the switch on, a request for page 1 is not followed. The current index is
            // posted back instead. For example, on page 0 a request for 1 posts 0, which the
            // observer then ignores because it matches the current page, so no loop forms.
            if (index == 1 && FeatureSwitch.isEnabled()) {
                ScanManager.getInstance().postCount(binding.viewScan.getCurrentItem());
            } else {
                binding.viewScan.setCurrentItem(index, true);
            }
        });

        IntentFilter f = new IntentFilter();
        f.addAction("action_refresh_deep_clean_lock_status");
        f.addAction("action_refresh_power_save_lock_status");
        // Uses the application context, matching the unregister call in onDestroyView.
        LocalBroadcastManager.getInstance(DeviceUtils.appContext).registerReceiver(lockReceiver, f);

        Context context = getContext();
        if (TextUtils.isEmpty("home_clean_banner")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        // Falls back to the application context when the fragment is not attached.
        Context loaderContext = context == null ? DeviceUtils.appContext : context;
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adListener = null;
        loader.loadListener = null;
        loader.activity = hostActivity;
        loader.context = loaderContext;
        loader.placementId = "home_clean_banner";
        // The banner is drawn into flAd. autoShow and cacheEnabled are set, and preloadOnly is
        // cleared.
        loader.adContainer = binding.flAd;
        loader.autoShow = true;
        loader.cacheEnabled = true;
        loader.preloadOnly = false;
        loader.showListener = null;
        loader.expressWidth = -1.0F;
        loader.closeListener = null;
        loader.downloadLogKey = "homepage_ad";
        loader.refreshLogKey = "homepage_ad";
        loader.extraData = null;
        loader.bindLifecycle = true;
        loader.renderListener = null;
        loader.adData = null;
        loader.adView = null;
        loader.retryCount = 0;
        Logger.log("xyz", "\u52a0\u8f7d\u9996\u9875\u5e7f\u544a: " + loader.loaderId);
        // The loader is registered as an observer of the view's lifecycle. Each recreated view
        // gets a fresh loader.
        getViewLifecycleOwner().getLifecycle().addObserver(loader);
    }

    /**
     * Lets the receiver refresh the tiles through an explicit fragment reference.
     */
    public static void refreshLockStatus(HomeFragment fragment) {
        fragment.updateLockVisibility();
    }

    /**
     * Each lock group is visible exactly while its screen still needs an unlock ad. The check runs
     * on view creation and on each lock broadcast.
     */
    public final void updateLockVisibility() {
        binding.groupDeepCleanLock.setVisibility(DeepClearActivity.shouldShowUnlockAd() ? View.VISIBLE : View.GONE);
        binding.groupPowerSaveLock.setVisibility(PowerSavingActivity.shouldShowUnlockAd() ? View.VISIBLE : View.GONE);
    }

    /**
     * Every event is logged under the "home" category, with pos as the action.
     */
    public final void reportEvent(String pos) {
        EventTracker.getInstance().onEvent("home", pos);
    }

    /**
     * Accepts a level only if it differs from the current one and outerIndex is the page now
     * showing. For example, with the pager on page 0, a call with outerIndex 1 is dropped.
     */
    public void setSafetyLevel(@IntRange(from = 1L, to = 3L) int level, int outerIndex) {
        if (safetyLevel == level || binding.viewScan.getCurrentItem() != outerIndex) return;
        safetyLevel = level;
        // The drawable level picks the background variant for levels 1 to 3.
        binding.ctlContent.getBackground().setLevel(level);
        applySafetyColor(safetyLevel);
    }

    /**
     * Level 3 maps to the safe color and 1 to the danger color. Any other value, including 2 and
     * the initial 0, maps to normal.
     */
    public final void applySafetyColor(int level) {
        int colorId;
        if (level == 3) {
            colorId = R.color.safety_color_safe;
        } else if (level == 1) {
            colorId = R.color.safety_color_danger;
        } else {
            colorId = R.color.safety_color_normal;
        }
        CommonUtils.setStatusBarColor(hostActivity, colorId);
    }
}
