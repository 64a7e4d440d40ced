/*
 * Shows the result page reached when one of several features finishes, and an integer page type
 * from the intent chooses its title, list items, embedded web page and back-press ad. onSafeCreate
 * builds the list from cached or default entries and wires the adapter, header and scroll
 * listeners. It also loads any configured URL and preloads a back ad, whose readiness arrives
 * through onFirstAdReady. onResume prunes stale entries and lazily creates and posts the feed and
 * banner loaders held by ResultAdManager. Leaving first walks web history, then either opens the
 * process-ad activity, whose result in onActivityResult leads to the function guide and finish, or
 * runs the guide and finish at once.
 */
package com.galneto.cleaner.business.result;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.clean.DeepClearActivity;
import com.galneto.cleaner.business.lockscreen.consecutivescroller.ConsecutiveScrollerLayout;
import com.galneto.cleaner.business.lockscreen.web.CustomWebView;
import com.galneto.cleaner.business.result.adapter.ResultListAdapter;
import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.talrobex.ad.cache.AdBridgeLoader;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.talrobex.function.download.mgr.ApkDownloadMgr;
import com.safe.cleaner.R;

import feature.clean.router.SpeedUpRouter;

import app.lib.common.thread.AppHandler;
import common.base.framework.sp.ConfigStore;
import lib.base.common.thread.pool.ModuleManager;
import app.lib.common.util.ClickGuard;
import lib.base.common.utils.function.Reducer;
import app.log.Logger;
import lib.base.function.download.model.DownloadTask;
import common.base.function.stat.EventTracker;
import app.common.util.CommonUtils;
import app.privacy.ComponentConstants;
import app.ad.cache.AdCacheManager;
import app.scan.task.ScanManager;
import lib.cleaner.app.business.money.task.TaskManager;
import lib.cleaner.app.business.money.task.TaskRunnable;
import lib.cleaner.app.business.result.NaviBarListener;
import lib.cleaner.app.business.result.ResultScrollCallback;
import lib.cleaner.app.business.result.VerticalScrollListener;
import lib.cleaner.app.business.result.WebViewListener;
import app.result.header.CommonResultHeader;
import app.result.header.ResultHeaderBase;
import lib.cleaner.app.business.result.item.BannerAdCallback;
import lib.cleaner.app.business.result.item.CancelDownloadListener;
import lib.cleaner.app.business.result.item.ContinueDownloadListener;
import lib.cleaner.app.business.result.item.FeedAdCallback;
import lib.cleaner.app.business.result.item.HeaderItem;
import lib.cleaner.app.business.result.item.ItemFilter;
import lib.cleaner.app.business.result.item.ResultAdManager;
import lib.cleaner.app.business.result.item.ResultDataCache;
import lib.cleaner.app.business.result.item.ResultEntry;
import lib.cleaner.app.business.result.item.ResultItem;
import app.remoteconfig.CleanConfig;
import lib.cleaner.app.business.speed.boost.SpeedStatus;
import lib.cleaner.app.business.ui.dialog.ConfirmDialog;
import lib.cleaner.app.common.push.PushChannelConstants;
import app.config.LocalConfig;
import lib.cleaner.app.widget.ScrollListener;
import lib.cleaner.app.widget.ScrollState;
import lib.usage.record.data.FeatureUsage;

import app.device.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 各小功能清理结果页
 */


