/*
 * Builds the gate with jump and back intents as extras, then feeds results straight to
 * onRequestPermissionsResult instead of going through a system dialog. The result code set by the
 * page is read from the shadow along with the next started intent.
 */
package com.galneto.cleaner.business.clean;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The storage-permission gate: granted goes on to extra_key_jump, refused to extra_key_jump_back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplyPermissionActivityTest {
    /**
     * Grant results passed in the grant test together with STORAGE_PERMISSIONS, one granted value
     * for each of the two entries.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /**
     * Both intents go in as extras under the keys the gate reads. Null values are passed through
     * as they are, which alreadyGrantedAnswersAtOnceWithoutExtras uses.
     */
    private ApplyPermissionActivity start(Intent jump, Intent back) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyPermissionActivity.class)
                .putExtra("extra_key_jump", jump).putExtra("extra_key_jump_back", back);
        return Robolectric.buildActivity(ApplyPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void grantOpensTheJumpIntent() {
        Intent jump = new Intent("jump");
        ApplyPermissionActivity page = start(jump, new Intent("back"));
        ShadowActivity shadow = shadowOf(page);
        page.findViewById(com.safe.sdsdzjopiv.R.id.btn_apply_permission).performClick();
        // The click must request storage access, with READ_EXTERNAL_STORAGE as the first
        // permission asked for.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The permissions are granted in the shadow application before the result is delivered, so
        // any live permission check by the page agrees with the GRANTED array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ApplyPermissionActivity.STORAGE_PERMISSIONS);
        page.onRequestPermissionsResult(ApplyPermissionActivity.REQUEST_STORAGE, ApplyPermissionActivity.STORAGE_PERMISSIONS, GRANTED);
        assertEquals("jump", shadow.getNextStartedActivity().getAction());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusalOpensTheBackIntent() {
        ApplyPermissionActivity page = start(new Intent("jump"), new Intent("back"));
        page.onRequestPermissionsResult(ApplyPermissionActivity.REQUEST_STORAGE, ApplyPermissionActivity.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("back", shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void alreadyGrantedAnswersAtOnceWithoutExtras() {
        // When the permissions are granted before the page is created, the gate answers during
        // setup without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ApplyPermissionActivity.STORAGE_PERMISSIONS);
        ApplyPermissionActivity page = start(null, null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        // With null extras nothing is started, yet the page still finishes with RESULT_OK.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
