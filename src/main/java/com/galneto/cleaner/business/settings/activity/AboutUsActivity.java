/*
 * Fills the about page from DeviceUtils.appConfig and opens the agreement and privacy links in
 * TalrobexBrowserActivity. The two URLs come from SettingsFragment, so both pages point at the
 * same documents.
 */
package com.galneto.cleaner.business.settings.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.galneto.cleaner.home.fragment.SettingsFragment;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

/** About: the app's name and version, and the user agreement and privacy policy. */
public class AboutUsActivity extends BaseFrameActivity {

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        // The version line formats the about_version string with versionName as its argument.
        setContentView(R.layout.activity_about_us);
        ((NaviBar) findViewById(R.id.navi_bar)).setTitle(getString(R.string.settings_about_us));
        ((TextView) findViewById(R.id.tv_about_name)).setText(DeviceUtils.appConfig.appName);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, DeviceUtils.appConfig.versionName));
        // Each tap starts a new browser page, and the static URL is read when tapped rather than
        // when this page is built.
        findViewById(R.id.tv_about_agreement).setOnClickListener(v ->
                startActivity(TalrobexBrowserActivity.createIntent(SettingsFragment.userAgreementUrl)));
        findViewById(R.id.tv_about_privacy).setOnClickListener(v ->
                startActivity(TalrobexBrowserActivity.createIntent(SettingsFragment.privacyPolicyUrl)));
    }
}
