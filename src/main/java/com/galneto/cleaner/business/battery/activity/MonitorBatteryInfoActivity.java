/*
 * Battery management page that keeps all of the base page's behaviour except that
 * starSpeedUpInComeAPage always returns false.
 */
package com.galneto.cleaner.business.battery.activity;

import com.talrobex.function.battery.activity.BaseMonitorBatteryInfoActivity;

/**
 *  管理电池 页面
 */
public class MonitorBatteryInfoActivity extends BaseMonitorBatteryInfoActivity {

    @Override
    public boolean starSpeedUpInComeAPage(){
        return false;
    }
}
