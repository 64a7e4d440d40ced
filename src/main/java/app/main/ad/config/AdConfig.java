package app.main.ad.config;

import android.content.Context;

/** What the ad SDK layer is started with (DeviceUtils.initAdSdk). */
public class AdConfig {
    public final Context context;
    public String appName;
    public String channel;
    public String appSecret;
    public String appKey;
    public String tag;
    public Object extraData;
    public Object customData;
    public Object listener;
    public AdPrivacySettings privacySettings;
    public boolean enabled;
    public boolean specialChannel;
    public boolean specialChannelImage;
    public boolean testMode;
    public int widthDp;
    public int heightDp;

    public AdConfig(Context context) {
        this.context = context;
    }
}
