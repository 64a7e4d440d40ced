package com.galneto.cleaner.business.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.DeviceUtils;

import app.privacy.business.push.PushGuard;
import core.framework.base.util.BatteryUtils;
import app.log.Logger;

public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushGuard.recordReceive();
        if (BatteryUtils.isCharging()) {
            Logger.info("local_push", "当前正在充电,略过");
            return;
        }
        try {
            Logger.info("local_push", "尝试走Service");
            DeviceUtils.appContext.startService(LocalPushService.buildStartIntent());
        } catch (Exception e) {
            Logger.log(Logger.AppLogLevel.INFO, "local_push", "normal start", e);
            Logger.info("local_push", "Service开启失败 那就走后台线程");
            PushGuard.startBackgroundThread();
        }
    }
}
