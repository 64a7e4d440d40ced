/*
 * Hosts the app's main screen: a ViewPager of tab fragments driven by a bottom RadioGroup, plus
 * the ads, dialogs and broadcast receivers attached to it. onPageCreated wires things in a set
 * order: the tab ad manager first, then views and tabs, then receivers, the tab from the launch
 * intent, exit ads and install monitoring. Tab selection flows from a checked radio button through
 * onCheckedChanged to switchToTab, while page swipes check the matching button, which loops back
 * through the same path. Back presses go to a due reminder popup, then a preloaded exit ad, then a
 * two-press exit; exit ad callbacks end in exitApp. onDestroy undoes the receivers and listeners
 * registered at creation.
 */
package com.galneto.cleaner.home;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galneto.cleaner.business.activity.MessageBoxOpenActivity;
import com.galneto.cleaner.business.clean.CoolingDownActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivity;
import com.galneto.cleaner.business.clean.WxCleanActivity;
import com.galneto.cleaner.business.ui.TabSwitchAdManager;
import com.galneto.cleaner.home.fragment.CleanFragment;
import com.galneto.cleaner.home.fragment.FloatAdView;
import com.galneto.cleaner.home.fragment.HomeFragment;
import com.galneto.cleaner.home.fragment.SettingsFragment;
import com.galneto.cleaner.home.fragment.ToolBoxFragment;
import com.galneto.cleaner.home.news.NewsFragment;
import com.talrobex.framework.base.BaseFrameActivity;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

