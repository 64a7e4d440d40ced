/*
 * Exercises MainActivity and its tab fragments. Before each test the page is built with the
 * choreographer paused and idled 100 ms, and after each test the tab-ad timer is reset. Helpers
 * pop started intents and resolve them past the storage-permission page through its extra_key_jump
 * intent. The tests cover tab switching, the double-back exit and exit dialog, the page each
 * button opens, the tool list loaded off the main thread, deep-clean unlock, tab-switch
 * interstitials and their kept preloaded ad across main pages, the reward pop and float icon, the
 * news channels, the install receiver's export flag, and how the home fragment rebuilds its view.
 */
package com.galneto.cleaner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.galneto.cleaner.AppTestBase;
import com.galneto.cleaner.business.ad.inforflow.BdCategoryAdView;
import com.galneto.cleaner.business.ad.m.DeepCleanVideoActivity;
import com.galneto.cleaner.business.activity.MessageBoxOpenActivity;
import com.galneto.cleaner.business.app.activity.AppDownloadActivity;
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
import com.galneto.cleaner.business.setting.SettingActivity;
import com.galneto.cleaner.business.settings.activity.AboutUsActivity;
import com.galneto.cleaner.business.ui.TabSwitchAdManager;
import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.galneto.cleaner.home.fragment.HomeFragment;
import com.galneto.cleaner.home.fragment.SettingsFragment;
import com.galneto.cleaner.home.fragment.ToolBoxFragment;
import com.safe.sdsdzjopiv.R;
import com.talrobex.function.feed.FeedBackWebActivity;
import com.talrobex.function.watchdog.permission.ui.OneKeyPermissionActivity;
import com.talrobex.newbattery.charge.ChargeProtectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bootstrap.AppInitializer;
import common.base.framework.sp.ConfigStore;
import lib.cleaner.app.feature.reward.RewardPopDialog;
import lib.framework.biz.install.InstallManager;

public class MainActivityTest extends AppTestBase {
    /**
     * The controller is kept so that tests can pause, stop and destroy the page themselves.
     */
    ActivityController<MainActivity> controller;
    MainActivity page;

