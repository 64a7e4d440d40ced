package app.main.base.util;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/** Orders packages by first install time, earliest first. */
public class PackageInfoComparator implements Comparator<PackageInfo> {
    @Override
    public int compare(PackageInfo a, PackageInfo b) {
        return Long.compare(a.firstInstallTime, b.firstInstallTime);
    }
}
