/*
 * Robolectric tests for DeviceUtils helpers: size and unit formatting, dp to pixel rounding, and
 * calendar-day counting, including across a daylight-saving change. Also covered are shell
 * commands with a caller's environment and large output, package filtering, file round trips, the
 * notify bar default, and the ad key check. Several tests change static fields or the default time
 * zone, and these changes persist within the process.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import common.base.framework.sp.ConfigStore;

public class DeviceUtilsRulesTest extends AppTestBase {

    @Test
    public void sizesAndUnits() {
        // 1536 / 1024 = 1.5, shown with two decimals when the flag is false.
        assertEquals("1.50KB", DeviceUtils.formatSizePrecise(1536, false));
        // With the flag true, 2048 / 1024 gives "2KB" with no decimals.
        assertEquals("2KB", DeviceUtils.formatSizePrecise(2048, true));
        // A negative size gives an empty string.
        assertEquals("", DeviceUtils.formatSizePrecise(-1, false));
        // 1610612736 is 1.5 × 1024³ bytes.
        assertEquals("1.5", DeviceUtils.formatGb(1610612736L, false));
        assertEquals("2", DeviceUtils.formatGb(2147483648L, true));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpRoundsToNearestPixel() {
        // At xxhdpi (density 3), 10.4 dp is 31.2 px and rounds down to 31; 10.5 dp is 31.5 px and
        // rounds up to 32.
        assertEquals(31, DeviceUtils.dp2px(DeviceUtils.appContext, 10.4f));
        assertEquals(32, DeviceUtils.dp2px(DeviceUtils.appContext, 10.5f));
    }

    @Test
    public void daysCountCalendarMidnights() {
        Calendar late = Calendar.getInstance();
        late.set(2024, Calendar.MARCH, 1, 23, 0);
        Calendar early = (Calendar) late.clone();
        early.add(Calendar.HOUR_OF_DAY, 2);
        // 23:00 and 01:00 are only two hours apart but fall on different calendar days, so the
        // count is 1, in either argument order.
        assertEquals(1, DeviceUtils.daysBetween(late.getTimeInMillis(), early.getTimeInMillis()));
        assertEquals(1, DeviceUtils.daysBetween(early.getTimeInMillis(), late.getTimeInMillis()));
        // A moment today is zero days ago.
        assertEquals(0, DeviceUtils.daysSince(System.currentTimeMillis()));
    }

    @Test
    public void daysCountAcrossASpringForward() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is swapped so the span covers a night when the clocks skip an hour.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Calendar before = Calendar.getInstance();
            before.set(2024, Calendar.MARCH, 9, 12, 0);
            Calendar after = (Calendar) before.clone();
            after.set(Calendar.DAY_OF_MONTH, 11);
            // Noon to noon two days later is only 47 hours across that change, yet it must count
            // as 2 days.
            assertEquals(2, DeviceUtils.daysBetween(before.getTimeInMillis(), after.getTimeInMillis()));
        } finally {
            // Restores the zone, because the default is process-wide.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void shellSeesTheCallersEnvironmentAndLongOutput() throws Exception {
        File dir = DeviceUtils.appContext.getFilesDir();
        // FOO is set only in the map passed in, so the echo proves the command sees that
        // environment.
        assertEquals("bar\n", DeviceUtils.runShellCommands(dir, Collections.singletonMap("FOO", "bar"),
                new String[] {"echo $FOO"}));
        // more output than a pipe holds
        String output = Executors.newSingleThreadExecutor().submit(() -> DeviceUtils.runShellCommands(dir, null,
                new String[] {"seq 1 50000"})).get(20, TimeUnit.SECONDS);
        assertEquals(50000, output.split("\n").length);
    }

    @Test
    public void installedPackagesFollowTheFilter() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(DeviceUtils.appContext.getPackageManager()).installPackage(game);
        // The predicate is applied to each installed package; only the one added here matches the
        // prefix.
        List<PackageInfo> packages = DeviceUtils.getInstalledPackages(p -> p.packageName.startsWith("com.example."));
        assertEquals(1, packages.size());
        assertEquals("com.example.game", packages.get(0).packageName);
    }

    @Test
    public void fileRoundTripAndFilter() {
        File file = new File(DeviceUtils.appContext.getFilesDir(), "x.txt");
        assertTrue(DeviceUtils.writeStringToFile("a\nb", file));
        // Reading adds a newline after each line, so "a\nb" comes back as "a\nb\n".
        assertEquals("a\nb\n", DeviceUtils.readFile(file));
        assertTrue(DeviceUtils.deleteFile(file));
        // A missing file reads as an empty string.
        assertEquals("", DeviceUtils.readFile(file));
        // Deleting a file that is already gone still returns true.
        assertTrue(DeviceUtils.deleteFile(file));
        assertEquals(Arrays.asList(2, 4), DeviceUtils.filter(Arrays.asList(1, 2, 3, 4), n -> n % 2 == 0));
    }

    @Test
    public void notifyBarDefaultsOffWhenACompanionAppIsInstalled() {
        // Turns the tools flag on, which makes the notify bar enabled before the companion package
        // is installed.
        ConfigStore.putBoolean("key_tools", true, "sp_foreground_notification");
        assertTrue(DeviceUtils.isNotifyBarEnabled());
        PackageInfo cooling = new PackageInfo();
        cooling.packageName = "com.qihoo360.talrobex.cooling";
        shadowOf(DeviceUtils.appContext.getPackageManager()).installPackage(cooling);
        // Clears the cached install check so the next call looks at the package list again.
        DeviceUtils.coolingInstalled = null;
        assertFalse(DeviceUtils.isNotifyBarEnabled());
        // a stored choice wins over the default
        ConfigStore.putBoolean("temp_notify_bar", true, "c_s_f");
        assertTrue(DeviceUtils.isNotifyBarEnabled());
    }

    @Test
    public void adIdsNeedChannelKeyAndSecret() {
        // All three values must be set; each assignment below adds one and checks the result.
        DeviceUtils.channel = DeviceUtils.appKey = DeviceUtils.appSecret = null;
        assertFalse(DeviceUtils.hasAdConfig());
        DeviceUtils.channel = "c";
        DeviceUtils.appKey = "k";
        assertFalse(DeviceUtils.hasAdConfig());
        DeviceUtils.appSecret = "s";
        assertTrue(DeviceUtils.hasAdConfig());
    }
}
