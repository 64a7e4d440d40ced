/*
 * Keeps the page's battery texts up to date only while it is in front. onResume registers for
 * ACTION_BATTERY_CHANGED and draws the last sticky broadcast at once, and onPause unregisters.
 * Every battery intent goes through showCharge, which maps status and level to a phase and an
 * advice string, with heat overriding the advice.
 */
package com.talrobex.newbattery.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;

/**
 * Charge protection: follows the charge live and names its phase (fast up to 80%, continuous up to
 * full, trickle when full) with advice; warns when the battery runs hot.
 */
public class ChargeProtectionActivity extends BaseFrameActivity {
    /** Battery temperature, in tenths of a degree, from which the page warns. */
    public static final int HOT_TEMPERATURE = 400;

    public TextView levelView;
    public TextView phaseView;
    public TextView adviceView;

    /**
     * Kept in a field so that the same instance is registered in onResume and unregistered in
     * onPause.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCharge(intent);
        }
    };

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        setContentView(R.layout.activity_charge_protection);
        ((NaviBar) findViewById(R.id.charge_navi_bar)).setTitle(getString(R.string.charge_title));
        levelView = findViewById(R.id.charge_level);
        phaseView = findViewById(R.id.charge_phase);
        adviceView = findViewById(R.id.charge_advice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast is sticky, so registerReceiver returns the latest one and the page fills
        // in without waiting for a change.
        Intent sticky = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            showCharge(sticky);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the register call in onResume, so each resume and pause cycle adds and
        // removes the receiver once.
        unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    public void showCharge(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to a percentage; for example, level 150 of scale 200 gives 75. A
        // scale of zero or less shows 0 instead of dividing by it.
        int level = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        levelView.setText(getString(R.string.battery_level, level));
        int phase;
        int advice;
        // Full, or charging at 100 %, counts as trickle.
        if (status == BatteryManager.BATTERY_STATUS_FULL || (status == BatteryManager.BATTERY_STATUS_CHARGING && level >= 100)) {
            phase = R.string.charge_phase_trickle;
            advice = R.string.charge_advice_unplug;
        } else if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
            phase = R.string.charge_phase_none;
            advice = R.string.charge_advice_plug;
        } else if (level < 80) {
            phase = R.string.charge_phase_fast;
            advice = R.string.charge_advice_keep;
        } else {
            phase = R.string.charge_phase_continuous;
            advice = R.string.charge_advice_keep;
        }
        // 400 tenths is 40.0 °C. A missing extra reads 0 and never warns. Heat replaces the advice
        // but keeps the phase.
        if (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) >= HOT_TEMPERATURE) {
            advice = R.string.charge_advice_hot;
        }
        phaseView.setText(phase);
        adviceView.setText(advice);
    }
}
