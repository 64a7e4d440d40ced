package com.galneto.cleaner.business.local;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.device.DeviceUtils;

import app.privacy.business.push.task.PushTask;
import app.privacy.business.push.task.StartupTask;
import app.privacy.business.push.task.ScheduleTask;
import app.privacy.business.push.task.ReminderTask;
import app.log.Logger;

public class LocalPushService extends Service {
    public PushTask startupTask = new StartupTask();
    public PushTask scheduleTask = new ScheduleTask();
    public PushTask reminderTask = new ReminderTask();

    public static Intent buildStartIntent() {
        return new Intent(DeviceUtils.appContext, LocalPushService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startupTask.next = scheduleTask;
        scheduleTask.next = reminderTask;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("local_push", "开启Service成功 走Service");
        startupTask.execute();
        return super.onStartCommand(intent, flags, startId);
    }
}
