// Stands in for the outside cleaning kit (com.qihoo.cleandroid): size formatting.
package com.qihoo.cleandroid.sdk.utils;

import java.util.Locale;

public final class FormatUtils {

    private FormatUtils() {
    }

    /** 0B, 512B, 1.50KB, 12.34MB, 1.20GB. */
    public static String formatTrashSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
