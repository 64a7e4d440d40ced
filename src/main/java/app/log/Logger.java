/*
 * Every level method formats its arguments through the shared LogFormat.Builder and funnels into
 * log(level, tag, msg, tr), which builds the final tag and text once and sends them to logcat and
 * to every interceptor. All flags are static and shared: enabled set to false silences both logcat
 * and interceptors, while outputEnabled only stops logcat. Only warn and error pass
 * format.throwableOf(args) as the throwable; the other argument-list methods pass null.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import core.sdk.framework.util.RuntimeConfig;
import core.sdk.framework.util.log.LogFormat;
import core.sdk.framework.util.log.LogInterceptor;
import core.sdk.framework.util.log.writer.LogFileWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one log facade. Every entry goes to logcat (when output is on) and to each
 * interceptor; the default interceptor hands entries at or above its level to the file writer.
 */
public class Logger {
    public enum AppLogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * Master switch checked first in log; when false, nothing reaches logcat or the interceptors.
     */
    public static boolean enabled = true;
    public static String globalTag = "";
    public static LogFileWriter fileWriter;
    /**
     * Copied before each delivery loop, so an interceptor may add or remove interceptors without
     * disturbing the entry being delivered.
     */
    public static List<LogInterceptor> interceptors = new ArrayList<>();
    public static LogFormat.Builder format = new LogFormat.Builder();
    public static boolean showLevel;
    public static boolean outputEnabled = true;

    public static void d(String tag, Object... args) {
        log(AppLogLevel.DEBUG, tag, format.format(args), null);
    }

    public static void e(String tag, Object... args) {
        log(AppLogLevel.ERROR, tag, format.format(args), null);
    }

    public static void i(String tag, Object... args) {
        log(AppLogLevel.INFO, tag, format.format(args), null);
    }

    public static void w(String tag, Object... args) {
        log(AppLogLevel.WARN, tag, format.format(args), null);
    }

    public static void debug(String tag, Object... args) {
        log(AppLogLevel.DEBUG, tag, format.format(args), null);
    }

    public static void info(String tag, Object... args) {
        log(AppLogLevel.INFO, tag, format.format(args), null);
    }

    public static void warn(String tag, Object... args) {
        log(AppLogLevel.WARN, tag, format.format(args), format.throwableOf(args));
    }

    public static void error(String tag, Object... args) {
        log(AppLogLevel.ERROR, tag, format.format(args), format.throwableOf(args));
    }

    public static void log(String tag, Object... args) {
        log(AppLogLevel.DEBUG, tag, format.format(args), null);
    }

    public static void exception(String tag, Throwable tr) {
        log(AppLogLevel.ERROR, tag, null, tr);
    }

    public static void logError(String tag, Throwable tr) {
        log(AppLogLevel.ERROR, tag, null, tr);
    }

    public static void print(AppLogLevel level, String tag, String msg, Throwable tr) {
        log(level, tag, msg, tr);
    }

    public static void log(AppLogLevel level, String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        // With globalTag "app" and tag "Ad" the tag is "app-Ad"; a null tag gives just "app"; with
        // no globalTag a null tag becomes the text "null".
        String fullTag = TextUtils.isEmpty(globalTag) ? String.valueOf(tag)
                : (tag == null ? globalTag : globalTag + "-" + tag);
        String text = msg == null ? "" : msg;
        // The level prefix goes into the text, so interceptors and logcat both receive it.
        if (showLevel) {
            text = "[" + level.name() + "] " + text;
        }
        if (tr != null) {
            // The stack trace follows the message on a new line; with a null message, as from
            // exception, the text starts with that newline.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        // Only logcat is filtered by RuntimeConfig.level, compared with the enum ordinal (VERBOSE
        // 0 to ERROR 4); interceptors receive every level.
        if (outputEnabled && level.ordinal() >= RuntimeConfig.level) {
            Log.println(priorityOf(level), fullTag, text);
        }
        List<LogInterceptor> list = interceptors;
        if (list != null) {
            for (LogInterceptor interceptor : new ArrayList<>(list)) {
                interceptor.intercept(level, fullTag, text);
            }
        }
    }

    /** Level by letter ('v', 'd', 'i', 'w', 'e'), as the JS bridge logs. */
    public static void log(String tag, String msg, char level) {
        // Any other letter, including upper case, falls back to DEBUG.
        log(level == 'e' ? AppLogLevel.ERROR : level == 'w' ? AppLogLevel.WARN : level == 'i' ? AppLogLevel.INFO
                : level == 'v' ? AppLogLevel.VERBOSE : AppLogLevel.DEBUG, tag, msg, null);
    }

    private static int priorityOf(AppLogLevel level) {
        switch (level) {
            case VERBOSE: return Log.VERBOSE;
            case DEBUG: return Log.DEBUG;
            case INFO: return Log.INFO;
            case WARN: return Log.WARN;
            // The default covers ERROR, the one constant left.
            default: return Log.ERROR;
        }
    }
}
