/*
 * Shows the settings page with a single switch for the status-bar notification. The switch starts
 * from the stored value and writes each change straight back, so the page keeps no state of its
 * own.
 */
package com.galneto.cleaner.business.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import common.base.framework.sp.ConfigStore;

/**
 * Settings: the ongoing battery notification in the status bar, stored as "temp_notify_bar" in
 * "c_s_f" (the value DeviceUtils.isNotifyBarEnabled reads).
 */
public class SettingActivity extends BaseFrameActivity {

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ((NaviBar) findViewById(R.id.navi_bar)).setTitle(getString(R.string.settings_title));
        CompoundButton notifyBar = findViewById(R.id.sw_notify_bar);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back again.
        notifyBar.setChecked(DeviceUtils.isNotifyBarEnabled());
        notifyBar.setOnCheckedChangeListener((button, checked) ->
                ConfigStore.putBoolean("temp_notify_bar", checked, "c_s_f"));
    }
}
