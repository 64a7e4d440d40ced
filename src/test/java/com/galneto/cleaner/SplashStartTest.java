/*
 * Drives the splash activity through its start paths: first launch with the privacy dialog and two
 * splash ads, ads that end on their own, refusal, later launches with no ad, and launch over other
 * pages. Each test builds the activity, advances the paused main looper with idle so that delayed
 * posts run, and then reads which activities the page started. Some tests take the
 * "app_start_splash" position out of AdConfigManager's shared posConfigs map. They put it back in
 * finally, because that singleton map is still there for the next test.
 */
package com.galneto.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galneto.cleaner.application.ClearApplication;
import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;
import com.galneto.cleaner.home.MainActivity;
import com.safe.sdsdzjopiv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import ad.config.AdPosConfig;
import app.sdk.business.ad.AdConfigManager;
import common.base.framework.sp.ConfigStore;
import lib.framework.function.privacy.PrivacyDialog;

public class SplashStartTest extends AppTestBase {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span,
     * so ad timeouts and delayed jumps fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Drains the shadow's queue of started intents, so a second call sees only starts made after
     * the first. Each entry is the target class name, with "#" and the cur_tab_tag extra added
     * when that extra is present, as in "MainActivity#tab_home".
     */
    private static Set<String> started(SplashActivity page) {
        Set<String> names = new HashSet<>();
        // The assignment inside the condition takes one intent per round; the loop ends when the
        // queue returns null.
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName() + (i.hasExtra("cur_tab_tag") ? "#" + i.getStringExtra("cur_tab_tag") : ""));
        }
        return names;
    }

    @Test
    public void firstStartAsksConsentShowsTheAdThenHomeWithTheScan() {
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertTrue(ClearApplication.hasAgreedPrivacy());
        // Consent is stored as code 1 in the "app" store; later tests seed this same value so that
        // no dialog appears.
        assertEquals(1, ConfigStore.getInt("sp_accept_lds_privacy_code", 0, "app"));
        // 1.5 s of looper time lets the splash ad load into its container before the test looks
        // for it.
        idle(1500);
        // the splash ad is in its container over the splash view; its close is the skip
        ViewGroup container = page.findViewById(R.id.splash_ad_container);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertTrue(page.findViewById(R.id.splash_animator_view).isAttachedToWindow());
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        // with splash caching the skip brings the second ad; its skip goes on
        ad = (ViewGroup) container.getChildAt(0);
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        // Once the second ad is skipped the splash finishes, and both targets must have been
        // started.
        assertTrue(page.isFinishing());
        // Comparing as a set checks both starts without depending on the order in which they were
        // made.
        assertEquals(Set.of(MainActivity.class.getName() + "#tab_home", SafeScanDetailsActivity.class.getName()), started(page));
        // The first run leaves sp_splash_go_clean set, which is why only this run also opens
        // SafeScanDetailsActivity.
        assertTrue(ConfigStore.getBoolean("sp_splash_go_clean", false));
    }

    @Test
    public void theSplashAdEndsByItselfAfterTheSplashTime() {
        // With sp_splash_go_clean already true, no scan page is expected, so only MainActivity
        // appears at the end.
        ConfigStore.putBoolean("sp_splash_go_clean", true);
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        idle(1500);
        // Exactly one ad view sits in the container while the first ad is running.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.splash_ad_container)).getChildCount());
        // Stopping short of splashTimeout checks that the first ad is still running and has not
        // ended the page early.
        idle(AdConfigManager.getInstance().splashTimeout - 1000);
        assertFalse(page.isFinishing());
        // the cached second splash ad follows, and ends after its time too
        idle(1500);
        assertFalse(page.isFinishing());
        // A full splashTimeout more lets the cached second ad run out as well, and only then does
        // the page finish.
        idle(AdConfigManager.getInstance().splashTimeout);
        assertTrue(page.isFinishing());
        assertEquals(Set.of(MainActivity.class.getName()), started(page));
    }

    @Test
    public void refusingLeavesTheApp() {
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        // Four seconds covers any delayed close after the refusal; the page must finish, start
        // nothing and leave consent unset.
        idle(4000);
        assertTrue(page.isFinishing());
        assertFalse(ClearApplication.hasAgreedPrivacy());
        assertTrue(started(page).isEmpty());
    }

    @Test
    public void laterStartGoesStraightToMainAlsoWhenTheJumpCameWhilePaused() {
        ConfigStore.putInt("sp_accept_lds_privacy_code", 1, "app");
        ConfigStore.putBoolean("sp_splash_go_clean", true);
        // Without a splash position no ad is shown, and the page jumps to main after its own
        // delay.
        AdPosConfig splash = AdConfigManager.getInstance().posConfigs.remove("app_start_splash");
        try {
            ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
            // The page is paused and stopped before the jump is due, and idle(3500) lets the jump
            // come due while stopped; nothing may start then.
            c.pause().stop();
            idle(3500);
            assertTrue(started(c.get()).isEmpty());
            // The jump held back while stopped is carried out on restart and resume.
            c.restart().resume();
            assertEquals(Set.of(MainActivity.class.getName()), started(c.get()));
            assertTrue(c.get().isFinishing());
        } finally {
            AdConfigManager.getInstance().posConfigs.put("app_start_splash", splash);
        }
    }

    @Test
    public void overOtherPagesTheSplashOnlyCloses() {
        ConfigStore.putInt("sp_accept_lds_privacy_code", 1, "app");
        AdPosConfig splash = AdConfigManager.getInstance().posConfigs.remove("app_start_splash");
        try {
            // A launch built with createIntent(true) only finishes the splash and starts no page,
            // even after 3.5 s.
            SplashActivity page = Robolectric.buildActivity(SplashActivity.class, SplashActivity.createIntent(true)).setup().get();
            idle(3500);
            assertTrue(page.isFinishing());
            assertTrue(started(page).isEmpty());
        } finally {
            AdConfigManager.getInstance().posConfigs.put("app_start_splash", splash);
        }
    }
}
