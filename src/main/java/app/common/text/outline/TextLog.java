package app.common.text.outline;

import app.log.Logger;

/** Finishes a message in a builder and logs it. */
public class TextLog {

    /** Appends the tag and logs the message under logKey. */
    public static void appendAndLog(StringBuilder sb, String tag, String logKey) {
        Logger.log(logKey, sb.append(tag).toString());
    }

    /** Logs that no shell was found; the builder holds the message. */
    public static void logMissingShell(StringBuilder sb, String model, String text, String shell) {
        Logger.warn("ShellUtils", sb.toString());
    }
}
