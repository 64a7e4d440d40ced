/*
 * A hook between formatting and output. The default implementation filters by enum order and
 * writes one line per entry.
 */
package core.sdk.framework.util.log;

import app.log.Logger;

/** Sees every log entry after it is formatted. */
public interface LogInterceptor {
    void intercept(Logger.AppLogLevel level, String tag, String text);

    /** Hands entries at or above its level to Logger.fileWriter. */
    class DefaultInterceptor implements LogInterceptor {
        public final Logger.AppLogLevel minLevel;

        public DefaultInterceptor(Logger.AppLogLevel minLevel) {
            this.minLevel = minLevel;
        }

        @Override
        public void intercept(Logger.AppLogLevel level, String tag, String text) {
            // Compares by ordinal, so the declared order of AppLogLevel constants sets the
            // threshold. Entries are dropped while fileWriter is null.
            if (level.ordinal() >= minLevel.ordinal() && Logger.fileWriter != null) {
                // The line is the level's first letter, the tag and the text; for example, a level
                // named DEBUG with tag stat gives "D/stat: text".
                Logger.fileWriter.write(level.name().charAt(0) + "/" + tag + ": " + text);
            }
        }
    }
}
