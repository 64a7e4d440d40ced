/*
 * Requests a pinned shortcut through ShortcutManager and checks that, after the main looper runs,
 * the callback fires exactly once with existed false, added true and failed false. It also checks
 * that the pending entry and the temporary saved key are cleared afterwards.
 */
package com.galneto.cleaner.business.shortcuts;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galneto.cleaner.business.speed.SpeedBenchActivity;
import com.safe.sdsdzjopiv.R;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import common.base.framework.sp.ConfigStore;
import lib.app.core.business.shortcut.manager.ShortcutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShortcutPinTest extends AppTestBase {

    @Test
    public void launcherConfirmationCompletesThePendingShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder answers = new StringBuilder();
        ShortcutManager.getInstance().requestPin(app, "speed_test", "测速", R.drawable.ic_launcher,
                new Intent(app, SpeedBenchActivity.class), new ShortcutManager.PendingShortcut() {
                    @Override
                    public void onResult(boolean existed, boolean added, boolean failed) {
                        // Each call appends its three flags and a ';', so a repeated or differing
                        // callback would change the string.
                        answers.append(existed).append(added).append(failed).append(';');
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("falsetruefalse;", answers.toString());
        // Pending shortcuts are keyed by the hashCode of the shortcut id.
        assertNull(ShortcutManager.getInstance().pendingShortcuts.get("speed_test".hashCode()));
        assertEquals("", ConfigStore.getString("sp_shortcut_temp_2save_key"));
    }
}
