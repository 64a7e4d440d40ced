/*
 * Completes a pending shortcut request when this broadcast arrives: it reads the key saved in
 * ConfigStore, finds the matching PendingShortcut in the manager by the key's hash, reports one
 * result to it, removes it, and then clears the saved key.
 */
package com.galneto.cleaner.business.shortcuts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lib.app.core.business.shortcut.manager.ShortcutManager;
import common.base.framework.sp.ConfigStore;
import app.log.Logger;
import lib.common.util.helper.StringUtils;

public class ShortcutInOReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = ConfigStore.getString("sp_shortcut_temp_2save_key");
        Logger.debug("ShortcutInOReceiver", StringUtils.concat("add shortcut suc ", key));
        if (TextUtils.isEmpty(key)) {
            // 为空就不处理了
        } else {
            ShortcutManager manager = ShortcutManager.getInstance();
            // The lookup uses the key's hashCode, so two keys with equal hashes would share one
            // entry.
            int hashCode = key.hashCode();
            ShortcutManager.PendingShortcut shortcutInfo = manager.pendingShortcuts.get(hashCode);
            if (shortcutInfo != null) {
                shortcutInfo.onResult(false, true, false);
                manager.pendingShortcuts.remove(hashCode);
            }
            // Clearing the key means a repeated broadcast finds it empty and does nothing.
            ConfigStore.putString("sp_shortcut_temp_2save_key", "", null);
        }
    }
}
