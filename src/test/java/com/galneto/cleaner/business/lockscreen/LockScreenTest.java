/*
 * Tests the lock screen and power pop-up flows after consent. The send helper broadcasts an
 * action, idles the main looper and returns the next started activity, or null when nothing
 * started. LockPageParent.actionHistory is static, so it is cleared before each test to keep
 * earlier actions from showing up.
 */
package com.galneto.cleaner.business.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galneto.cleaner.AppTestBase;
import com.galneto.cleaner.business.lockscreen.page.BaseLockActivity;
import com.galneto.cleaner.business.lockscreen.page.LockPageParent;
import com.safe.sdsdzjopiv.R;
import com.talrobex.function.mm.ui.BaseGeneralPopAdActivity;
import com.talrobex.newbattery.charge.ChargeProtectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.bootstrap.AppInitializer;
import common.base.framework.sp.ConfigStore;

public class LockScreenTest extends AppTestBase {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this clear, peekLast could return an action recorded by an earlier test.
        LockPageParent.actionHistory.clear();
    }

    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Stores consent code 1 in the "app" store and runs AppInitializer.onPrivacyAgreed. Before
     * this, screen-off starts no page, as the first assertion in the first test shows.
     */
    private static void consent() {
        ConfigStore.putInt("sp_accept_lds_privacy_code", 1, "app");
        AppInitializer.onPrivacyAgreed();
    }

    /** Lets background work post its result to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart, idling the main looper each round, and does not
        // assert; each caller checks the outcome itself.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void screenOffOpensLockPageWhoseSpeedUpFreesMemory() throws Exception {
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        consent();
        Intent started = send(Intent.ACTION_SCREEN_OFF);
        assertEquals(BaseLockActivity.class.getName(), started.getComponent().getClassName());

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // One cached background process is the only one listed, so the speed-up has exactly one
        // package to act on.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4321, new String[]{"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(game));
        // without usage access the memory share is unknown: the card offers the speed-up at once
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:get_usage_stats", app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<BaseLockActivity> controller = Robolectric.buildActivity(BaseLockActivity.class, started).setup();
        BaseLockActivity page = controller.get();
        // The lock page records the action that opened it as the newest entry of the history.
        assertEquals(Intent.ACTION_SCREEN_OFF, LockPageParent.actionHistory.peekLast());
        // Both ad containers must be filled, one view each, once the background loads have posted
        // back.
        await(() -> page.adContainer1.getChildCount() + page.adContainer2.getChildCount() == 2);
        assertEquals(1, page.adContainer1.getChildCount());
        assertEquals(1, page.adContainer2.getChildCount());

        page.memoryClearLayout.actionButton.performClick();
        TextView freed = page.findViewById(R.id.tv_memory_optimized);
        await(() -> freed.getVisibility() == View.VISIBLE);
        // The speed-up must have killed the cached game process's package.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The freed text must match the expected message pattern with a whole-number percent.
        assertTrue(freed.getText().toString(), freed.getText().toString().matches("已释放 \\d+% 内存"));
        assertEquals(View.GONE, page.memoryClearLayout.actionButton.getVisibility());

        // Moving createTime back 2000 ms makes the page count as created two seconds ago when back
        // is pressed.
        page.createTime -= 2000;
        page.onBackPressed();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        // seen for two seconds: the lock_screen_key quota (60 s apart) holds the next one back
        assertNull(send(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void powerConnectedShowsPowerPopUpThatClosesByItself() {
        consent();
        // Power connected starts two activities: the first returned is the pop-up, and the next in
        // the queue is the lock page.
        Intent pop = send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(BaseLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        BaseGeneralPopAdActivity page = Robolectric.buildActivity(BaseGeneralPopAdActivity.class, pop).setup().get();
        TextView text = page.findViewById(com.fun.ad.R.id.text);
        assertEquals(page.getString(R.string.clean_ad_hint_power_in0), text.getText().toString());
        // After five seconds the pop-up switches to its second hint but stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page.getString(R.string.clean_ad_hint_power_in1), text.getText().toString());
        assertFalse(page.isFinishing());
        // Three more seconds, eight in total, and the pop-up closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
    }

    @Test
    public void popUpClickOpensChargeProtectionUnderTheSplash() {
        consent();
        BaseGeneralPopAdActivity page = Robolectric.buildActivity(BaseGeneralPopAdActivity.class,
                send(Intent.ACTION_POWER_CONNECTED)).setup().get();
        ((View) page.findViewById(com.fun.ad.R.id.text).getParent()).performClick();
        // A click on the pop-up's body closes the pop-up.
        assertTrue(page.isFinishing());
        // One queued start is skipped over; the start after it must be ChargeProtectionActivity.
        shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeProtectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
