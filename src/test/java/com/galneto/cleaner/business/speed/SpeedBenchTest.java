/*
 * Measures download speed against a local SpeedTestServer: the URL in the speed_test store is
 * pointed at it, then the bench page is polled until it starts its result page. The result data
 * must report success, a positive speed and the server's full byte count, and the result page must
 * show that data's formatted speed. levelOf is also checked at sample speeds for each rating.
 */
package com.galneto.cleaner.business.speed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talrobex.function.R;
import com.talrobex.function.speed.BaseSpeedTestResultActivity;
import com.talrobex.function.speed.data.SpeedTestResultData;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import common.base.framework.sp.ConfigStore;
import server.speed.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeedBenchTest extends AppTestBase {

    @Test
    public void measuresTheStandInAndOpensTheResultPage() throws Exception {
        SpeedTestServer server = SpeedTestServer.start();
        ConfigStore.putString("speed_test_url", server.url(), "speed_test");
        Activity page = Robolectric.buildActivity(SpeedBenchActivity.class,
                SpeedBenchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Intent next = null;
        // The download runs on another thread. The loop polls up to 400 × 25 ms (about 10 s of
        // real time), idling the looper each round, until the page starts another activity.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        // The server is stopped before the asserts, so a failing assert does not leave it running.
        server.stop();
        assertEquals(SpeedBenchResultActivity.class.getName(), next.getComponent().getClassName());
        SpeedTestResultData data = (SpeedTestResultData) next.getSerializableExtra("result_data");
        assertTrue(data.success && data.downloadSpeed > 0);
        // The measured byte count must equal SpeedTestServer.SIZE.
        assertEquals(SpeedTestServer.SIZE, data.bytes);
        assertTrue(page.isFinishing());
        Activity result = Robolectric.buildActivity(SpeedBenchResultActivity.class, next).setup().get();
        assertEquals(data.formatSpeed(), ((TextView) result.findViewById(R.id.tv_result_speed)).getText().toString());
    }

    @Test
    public void ratesTheBandwidth() {
        // A failed test rates as failed even at 100. Successful tests at 0.5, 1, 10 and 50 fall
        // into four ascending levels.
        assertEquals(R.string.speed_test_level_failed, BaseSpeedTestResultActivity.levelOf(false, 100f));
        assertEquals(R.string.speed_test_level_slow, BaseSpeedTestResultActivity.levelOf(true, 0.5f));
        assertEquals(R.string.speed_test_level_normal, BaseSpeedTestResultActivity.levelOf(true, 1f));
        assertEquals(R.string.speed_test_level_good, BaseSpeedTestResultActivity.levelOf(true, 10f));
        assertEquals(R.string.speed_test_level_fast, BaseSpeedTestResultActivity.levelOf(true, 50f));
    }
}
