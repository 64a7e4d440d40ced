/*
 * refresh sets unreadCount from the stored count when LoginManager reports a sign-in, and to 0
 * otherwise; between refreshes the field keeps its last value.
 */
package lib.framework.biz.message;

import common.base.framework.sp.ConfigStore;
import lib.cleaner.app.account.login.LoginManager;

/**
 * The account's message centre: the unread count kept with the account ("account" settings file).
 * A signed-out user has no messages.
 */
public class MessageManager {
    public int unreadCount;

    public static class Holder {
        public static final MessageManager INSTANCE = new MessageManager();
    }

    public void refresh() {
        unreadCount = LoginManager.getInstance().isLoggedIn()
                ? ConfigStore.getInt("unread_message_count", 0, LoginManager.FILE) : 0;
    }
}
