/*
 * Builds a fresh trash-clean engine bound to the application context held by DeviceUtils, one per
 * call, for the requested mode.
 */
package lib.clean.core.sdk;

import app.device.DeviceUtils;
import lib.clean.core.engine.trash.TrashClear;

/**
 * Creates the trash-clean engine for a mode; each call gives a new engine on the app context.
 */
public class ClearFactory {

    public static TrashClear create(String mode) {
        return new TrashClear(DeviceUtils.appContext, mode);
    }
}
