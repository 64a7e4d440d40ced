/*
 * Holds the signed-in account in memory and mirrors it to the "account" settings file, reading
 * both values back when the singleton is built and again on refreshUserInfo. login writes the file
 * first and then the fields; logout is login with empty strings, so signing out just leaves an
 * empty token.
 */
package lib.cleaner.app.account.login;

import common.base.framework.sp.ConfigStore;

/**
 * The signed-in account, kept in the "account" settings file: the token the sign-in page got and
 * the user's nickname. Signed in means a token is stored.
 */
public class LoginManager {
    public static final String FILE = "account";
    private static final LoginManager INSTANCE = new LoginManager();

    public String token;
    public String nickname;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private LoginManager() {
        load();
    }

    /** Reads the account back from its settings file. */
    public static void refreshUserInfo() {
        INSTANCE.load();
    }

    /**
     * Missing keys read as empty strings, so a fresh install starts signed out with empty fields.
     */
    private void load() {
        token = ConfigStore.getString("user_token", "", FILE);
        nickname = ConfigStore.getString("user_nickname", "", FILE);
    }

    public boolean isLoggedIn() {
        return token != null && !token.isEmpty();
    }

    public void login(String token, String nickname) {
        ConfigStore.putString("user_token", token, FILE);
        ConfigStore.putString("user_nickname", nickname, FILE);
        this.token = token;
        this.nickname = nickname;
    }

    public void logout() {
        login("", "");
    }
}
