/*
 * Base class for the app's Robolectric tests; after each test it puts back the static fields that
 * the application's start and the tests change, so the next test sees a fresh process. Some of
 * these are set through reflection because they are private.
 */
package com.galneto.cleaner;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.DeviceUtils;
import app.sdk.ad.AdSdkManager;
import app.sdk.lockscreen.api.LockScreenSdk;
import core.sdk.framework.util.lifecycle.ActivityTracker;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import lib.cleaner.app.monitor.ActivityStack;

/** Robolectric test with the app's ClearApplication; undoes the process statics after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Runs after every test of each subclass, once the test has ended.
     */
    @After
    public void resetProcessState() throws Exception {
        // the click guard remembers the last tap across tests, but each test's clock starts anew
        java.lang.reflect.Field lastClick = app.lib.common.util.ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Puts the last click 1000 ms before a clock at zero, so a test's first tap finds at least
        // that much time passed.
        lastClick.setLong(null, -1000L);
        BatteryStatusProvider.release();
        // Empties the tracked activity list directly rather than finishing them.
        ActivityStack.getInstance().activities.clear();
        AdSdkManager.Holder.INSTANCE.config = null;
        AdSdkManager.Holder.INSTANCE.enabledSources = 0;
        DeviceUtils.benchmarkInstalled = null;
        DeviceUtils.powerSaverInstalled = null;
        DeviceUtils.coolingInstalled = null;
        DeviceUtils.appConfig = null;
        LockScreenSdk.config = null;
        // Reports the currently resumed activity as destroyed so the tracker holds none.
        ActivityTracker.instance.onActivityDestroyed(ActivityTracker.instance.getResumedActivity());
        app.bootstrap.TeaLogInitializer.initialized = false;
        lib.framework.function.push.PushAnalytics.callback = null;
        lib.cleaner.app.feature.reward.RewardPopManager.Holder.INSTANCE.active = false;
        com.galneto.cleaner.business.ui.TabSwitchAdManager.getInstance().adLoader = null;
    }
}
