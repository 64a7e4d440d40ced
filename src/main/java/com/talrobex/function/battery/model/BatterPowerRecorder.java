/*
 * Battery receiver that keeps one JSON line for the current day in ConfigStore. start registers
 * for the sticky ACTION_BATTERY_CHANGED and records its current value at once; every later
 * broadcast goes through record, which appends only when the level or state differs from the last
 * point. getTodayLine reads the stored line back and starts a fresh one when the stored day is not
 * today. Both methods are synchronized on the recorder, so one read-modify-write cannot interleave
 * with another.
 */
package com.talrobex.function.battery.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Process;

import com.google.gson.Gson;

import common.base.framework.sp.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens to the battery and adds a point to today's line whenever the level or the charging
 * state changes. Today's line is kept in the "batteryMonitor" settings file; a new day starts a
 * new line.
 */
public class BatterPowerRecorder extends BroadcastReceiver {
    public static final String FILE = "batteryMonitor";
    public static final String KEY_LINE = "sp_battery_power_line";

    private final Gson gson = new Gson();

    public void start(Context context) {
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            record(sticky);
        }
    }

    public void stop(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // stop is harmless when called twice or before start.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        record(intent);
    }

    public synchronized void record(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Broadcasts without a level, or with a scale of zero or below, are skipped rather than
        // recorded as 0%.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Level 45 with scale 50 becomes 90.
        level = level * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // FULL and CHARGING keep their positive status; every other status is stored negated.
        int state = charging ? status : -status;
        BatterPowerLine line = getTodayLine();
        List<BatterPowerPoint> points = line.getPoints();
        if (!points.isEmpty()) {
            BatterPowerPoint last = points.get(points.size() - 1);
            // An identical level and state is skipped, so repeated broadcasts at one level store a
            // single point.
            if (last.getLevel() == level && last.getState() == state) {
                return;
            }
        }
        points.add(new BatterPowerPoint(System.currentTimeMillis(), level, state, Process.myPid()));
        // The whole line is written back on each new point; on a new day this overwrites the
        // previous day's line.
        ConfigStore.putString(KEY_LINE, gson.toJson(line), FILE);
    }

    public synchronized BatterPowerLine getTodayLine() {
        // The day key is yyyyMMdd in the device's time zone. A missing value makes fromJson return
        // null, which also starts a new line.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        BatterPowerLine line = gson.fromJson(ConfigStore.getString(KEY_LINE, null, FILE), BatterPowerLine.class);
        return line != null && today.equals(line.getDay()) ? line : new BatterPowerLine(today);
    }
}
