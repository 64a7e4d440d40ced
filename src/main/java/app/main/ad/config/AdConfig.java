/*
 * Holds two kinds of state: per-instance startup values for the ad SDK, and in Settings the
 * running position lists and switches. INSTANCE is built with a null context, so its context field
 * is always null. Statistics events go through report to Settings.record, which forwards non-empty
 * pairs to the SDK manager's session state.
 */
package app.main.ad.config;

import android.content.Context;

import app.sdk.ad.AdSdkManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ad SDK's config: what it is started with (DeviceUtils.initAdSdk), and in INSTANCE the running
 * settings the ad config module fills (block lists, ad removal, config ids).
 */
public class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig(null);

    public static class InstanceHolder {
        /**
         * The same object as INSTANCE, not a second config.
         */
        public static final AdConfig instance = INSTANCE;
    }

    public final Settings settings = new Settings();
    public final Map<String, Integer> configIds = new HashMap<>();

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

    /** The config id the feed requests of this type carry; 0 when none is set. */
    public int getConfigId(String type) {
        Integer id = configIds.get(type);
        // Unboxed only when present, so a missing type gives 0 rather than a NullPointerException.
        return id == null ? 0 : id;
    }

    public void report(String category, String event) {
        settings.record(category, event);
    }

    /** Running ad settings. */
    public static class Settings {
        /** Positions shown over other apps' screens on a matched event (lock screen and such). */
        public final Set<String> matchPositions = new HashSet<>();
        /** Positions shown outside the app. */
        public final Set<String> outerPositions = new HashSet<>();
        /** Whether ads may be removed from removable positions. */
        public boolean removalEnabled;
        /** Positions whose ads the user has removed. */
        public final Set<String> removedPositions = new HashSet<>();

        /** A statistics event; an empty key or text records nothing. */
        public void record(String key, String text) {
            if (key == null || key.isEmpty() || text == null || text.isEmpty()) {
                return;
            }
            // Forwarded to the shared session state of AdSdkManager; this class keeps no record of
            // the event.
            AdSdkManager.Holder.INSTANCE.sessionState.reportEvent(key, text);
        }

        public boolean isBlocked(String pos) {
            return matchPositions.contains(pos);
        }

        public boolean isOuterBlocked(String pos) {
            return outerPositions.contains(pos);
        }

        public boolean isEnabled() {
            return removalEnabled;
        }

        /**
         * True when the position is in removedPositions; it does not consult removalEnabled, which
         * isEnabled reports separately.
         */
        public boolean canRemove(String pos) {
            return removedPositions.contains(pos);
        }
    }
}
