package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.device.DeviceUtils;
import app.scan.result.ScanReport;
import app.scan.task.ScanManager;
import common.base.framework.sp.ConfigStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSafetyCheckActivityTest {

    @Test
    public void eachPageRunToItsEndStoresTimestampAndCredits() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        // Frames only when the clock moves: the rain and ripples animate forever.
        ShadowChoreographer.setPaused(true);
        run(WifiSafetyCheckActivity.class, "wifi_safety_check_last_protection_time", 2, 8);
        run(WifiSpeedUpActivity.class, "wifi_speedup_last_protection_time", 1, 6);
        run(WifiBodyguardActivity.class, "wifi_bodyguard_last_protection_time", 3, 7);
    }

    private void run(Class<? extends BaseWifiActivity> page, String key, int type, int points) {
        ScanReport report = new ScanReport();
        report.setScore(100 - points);
        report.problemTypes.add(type);
        ScanManager.getInstance().report = report;
        long before = System.currentTimeMillis();

        BaseWifiActivity activity = Robolectric.buildActivity(page).setup().get();
        // Frame by frame: a paused choreographer draws when the clock passes its next frame.
        for (int i = 0; i < 650; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        assertTrue(activity.exitAllowed);
        assertTrue(ConfigStore.getLong(key, 0L, "wifi_protection") >= before);
        assertEquals(100, report.score);
        assertTrue(report.problemTypes.isEmpty());
    }
}
