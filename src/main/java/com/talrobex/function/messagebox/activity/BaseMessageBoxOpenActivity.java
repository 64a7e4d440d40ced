/*
 * Launcher entry for the message box that passes control straight to the list screen, leaving it
 * to the subclass how the list is opened.
 */
package com.talrobex.function.messagebox.activity;

import android.os.Bundle;

import com.talrobex.framework.base.BaseFrameActivity;

import app.common.util.CommonUtils;
import core.sdk.function.entry.MessageBoxEntry;

/**
 * Entry of the message box. It shows nothing itself: it hands over to the list at once, asking it
 * to reload from the status bar when the listener can see it.
 */
public abstract class BaseMessageBoxOpenActivity extends BaseFrameActivity {

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        // needRefresh is true only when notification permission is held at the moment this page is
        // created.
        openMessageList(CommonUtils.hasNotificationPermission());
    }

    public abstract void openMessageList(boolean needRefresh);
}
