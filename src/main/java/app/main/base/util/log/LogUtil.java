/*
 * Adds only a Level holder whose WARN is the same enum constant as Logger.AppLogLevel.WARN.
 */
package app.main.base.util.log;

import app.log.Logger;

/** The app's Logger under the name DeviceUtils uses. */
public class LogUtil extends Logger {
    public static final class Level {
        public static final Logger.AppLogLevel WARN = Logger.AppLogLevel.WARN;
    }
}
