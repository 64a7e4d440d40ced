/*
 * Builds one entry from an .apk file in a single pass: file facts first, then the archive's
 * package data through PackageManager, then the installed version to pick the state, and last the
 * initial tick. The state values are ints 1 to 4 held in state, which callers compare against the
 * constants.
 */
package common.cleaner.app.business.pkg.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;

import common.base.function.appmanage.pkg.PkgEntry;

/**
 * An installation package compared with the installed apps: its version is installed, it is
 * older than the installed version, it is not installed (or newer than the installed version),
 * or its archive is broken. Packages that are no longer needed (installed, old, broken) start
 * ticked.
 */
public class InstalledPkg extends PkgEntry {
    public static final int STATE_INSTALLED = 1;
    public static final int STATE_OLD = 2;
    public static final int STATE_NEW = 3;
    public static final int STATE_BROKEN = 4;

    public int state;

    public static InstalledPkg read(Context context, File file) {
        InstalledPkg pkg = new InstalledPkg();
        pkg.path = file.getPath();
        pkg.fileName = file.getName();
        pkg.size = file.length();
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks only for the basic fields. A null result means the file is not a readable
        // package, and the entry keeps a null name, label and icon.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (archive == null) {
            pkg.state = STATE_BROKEN;
        } else {
            pkg.packageName = archive.packageName;
            pkg.versionName = archive.versionName;
            pkg.versionCode = PackageInfoCompat.getLongVersionCode(archive);
            ApplicationInfo app = archive.applicationInfo;
            if (app != null) {
                // The label and icon are read from the archive itself.
                app.sourceDir = file.getPath();
                app.publicSourceDir = file.getPath();
                pkg.label = String.valueOf(app.loadLabel(pm));
                pkg.icon = app.loadIcon(pm);
            }
            try {
                // Compares long version codes. With an archive at 120, an installed 130 gives OLD,
                // an installed 110 gives NEW and an installed 120 gives INSTALLED.
                long installed = PackageInfoCompat.getLongVersionCode(pm.getPackageInfo(archive.packageName, 0));
                if (installed == pkg.versionCode) {
                    pkg.state = STATE_INSTALLED;
                } else {
                    pkg.state = installed > pkg.versionCode ? STATE_OLD : STATE_NEW;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed at all counts as NEW, the same as a newer
                // version.
                pkg.state = STATE_NEW;
            }
        }
        // Runs after every branch, the broken one included, so the tick always follows the final
        // state.
        pkg.checked = pkg.state != STATE_NEW;
        return pkg;
    }
}
