package app.logging.core;

import app.log.Logger;

/** The app's Logger under the name DeviceUtils uses. */
public class LogHelper extends Logger {
}
