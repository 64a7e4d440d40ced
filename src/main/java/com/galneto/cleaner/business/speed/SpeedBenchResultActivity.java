/*
 * Result screen for a speed test, built on BaseSpeedTestResultActivity; createIntent packs the
 * result into the launch Intent.
 */
package com.galneto.cleaner.business.speed;

import android.content.Context;
import android.content.Intent;

import com.talrobex.function.speed.BaseSpeedTestResultActivity;
import com.talrobex.function.speed.data.SpeedTestResultData;

public class SpeedBenchResultActivity extends BaseSpeedTestResultActivity {
    public static Intent createIntent(Context context, SpeedTestResultData data) {
        Intent intent = new Intent(context, SpeedBenchResultActivity.class);
        // The result travels as an extra under "result_data", the key any reader must use to get
        // it back.
        intent.putExtra("result_data", data);
        return intent;
    }
}
