// Stand-in for the MSA device-id SDK (com.bun.miitmdid): there is no device-id service here, so
// initialising does nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
