/*
 * Builds intents aimed at this service that carry a numeric type under key_battery_power_change,
 * sends them through PowerMonitorSender, and supplies the page that a tap on the reminder opens.
 * Every static sender builds its intent through createPowerIntent. They differ only in whether
 * they check PowerMonitorSender.isEnabled, which type they choose, and whether the Android-version
 * and cooling-app gate in sendPowerIntent applies.
 */
package com.galneto.cleaner.business.battery;

import android.content.Intent;
import android.os.Build;

import app.device.DeviceUtils;
import com.galneto.cleaner.business.battery.activity.MonitorBatteryInfoActivity;
import com.talrobex.function.battery.BaseBatteryPowerService;
import common.cleaner.app.business.battery.monitor.PowerMonitorSender;

/**
 * 电量提醒通知监听服务。
 */
public class BatteryPowerService extends BaseBatteryPowerService {
    /**
     * Returns without sending when the user has turned the battery reminder off; otherwise sends
     * type 100 if a cooling app is present, else 101.
     */
    public static void notifyMonitorPower() {
        if (!PowerMonitorSender.isEnabled()) {
            return;
        }
        Intent monitorPowerIntent;
        if (DeviceUtils.hasCoolingApp()) {
            monitorPowerIntent = createPowerIntent(100);
        } else {
            monitorPowerIntent = createPowerIntent(101);
        }
        PowerMonitorSender.send(monitorPowerIntent);
    }

    /**
     * The intent always targets this service class through the application context. The caller's
     * type becomes the key_battery_power_change extra.
     */
    public static Intent createPowerIntent(int type) {
        return new Intent(DeviceUtils.appContext, BatteryPowerService.class)
                .putExtra("key_battery_power_change", type);
    }

    /**
     * This method does not check the enabled flag itself, so callers that need that check must
     * make it first, as resendPowerNotification does.
     */
    public static void sendPowerIntent(int type) {
        Intent monitorPowerIntent = createPowerIntent(type);
        // On Android O (API 26) and later, the intent goes out only when a cooling app is present.
        // Below O it always goes out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || DeviceUtils.hasCoolingApp()) {
            PowerMonitorSender.send(monitorPowerIntent);
        }
    }

    /**
     * Sends type 101 directly once the reminder is enabled, skipping the API-level and cooling-app
     * gate, so it fires on every Android version.
     */
    public static void sendPowerNotification() {
        if (PowerMonitorSender.isEnabled()) {
            Intent monitorPowerIntent = createPowerIntent(101);
            PowerMonitorSender.send(monitorPowerIntent);
        }
    }

    /**
     * Adds the enabled check on top of sendPowerIntent, so type 101 is sent only when enabled and,
     * on O or later, only when a cooling app is also present.
     */
    public static void resendPowerNotification() {
        if (PowerMonitorSender.isEnabled()) {
            sendPowerIntent(101);
        }
    }

    @Override
    public Intent createContentIntent() {
        // The battery info page opens with push_click set to true, which marks the launch as
        // coming from the notification.
        return new Intent(this, MonitorBatteryInfoActivity.class)
                .putExtra("push_click", true);
    }
}