public class CleanResultActivity extends BaseFrameActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, AdCacheManager.FirstAdCallback {
    /**
     * Parent scroll container; onSafeCreate registers a VerticalScrollListener on it so page-level
     * vertical scrolling is reported.
     */
    public ConsecutiveScrollerLayout scrollerLayout;
    public RecyclerView recyclerView;
    public CustomWebView webView;
    /**
     * Backing list handed to ResultListAdapter; index 0 holds a HeaderItem whenever any entry was
     * loaded, and onItemClick indexes into this list by the clicked position.
     */
    public final List<ResultEntry> items = new ArrayList<>();
    public ResultListAdapter resultAdapter;
    public ResultAdManager resultAdManager;
    /**
     * Request flag for a web-view reload; onResume reloads only when webUrlLoaded is also true and
     * then clears this flag, so one request gives at most one reload.
     */
    public boolean webReloadPending = false;
    /**
     * True once a non-empty configured URL has been loaded into the embedded web view; it gates
     * reloading in onResume.
     */
    public boolean webUrlLoaded = false;
    /**
     * The intent's extras, also passed to the guide and ad activities; onBackPressed writes keys
     * into this same bundle before handing it on.
     */
    public Bundle extras;
    public ResultHeaderBase resultHeader;
    public boolean reserved = false;
    /**
     * Integer page type from the intent; it picks the title, default items, web URL, back-ad
     * position and stat names.
     */
    public int pageType;
    /**
     * Becomes true when the back-ad preload reports its first ad ready, switching onBackPressed to
     * show the process ad before leaving.
     */
    public boolean shouldShowBackAd = false;
    /**
     * Ad position for the back ad; null when pageType has no entry in the table built in
     * onSafeCreate, since SparseArray.get returns null for a missing key.
     */
    public String backAdPos;

    /**
     * Builds the page in a fixed order: reject bad input, start any pending task, set up the bar,
     * then the list with header and load-more state, then data, ad manager, web view and back-ad
     * preload. The adapter is bound before notifyDataSetChanged and before ResultAdManager, which
     * receives it.
     */
    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        statusBarEnabled = false;
        currentActivity = CleanResultActivity.this;
        setContentView(R.layout.activity_clean_result);


        // Without extras or a page type the page cannot be built, so it finishes at once;
        // onDestroy then finds a null header and skips its cleanup.
        extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // -1 is the default when the extra is absent, so it marks a missing page type.
        pageType = getIntent().getIntExtra("extra_page_type", -1);
        if (pageType == -1) {
            finish();
            return;
        }
        if (pageType == 11) {
            ScanManager.getInstance().postCount(0);
        }
        // 如果有需要异步执行的任务，则执行之
        String taskAction = extras.getString("extra_task_action");
        // The task runs on the module executor's channel; its result comes back through
        // TaskResultCallback, which holds the activity only weakly so a slow task does not keep a
        // finished page alive.
        if (!TextUtils.isEmpty(taskAction)) {
            TaskManager taskManager = TaskManager.Holder.INSTANCE;
            TaskResultCallback callback = new TaskResultCallback(this);
            ModuleManager.execute(null, PushChannelConstants.EXEC_CHANNEL, new TaskRunnable(taskManager, taskAction, callback));
        }

        // 埋点 清理结果 加速结果页面
        EventTracker.getInstance().logEvent(SpeedUpRouter.getStatName(pageType, false), "result_show");
        // This second event uses the stat name built with true, so the page is counted under both
        // stat names.
        EventTracker.getInstance().logEvent(SpeedUpRouter.getStatName(pageType, true), "result_page_show");

        final NaviBar bar = findViewById(R.id.naviBar);
        if (pageType == 6) {
            bar.setRightBtnBgResource(R.drawable.cool_setting_icon);
        }

        //判断是否是引导过来的，是则隐藏标题栏
        boolean fromCleanGuide = extras.getBoolean("extra_clean_guide", false);
        // Guided arrivals hide the bar entirely and log one extra event for page types 1, 5 and 6;
        // other types log nothing extra.
        if (fromCleanGuide) {
            bar.setVisibility(View.GONE);
            switch (pageType) {
                case 1:
                    EventTracker.getInstance().logEvent("frist", "clean_result");
                    break;
                case 5:
                    EventTracker.getInstance().logEvent("frist", "speed_result");
                    break;
                case 6:
                    EventTracker.getInstance().logEvent("frist", "cooling_result");
                    break;
            }
        }
        // Page types not listed here keep the bar's default title.
        switch (pageType) {
            case 2:
                bar.setTitle(getString(R.string.function_qq));
                break;
            case 3:
                bar.setTitle(getString(R.string.function_wx));
                break;
            case 1:
                bar.setTitle(getString(R.string.function_clean_full));
                break;
            case 4:
                bar.setTitle(getString(R.string.function_push));
                break;
            case 5:
                bar.setTitle(getString(R.string.function_boost_phone));
                break;
            case 14:
                bar.setTitle(getString(R.string.clear_sdk_repeatfile_title));
                break;
            case 15:
                bar.setTitle(getString(R.string.installation_package_cleanup_title));
                break;
            case 6:
                bar.setTitle(getString(R.string.function_cooling));
                break;
            case 11:
                bar.setTitle(getString(R.string.function_fast_trash_clean));
                break;
            case 7:
                bar.setTitle(getString(R.string.function_deep_speed));
                break;
            case 16:
                bar.setTitle(getString(R.string.one_key_power_saving));
                break;
            default:
                // nothing todo
        }
        bar.setListener(new NaviBarListener(this));
        scrollerLayout = findViewById(R.id.csl_layout);
        recyclerView = findViewById(R.id.result_list_view);

