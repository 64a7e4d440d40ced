/*
 * Drives the clean-result flow one activity at a time under Robolectric. Each test builds the
 * first page, takes the intent that page started, and builds that page in turn, moving the main
 * looper's clock forward so that timed animations and ads finish. bundle() sets the extras that
 * steer the chain, and runToResult checks the usual path: front ad, animation, behind ad, result.
 * Ad caches, ad config and guide config are process-wide singletons, so tests fill them and
 * tearDown empties them. close() ends a shown ad by clicking its X control.
 */
package com.galneto.cleaner.business.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.ad.m.DeepCleanVideoActivity;
import com.galneto.cleaner.business.clean.DeepClearActivity;
import com.galneto.cleaner.business.clean.MemoryBoostActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.galneto.cleaner.business.result.fragment.CoolingResultAnimActivity;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.config.LocalConfig;
import app.device.DeviceUtils;
import app.function.guide.config.FunctionGuideConfig;
import app.lib.ad.impl.FullScreenVideoAdImpl;
import app.lib.ad.impl.InterstitialAdImpl;
import app.lib.ad.model.Ad;
import app.lib.common.thread.AppHandler;
import app.main.base.config.AppConfig;
import app.sdk.ad.AdSdkManager;
import app.sdk.business.ad.AdConfigManager;
import common.base.framework.sp.ConfigStore;
import lib.cleaner.app.business.result.item.ResultItem;

