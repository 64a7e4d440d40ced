/*
 * Speed-test screen whose behaviour all comes from BaseSpeedTestActivity; createIntent only builds
 * an explicit Intent to launch it.
 */
package com.galneto.cleaner.business.speed;

import android.content.Context;
import android.content.Intent;

import com.talrobex.function.speed.BaseSpeedTestActivity;

public class SpeedBenchActivity extends BaseSpeedTestActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, SpeedBenchActivity.class);
    }
}
