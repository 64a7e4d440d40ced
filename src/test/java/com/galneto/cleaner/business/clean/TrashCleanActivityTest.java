/*
 * Runs junk clean end to end. Files are written under external storage, the run passes the
 * permission gate with storage already granted, and the test waits for the scan to enable the
 * clean button before pressing it. It then checks the ad page intent and that the files are
 * deleted. The scan and the clean finish off the main looper, so idleUntil mixes real sleeps with
 * looper idles. junk and idleUntil are public static so that other tests can call them.
 */
package com.galneto.cleaner.business.clean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.galneto.cleaner.AppTestBase;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.result.fragment.CommonResultAnimActivity;
import com.safe.sdsdzjopiv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk clean run from its intent: permission gate, scan, clean, then the ad page with type 1 and the freed size. */
public class TrashCleanActivityTest extends AppTestBase {

    /**
     * Writes bytes zero bytes to path under the external storage directory, making parent folders
     * first, and returns the file so the test can check later that it was deleted.
     */
    public static File junk(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then idling the main looper, so about five seconds
     * of real time. After that it asserts the condition, so a condition that never becomes true
     * fails the test here.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void junkCleanReachesTheAdPageWithTypeOneAndTheFreedSize() throws Exception {
        File log = junk("logs/run.log", 100);
        File cache = junk("Android/data/com.demo/cache/img.bin", 50);
        // With storage already granted, the gate forwards at once to the clean page during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ApplyPermissionActivity.STORAGE_PERMISSIONS);
        ApplyPermissionActivity gate = Robolectric.buildActivity(ApplyPermissionActivity.class,
                TrashCleanActivity.createStartIntent()).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(TrashCleanActivity.class.getName(), next.getComponent().getClassName());

        TrashCleanActivity page = Robolectric.buildActivity(TrashCleanActivity.class, next).setup().get();
        View clean = page.findViewById(R.id.bt_trash_clean);
        // The clean button stays disabled until the scan has found the files.
        idleUntil(clean::isEnabled);
        clean.performClick();
        idleUntil(page::isFinishing);

        Intent adPage = shadowOf(page).getNextStartedActivity();
        assertEquals(CleanProcessAdActivity.class.getName(), adPage.getComponent().getClassName());
        Bundle extras = adPage.getExtras();
        assertEquals(1, extras.getInt("extra_page_type"));
        // 150 bytes is the 100-byte log plus the 50-byte cache file.
        assertEquals(150, extras.getLong("extra_trash_size"));
        assertEquals("trash_clean_complete_front_ad", extras.getString("extra_process_ad_pos"));
        assertEquals(CommonResultAnimActivity.class.getName(), extras.getString("extra_next_page_name"));
        assertFalse(log.exists());
        assertFalse(cache.exists());
    }
}
