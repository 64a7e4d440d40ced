package com.talrobex.function.watchdog.permission.ui;

/**
 * The registered one-key permission page.
 */
public class OneKeyPermissionActivity extends AbsOneKeyPermissionActivity {
}
