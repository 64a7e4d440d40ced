package com.talrobex.framework.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity type the framework's fragments are hosted by (BaseFragment.hostActivity).
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