        webView = findViewById(R.id.custom_view);
        webView.setListener(new WebViewListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The header is built for the same page type and extras, and its root view is added as the
        // adapter's header view below, so it scrolls with the list.
        resultHeader = new CommonResultHeader(this, recyclerView, pageType, extras);
        resultAdapter = new ResultListAdapter(this, items, pageType);
        resultAdapter.bindToRecyclerView(recyclerView);
        resultAdapter.onItemClickListener = this;
        resultAdapter.addHeaderView(resultHeader.rootView);
        //绑定加载更多回调，并关闭加载更多
        ResultListAdapter adapter = resultAdapter;
        // The load-more view count is read before and after disabling, and the adapter is told
        // only of the real change: a view going from 1 to 0 is reported as removed, and one that
        // is now 1 gets status 1 and is reported as inserted; with no change nothing is notified.
        adapter.loadMoreListener = this;
        int oldLoadMoreCount = adapter.getLoadMoreViewCount();
        adapter.loadMoreEnabled = false;
        int newLoadMoreCount = adapter.getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                adapter.notifyItemRemoved(adapter.getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            adapter.loadMoreView.status = 1;
            adapter.notifyItemInserted(adapter.getLoadMoreViewPosition());
        }

        // List scroll events pass through ScrollListener, given the layout manager and a fresh
        // ScrollState, on to ResultScrollCallback.
        recyclerView.addOnScrollListener(new ScrollListener(new ScrollState(), layoutManager, new ResultScrollCallback(this)));
        scrollerLayout.setOnVerticalScrollChangeListener(new VerticalScrollListener(this));

        SpeedUpRouter.init();

        ResultDataCache cache = ResultDataCache.getInstance();
        // Cached entries take priority over the defaults for this page type; either way they pass
        // through ItemFilter, which is built from the same cache.
        List<ResultEntry> cachedItems = cache.cachedItems;
        // 没有缓存时使用默认的结果项
        List<ResultEntry> data = DeviceUtils.filter(cachedItems == null
                ? ResultItem.createDefaultItems(DeviceUtils.appContext, pageType) : cachedItems, new ItemFilter(cache));
        // A HeaderItem is prepended at index 0 only when some entry survived filtering; an empty
        // result leaves items empty, and onItemClick then returns early.
        if (!DeviceUtils.isNullOrEmpty(data)) {
            items.addAll(data);
            //添加头部
            ResultEntry header = new HeaderItem();
            items.add(0, header);
        }
        // Called unconditionally so the adapter reflects items even when nothing was added.
        resultAdapter.notifyDataSetChanged();
        // Created after the data is in place; onResume and onDestroy reach the ad loaders through
        // this manager.
        resultAdManager = new ResultAdManager(this, resultAdapter, pageType);

        // 结果页底下内嵌的web页地址
        String webUrl = CleanConfig.getConfig(pageType);
        // An empty or missing URL leaves the web view unloaded and webUrlLoaded false, which also
        // disables reloading in onResume.
        if (!TextUtils.isEmpty(webUrl)) {
            webUrlLoaded = true;
            webView.innerWebView.loadUrl(webUrl);
        }


        // Maps each page type to its back-ad position; for example pageType 5 gives
        // phone_boost_result_back_ad.
        SparseArray<String> backAdArray = new SparseArray<>();
        backAdArray.put(11, "fast_trash_clean_result_back_ad");
        backAdArray.put(1, "trash_clean_result_back_ad");
        backAdArray.put(5, "phone_boost_result_back_ad");
        backAdArray.put(6, "cooling_result_back_ad");
        backAdArray.put(3, "wx_clean_result_back_ad");
        backAdArray.put(2, "qq_clean_result_back_ad");
        backAdArray.put(14, "repeat_file_result_back_ad");
        backAdArray.put(15, "apk_clean_result_back_ad");
        backAdArray.put(7, "deep_clean_result_back_ad");
        backAdArray.put(4, "notification_clean_result_back_ad");
        backAdArray.put(16, "power_saving_result_back_ad");
        backAdPos = backAdArray.get(pageType);
        // Preload registers this activity as the first-ad callback; onFirstAdReady then enables
        // the back ad, and onDestroy removes the callback.
        AdCacheManager.InstanceHolder.instance.preload(this, backAdPos, this);
    }

