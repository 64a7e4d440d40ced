/*
 * Fills the account page from LoginManager's state at creation: the nickname when signed in, or a
 * not-signed-in label with the sign-out row hidden.
 */
package com.galneto.cleaner.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.NaviBar;
import com.safe.sdsdzjopiv.R;

import lib.cleaner.app.account.login.LoginManager;

/** The signed-in account: its nickname and signing out. */
public class AccountActivity extends BaseFrameActivity {

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account);
        ((NaviBar) findViewById(R.id.navi_bar)).setTitle(getString(R.string.settings_account));
        TextView name = findViewById(R.id.tv_account_name);
        View logout = findViewById(R.id.tv_account_logout);
        LoginManager login = LoginManager.getInstance();
        if (login.isLoggedIn()) {
            // The nickname is read once here, so a later change shows only after the page is
            // recreated.
            name.setText(login.nickname);
        } else {
            name.setText(R.string.account_not_logged_in);
            logout.setVisibility(View.GONE);
        }
        // The click calls logout on the LoginManager captured above, then closes the page.
        logout.setOnClickListener(v -> {
            login.logout();
            finish();
        });
    }
}
