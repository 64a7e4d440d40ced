/*
 * Compares firstInstallTime with the arguments swapped, so a later install sorts first;
 * Long.compare avoids the overflow that subtracting longs can cause.
 */
package app.main.base.util;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/** Orders packages by first install time, latest first. */
public class PackageInfoComparator implements Comparator<PackageInfo> {
    @Override
    public int compare(PackageInfo a, PackageInfo b) {
        return Long.compare(b.firstInstallTime, a.firstInstallTime);
    }
}
