/*
 * Serves one cached OAID string: the first getOaid call reads it from ConfigStore, and later calls
 * return the cached value.
 */
package com.talrobex.function.msa;

import common.base.framework.sp.ConfigStore;

/**
 * The device's OAID as the app last learned it. The OAID provider SDK is not part of this
 * build, so nothing fetches a new one; a stored value ("msa_oaid") is still returned.
 */
public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();

    private String oaid;

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    /** The OAID, or "" when none is known. */
    public String getOaid() {
        // The value is read only once, so a later change to the stored value is not seen by this
        // instance.
        if (oaid == null) {
            oaid = ConfigStore.getString("msa_oaid", "");
        }
        return oaid;
    }
}