    /***
     *  弹出引导插屏
     *   目前规则：
     * 如果刚刚使用过加速清理，则弹出降温引导；
     * 如果刚刚使用过降温，则弹出加速引导；
     * 都没使用，判断加速和降温哪个是最后一次使用，则弹对应的插屏；
     * 如果这个插屏今天弹出次数已经超出限制，则不弹；
     *
     *  */
    public final void showFunctionGuideIfNeeded() {
        // Guide order: arriving from the guided clean page gives GUIDE_BOOST; a single boost use
        // with no cooling use gives GUIDE_COOLING; otherwise the daily cap applies, and the choice
        // depends on what was used in the last ten minutes and on which feature was used last.
        int useBoostCount = FeatureUsage.getUseCount(5);
        int useCoolingCount = FeatureUsage.getUseCount(6);

        // Read from the same extras the page was built with.
        boolean fromCleanGuide = extras.getBoolean("extra_clean_guide", false);
        // GUIDE_BOOST is the fallback used by the final start call when no branch below picks
        // another guide or returns.
        int guideType = FunctionGuideActivity.GUIDE_BOOST;
        // 如果是引导过来的，弹加速引导
        if (fromCleanGuide && pageType == 1) {
            Logger.d("clean_tag", "清理是在引导过程中,展示加速引导");
            FunctionGuideActivity.start(this, FunctionGuideActivity.GUIDE_BOOST, extras);
        } else if (useBoostCount == 1 && useCoolingCount == 0) {
            // 如果是第一次使用加速，则展示降温引导
            Logger.d("clean_tag", "第一次使用加速功能后,展示降温引导");
            FunctionGuideActivity.start(this, FunctionGuideActivity.GUIDE_COOLING, extras);
        } else {
            // 获取配置值
            LocalConfig config = LocalConfig.INSTANCE;
            // A missing cloud config is replaced with an empty object stored back on the shared
            // LocalConfig, so the lookup below reads the default 0 and the capped branch shows
            // nothing.
            if (config.cloudConfig == null) {
                config.cloudConfig = new JSONObject();
            }
            int maxCountInOneDay = config.cloudConfig.optInt("function_guide_max_count_in_one_day", 0);
            // 今天插屏展示次数
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            // The stored value packs the day of year in its last three digits and the count above
            // them: 2045 read on day 45 means two guides shown today, while on day 46 the same
            // value gives 0.
            int days = ConfigStore.getInt("sp_key_function_guide_time", 0);
            int showedGuideCount = days % 1000 == today ? days / 1000 : 0;
            // 当今日展示次数小于总次数时
            if (showedGuideCount < maxCountInOneDay) {
                // If neither feature was ever used, the recency checks are skipped and GUIDE_BOOST
                // is shown.
                if (useCoolingCount != 0 || useBoostCount != 0) {
                    boolean useBoostCoolingLately = FeatureUsage.wasUsedRecently(5); //是否刚刚使用过加速
                    boolean useDownCoolingLately = FeatureUsage.wasUsedRecently(6);    //是否刚刚使用过降温
                    // 如果十分钟内没有使用过加速或降温
                    if (!useBoostCoolingLately && !useDownCoolingLately) {
                        Logger.d("clean_tag", " 十分钟内没有使用过加速或降温");
                        long boostUseDate = FeatureUsage.getLastUseTime(5);
                        long coolingUseDate = FeatureUsage.getLastUseTime(6);

                        // Only cooling has a last-use time here, so guideType stays GUIDE_BOOST
                        // and the final start call shows it.
                        if (boostUseDate == 0 && coolingUseDate != 0) {
                            Logger.d("clean_tag", "     使用过降温  ->  展示加速");
                        } else {
                            if (boostUseDate != 0 && coolingUseDate == 0) {
                                Logger.d("clean_tag", "     使用过加速  ->  展示降温");
                                FunctionGuideActivity.start(this, FunctionGuideActivity.GUIDE_COOLING, extras);
                                return;
                            }
                            // Reached when both times are set or both are zero; two zero times
                            // compare equal, so GUIDE_BOOST stays.
                            Logger.d("clean_tag", "     判断加速和降温哪个时间更久,展示时间久的那一个" + "   boostUseDate=" + boostUseDate + "   coolingUseDate=" + coolingUseDate);
                            // When neither feature was used recently but both have a last-use
                            // time, boost being the later one selects GUIDE_COOLING; otherwise
                            // GUIDE_BOOST is kept.
                            if (boostUseDate > coolingUseDate) {
                                guideType = FunctionGuideActivity.GUIDE_COOLING;
                            }
                        }
                    } else {
                        Logger.d("clean_tag", " 十分钟内使用过加速或降温");
                        // 十分钟内使用过加速 ,没有使用过降温 ->   展示降温
                        if (useBoostCoolingLately && !useDownCoolingLately) {
                            Logger.d("clean_tag", "     十分钟内使用过加速&&没有使用过降温  ->  展示降温");
                            FunctionGuideActivity.start(this, FunctionGuideActivity.GUIDE_COOLING, extras);
                            return;
                        }
                        // 十分钟内降温和加速 都使用过 ->  十分钟内是否使用过通知栏清理
                        if (useBoostCoolingLately) {
                            boolean useNotifyLately = FeatureUsage.wasUsedRecently(4);
                            // 十分钟内使用过通知栏清理 -> 不展示插屏 return
                            Logger.d("clean_tag", "     十分钟内降温和加速 都使用过 -> 十分钟内是否使用过通知栏清理");
                            if (useNotifyLately) {
                                Logger.d("clean_tag", "         十分钟内使用过通知栏清理 -> 不展示插屏");
                                return;
                            }
                            Logger.d("clean_tag", "         十分钟内没有使用过通知栏清理 -> 展示通知栏");
                            FunctionGuideActivity.start(this, FunctionGuideActivity.GUIDE_NOTIFICATION_CLEAN, extras);
                            return;
                        }
                        // Only cooling was used recently, so execution falls through and starts
                        // the default GUIDE_BOOST.
                        Logger.d("clean_tag", "     十分钟内使用过降温&&没有使用过加速   ->  展示加速");
                    }
                } else {
                    Logger.d("clean_tag", "从未使用过降温或加速 展示加速引导");
                }
                // Every path reaching here under the daily cap shows guideType: GUIDE_BOOST unless
                // the last-use comparison set GUIDE_COOLING.
                FunctionGuideActivity.start(this, guideType, extras);
            }
        }
    }

