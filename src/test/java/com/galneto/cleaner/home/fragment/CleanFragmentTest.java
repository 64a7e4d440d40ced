/*
 * Drives the home fast-clean card end to end. It plants a 300-byte junk file and grants storage
 * permissions, then attaches the fragment to a bare host activity and waits for its scan to reach
 * state 2. It then taps the clean button and checks three things: the ad page it starts, the state
 * the scanner moves to, and that the file is deleted and a clean time is stored. Deletion finishes
 * after the click returns, so the test polls the file instead of asserting at once.
 */
package com.galneto.cleaner.home.fragment;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galneto.cleaner.AppTestBase;
import com.galneto.cleaner.business.ad.CleanProcessAdActivity;
import com.galneto.cleaner.business.clean.ApplyPermissionActivity;
import com.galneto.cleaner.business.clean.TrashCleanActivityTest;
import com.safe.sdsdzjopiv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import common.base.framework.sp.ConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home fast-clean card: scan on resume, "need clean" with the size, then clean to type 11. */
public class CleanFragmentTest extends AppTestBase {

    @Test
    public void cardScansOnResumeAndCleanOpensTheAdPageWithTypeEleven() throws Exception {
        File junk = TrashCleanActivityTest.junk("Download/part.tmp", 300);
        // Granted before the fragment is attached, because the card starts scanning on resume and
        // needs the storage permissions by then.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ApplyPermissionActivity.STORAGE_PERMISSIONS);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CleanFragment card = new CleanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();

        TrashCleanActivityTest.idleUntil(() -> card.junkScanner.getState() == 2);
        // Advances the main looper by a simulated second so delayed UI work after the scan has run
        // before the button text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(300, card.trashSize);
        assertEquals(host.getString(R.string.fast_clean_need_clean), card.binding.btHomeCleanButton.getText().toString());

        card.binding.btHomeCleanButton.performClick();
        Intent adPage = shadowOf(host).getNextStartedActivity();
        assertEquals(CleanProcessAdActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals(11, adPage.getIntExtra("extra_page_type", 0));
        assertEquals(300, adPage.getLongExtra("extra_trash_size", 0));
        // The click moves the scanner from 2 (scanned) to 3, and the card then counts as cleaned
        // recently.
        assertEquals(3, card.junkScanner.getState());
        assertTrue(card.isCleanedRecently());
        // Polls up to 500 times at 10 ms, about five seconds, because the file is removed after
        // the click has already returned.
        for (int i = 0; i < 500 && junk.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(junk.exists());
        // Any positive value passes; the test only proves a fast-clean time was written into the
        // sp_clean_a store.
        assertTrue(ConfigStore.getLong("key_last_trash_fast_time", 0L, "sp_clean_a") > 0);
    }
}
