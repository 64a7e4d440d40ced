/*
 * Battery page built in the onPageCreated hook: it inflates the layout, wires the notification
 * switch and, if the subclass asks, opens the boost page. While the page is resumed, a receiver
 * for ACTION_BATTERY_CHANGED feeds showBattery. showBattery turns the broadcast's extras into
 * level, status and detail text and redraws today's line from the recorder. Registration in
 * onResume and unregistration in onPause must stay paired, because unregistering a receiver that
 * is not registered throws.
 */
package com.talrobex.function.battery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galneto.cleaner.business.battery.BatteryPowerService;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.talrobex.function.R;
import com.talrobex.function.battery.BaseBatteryPowerService;
import com.talrobex.function.battery.view.BatteryLineView;

import app.main.base.config.AppConfig;
import common.cleaner.app.business.battery.monitor.PowerMonitorSender;
import lib.shared.feature.core.ComponentFactory;

import java.util.Locale;

/**
 * The battery page: live battery data, today's battery line and the switch of the battery
 * notification. A page that wants a phone boost on entry says so through starSpeedUpInComeAPage().
 */
public abstract class BaseMonitorBatteryInfoActivity extends BaseFrameActivity {
    public TextView levelView;
    public TextView statusView;
    public TextView detailView;
    public BatteryLineView lineView;

    /**
     * A single receiver instance is kept so that the same object can be unregistered in onPause.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        // setContentView must come first, because the findViewById calls below need the inflated
        // views.
        setContentView(R.layout.activity_monitor_battery_info);
        ((NaviBar) findViewById(R.id.battery_navi_bar)).setTitle(getString(R.string.battery_page_title));
        levelView = findViewById(R.id.battery_level);
        statusView = findViewById(R.id.battery_status);
        detailView = findViewById(R.id.battery_detail);
        lineView = findViewById(R.id.battery_line);
        CompoundButton notifySwitch = findViewById(R.id.battery_notify_switch);
        // The stored setting is shown before the listener is attached, so this initial setChecked
        // does not fire the listener.
        notifySwitch.setChecked(PowerMonitorSender.isEnabled());
        notifySwitch.setOnCheckedChangeListener((button, checked) -> {
            // The setting is stored first; then turning the switch on sends the notification, and
            // turning it off sends the intent built by createPowerIntent through
            // PowerMonitorSender.
            PowerMonitorSender.setEnabled(checked);
            if (checked) {
                BatteryPowerService.sendPowerNotification();
            } else {
                PowerMonitorSender.send(BatteryPowerService.createPowerIntent(100));
            }
        });
        // With the setting on, the notification is sent again every time the page is created.
        if (PowerMonitorSender.isEnabled()) {
            BatteryPowerService.sendPowerNotification();
        }
        // Subclasses decide this; when it returns true, the boost page opens on top as soon as
        // this page is created.
        if (starSpeedUpInComeAPage()) {
            // The app's boost page; the battery module does not link against it.
            startActivity(new Intent().setClassName(this, "com.galneto.cleaner.business.clean.MemoryBoostActivity"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at once
        // and the page fills in without waiting for the next change.
        Intent sticky = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            showBattery(sticky);
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    public void showBattery(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level as a percentage: level 45 with scale 50 gives 90. A missing scale defaults to 100,
        // and a zero or negative scale shows 0 instead of dividing by zero.
        int level = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        levelView.setText(getString(R.string.battery_level, level));
        statusView.setText(statusText(status, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
        StringBuilder detail = new StringBuilder();
        double capacity = AppConfig.settings.getBatteryInfo().getCapacity();
        // The forecast and capacity lines appear only when the settings hold a capacity above zero
        // and the battery is not charging.
        if (capacity > 0 && status != BatteryManager.BATTERY_STATUS_CHARGING) {
            // Index 0 and index 1 of the result fill the hours and the minutes of the forecast
            // text.
            int[] hourAndMinute = BaseBatteryPowerService.toHourAndMinute(capacity);
            detail.append(getString(R.string.battery_forecast_use_time_houMin, hourAndMinute[0], hourAndMinute[1])).append('\n');
            detail.append(getString(R.string.battery_capacity, (int) capacity)).append('\n');
        }
        detail.append(getString(R.string.battery_temperature,
                String.format(Locale.US, "%.1f", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f))).append('\n');
        detail.append(getString(R.string.battery_voltage,
                String.format(Locale.US, "%.2f", intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f))).append('\n');
        // Any health value other than GOOD, including 0 when the extra is missing, shows the check
        // text.
        detail.append(getString(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) == BatteryManager.BATTERY_HEALTH_GOOD
                ? R.string.battery_health_good : R.string.battery_health_check));
        // The technology line is added only when the broadcast carries one, so the text never ends
        // with a blank line.
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        if (technology != null) {
            detail.append('\n').append(technology);
        }
        detailView.setText(detail);
        // The line is read again from the recorder's store on every broadcast, so points added
        // meanwhile appear.
        lineView.setLine(ComponentFactory.instance().getRecorder().getTodayLine());
    }

    private String statusText(int status, int plugged) {
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            return getString(R.string.battery_status_full);
        }
        // Any status that is neither full nor charging, including unknown, shows as discharging.
        if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
            return getString(R.string.battery_status_discharging);
        }
        // While charging, AC and USB get their own text; any other plugged value gets the plain
        // charging text.
        return getString(plugged == BatteryManager.BATTERY_PLUGGED_AC ? R.string.battery_status_charging_ac
                : plugged == BatteryManager.BATTERY_PLUGGED_USB ? R.string.battery_status_charging_usb
                : R.string.battery_status_charging);
    }

    public abstract boolean starSpeedUpInComeAPage();
}