    /**
     * Back navigates web history first; only when the embedded page cannot go back does the
     * activity leave, either through the back ad or directly.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.innerWebView.canGoBack()) {
            webView.innerWebView.goBack();
        } else {
            if (shouldShowBackAd) {
                // The shared extras are rewritten here and the same bundle then goes to the ad
                // activity, so these keys override whatever the incoming intent carried.
                extras.putString("extra_next_page_name", "");
                extras.putString("extra_process_ad_pos", backAdPos);
                extras.putString("extra_stat_prefix", "quit");
                // Guide display and finish are deferred to onActivityResult, which matches this
                // same request code.
                startActivityForResult(CleanProcessAdActivity.createIntent(this, extras), 65296);
            } else {
                extras.putString("extra_next_page_name", "");
                // Without a ready back ad, the guide check and finish happen at once, mirroring
                // what onActivityResult does after the ad returns.
                showFunctionGuideIfNeeded();
                finish();
            }
        }
    }

    /**
     * Adapts the task's two-argument Reducer callback to onTaskFinished; the first argument is the
     * success flag and the second the message shown on failure.
     */
    public static class TaskResultCallback implements Reducer {
        public final WeakReference<CleanResultActivity> activityRef;

        public TaskResultCallback(CleanResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Object reduce(Object o, Object o2) {
            Boolean success = (Boolean) o;
            String msg = (String) o2;
            // If the activity has already been collected, the result is dropped without any toast.
            if (activityRef.get() != null) {
                activityRef.get().onTaskFinished(success, msg);
            }
            return null;
        }
    }