    @Before
    public void openMain() {
        // frames only when the clock moves: the home scan bar animates forever
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        page = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void forgetTabAdShow() {
        // the tab-switch ad manager outlives the test, but each test's clock starts anew
        TabSwitchAdManager.getInstance().lastShowTime = 0L;
    }

    private Class<?> nextStarted() {
        Intent next = shadowOf(page).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns. This returns null when the page
        // started nothing since the last call.
        return next == null ? null : classOf(next);
    }

    /** The page an intent leads to: through the storage-permission page, the page it goes on to. */
    private static Class<?> classOf(Intent intent) {
        // Intents that go through the storage-permission page carry their real target under
        // extra_key_jump, so the wrapped intent decides the class.
        Intent jump = intent.getParcelableExtra("extra_key_jump");
        if (jump != null) {
            intent = jump;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void opensOnTheHomeTabAndSwitchesTabs() {
        // Tab keys map to pager positions: home 0, news 1, tools 2, settings 3.
        assertEquals("tab_home", page.currentTab);
        assertEquals(0, page.viewPager.getCurrentItem());
        ((RadioButton) page.findViewById(R.id.rb_settings_bottom_menu)).performClick();
        assertEquals("tab_setting", page.currentTab);
        assertEquals(3, page.viewPager.getCurrentItem());
        ((RadioButton) page.findViewById(R.id.rb_tool_bottom_menu)).performClick();
        assertEquals(2, page.viewPager.getCurrentItem());
        // A tab intent sent to the running page switches the pager back without building a new
        // page.
        page.onNewIntent(MainActivity.createTabIntent("tab_home"));
        assertEquals(0, page.viewPager.getCurrentItem());
    }

    /** Back with no exit ad loaded (the ad layer's own tests cover the ad). */
    private void back() {
        page.adQueue.ad = null;
        page.onBackPressed();
    }

    @Test
    public void secondBackWithinTwoSecondsClosesTheApp() {
        long now = System.currentTimeMillis();
        // With every entry time stamped now, the first back press gives the quit-hint toast rather
        // than the exit dialog.
        for (String key : new String[]{"last_clean_entry_time", "last_boost_entry_time", "last_cooling_entry_time",
                "last_wx_clean_entry_time", "last_push_clean_entry_time"}) {
            ConfigStore.putLong(key, now);
        }
        back();
        assertEquals(page.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        page.lastBackPressTime -= 2500; // the press was 2.5 s ago (the rule reads the wall clock)
        back();
        // Moving the last press 2.5 s back puts it outside the 2 s window, so this press only arms
        // the window again. The third press, made at once, closes the page.
        assertFalse("2.5 s later the window starts again", page.isFinishing());
        back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitDialogShowsWhenDueOnceInTwoMinutes() {
        // With no entry times stored, the first back press shows the exit dialog and stores its
        // show time in the "app" store.
        back();
        assertTrue(page.exitDialog.isShowing());
        assertTrue(ConfigStore.getLong("last_exit_dialog_show_time", 0L, "app") > 0);
        page.exitDialog.findViewById(R.id.tv_exit_go).performClick();
        assertEquals(TrashCleanActivity.class, nextStarted());
        // The show time stored a moment ago is within two minutes, so the next back press falls
        // through to the toast.
        back();
        assertFalse("shown within two minutes", page.exitDialog.isShowing());
        assertEquals(page.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachHomeButtonOpensItsPage() {
        Object[][] buttons = {
                {R.id.bt_apk_clean, InstallPkgCleanActivity.class}, {R.id.bt_app_uninstall, AppUninstallActivity.class},
                {R.id.bt_charging_maintenance, ChargeProtectionActivity.class}, {R.id.bt_repeat_file_clean, RepeatCleanActivity.class},
                {R.id.ctl_home_qq_clean, QQCleanActivity.class}, {R.id.ctl_home_vip_function_power_save, DeepCleanVideoActivity.class},
                {R.id.ctl_home_wx_clean, WxCleanActivity.class},
                {R.id.home_function_cooling, CoolingDownActivity.class}, {R.id.home_function_speedup, MemoryBoostActivity.class},
                {R.id.home_function_whole_clean, TrashCleanActivity.class}, {R.id.ib_permission_warn, OneKeyPermissionActivity.class},
                {R.id.ctl_home_notification_clean, MessageBoxOpenActivity.class}};
        for (Object[] button : buttons) {
            page.findViewById((Integer) button[0]).performClick();
            // The id's resource name is used as the failure message so a failing button can be
            // identified.
            assertEquals(page.getResources().getResourceEntryName((Integer) button[0]), button[1], nextStarted());
        }
        // Fast clean starts no activity. It moves the home scan pager to its second page instead.
        page.findViewById(R.id.home_function_fast_clean).performClick();
        assertNull(nextStarted());
        assertEquals(1, page.homeFragment.binding.viewScan.getCurrentItem());
    }

    @Test
    public void settingsEntriesOpenTheirPages() {
        ((RadioButton) page.findViewById(R.id.rb_settings_bottom_menu)).performClick();
        Object[][] entries = {
                {R.id.setting_entrance, SettingActivity.class}, {R.id.download_manager, AppDownloadActivity.class},
                {R.id.about_us, AboutUsActivity.class}, {R.id.tv_feedback, FeedBackWebActivity.class},
                {R.id.user_agreement, TalrobexBrowserActivity.class}, {R.id.user_agreement_privacy, TalrobexBrowserActivity.class}};
        for (Object[] entry : entries) {
            // Each click comes 600 ms of looper time after the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            page.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(entry[1], classOf(next));
            if ((Integer) entry[0] == R.id.user_agreement_privacy) {
                // The privacy entry opens the browser at SettingsFragment.privacyPolicyUrl, and
                // feedback opens an https URL.
                assertEquals(SettingsFragment.privacyPolicyUrl, next.getStringExtra("ARG_URL"));
            }
            if ((Integer) entry[0] == R.id.tv_feedback) {
                assertTrue(next.getStringExtra("ARG_URL").startsWith("https://"));
            }
        }
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sw_notify_bar).performClick();
        // The notify-bar switch on the settings page writes true under temp_notify_bar in the
        // "c_s_f" store.
        assertTrue(ConfigStore.getBoolean("temp_notify_bar", false, "c_s_f"));
    }

    @Test
    public void toolTabListsTheToolsAndOpensThem() throws InterruptedException {
        ((RadioButton) page.findViewById(R.id.rb_tool_bottom_menu)).performClick();
        ToolBoxFragment tools = (ToolBoxFragment) page.fragments.get(2);
        // The tool list fills off the main thread. The loop polls up to 50 rounds of 100 ms real
        // sleep plus 20 ms of looper time until data arrives.
        for (int i = 0; i < 50 && tools.toolboxAdapter.data.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(7, tools.toolboxAdapter.data.size());
        // The item at index 6 of the seven tools opens the power-saving page.
        tools.onItemClick(tools.toolboxAdapter, null, 6);
        assertEquals(PowerSavingActivity.class, nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(R.id.ll_trash).performClick();
        assertEquals(TrashCleanActivity.class, nextStarted());
    }

    @Test
    public void deepCleanOpensTheUnlockVideoUntilAStoredUnlock() {
        page.findViewById(R.id.ctl_home_vip_function_speedup).performClick();
        // Without a stored unlock time the button opens the unlock video. An unlock stamped now
        // sends the same button straight to deep clean.
        assertEquals(DeepCleanVideoActivity.class, nextStarted());
        ConfigStore.putLong("sp_last_deep_clean_unlock_time", System.currentTimeMillis());
        page.findViewById(R.id.ctl_home_vip_function_speedup).performClick();
        assertEquals(DeepClearActivity.class, nextStarted());
    }

    @Test
    public void tabSwitchesShowTheInterstitialTheConfiguredTimes() throws InterruptedException {
        // Agreeing to privacy lets the ad layer start. Each switch then comes 10 s after the last
        // one.
        AppInitializer.onPrivacyAgreed();
        int[] tabs = {R.id.rb_tool_bottom_menu, R.id.rb_home_bottom_menu};
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the configured interval
            int before = ShadowDialog.getShownDialogs().size();
            ((RadioButton) page.findViewById(tabs[i % 2])).performClick();
            // until an ad shows (its follow-up ad comes with it), at least 0.2 s
            for (int n = 0; n < 50 && (n < 10 || ShadowDialog.getShownDialogs().size() == before); n++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // The first three switches show an ad and the fourth does not.
            assertEquals("switch " + i, i < 3, ShadowDialog.getShownDialogs().size() > before);
        }
    }

    @Test
    public void showsTheFloatIconAndTheRewardPopFromTheConfig() throws InterruptedException {
        // The reward pop shown during openMain is the latest dialog, and its message is formatted
        // with "0.5".
        RewardPopDialog pop = (RewardPopDialog) ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals(page.getString(R.string.reward_pop_message, "0.5"), pop.messageView.getText().toString());
        // The float icon appears only after loading, so the loop waits up to 50 × 20 ms.
        for (int i = 0; i < 50 && page.floatAd.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(View.VISIBLE, page.floatAd.getVisibility());
    }

    @Test
    public void newsTabShowsItsChannels() {
        ((RadioButton) page.findViewById(R.id.rb_news_bottom_menu)).performClick();
        assertEquals(1, page.viewPager.getCurrentItem());
        BdCategoryAdView news = page.findViewById(R.id.news_category_view);
        // One tab per entry in BdCategoryAdView.channels, and the first tab's label is checked
        // against a fixed string.
        assertEquals(BdCategoryAdView.channels.size(), news.tabLayout.getTabCount());
        assertEquals("推荐", news.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void installAlarmReceiverTakesOnlyTheAppsOwnBroadcasts() {
        ShadowApplication.Wrapper alarm = null;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Identity match on the install manager's alarm receiver among all receivers
            // registered with the application.
            if (w.broadcastReceiver == InstallManager.Holder.INSTANCE.alarmReceiver) {
                alarm = w;
            }
        }
        assertNotNull(alarm);
        // Masks the flags so that only the RECEIVER_NOT_EXPORTED bit is compared.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, alarm.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void homeViewMadeAgainKeepsTwoTopPagesWithTheCleanPageSecond() {
        HomeFragment home = page.homeFragment;
        home.binding.homeFunctionFastClean.performClick(); // the clean page shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // as the tab pager does when it lets a page go and takes it back
        page.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, home.binding.viewScan.getAdapter().getItemCount());
        // "f1" is the tag ViewPager2's FragmentStateAdapter gives the fragment for item id 1. It
        // must still be the same cleanFragment instance, not a new copy.
        assertSame(home.cleanFragment, home.getChildFragmentManager().findFragmentByTag("f1"));
    }

    /** Lets the ad loading run until done holds or 1 s passes. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 50 rounds of 20 ms real sleep plus 20 ms of looper time, about 1 s, and
        // returns quietly on timeout.
        for (int n = 0; n < 50 && !done.getAsBoolean(); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void nextMainPageLoadsItsOwnTabAdAfterTheOldPageWentWithOneKept() throws InterruptedException {
        AppInitializer.onPrivacyAgreed();
        TabSwitchAdManager tabAds = TabSwitchAdManager.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the configured interval
        ((RadioButton) page.findViewById(R.id.rb_tool_bottom_menu)).performClick();
        // another page covers the main page while the ad loads, so the ad is kept for later
        controller.pause().stop();
        // Stopping the page while the ad loads leaves the loaded ad in preloadedAd instead of
        // showing it.
        waitFor(() -> tabAds.preloadedAd != null);
        assertNotNull(tabAds.preloadedAd);
        controller.destroy();

        ActivityController<MainActivity> nextController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity next = nextController.get();
        int before = ShadowDialog.getShownDialogs().size();
        ((RadioButton) next.findViewById(R.id.rb_tool_bottom_menu)).performClick();
        // The old page's kept ad must not show on the new page right after the click. A fresh ad
        // loaded for the new page shows after the wait.
        assertEquals("the gone page's ad is not shown again", before, ShadowDialog.getShownDialogs().size());
        waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
        assertTrue(ShadowDialog.getShownDialogs().size() > before);
        // The loader now belongs to the new page, not the destroyed one.
        assertSame(next, tabAds.adLoader.activity);
        nextController.pause().stop().destroy();
    }

    @Test
    public void tabAdArrivingAfterItsMainPageWentIsNotKept() throws InterruptedException {
        AppInitializer.onPrivacyAgreed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ((RadioButton) page.findViewById(R.id.rb_tool_bottom_menu)).performClick();
        controller.pause().stop().destroy();
        // A supplier that is always false makes waitFor run its full second, giving the load time
        // to arrive after the page was destroyed.
        waitFor(() -> false);
        assertNull(TabSwitchAdManager.getInstance().preloadedAd);
    }
}
