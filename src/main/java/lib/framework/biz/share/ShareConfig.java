/*
 * One shared module instance: each config update overwrites every field from the JSON, and a null
 * config resets them to not received, off and empty. isReady then needs both a non-empty title and
 * a non-empty link.
 */
package lib.framework.biz.share;

import android.text.TextUtils;

import org.json.JSONObject;

import app.sdk.base.remote.config.ModuleBase;

/**
 * The "shareConfig" remote-config module: the invitation to share the app (switch, code, title,
 * text, link). The code tells invitations apart, so "don't ask again" holds for one code only.
 */
public class ShareConfig extends ModuleBase {
    public static final ShareConfig INSTANCE = new ShareConfig();

    public boolean received;
    public boolean enabled;
    public String code = "";
    public String title;
    public String content;
    public String url;

    @Override
    public String getConfigName() {
        return "shareConfig";
    }

    @Override
    public boolean onConfigUpdate(boolean enabled, JSONObject config) {
        received = config != null;
        // Only an enable value of 1 turns the invitation on; any other value, or none, leaves it
        // off.
        this.enabled = config != null && config.optInt("enable", 0) == 1;
        code = config == null ? "" : config.optString("code");
        // optString gives "" for a missing key, so a config without a title or url leaves isReady
        // false.
        title = config == null ? null : config.optString("title");
        content = config == null ? null : config.optString("content");
        url = config == null ? null : config.optString("url");
        return true;
    }

    public boolean hasCache() {
        return received;
    }

    public String getCode() {
        return code;
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
