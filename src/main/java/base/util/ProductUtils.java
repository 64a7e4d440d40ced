/*
 * Returns the configured package name, read from DeviceUtils.appConfig on every call.
 */
package base.util;

import app.device.DeviceUtils;

/** The product id the server knows this app by: its package name. */
public class ProductUtils {

    public static String getProduct() {
        return DeviceUtils.appConfig.packageName;
    }
}
