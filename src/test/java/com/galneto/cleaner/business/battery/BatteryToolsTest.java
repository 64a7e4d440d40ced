/*
 * Tests the battery features. BatteryPowerService shows and removes the battery notification by
 * command code and must not post it again after destroy. The monitor reminder follows its setting,
 * low charge changes the text, and the battery page follows level changes. Battery state is faked
 * with sticky ACTION_BATTERY_CHANGED broadcasts, which also reach receivers registered after the
 * send. BatteryStatusProvider.release() runs before and after each test, so each test reads the
 * battery state from its own broadcast.
 */
package com.galneto.cleaner.business.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galneto.cleaner.business.battery.activity.MonitorBatteryInfoActivity;
import com.safe.sdsdzjopiv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.DeviceUtils;
import app.main.base.config.AppConfig;
import common.cleaner.app.business.battery.monitor.PowerMonitorSender;
import core.sdk.framework.util.receiver.BatteryStatusProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryToolsTest {

    @Before
    public void setUp() {
        DeviceUtils.appContext = RuntimeEnvironment.getApplication();
        DeviceUtils.appContext.setTheme(R.style.AppTheme);
        BatteryStatusProvider.release();
    }

    @After
    public void tearDown() {
        BatteryStatusProvider.release();
        DeviceUtils.appContext = null;
    }

    /**
     * Sends a sticky battery broadcast with scale 100, so the level reads straight as a percent:
     * level 37 gives "37%". Idling the main looper lets registered receivers handle it before the
     * test goes on.
     */
    private static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A notification's contentView is a RemoteViews, not a view. apply inflates it into a
     * throwaway FrameLayout so the text of notify_power_content can be read as the user would see
     * it.
     */
    private static String notificationText(Notification n) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = n.contentView.apply(RuntimeEnvironment.getApplication(), parent);
        return ((TextView) view.findViewById(R.id.notify_power_content)).getText().toString();
    }

    @Test
    public void command101ShowsTheBatteryNotificationAnd100RemovesIt() {
        battery(100, BatteryManager.BATTERY_STATUS_CHARGING);
        ServiceController<BatteryPowerService> controller = Robolectric.buildService(BatteryPowerService.class,
                BatteryPowerService.createPowerIntent(101)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The battery notification is looked up by id 4374 in every test of this class.
        Notification shown = shadowOf(nm).getNotification(4374);
        String text = notificationText(shown);
        // Passing text as the assertion message shows the actual notification text when the check
        // fails.
        assertTrue(text, text.contains("100%") && text.contains("充电"));
        assertEquals("lds_battery_channel", shown.getChannelId());

        // withIntent reuses the same running service for command 100, which must remove the
        // notification under id 4374.
        controller.withIntent(BatteryPowerService.createPowerIntent(100)).startCommand(0, 2);
        assertNull(shadowOf(nm).getNotification(4374));
    }

    @Test
    public void noRepeatedShowAfterTheServiceIsDestroyed() {
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ServiceController<BatteryPowerService> controller = Robolectric.buildService(BatteryPowerService.class,
                BatteryPowerService.createPowerIntent(101)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The service is destroyed and everything shown is cancelled. Idling one second past
        // AppConfig.settings.getDelay() would then give any delayed re-post time to appear, and
        // the lookup must still return null.
        controller.destroy();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.settings.getDelay() + 1000));
        assertNull(shadowOf(nm).getNotification(4374));
    }

    @Test
    public void monitorReminderIsSentOnlyWhileItsSettingIsOn() {
        PowerMonitorSender.setEnabled(true);
        BatteryPowerService.notifyMonitorPower();
        // With the setting on, notifyMonitorPower starts BatteryPowerService.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BatteryPowerService.class.getName(), sent.getComponent().getClassName());
        PowerMonitorSender.setEnabled(false);
        BatteryPowerService.notifyMonitorPower();
        // The earlier start was already taken from the queue, so null here means the call with the
        // setting off started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void lowBatteryNotificationSuggestsSaving() {
        // Level 15 while discharging is expected to produce the low-battery wording in the
        // notification text.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(BatteryPowerService.class, BatteryPowerService.createPowerIntent(101)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(notificationText(shadowOf(nm).getNotification(4374)).contains("电量低"));
    }

    @Test
    public void batteryPageShowsTheLevel() {
        battery(37, BatteryManager.BATTERY_STATUS_DISCHARGING);
        MonitorBatteryInfoActivity page = Robolectric.buildActivity(MonitorBatteryInfoActivity.class).setup().get();
        assertEquals("37%", ((TextView) page.findViewById(R.id.battery_level)).getText().toString());
        // A later broadcast while the page is open must update the level text without rebuilding
        // the page.
        battery(38, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("38%", ((TextView) page.findViewById(R.id.battery_level)).getText().toString());
    }
}
