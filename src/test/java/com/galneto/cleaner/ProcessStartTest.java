/*
 * Checks what ClearApplication's start leaves in place: device globals and config, the log tag and
 * interceptor, battery level tracking, refusal of a second start, the privacy consent gate on the
 * ad SDK, error-only file logging, and activity tracking and finishing.
 */
package com.galneto.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.galneto.cleaner.application.ClearApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.bootstrap.AppInitializer;
import app.device.DeviceUtils;
import app.log.Logger;
import app.sdk.ad.AdSdkManager;
import common.base.framework.sp.ConfigStore;
import core.sdk.framework.util.log.LogConfig;
import core.sdk.framework.util.log.LogInterceptor;
import core.sdk.framework.util.receiver.BatteryStatusProvider;
import lib.cleaner.app.monitor.ActivityStack;

public class ProcessStartTest extends AppTestBase {

    @Test
    public void startSetsGlobalsAndLogging() {
        // Robolectric has already built and started the application from the manifest before the
        // test body runs.
        ClearApplication app = (ClearApplication) RuntimeEnvironment.getApplication();
        assertSame(app, DeviceUtils.appContext);
        assertEquals(104, DeviceUtils.appConfig.versionCode);
        assertEquals("com.safe.sdsdzjopiv", DeviceUtils.appConfig.packageName);
        assertEquals("baidu", DeviceUtils.appConfig.channel);
        assertEquals(app.getString(com.qq.e.R.string.app_name), DeviceUtils.appConfig.appName);
        assertEquals("", DeviceUtils.oaidSupplier.apply(null));
        assertEquals("CleanerApp", Logger.globalTag);
        assertEquals(1, Logger.interceptors.size());
        assertTrue(Logger.interceptors.get(0) instanceof LogInterceptor.DefaultInterceptor);
        // A level of 30 on a scale of 200 is expected to read as 15, that is 30 * 100 / 200.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Idling the main looper lets the registered receiver handle the broadcast before the
        // level is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, BatteryStatusProvider.getInstance().level);
        // a second start in the same process is refused
        assertThrows(IllegalStateException.class, () -> new ClearApplication().attachBaseContext(app.getBaseContext()));
    }

    @Test
    public void consentGatesAdSdkStart() {
        // A fresh process has no consent and no ad config.
        assertFalse(ClearApplication.hasAgreedPrivacy());
        assertNull(AdSdkManager.Holder.INSTANCE.config);
        // Storing 1 under this key in the app store counts as agreement.
        ConfigStore.putInt("sp_accept_lds_privacy_code", 1, "app");
        assertTrue(ClearApplication.hasAgreedPrivacy());
        // The start work is run again now that consent is present.
        AppInitializer.onAppCreate();
        // The expected value is the bitwise OR of 1 and 4, that is 5.
        assertEquals(1 | 4, AdSdkManager.Holder.INSTANCE.enabledSources);
    }

    @Test
    public void onlyErrorsReachTheLogFile() {
        File file = Logger.fileWriter.file;
        Logger.debug("t", "quiet");
        Logger.error("t", new RuntimeException("boom"));
        // Log writes are queued on the logging handler's looper, so it is idled before the file is
        // read.
        shadowOf(LogConfig.handler.getLooper()).idle();
        String text = DeviceUtils.readFile(file);
        // The debug line must be absent while the error's message is present.
        assertFalse(text.contains("quiet"));
        assertTrue(text.contains("boom"));
    }

    @Test
    public void activitiesAreTrackedAndFinished() {
        // Two plain activities; the second is the last one resumed.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), BatteryStatusProvider.getTopActivity());
        // Pausing and stopping keep it as the top activity.
        second.pause().stop();
        assertSame(second.get(), BatteryStatusProvider.getTopActivity());
        second.destroy();
        // Only destroying clears the top, and it does not fall back to the first page.
        assertNull(BatteryStatusProvider.getTopActivity());
        assertEquals(1, ActivityStack.getInstance().activities.size());
        // finishAll() finishes the remaining tracked page.
        ActivityStack.getInstance().finishAll();
        assertTrue(first.get().isFinishing());
    }
}
