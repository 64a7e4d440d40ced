/*
 * Feeds the shared MessageBoxEntry from the system notification listener. The service attaches
 * itself on connect and detaches on disconnect, and forwards each posted or removed notification
 * as it arrives.
 */
package com.talrobex.function.messagebox.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import core.sdk.function.entry.MessageBoxEntry;

/**
 * Runs once the user gives notification-listener access: every notification other apps post goes
 * into the message box, and leaves it when it leaves the status bar.
 */
public class MessageBoxListenerService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        MessageBoxEntry.getInstance().attach(this);
        // refresh is called after attach on every connection, including reconnects.
        MessageBoxEntry.getInstance().refresh();
    }

    @Override
    public void onListenerDisconnected() {
        MessageBoxEntry.getInstance().attach(null);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        MessageBoxEntry.getInstance().add(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removal goes by the notification's key, so the entry must find stored messages by that
        // same key.
        MessageBoxEntry.getInstance().remove(sbn.getKey());
    }
}
