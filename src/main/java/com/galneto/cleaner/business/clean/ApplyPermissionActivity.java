/*
 * Checks both storage permissions first and, if they are already held, forwards at once without
 * ever showing its layout. Otherwise the grant button starts the system request, and the answer
 * comes back through onRequestPermissionsResult. Every outcome starts the matching follow-up, sets
 * the result and finishes, so each path ends this page exactly once.
 */
package com.galneto.cleaner.business.clean;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.base.BaseFrameActivity;

/**
 * Storage-permission gate of the cleaning features. With the permission granted it opens the
 * intent under "extra_key_jump"; refused (or left with back) it opens the one under
 * "extra_key_jump_back". Either may be absent: a caller waiting for a result (the home card,
 * request 2020) gets RESULT_OK or RESULT_CANCELED.
 */
public class ApplyPermissionActivity extends BaseFrameActivity {
    public static final int REQUEST_STORAGE = 2021;
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public Intent jumpIntent;
    public Intent jumpBackIntent;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        jumpIntent = getIntent().getParcelableExtra("extra_key_jump");
        jumpBackIntent = getIntent().getParcelableExtra("extra_key_jump_back");
        // Both intents are read before this check, so the early onGranted can already use
        // jumpIntent.
        if (hasStoragePermission()) {
            onGranted();
            return;
        }
        setContentView(R.layout.activity_apply_permission);
        findViewById(R.id.btn_apply_permission).setOnClickListener(v ->
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE));
        findViewById(R.id.btn_refuse_permission).setOnClickListener(v -> onRefused());
    }

    public boolean hasStoragePermission() {
        for (String permission : STORAGE_PERMISSIONS) {
            // Every listed permission must be granted; one missing, for example write denied while
            // read is granted, counts as refused.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // The outcome is taken from the live permission state rather than from grantResults, which
        // can be empty when the request is interrupted.
        if (hasStoragePermission()) {
            onGranted();
        } else {
            onRefused();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to onRefused, so jumpBackIntent opens and RESULT_CANCELED is set, instead
        // of the default plain finish.
        onRefused();
    }

    public void onGranted() {
        if (jumpIntent != null) {
            startActivity(jumpIntent);
        }
        setResult(RESULT_OK);
        finish();
    }

    public void onRefused() {
        if (jumpBackIntent != null) {
            startActivity(jumpBackIntent);
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
