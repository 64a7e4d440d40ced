/*
 * Reads and writes single int, long, boolean and String values in a named SharedPreferences file
 * through DeviceUtils.appContext. Every short overload passes a null file and so reaches the
 * default file. Each call looks the file up again through prefs. Every put ends with apply, which
 * updates memory at once and writes to disk later.
 */
package common.base.framework.sp;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.DeviceUtils;

/**
 * Small settings store on SharedPreferences, by file name. A null (or omitted) file name means
 * the app's default preferences file.
 */
public class ConfigStore {

    /**
     * Resolves the file name: null becomes the package name plus "_preferences", the name Android
     * uses for the default preferences, so package a.b uses a.b_preferences.
     * DeviceUtils.appContext must be set before the first call, or getPackageName throws a
     * NullPointerException.
     */
    public static SharedPreferences prefs(String file) {
        Context context = DeviceUtils.appContext;
        String name = file == null ? context.getPackageName() + "_preferences" : file;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key, String file) {
        return prefs(file).contains(key);
    }

    public static int getInt(String key, int def) {
        return getInt(key, def, null);
    }

    public static int getInt(String key, int def, String file) {
        return prefs(file).getInt(key, def);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, null);
    }

    public static void putInt(String key, int value, String file) {
        // apply returns before the disk write. A get right after sees the new value in memory, but
        // a process killed before the write may lose it.
        prefs(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return getLong(key, def, null);
    }

    public static long getLong(String key, long def, String file) {
        return prefs(file).getLong(key, def);
    }

    public static void putLong(String key, long value) {
        putLong(key, value, null);
    }

    public static void putLong(String key, long value, String file) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, null);
    }

    public static boolean getBoolean(String key, boolean def, String file) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, null);
    }

    public static void putBoolean(String key, boolean value, String file) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, null, null);
    }

    public static String getString(String key, String def) {
        return getString(key, def, null);
    }

    public static String getString(String key, String def, String file) {
        return prefs(file).getString(key, def);
    }

    public static void putString(String key, String value) {
        putString(key, value, null);
    }

    public static void putString(String key, String value, String file) {
        prefs(file).edit().putString(key, value).apply();
    }

    /** A flag of the given file, false when unset. */
    public static boolean getBoolean(String key, String file) {
        // A call getBoolean(key, null) lands here, not on the boolean overload, because null
        // cannot be a boolean. It reads the default file with false as the default.
        return getBoolean(key, false, file);
    }
}
