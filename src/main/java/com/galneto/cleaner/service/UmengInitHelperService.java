/*
 * Logs one line when the user has agreed to the privacy terms, stops itself after every start
 * command, and cannot be bound.
 */
package com.galneto.cleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galneto.cleaner.application.ClearApplication;

import app.log.Logger;

/**
 * Started by the launcher page after consent, to set up the analytics SDK off the page. This
 * build has no analytics SDK: the service records the start in the log and stops.
 */
public class UmengInitHelperService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ClearApplication.hasAgreedPrivacy()) {
            Logger.d("UmengPush", "analytics init");
        }
        // stopSelf(startId) stops only if this is the latest start. START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
