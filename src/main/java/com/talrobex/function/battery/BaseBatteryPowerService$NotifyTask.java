package com.talrobex.function.battery;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.talrobex.function.R;
import com.talrobex.function.battery.model.BatterPowerLine;

import lib.shared.feature.core.ComponentFactory;

/**
 * One show of the battery notification: makes sure its channel exists, reads today's recorded
 * battery line and hands it to the service, which builds the notification text from it.
 */
public class BaseBatteryPowerService$NotifyTask implements Runnable {
    public static final String CHANNEL_ID = "lds_battery_channel";

    private final BaseBatteryPowerService service;
    private final int notifyType;

    public BaseBatteryPowerService$NotifyTask(BaseBatteryPowerService service, int notifyType) {
        this.service = service;
        this.notifyType = notifyType;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.battery_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        BatterPowerLine line = ComponentFactory.instance().getRecorder().getTodayLine();
        BaseBatteryPowerService.postPowerNotification(service, notifyType, line);
    }
}