    /**
     * Success shows a fixed string resource; failure shows the task's own message as text.
     */
    private void onTaskFinished(boolean success, String msg) {
        if (success) {
            CommonUtils.showToast(R.string.mm_task_finished);
        } else {
            CommonUtils.showTextToast(msg);
        }
    }

    /**
     * Releases resources in order: web view, header countdown, list entries, ad loaders, then the
     * preload callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.innerWebView.destroy();
        }
        // resultHeader is null when onSafeCreate returned early, before the list, ads and preload
        // were set up, so nothing below needs releasing then.
        if (resultHeader == null) return;
        // The cast relies on resultHeader always being the CommonResultHeader created in
        // onSafeCreate. Marking it destroyed and cancelling its timer stops countdown ticks from
        // touching views after the activity is gone.
        CommonResultHeader header = (CommonResultHeader) resultHeader;
        header.destroyed = true;
        CountDownTimer timer = header.countDownTimer;
        if (timer != null) {
            timer.cancel();
            header.countDownTimer = null;
        }

        if (resultAdManager != null) {
            BaseQuickAdapter adapter = resultAdManager.adapter;
            if (adapter != null && !DeviceUtils.isNullOrEmpty(adapter.data)) {
                // Each entry's release is called before the manager drops its adapter reference,
                // while the entries are still reachable through it.
                for (Iterator iterator = adapter.data.iterator(); iterator.hasNext();) {
                    ResultEntry entry = (ResultEntry) iterator.next();
                    entry.release();
                }
            }
            // Nulling the adapter and then the manager itself makes a later onResume skip all list
            // and ad work.
            resultAdManager.adapter = null;
            AdBridgeLoader feedAdLoader = resultAdManager.feedAdLoader;
            if (feedAdLoader != null) {
                feedAdLoader.onDestroy();
            }
            AdBridgeLoader bannerAdLoader = resultAdManager.bannerAdLoader;
            if (bannerAdLoader != null) {
                bannerAdLoader.onDestroy();
            }
            resultAdManager = null;
        }
        // 移除广告预加载回调
        AdCacheManager.InstanceHolder.instance.removeCallback(this);

    }

    /**
     * Refreshes state each time the page comes to the front: prunes entries, creates any missing
     * ad loaders, posts them when the manager asks, and reloads the web view once if requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resultAdManager != null) {
            ResultListAdapter adapter = resultAdManager.adapter;
            if (adapter != null && !DeviceUtils.isNullOrEmpty(adapter.data)) {
                // Feature entries are removed by key when they no longer apply: cooling when it
                // should be hidden, one-key speed after a recent boost.
                if (CommonUtils.shouldHideCooling()) {
                    adapter.removeFunctionItem("cooling");
                }
                if (SpeedStatus.isRecentlyBoosted()) {
                    adapter.removeFunctionItem("one_key_speed");
                }
                // 移除已安装应用的下载项
                if (!DeviceUtils.isNullOrEmpty(adapter.data)) {
                    int size = adapter.data.size();
                    // The data is checked for emptiness again before this loop because the
                    // removals above may have emptied it; walking from the end lets remove(size)
                    // drop an entry without shifting indices still to visit, so with five entries
                    // it visits 4, 3, 2, 1, 0.
                    while (--size >= 0) {
                        ResultEntry entry = adapter.data.get(size);
                        if (!(entry instanceof ResultItem)) {
                            continue;
                        }
                        ResultItem item = (ResultItem) entry;
                        // Only download entries whose package is already installed are dropped;
                        // other ResultItems and non-ResultItem entries stay.
                        if ("download".equals(item.type) && DeviceUtils.isAppInstalled(item.task.packageName)) {
                            adapter.data.remove(size);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            ResultAdManager manager = resultAdManager;
            // Loaders are built once and kept on the manager, so later resumes reuse them; both
            // use placement result_banner, the feed loader with cache type feed and the banner
            // loader with no cache types.
            if (manager.feedAdLoader == null) {
                Activity activity = manager.activity;
                String statName = manager.statName;
                String[] adTypes = {"feed"};
                FeedAdCallback feedAdCallback = new FeedAdCallback(manager);
                // Falls back to the application context when the manager has no activity.
                ContextWrapper context = activity == null ? DeviceUtils.appContext : activity;
                AdBridgeLoader loader = new AdBridgeLoader();
                loader.loadCallback = feedAdCallback;
                loader.showListener = null;
                loader.activity = activity;
                loader.context = context;
                loader.placementId = "result_banner";
                loader.adContainer = null;
                loader.autoShow = true;
                loader.useCache = true;
                loader.preloadOnly = false;
                loader.extraData = null;
                loader.expressWidth = -1.0F;
                loader.logPrefix = "result";
                loader.downloadLogKey = statName;
                loader.refreshLogKey = statName;
                loader.cacheTypes = adTypes;
                loader.showClose = true;
                loader.closeView = null;
                loader.lifecycleOwner = null;
                loader.unionParams = null;
                loader.bannerStyle = 0;
                manager.feedAdLoader = loader;
            }
            if (manager.bannerAdLoader == null) {
                Activity activity = manager.activity;
                String statName = manager.statName;
                BannerAdCallback bannerAdCallback = new BannerAdCallback(manager);
                ContextWrapper context = activity == null ? DeviceUtils.appContext : activity;
                AdBridgeLoader loader = new AdBridgeLoader();
                loader.loadCallback = bannerAdCallback;
                loader.showListener = null;
                loader.activity = activity;
                loader.context = context;
                loader.placementId = "result_banner";
                loader.adContainer = null;
                loader.autoShow = true;
                loader.useCache = true;
                loader.preloadOnly = false;
                loader.extraData = null;
                loader.expressWidth = -1.0F;
                loader.logPrefix = "result";
                loader.downloadLogKey = statName;
                loader.refreshLogKey = statName;
                loader.cacheTypes = null;
                loader.showClose = true;
                loader.closeView = null;
                loader.lifecycleOwner = null;
                loader.unionParams = null;
                loader.bannerStyle = 0;
                manager.bannerAdLoader = loader;
            }
            // Each loader is posted to run asynchronously only when the manager's flag for it is
            // set; the flags are not changed here.
            if (manager.shouldLoadFeedAd) {
                AppHandler.postAsync(manager.feedAdLoader);
            }
            if (manager.shouldLoadBannerAd) {
                AppHandler.postAsync(manager.bannerAdLoader);
            }
        }
        // Clearing the flag before reloading means a further reload needs a new request.
        if (webUrlLoaded && webReloadPending && webView != null) {
            webReloadPending = false;
            webView.innerWebView.reload();
        }
    }

    /**
     * Guards against an empty list or a position past the end before indexing items; entries that
     * are not ResultItem are ignored.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (DeviceUtils.isNullOrEmpty(items)) {
            return;
        }
        if (position >= items.size()) {
            return;
        }
        ResultEntry item = items.get(position);
        if (item instanceof ResultItem) {
            handleResultItemClick(pageType, (ResultItem) item);
        }
    }

    /**
     * Dispatches by item.type: download items install, download or ask for confirmation, while
     * other types log a stat, build an intent and start it.
     */
    private void handleResultItemClick(int moduleType, ResultItem item) {
        // Rapid repeat taps are dropped before any stat or navigation happens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (TextUtils.equals("download", item.type)) {
            EventTracker.getInstance().logEvent(SpeedUpRouter.getPageName(moduleType), String.format(Locale.getDefault(), "download_%s", item.task.name));
            DownloadTask task = item.task;
            // A finished task is installed directly, with no network check.
            if (task.finished) {
                task.install();
            } else {
                if (!CommonUtils.isNetworkConnected()) {
                    CommonUtils.showToast(R.string.err_no_network);
                } else {
                    // Off Wi-Fi a confirmation dialog appears only when no file exists yet at the
                    // task's path; if a file exists, the download starts with neither dialog nor
                    // toast.
                    if (!CommonUtils.isWifiConnected()) {
                        if (!DeviceUtils.isFile(task.filePath)) {
                            // 2g/3g下，还没下载过
                            ConfirmDialog dialog = new ConfirmDialog(this, 10);
                            // 按钮1取消该次下载
                            dialog.setButtonListener(R.id.btn_left, new CancelDownloadListener(dialog));
                            // 按钮2下载
                            dialog.setButtonListener(R.id.btn_right, new ContinueDownloadListener(dialog, item));
                            // 标题
                            dialog.setDialogTitle(R.string.dialog_tip);
                            // 取消该次下载
                            dialog.setButtonText(R.id.btn_left, R.string.cancel_this_download);
                            // 继续下载
                            dialog.setButtonText(R.id.btn_right, R.string.continue_download);

                            // Returning leaves the decision to the dialog's buttons, whose
                            // listeners receive the dialog and, for continuing, the item.
                            dialog.show();
                            return;
                        }
                    } else {
                        // On Wi-Fi the download starts right after a toast naming the task.
                        CommonUtils.showTextToast(DeviceUtils.appContext.getString(R.string.click_self_ads_download_toast, task.name));
                    }
                    ApkDownloadMgr.getInstance().startDownload(task);
                }
            }
        } else {
            // Deeplink and browser items log under the page name with the item key; all other
            // types log the item's stat name under the stat name.
            if (TextUtils.equals("deeplink", item.type)) {
                EventTracker.getInstance().logEvent(SpeedUpRouter.getPageName(moduleType), String.format(Locale.getDefault(), "deeplink_%s", item.key));
            } else if (TextUtils.equals("open_browser", item.type)) {
                EventTracker.getInstance().logEvent(SpeedUpRouter.getPageName(moduleType), String.format(Locale.getDefault(), "web_%s", item.key));
            } else {
                EventTracker.getInstance().logEvent(SpeedUpRouter.getStatName(moduleType, false), item.statName);
            }
            Intent intent = null;
            if ("open_browser".equals(item.type)) {
                // External opening uses a plain VIEW intent with NEW_TASK.
                if (item.openExternal) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = TalrobexBrowserActivity.createIntent(item.url);
                }

            } else if ("deeplink".equals(item.type)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                // When no activity resolves the deeplink, a failure toast is shown and intent
                // becomes null, so nothing is started.
                DeviceUtils.resolveExplicitIntent(intent);
                if (intent.resolveActivity(DeviceUtils.appContext.getPackageManager()) == null) {
                    CommonUtils.showToast(R.string.open_fail);
                    intent = null;
                }
            } else if ("deep_clean".equals(item.type)) {
                // Which deep-clean screen opens depends on ComponentConstants.enabled.
                if (!ComponentConstants.enabled) {
                    intent = DeepClearActivity.createStartIntent();
                } else {
                    intent = SpeedUpRouter.createSpeedUpIntent();
                }
            } else if (item.type != null) {
                // Any other non-null type gets its intent from ResultItem.createIntent; a null
                // intent from it starts nothing.
                intent = ResultItem.createIntent(item.type);
            }
            if (intent != null) {
                try {
                    startActivity(intent);
                    // Browser and deeplink targets leave the result page open underneath; any
                    // other started target finishes it.
                    if (!TextUtils.equals("open_browser", item.type) &&
                            !TextUtils.equals("deeplink", item.type)
                    ) {
                        finish();
                    }
                } catch (Exception e) {
                    // A failing startActivity is caught and reported with the same open-fail toast
                    // as an unresolved deeplink.
                    e.printStackTrace();
                    CommonUtils.showToast(R.string.open_fail);
                }
            }
        }
    }

    /**
     * Load more is disabled in onSafeCreate, so this request needs no work.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Called by AdCacheManager once the preloaded back ad is ready.
     */
    @Override
    public void onFirstAdReady() {
        shouldShowBackAd = true;
    }

    /**
     * Only the back-ad request code is handled: after the ad activity returns, whatever its result
     * code, the guide check runs and the page finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65296) {
            showFunctionGuideIfNeeded();
            finish();
        }
    }
}