import app.privacy.ComponentConstants;
import lib.cleaner.app.account.login.LoginManager;
import app.config.CommonConfigLoader;
import app.config.CommonConfigLoader.HomeFloatAdConfig;
import app.config.LocalConfig;
import lib.cleaner.app.dialog.ExitDialog;
import app.exit.ad.ExitAdLoader;
import app.crash.CrashReportHandler;
import lib.cleaner.app.feature.reward.RewardPopCallback;
import lib.cleaner.app.feature.reward.RewardPopDialog;
import lib.cleaner.app.feature.reward.RewardPopInfo;
import lib.cleaner.app.feature.reward.RewardPopManager;
import lib.cleaner.app.monitor.ActivityStack;
import app.bootstrap.StartupTasks;
import lib.framework.ad.ZoomOutAdManager;
import app.lib.ad.listener.FullScreenVideoAdListener;
import app.lib.ad.listener.InterstitialAdListener;
import app.lib.ad.model.Ad;
import app.lib.ad.model.FullScreenVideoAd;
import app.lib.ad.model.InterstitialAd;
import common.base.framework.sp.ConfigStore;
import app.lib.common.thread.AppHandler;
import app.sdk.common.util.IntentUtils;
import app.log.Logger;
import app.sdk.business.ad.AdConfigManager;
import lib.framework.biz.adconfig.model.AdBehavior;
import app.push.umeng.UmengAnalytics;
import lib.framework.biz.install.InstallManager;
import lib.framework.biz.message.MessageManager;
import lib.framework.biz.share.ShareConfig;
import lib.framework.biz.share.ShareHelper;
import lib.framework.biz.share.ui.ShareDialog;
import common.base.function.stat.EventTracker;
import lib.framework.biz.widget.dialog.DialogButtonListener;
import app.common.util.CommonUtils;
import lib.helper.common.util.AppHelper;
import lib.weather.api.tab.WeatherModule;
import lib.weather.api.tab.WeatherModuleImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseFrameActivity implements RadioGroup.OnCheckedChangeListener, RewardPopCallback, TabSwitchAdManager.HostListener {
    /**
     * Only these tags are accepted by handleTabIntent; they are also the view tags that
     * checkTabButton looks up on the radio buttons.
     */
    public static final List<String> tabTags = Arrays.asList("tab_home", "tab_weather", "tab_news", "tab_tool", "tab_setting");
    /**
     * Page order in this list is the page order of the ViewPager; the capacity is only a starting
     * size, and the list can hold up to five fragments.
     */
    public final List<Fragment> fragments = new ArrayList<>(4);
    /**
     * True between onResume and onPause; actionReceiver reads it to decide whether the share
     * dialog can show now or must wait.
     */
    public boolean resumed = false;
    /**
     * Set by actionReceiver while not resumed; onResume shows the share dialog once and clears it.
     */
    public boolean pendingShareDialog = false;
    public ViewPager viewPager;
    public RadioGroup tabRadioGroup;
    public String currentTab;
    public ExitAdLoader adQueue;
    public Ad currentAd;
    public FloatAdView floatAd;
    public ViewGroup zoomOutView;
    public View contentView;
    public TabSwitchAdManager tabAdManager;
    public HomeFragment homeFragment;
    public WeatherModule.TabProvider weatherTabProvider;
    public RewardPopInfo pendingRewardAd;
	/**
	 * Static, so it outlives this instance: set true on every pause and reset to false only in
	 * onDestroy.
	 */
	public static boolean paused;

    /**
     * Built on the application context, so the intent carries no activity and the caller decides
     * any flags.
     */
    public static Intent createIntent() {
        return new Intent(DeviceUtils.appContext, MainActivity.class);
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        statusBarEnabled = false;
        activity = this;
        setContentView(R.layout.activity_main);
        StartupTasks.excludeFromRecents();
        WeatherModule provider = WeatherModule.getInstance();
        if (provider != null) {
            WeatherModuleImpl weatherModule = (WeatherModuleImpl) provider;
            weatherTabProvider = null;
        }
        // The tab ad manager must be set up before initViews, because initViews checks the home
        // tab button, which fires onCheckedChanged and calls tabAdManager.tryLoadAd.
        tabAdManager = TabSwitchAdManager.getInstance();
        // Observing the lifecycle lets the manager follow this activity's states; onDestroy
        // removes it again.
        getLifecycle().addObserver(tabAdManager);
        tabAdManager.setListener(this);
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talrobex.cooling.downloaded");
        // The receiver matches this action with the same concatenation, so both sides must build
        // it from DeviceUtils.appContext.
        filter.addAction(DeviceUtils.appContext + "open_charge_pop_activity_action");
        filter.addAction("task_to_back_action");
        // Not exported, so only broadcasts from within the app reach actionReceiver; onDestroy
        // unregisters it from this activity.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Runs after initViews because it checks radio buttons that initViews finds and prunes.
        handleTabIntent();
        initAds();
        // Only logged-in users get their profile refreshed at startup.
        if(LoginManager.getInstance().isLoggedIn()){
            LoginManager.refreshUserInfo();
        }
        MessageManager.Holder.INSTANCE.refresh();

        InstallManager installManager = InstallManager.Holder.INSTANCE;
        // Registered on the application context rather than this activity, so onDestroy must
        // unregister them from that same context. The alarm's own action is not exported.
        ContextCompat.registerReceiver(DeviceUtils.appContext, installManager.alarmReceiver, new IntentFilter("install_alarm_action_code"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Package add and remove broadcasts carry a package data URI, so the filter needs the
        // package scheme to match them.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addDataScheme("package");
        DeviceUtils.appContext.registerReceiver(installManager.packageReceiver, packageFilter);
        InstallManager.Holder.INSTANCE.start();

        floatAd = findViewById(R.id.home_float_ad);
        HomeFloatAdConfig floatAdCfg = CommonConfigLoader.homeFloatAdConfig;
        // The float ad is bound only when the config names both an icon and a URL; an empty value
        // in either leaves it unbound.
        if (floatAdCfg != null && !(TextUtils.isEmpty(floatAdCfg.icon) || TextUtils.isEmpty(floatAdCfg.url))) {
            floatAd.bindAd(floatAdCfg);
        }
        RewardPopManager.Holder.INSTANCE.register(this);

        // Device info goes to Umeng analytics only for the channel named here.
        if ("ruirui".equals(DeviceUtils.appConfig.channel)) {
            UmengAnalytics.logDeviceInfo(this);
        }

        // Callers that want the zoom-out ad pass SHOULD_ZOOM_OUT; without it, or with false, no
        // overlay is added.
        boolean shouldZoomOut = getIntent().getBooleanExtra("SHOULD_ZOOM_OUT", false);
        if (shouldZoomOut) {
            // startZoomOut returns the overlay it adds to the decor view; the callback removes it
            // and ends the zoom-out, the same cleanup onPause runs if the activity is left first.
            zoomOutView = ZoomOutAdManager.getInstance().startZoomOut(this
                , (ViewGroup) getWindow().getDecorView()
                , findViewById(android.R.id.content)
                , () -> {
                    // Guards against onPause having already removed the overlay and cleared the
                    // field.
                    if (zoomOutView != null) {
                        AppHelper.removeFromParent(zoomOutView);
                        zoomOutView = null;
                    }
                    ZoomOutAdManager.getInstance().finishZoomOut();
            });
        }
    }

    /**
     * Throws a NullPointerException when given null and does nothing otherwise.
     */
    public static void checkActivity(MainActivity activity) {
        if (activity == null) {
            throw null;
        }
    }

    @Override
    public void onFloatAdLoaded(boolean show, RewardPopInfo ad) {
        // Ignored once the activity is finishing or destroyed, so no dialog is attached to a dead
        // window.
        if (isFinishing() || destroyed) {
            return;
        }
        // A false flag drops any earlier pending reward so a stale one is not shown later.
        if (!show) {
            pendingRewardAd = null;
            return;
        } else {
            pendingRewardAd = ad;
        }

        showRewardDialog(ad.popType, ad.rewardType, ad.rewardValue);
    }

    /**
     * Chooses the dialog from popType: for 2, a non-cancelable dialog showing the reward, but only
     * when rewardType is positive; for 3, a plain dialog; any other value shows nothing. Example:
     * popType 2 with rewardType 0 shows nothing, yet the pending reward is still cleared.
     */
    public final void showRewardDialog(int popType, int rewardType, double rewardValue) {
        if (destroyed) {
            return;
        }
        DialogButtonListener listener = new DialogButtonListener() {
            @Override 
            public void onCancel() {
            }

            @Override 
            public void onConfirm() {
                checkActivity(MainActivity.this);
            }
        };

        Dialog dialog = null;
        if (popType == 2) {
            if (rewardType > 0) {
                dialog = new RewardPopDialog(this, popType, listener);
                // Neither back nor an outside tap closes it, so the user has to use the dialog's
                // buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ((RewardPopDialog) dialog).setReward(rewardType, rewardValue);
            }
        } else if (popType == 3) {
            dialog = new RewardPopDialog(this, popType, listener);
        }

        if (dialog != null) {
            dialog.show();
        }

        // Cleared whether or not a dialog appeared, so each reward is offered at most once.
        pendingRewardAd = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either the request code or the result code alone is enough to start the new-user check.
        if (requestCode == 1366 || resultCode == 5555) {
            // The stored flag stops the check once it is recorded as done; a logged-out user
            // instead sees the login-failed toast.
            boolean isCheckNewUser = ConfigStore.getBoolean("is_check_new_user", false);
            if (!isCheckNewUser) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    AppHelper.checkNewUser(this);
                } else {
                    CommonUtils.showToast(R.string.login_failed);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The weather tab may consume back itself before any exit logic runs.
        if("tab_weather".equals(currentTab)){
            // 如果返回处理了，不再走返回逻辑
            if(weatherTabProvider != null &&  weatherTabProvider.handleBackPressed()){
                return;
            }
        }
        // Exit flow order: a reminder popup when one is due, else a preloaded interstitial or
        // full-screen video ad, else the two-press exit.
        int dialog_type = checkExitPopupType();
        if (dialog_type != -1) {
            showExitPopup(dialog_type);
        } else {
            // The fetched ad is kept in currentAd so onDestroy can destroy it.
            currentAd = adQueue.getAd();
            if (currentAd instanceof InterstitialAd) {
                EventTracker.getInstance().track("quit_ad", "page_show");
                // 展示插屏广告， 不退出
                showQuitInterstitial((InterstitialAd) currentAd, true);
            } else if (currentAd instanceof FullScreenVideoAd) {
                EventTracker.getInstance().track("quit_ad", "page_show");
                showExitAd((FullScreenVideoAd) currentAd);
            } else {
                // Two presses within 2000 ms exit. Example: a press at t shows the hint and stores
                // t; a press at t+1500 gives 1500 < 2000 and exits, while one at t+2500 only shows
                // the hint again.
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime < 2000) {
                    exitApp();

                    // Read from the cloud config; a missing config or any value other than 1 keeps
                    // it off.
                    boolean should_install_apk_when_exit = false;
                    JSONObject config = LocalConfig.INSTANCE.cloudConfig;
                    if (config != null) {
                        should_install_apk_when_exit = config.optInt("install_apk_when_exit", 0) == 1;
                    }

                    // 尝试调起apk安装界面
                    if (should_install_apk_when_exit) {
                        Logger.debug("exit_log", "退出app， 尝试调起apk安装");
                        // The install check is posted through AppHandler rather than run inline,
                        // after exitApp has begun finishing activities.
                        AppHandler.execute(new InstallCheckTask());
                    }
                } else {
                    EventTracker.getInstance().track("quit", "back");
                    // Storing the time opens a fresh 2000 ms window; lastBackPressTime starts at
                    // 0, so the first press always lands here.
                    lastBackPressTime = now;
                    CommonUtils.showToast(R.string.quithint);
                }
            }
        }
    }

    /**
     * Static nested class, so the task holds no reference to the activity; it runs the install
     * check with false.
     */
    public static class InstallCheckTask implements Runnable{
        @Override
        public void run() {
            InstallManager.Holder.INSTANCE.checkInstall(false);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An ad load is attempted on every checked change, before the tab is known.
        tabAdManager.tryLoadAd(this);
        if (checkedId == R.id.rb_home_bottom_menu) {
            // Every tab but weather pads the content below the status bar, because initViews made
            // the layout draw behind it.
            contentView.setPadding(0, DeviceUtils.getStatusBarHeight(DeviceUtils.appContext), 0, 0);
            currentTab = "tab_home";
        } else if (checkedId == R.id.rb_home_bottom_weather) {
            if (ensureWeatherTab()) {
                // 透明背景
                CommonUtils.setStatusBarColor(this, R.color.transparent);
                // With zero padding and a transparent bar, the weather page draws up to the top of
                // the screen.
                contentView.setPadding(0, 0, 0, 0);
                currentTab = "tab_weather";
            }
        } else if (checkedId == R.id.rb_news_bottom_menu) {
            CommonUtils.setStatusBarColor(this, com.fun.ad.R.color.colorPrimary);
            contentView.setPadding(0, DeviceUtils.getStatusBarHeight(DeviceUtils.appContext), 0, 0);
            currentTab = "tab_news";
        } else if (checkedId == R.id.rb_tool_bottom_menu) {
            contentView.setPadding(0, DeviceUtils.getStatusBarHeight(DeviceUtils.appContext), 0, 0);
            CommonUtils.setStatusBarColor(this, com.fun.ad.R.color.colorPrimary);
            currentTab = "tab_tool";
        } else if (checkedId == R.id.rb_settings_bottom_menu) {
            contentView.setPadding(0, DeviceUtils.getStatusBarHeight(DeviceUtils.appContext), 0, 0);
            CommonUtils.setStatusBarColor(this, com.fun.ad.R.color.colorPrimary);
            currentTab = "tab_setting";
        } else {
            // Unknown ids leave currentTab and the page unchanged.
            return;
        }
        // Looking up the page by tag rather than by button index keeps it right when optional tabs
        // are missing.
        switchToTab(currentTab);
    }

    public final boolean ensureWeatherTab() {
        if (WeatherModule.getInstance() != null && (WeatherModuleImpl) WeatherModule.getInstance() == null) {
            throw null;
        }

        return true;
    }

    /**
     * Finds the fragment whose class name matches the tag's class, since a tab's list position
     * depends on which optional tabs were added. Example: with news off and no weather provider,
     * the list is home, tool, settings, so "tab_tool" maps to index 1. An empty name matches
     * nothing and leaves the page unchanged.
     */
    public final void switchToTab(String tag) {
        String className = getTabFragmentClassName(tag);
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass().getName().equals(className)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * Maps a tab tag to its fragment's class name; an empty tag, an unknown tag, or a weather tab
     * with no provider or fragment yields "".
     */
    public final String getTabFragmentClassName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        Class<?> fragmentClass;
        switch (tag) {
            case "tab_home":
                fragmentClass = HomeFragment.class;
                break;
            case "tab_weather":
                if (weatherTabProvider == null || weatherTabProvider.getFragment() == null) {
                    return "";
                }
                // The weather fragment's class comes from the provider's instance rather than a
                // fixed class.
                fragmentClass = weatherTabProvider.getFragment().getClass();
                break;
            case "tab_news":
                fragmentClass = NewsFragment.class;
                break;
            case "tab_tool":
                fragmentClass = ToolBoxFragment.class;
                break;
            case "tab_setting":
                fragmentClass = SettingsFragment.class;
                break;
            default:
                return "";
        }
        return fragmentClass.getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the last exit ad fetched on back press, if any.
        if (null != currentAd) {
            currentAd.destroy();
        }
        paused = false;
        // Matches the registration on this activity in onPageCreated.
        unregisterReceiver(actionReceiver);
        if (tabAdManager != null) {
            getLifecycle().removeObserver(tabAdManager);
            tabAdManager.setListener(null);
        }
        // Clearing the reward manager's callback drops its reference to this activity.
        RewardPopManager.Holder.INSTANCE.active = false;
        RewardPopManager.Holder.INSTANCE.callback = null;
        CommonConfigLoader.gameIconCallback = null;
        InstallManager installManager = InstallManager.Holder.INSTANCE;
        // These receivers were registered on the application context, so they are unregistered
        // there; the catch keeps onDestroy going if unregisterReceiver throws, as it does for a
        // receiver that is not registered.
        try {
            DeviceUtils.appContext.unregisterReceiver(installManager.alarmReceiver);
            DeviceUtils.appContext.unregisterReceiver(installManager.packageReceiver);
            installManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Shows the share dialog that arrived while paused, then clears the flag so it shows once.
        if (pendingShareDialog) {
            showShareDialogIfNeeded();
            pendingShareDialog = false;
        }

        // Only runs when a float ad config exists.
        if (CommonConfigLoader.homeFloatAdConfig != null) {
            floatAd.showIfReady();
        }
    }

    /**
     * Sets up a transparent status bar that content draws behind, then builds the tab list and the
     * pager.
     */
    public final void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (null != window) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the translucent flag is replaced by drawing the bar
                    // background with a transparent color; on KitKat only the translucent flag is
                    // used.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    int flg = window.getDecorView().getSystemUiVisibility();
                    // LAYOUT_FULLSCREEN lets content extend under the status bar; onCheckedChanged
                    // adds top padding back for tabs that should stay below it.
                    flg |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    window.getDecorView().setSystemUiVisibility(flg);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }

        contentView = findViewById(android.R.id.content);
        viewPager = findViewById(R.id.tab_view_pager);
        tabRadioGroup = findViewById(R.id.rg_home_bottom_menu);
        RadioButton rbHomeBottomWeather = findViewById(R.id.rb_home_bottom_weather);
        // The weather button is removed from the group in every case.
        tabRadioGroup.removeView(rbHomeBottomWeather);
        tabRadioGroup.setOnCheckedChangeListener(this);
        homeFragment = new HomeFragment();
        // Fragments are added in the order of the remaining radio buttons, since onPageSelected
        // maps a page index straight to a child index of the group.
        fragments.add(homeFragment);
        if (null != weatherTabProvider) {
            fragments.add(weatherTabProvider.getFragment());
        }
        JSONObject config = LocalConfig.INSTANCE.cloudConfig;
        // The news tab exists only when the cloud config sets news_tab_switch to 1; otherwise its
        // button is removed as well.
        if (config != null && config.optInt("news_tab_switch", 0) == 1) {
            fragments.add(NewsFragment.newInstance());
        } else {
            RadioButton rbNews = findViewById(R.id.rb_news_bottom_menu);
            tabRadioGroup.removeView(rbNews);
        }
        fragments.add(new ToolBoxFragment());
        fragments.add(SettingsFragment.newInstance());
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // A limit of 4 keeps up to four pages on either side, so with at most five pages none is
        // rebuilt on a switch.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabRadioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Fires onCheckedChanged for the home tab, which sets its padding and currentTab.
        checkTabButton("tab_home");
    }

    /**
     * Cancels the notification with id 10001 first, so it is dismissed even when no dialog shows.
     * A config whose code equals the stored ignore code is skipped; otherwise the dialog shows
     * only when the config is both ready and enabled.
     */
    public final void showShareDialogIfNeeded() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(10001);
        final ShareConfig shareConfig = ShareHelper.getShareConfig();
        String ignoreCode = ConfigStore.getString("share_igorn_code", "");
        if (ignoreCode.equals(shareConfig.getCode())) {
            return;
        }

        if (shareConfig.isReady() && shareConfig.isEnabled()) {
            ShareDialog.create(this, shareConfig).show();
        }
    }

    /**
     * Finishes every activity tracked by ActivityStack, then this one.
     */
    public void exitApp() {
        ActivityStack.getInstance().finishAll();
        finish();
        ShareDialog.release();
    }

    /**
     * Finds the button by view tag; a tag whose button was removed yields null and nothing
     * changes. Checking a button triggers onCheckedChanged.
     */
    public final void checkTabButton(String tag) {
        RadioButton button = tabRadioGroup.findViewWithTag(tag);
        if (null != button) {
            button.setChecked(true);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because handleTabIntent reads getIntent, which would otherwise still return the
        // launch intent.
        setIntent(intent);
        handleTabIntent();
        // A visible exit popup is dismissed when the activity is brought back with a new intent.
        if(exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
    }
	
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        paused = true;
        // Removes the zoom-out overlay when the activity is left before the overlay's own
        // completion callback ran.
        if (zoomOutView != null) {
            AppHelper.removeFromParent(zoomOutView);
            zoomOutView = null;
        }
        ZoomOutAdManager.getInstance().finishZoomOut();
    }

    /**
     * Applies the cur_tab_tag extra; a missing tag or one outside tabTags is ignored.
     */
    public final void handleTabIntent() {
        String curTab = getIntent().getStringExtra("cur_tab_tag");
        if (TextUtils.isEmpty(curTab)) {
            return;
        }
        if (tabTags.contains(curTab)) {
            if ("tab_weather".equals(curTab)) {
                String weatherType = getIntent().getStringExtra("");
                if (!TextUtils.isEmpty(weatherType)) {
                    if (weatherTabProvider != null) {
                        weatherTabProvider.switchWeatherType(weatherType);
                    }
                }
            }
            // Checking the button drives the page switch through onCheckedChanged.
            checkTabButton(curTab);
        }
    }

    /**
     * Pairs with handleTabIntent, which reads this extra on create and on a new intent.
     */
    public static Intent createTabIntent(String curTabTag) {
        Intent intent = createIntent();
        intent.putExtra("cur_tab_tag", curTabTag);
        return intent;
    }

    public long lastBackPressTime;
    public ExitDialog exitDialog;

    /**
     * Serves the fragments list by index; only the selected page's fragment is resumed, the others
     * stop at started.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
    }

    /**
     * Handles three app-internal actions: a share dialog trigger, a request to move to the
     * background, and opening the lock page component.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.talrobex.cooling.downloaded".equals(action)) {
                // The dialog needs a resumed activity; otherwise it is deferred to onResume
                // through pendingShareDialog.
                if (resumed) {
                    showShareDialogIfNeeded();
                } else {
                    pendingShareDialog = true;
                }
            } else if ("task_to_back_action".equals(action)) {
                Logger.debug("special_ad_dev", "主界面 收到moveTaskToBack广播");
                try {
                    // moveTaskToBack(true) moves the whole task to the back whichever activity is
                    // at its root; it is called four times, and any exception is only printed.
                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.moveTaskToBack(true);
                    Logger.debug("general_ad", "moveTaskToBack  尝试退到后台");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ((DeviceUtils.appContext + "open_charge_pop_activity_action").equals(action)) {
                Logger.debug("BatteryTAG", "主界面 LockScreenActivity");
				Intent openIntent = IntentUtils.createIntent(MainActivity.this, ComponentConstants.lockPageNames);
				// When no intent is built, the broadcast is dropped.
				if(openIntent == null){
					return;
				}
				// NEW_TASK is required to start an activity from a receiver outside a task flow;
				// MULTIPLE_TASK combined with it starts a new task instead of reusing a matching
				// one.
				openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					openIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				}
				// A failed start is printed and otherwise ignored.
				try {
					MainActivity.this.startActivity(openIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    };

    /**
     * Startup work beyond views: shows any cached share dialog, starts loading the exit ad that
     * onBackPressed later takes, and uploads crash logs.
     */
    public final void initAds() {
        // 处理分享弹窗
        showShareDialogFromCache();
        // onBackPressed reads adQueue, so it has to be created here during page creation.
        adQueue = new ExitAdLoader();
        adQueue.load(this);
        CrashReportHandler.uploadCrashLog();
    }

    /**
     * Same checks as showShareDialogIfNeeded, but only when the share config has a cached copy,
     * and no notification is cancelled.
     */
    public final void showShareDialogFromCache() {
        final ShareConfig shareConfig = ShareHelper.getShareConfig();
        if (!shareConfig.hasCache()) {
            return;
        }
        String ignoreCode = ConfigStore.getString("share_igorn_code", "");
        if (ignoreCode.equals(shareConfig.getCode())) {
            return;
        }

        if (shareConfig.isReady() && shareConfig.isEnabled()) {
            ShareDialog.create(this, shareConfig).show();
        }
    }

    /**
     * Returns which exit reminder to show, or -1. Nothing shows within two minutes of the stored
     * last exit dialog time. Otherwise features are checked in order clean 1, boost 2, cooling 3,
     * WeChat clean 5, notification clean 4, and the first not entered within the interval wins.
     * Math.abs makes a clock set backwards count as elapsed time too.
     */
    public final int checkExitPopupType() {
        Logger.debug("exit_log", "检查退出弹窗");
        long nowTime = System.currentTimeMillis();
        // Example: a dialog shown 90 s ago gives 90000 < 120000, so -1 is returned.
        long diff = Math.abs(nowTime - ConfigStore.getLong("last_exit_dialog_show_time", 0L, "app"));
        long interval = 2 * 60 * 1000;
        if (diff < 2 * 60 * 1000) {
            Logger.debug("exit_log", "两分钟内，不重复弹出");
            return -1;
        }

        // The interval stays two minutes for the one named channel and becomes ten minutes for all
        // others. Example: on another channel, a clean entry 11 minutes ago gives 660000 >= 600000
        // and returns 1.
        if (!"ruirui".equals(DeviceUtils.appConfig.channel)) {
            interval = 10 * 60 * 1000;
        }

        if (Math.abs(nowTime - AppHelper.getLastTime("last_clean_entry_time")) >= interval) {
            Logger.debug("exit_log", "清理弹窗满足时间");
            return 1;
        }

        if (Math.abs(nowTime - AppHelper.getLastTime("last_boost_entry_time")) >= interval) {
            Logger.debug("exit_log", "加速弹窗满足时间");
            return 2;
        }

        if (Math.abs(nowTime - AppHelper.getLastTime("last_cooling_entry_time")) >= interval) {
            Logger.debug("exit_log", "降温弹窗满足时间");
            return 3;
        }

        if (Math.abs(nowTime - AppHelper.getLastTime("last_wx_clean_entry_time")) >= interval) {
            Logger.debug("exit_log", "微信清理弹窗满足时间");
            return 5;
        }

        diff = Math.abs(nowTime - AppHelper.getLastTime("last_push_clean_entry_time"));
        // This last check uses a strict greater-than, so an elapsed time of exactly the interval
        // does not count here.
        if (diff > interval) {
            Logger.debug("exit_log", "通知栏清理弹窗满足时间");
            return 4;
        }

        Logger.debug("exit_log", "没有弹窗满足");

        return -1;
    }

    /**
     * The dialog is created once and reused; its click listener maps the type codes
     * checkExitPopupType returns to the matching feature screen and logs a click event.
     */
    public final void showExitPopup(int type) {
        Logger.debug("exit_log", "展示弹窗： " + type);
        if (null == exitDialog) {
            exitDialog = new ExitDialog(this);
            exitDialog.setOnItemClickListener(codeFrom -> {
                String clickTarget = "";
                switch (codeFrom) {
                    case 1:
                        startActivity(TrashCleanActivity.createStartIntent());
                        clickTarget = "clean_tankuang_click";
                        break;
                    case 2:
                        startActivity(MemoryBoostActivity.createStartIntent());
                        clickTarget = "speed_tankuang_click";
                        break;
                    case 4:
                        startActivity(MessageBoxOpenActivity.createIntent());
                        clickTarget = "pushclean_tankuang_click";
                        break;
                    case 5:
                        startActivity(WxCleanActivity.createStartIntent());
                        clickTarget = "wechat_tankuang_click";
                        break;
                    case 3:
                        startActivity(CoolingDownActivity.createStartIntent());
                        clickTarget = "cooling_tankuang_click";
                        break;
                }
                // Codes outside 1 to 5 start nothing and log nothing.
                if (!TextUtils.isEmpty(clickTarget)) {
                    EventTracker.getInstance().track("quit", clickTarget);
                }
                return null;
            });
        }
        // The cleaned size is refreshed on every show, since the dialog is reused.
        exitDialog.setCleanedSize(CleanFragment.getLastCleanedSizeOrDefault());
        exitDialog.showWithType(type);
    }

    /**
     * 退出app展示全屏视频广告处理
     */
    public final void showExitAd(FullScreenVideoAd ad) {
        // Both closing the video and failing to show it call exitApp, so the app exits either way.
        ad.setAdListener(new FullScreenVideoAdListener() {
            @Override
            public void onAdShow(FullScreenVideoAd ad) {
                adQueue.adLoader.logShow(ad);
            }

            @Override
            public void onVideoComplete(FullScreenVideoAd ad) {
            }

            @Override
            public void onAdClose(FullScreenVideoAd ad) {
                exitApp();
            }

            @Override
            public void onAdShowError(FullScreenVideoAd ad) {
                exitApp();
            }

            @Override
            public void onSkippedVideo(FullScreenVideoAd ad) {
            }

            @Override
            public void onAdClick(FullScreenVideoAd ad) {
                adQueue.adLoader.logClick(ad);
                // A click also fires the exit page's configured ad behavior, when one exists.
                AdBehavior exitAdBehavior = AdConfigManager.getInstance().behaviors.get("exit_main_page_key");
                if (null != exitAdBehavior) {
                    exitAdBehavior.onTriggered();
                }
            }
        });
        ad.show(this);
        EventTracker.getInstance().track("quit", "back");
    }

    /**
     * Counts exit interstitials shown but not yet closed or failed; the app exits when it returns
     * to 0. Example: the first ad raises it to 1, a click shows the fallback and raises it to 2,
     * closing the fallback drops it to 1, and closing the first drops it to 0, which exits.
     */
    public int pending_exit_ads = 0;

    /**
     * @param needCheckFallback 如果是true，表示继续调起其他广告
     */
    public final void showQuitInterstitial(InterstitialAd interstitialAd, final boolean needCheckFallback) {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
            }

            @Override
            public void onAdClose(InterstitialAd ad) {
                if (--pending_exit_ads == 0) {
                    exitApp();
                }
            }

            @Override
            public void onRenderSuccess(InterstitialAd ad) {
            }

            @Override
            public void onRenderFail(InterstitialAd ad) {
            }

            @Override
            public void onAdError(InterstitialAd ad, int code, String msg) {
                if (--pending_exit_ads == 0) {
                    exitApp();
                }
            }

            @Override
            public void onAdShow(InterstitialAd ad) {
                adQueue.adLoader.logShow(ad);
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                adQueue.adLoader.logClick(ad);
                // Only the first ad, shown with true, can show a fallback; the fallback is shown
                // with false, so at most two interstitials stack.
                if (needCheckFallback) {
                    AdBehavior exitAdBehavior = AdConfigManager.getInstance().behaviors.get("exit_main_page_key");
                    if (null != exitAdBehavior) {
                        exitAdBehavior.onTriggered();
                    }
                    if (adQueue.fallbackAd instanceof InterstitialAd) {
                        showQuitInterstitial((InterstitialAd) adQueue.fallbackAd, false);
                    }
                }
            }
        });
        // Raised before show, so a close or error fired during show already finds the count
        // raised.
        pending_exit_ads++;
        interstitialAd.show(this);
        EventTracker.getInstance().track("quit", "back");
    }
}