/** The result chain run page by page, as each page starts the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultChainTest {

    @Before
    public void setUp() {
        // The code under test reads its context and app config from these static fields, so they
        // must be set before any page is built.
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        DeviceUtils.appConfig = new AppConfig(1, "1.0", DeviceUtils.appContext.getPackageName(), "test", "app", 0, "");
    }

    @After
    public void tearDown() throws Exception {
        // These singletons outlive a single test. Without this reset, the next test would start
        // with this test's cloud, guide and ad settings and with ad sources still enabled.
        LocalConfig.INSTANCE.cloudConfig = null;
        FunctionGuideConfig.INSTANCE.config = null;
        AdConfigManager.INSTANCE.update(new JSONObject());
        AdSdkManager.Holder.INSTANCE.enabledSources = 0;
        DeviceUtils.appConfig = null;
        DeviceUtils.appContext = null;
    }

    /**
     * Extras for the first page of the chain. The "clean_done" prefix matters: runToResult checks
     * that the animation hands the behind-ad page "animation_done" in its place.
     */
    private static Bundle bundle(int type, String front, Class<?> next) {
        Bundle b = new Bundle();
        b.putInt("extra_page_type", type);
        b.putString("extra_process_ad_pos", front);
        b.putString("extra_next_page_name", next.getName());
        b.putString("extra_stat_prefix", "clean_done");
        return b;
    }

    /** Creates the page the given page started last. */
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call moves one step down
        // the chain. If nothing was started, the result is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the new page through create, start, resume and visible, so any timers it
        // posts are queued on the paused main looper.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static Activity start(Bundle b) {
        return Robolectric.buildActivity(CleanProcessAdActivity.class,
                CleanProcessAdActivity.createIntent(RuntimeEnvironment.getApplication(), b)).setup().get();
    }

    private static void idle(long ms) {
        // Moves the looper's clock forward by ms and runs every task that falls due, including
        // postDelayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String headerTitle(Activity result) {
        // Reads the title from the result header. The cast assumes the given page is a
        // CleanResultActivity.
        return ((TextView) ((CleanResultActivity) result).resultHeader.rootView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Runs from the front-ad page through the animation and the behind-ad page to the result. */
    private static Activity runToResult(Bundle b, Class<?> anim) throws Exception {
        // No ad is cached for the front position, so the front page finishes in setup and has
        // already started the animation page.
        Activity front = start(b);
        assertTrue(front.isFinishing());
        Activity animation = next(front);
        assertEquals(anim, animation.getClass());
        // 4.5 s of looper time lets the animation run out. The animation then finishes itself and
        // starts the behind-ad page.
        idle(4500);
        assertTrue(animation.isFinishing());
        Activity behind = next(animation);
        assertEquals("animation_done", behind.getIntent().getStringExtra("extra_stat_prefix"));
        Activity result = next(behind);
        assertEquals(CleanResultActivity.class, result.getClass());
        return result;
    }

    @Test
    public void trashCleanChainShowsTheFreedSize() throws Exception {
        Bundle b = bundle(1, "trash_clean_complete_front_ad", CommonResultAnimActivity.class);
        // 10 × 1024 × 1024 = 10,485,760 bytes. The header must show this value after
        // FormatUtils.formatTrashSize.
        b.putLong("extra_trash_size", 10L * 1024 * 1024);
        Activity result = runToResult(b, CommonResultAnimActivity.class);
        assertEquals(result.getString(R.string.common_result_clean_finish, FormatUtils.formatTrashSize(10L * 1024 * 1024)),
                headerTitle(result));
        // The use counter for page type 1 goes from 0 to 1, which shows that the chain recorded
        // exactly one use.
        assertEquals(1, ConfigStore.getInt("sp_key_clean_function_use_time_prefix1", 0));
    }

    @Test
    public void cachedFrontAndBackAdsHoldThePageUntilBothClose() throws Exception {
        app.ad.cache.AdCacheManager cache = app.ad.cache.AdCacheManager.InstanceHolder.instance;
        // The same interstitial position is filled in both the first and second cache, so the
        // front page has two ads ready to show.
        cache.firstAds.put("qq_clean_complete_front_ad", new InterstitialAdImpl(1, "interstitial"));
        cache.secondAds.put("qq_clean_complete_front_ad", new InterstitialAdImpl(1, "interstitial"));
        Activity front = start(bundle(2, "qq_clean_complete_front_ad", CommonResultAnimActivity.class));
        // After 3 s both ads are shown as dialogs. The back press that follows must not end the
        // page while they are open.
        idle(3000);
        List<Dialog> ads = ShadowDialog.getShownDialogs();
        assertEquals(2, ads.size());
        front.onBackPressed();
        // Closing the later ad first leaves the earlier one up, and the page stays. The page
        // finishes only once the second close empties the stack.
        close((ViewGroup) ads.get(1).getWindow().getDecorView());
        assertFalse(front.isFinishing());
        close((ViewGroup) ads.get(0).getWindow().getDecorView());
        assertTrue(front.isFinishing());
        assertEquals(CommonResultAnimActivity.class, next(front).getClass());
    }

    @Test
    public void aFailingBackAdLeavesThePageToTheShownFrontAd() throws Exception {
        app.ad.cache.AdCacheManager cache = app.ad.cache.AdCacheManager.InstanceHolder.instance;
        // back ads whose network reports an error soon after the show call
        Ad[] failing = {new InterstitialAdImpl(1, "interstitial") {
            @Override
            public void show(Activity activity) {
                AppHandler.post(() -> eventListener.onError(this, -1, "no fill"));
            }
        }, new FullScreenVideoAdImpl(1, "full_screen_video") {
            @Override
            public void show(Activity activity) {
                AppHandler.post(() -> eventListener.onVideoError(this));
            }
        }};
        // Each round fills both cache slots again, so every failing back ad is paired with a fresh
        // front ad. After 3 s the failed back ad no longer holds the page, and only the shown
        // front ad keeps it open until its X is clicked.
        for (Ad back : failing) {
            cache.firstAds.put("qq_clean_complete_front_ad", new InterstitialAdImpl(1, "interstitial"));
            cache.secondAds.put("qq_clean_complete_front_ad", back);
            Activity front = start(bundle(2, "qq_clean_complete_front_ad", CommonResultAnimActivity.class));
            idle(3000);
            assertFalse(front.isFinishing());
            close((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(front.isFinishing());
        }
    }

    @Test
    public void coolingChainCountsDownInTheHeader() throws Exception {
        Bundle b = bundle(6, "cooling_complete_front_ad", CoolingResultAnimActivity.class);
        b.putInt("extra_hot_count", 3);
        Activity result = runToResult(b, CoolingResultAnimActivity.class);
        // Formats the seconds string with 0 and drops the first character, which leaves the text
        // that follows the number. The title must therefore read 0 to 69 followed by that text.
        String tail = result.getString(R.string.common_result_second_replace, 0L).substring(1);
        assertTrue(headerTitle(result).matches("[1-6]?[0-9]" + tail));
        // 61 s of looper time runs the countdown to its end, and the title then switches to the
        // cooling-finished text.
        idle(61_000);
        assertEquals(result.getString(R.string.common_result_cooling_finish), headerTitle(result));
    }

    @Test
    public void usageAccessGuideCarriesTheChainOn() throws Exception {
        // The guide switch is on in cloud config, guide config holds an entry under "5" (the page
        // type used below), and the usage-stats app op is set to ignored. Together these lead the
        // animation to the guide page instead of the behind-ad page.
        LocalConfig.INSTANCE.cloudConfig = new JSONObject("{\"app_use_permission_guide_switch\":1}");
        FunctionGuideConfig.INSTANCE.config = new JSONObject("{\"5\":1}");
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), DeviceUtils.appContext.getPackageName(),
                        AppOpsManager.MODE_IGNORED);
        Activity animation = next(start(bundle(5, "phone_boost_complete_front_ad", CommonResultAnimActivity.class)));
        idle(4500);
        Activity guide = next(animation);
        assertEquals(FunctionGuideActivity.class, guide.getClass());
        // Showing the guide stores one guide display in the counter.
        assertEquals(1, ConfigStore.getInt("sp_key_app_use_permission_guide_time", 0));
        guide.findViewById(R.id.function_guide_close).performClick();
        Activity behind = next(guide);
        // Closing the guide hands the behind-ad page CleanResultActivity as its next page, so the
        // chain goes on where it left off.
        assertEquals(CleanResultActivity.class.getName(), behind.getIntent().getStringExtra("extra_next_page_name"));
        assertEquals(CleanResultActivity.class, next(behind).getClass());
    }

    @Test
    public void recommendedItemClickOpensItsPage() throws Exception {
        // An empty front-ad position. The result page is built directly here rather than reached
        // through the chain.
        Bundle b = bundle(1, "", CleanResultActivity.class);
        Activity result = Robolectric.buildActivity(CleanResultActivity.class,
                new Intent(DeviceUtils.appContext, CleanResultActivity.class).putExtras(b)).setup().get();
        CleanResultActivity page = (CleanResultActivity) result;
        int index = -1;
        // The loop does not break, so index ends on the last ResultItem keyed "one_key_speed". It
        // stays -1 if there is no such item.
        for (int i = 0; i < page.items.size(); i++) {
            if (page.items.get(i) instanceof ResultItem && "one_key_speed".equals(((ResultItem) page.items.get(i)).key)) {
                index = i;
            }
        }
        RecyclerView list = page.recyclerView;
        // Measuring and laying out at 1080 × 4000 binds enough rows that the wanted view holder
        // exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Adapter positions count the header views first, so the item's list index is shifted by
        // getHeaderLayoutCount(). The click is made one second after setup on the system clock.
        list.findViewHolderForAdapterPosition(page.resultAdapter.getHeaderLayoutCount() + index).itemView.performClick();
        assertEquals(MemoryBoostActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void rewardUnlockStoresItsTimeAndOpensDeepClean() throws Exception {
        JSONObject json = new JSONObject();
        // Ad config for one position, unlock_deep_clean_ad, whose only type is reward_video at
        // percent 1. enable(1) then switches on ad source 1.
        json.put("positions", new JSONObject("{\"unlock_deep_clean_ad\":{\"type_list\":[{\"type\":\"reward_video\",\"percent\":1}]}}"));
        AdConfigManager.INSTANCE.update(json);
        AdSdkManager.Holder.INSTANCE.enable(1);
        Activity page = Robolectric.buildActivity(DeepCleanVideoActivity.class,
                DeepCleanVideoActivity.createIntent("unlock_deep_clean_ad")).setup().get();
        Dialog video = null;
        // The video ad loads off the main thread. The loop idles the looper and sleeps 10 ms real
        // time per round, up to 200 rounds (about 2 s), until a dialog appears.
        for (int i = 0; i < 200 && video == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            video = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        close((ViewGroup) video.getWindow().getDecorView());
        // After the close, 300 ms of looper time lets the page store the unlock time, set result
        // code 1000 and start DeepClearActivity.
        idle(300);
        assertTrue(ConfigStore.getLong("sp_last_deep_clean_unlock_time", 0L) > 0);
        assertEquals(1000, shadowOf(page).getResultCode());
        assertEquals(DeepClearActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the placeholder ad's close control. */
    private static boolean close(ViewGroup group) {
        // Searches depth-first and clicks the first TextView whose text is exactly "X". Returns
        // false if the tree has none, and the callers ignore that result.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && "X".contentEquals(((TextView) child).getText())) {
                child.performClick();
                return true;
            }
            if (child instanceof ViewGroup && close((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }
}
