/*
 * Keeps remote feature settings in a static map keyed by feature name. loadConfig fills the map
 * from a JSON object, and getConfig reads one entry by a numeric result type. The map is shared by
 * all callers, so getConfig returns null for every type until loadConfig has run once.
 */
package app.remoteconfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CleanConfig {


    public static final Map<String/*key*/, String/*value*/> configMap = new HashMap<>(16);

    /**
     * Turns a result type into its map key. Numbers with no case (0, 8–10, 13, 16 and others) fall
     * to the default and give null, as does any key that has not been loaded yet.
     */
    public static String getConfig(int index) {
        switch (index) {
            case 1:
                return configMap.get("trash_clean");
            case 2:
                return configMap.get("qq_clean");
            case 3:
                return configMap.get("wx_clean");
            case 4:
                return configMap.get("notification_clean");
            case 5:
                return configMap.get("phone_boost");
            case 6:
                return configMap.get("cooling");
            case 7:
                return configMap.get("deep_clean");
            case 11:
                return configMap.get("fast_clean");
            case 12:
                return configMap.get("lock_screen");
            case 14:
                return configMap.get("repeat_file");
            case 15:
                return configMap.get("apk_clean");
            default:
                return null;
        }
    }

    /**
     * Each of the eleven keys is stored through optString, so a key missing from the JSON is still
     * put, as its default text, and overwrites any earlier value. JSON keys outside these eleven
     * are ignored.
     */
    public static void loadConfig(JSONObject config) {
        configMap.put("deep_clean", config.optString("deep_clean"));
        configMap.put("trash_clean", config.optString("trash_clean"));
        configMap.put("phone_boost", config.optString("phone_boost"));
        configMap.put("cooling", config.optString("cooling"));
        configMap.put("notification_clean", config.optString("notification_clean"));
        configMap.put("wx_clean", config.optString("wx_clean"));
        configMap.put("apk_clean", config.optString("apk_clean"));
        configMap.put("lock_screen", config.optString("lock_screen"));
        configMap.put("qq_clean", config.optString("qq_clean"));
        configMap.put("fast_clean", config.optString("fast_clean"));
        configMap.put("repeat_file", config.optString("repeat_file"));
    }

}
