/*
 * Robolectric tests for the anti-cheat rule check. Each case feeds an enable_rule array to
 * AntiCheatingConfig and lets the main looper run the posted check. It then reads the verdict from
 * the AntiCheatChecker singleton. The SIM state set before each test is part of the device profile
 * the rules are matched against. The singleton is cleared afterwards so no verdict carries over
 * into the next test.
 */
package ad.anticheat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.device.DeviceUtils;
import com.galneto.cleaner.AppTestBase;
import common.base.framework.sp.ConfigStore;

public class AntiCheatTest extends AppTestBase {

    /**
     * Every case starts on a device with no SIM; one case switches to a ready SIM part way
     * through.
     */
    @Before
    public void noSim() {
        TelephonyManager tm = (TelephonyManager) DeviceUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    }

    @After
    public void reset() {
        // Drops the checker singleton so the next test's getInstance() does not reuse this test's
        // verdict.
        AntiCheatChecker.instance = null;
    }

    private boolean cheatingWith(String rules) throws Exception {
        // The rules go in through the same update path a fetched config would take, wrapped as
        // {"enable_rule": [...]}.
        new AntiCheatingConfig().onConfigUpdate(true, new JSONObject("{\"enable_rule\":" + rules + "}"));
        // The check runs from work posted to the main looper, so it must be drained before the
        // verdict is read.
        shadowOf(Looper.getMainLooper()).idle();
        return AntiCheatChecker.getInstance().cheatDetected;
    }

    @Test
    public void enabledRuleMatchingTheDeviceFlagsCheating() throws Exception {
        assertTrue(cheatingWith("[true,false,false,false]"));
        // The verdict is also stored under key_report_cheat_result in the sp_anti_cheating store,
        // while the static cheating flag stays false.
        assertTrue(ConfigStore.getBoolean("key_report_cheat_result", false, "sp_anti_cheating"));
        assertFalse(AntiCheatingConfig.cheating);
    }

    @Test
    public void disabledOrShortRulesDoNotFlag() throws Exception {
        assertFalse(cheatingWith("[false,false,false,false]"));
        // A list shorter than four entries flags nothing, even with its first rule enabled.
        assertFalse(cheatingWith("[true,true]"));
        TelephonyManager tm = (TelephonyManager) DeviceUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Once a SIM is present, enabling the first and fourth rules no longer flags this device.
        assertFalse(cheatingWith("[true,false,false,true]"));
    }
}
