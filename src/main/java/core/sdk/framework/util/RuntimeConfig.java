package core.sdk.framework.util;

/** Runtime switches. level: lowest Logger.AppLogLevel ordinal printed to logcat; -1 prints all. */
public class RuntimeConfig {
    /**
     * A plain mutable static that any code may change at run time.
     */
    public static int level = -1;
}
