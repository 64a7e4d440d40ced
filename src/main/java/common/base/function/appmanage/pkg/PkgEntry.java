/*
 * A plain data holder filled in by a reader such as InstalledPkg.read. All fields are public and
 * are set directly.
 */
package common.base.function.appmanage.pkg;

import android.graphics.drawable.Drawable;

/**
 * An installation package (.apk file) found on storage, with what its archive says.
 */
public class PkgEntry {
    /**
     * The full path; fileName is its last part and size is its length in bytes.
     */
    public String path;
    public String fileName;
    public long size;
    /** From the archive; null when the archive cannot be read. */
    public String packageName;
    public String label;
    public String versionName;
    public long versionCode;
    public Drawable icon;
    /** Ticked for deletion. */
    public boolean checked;
}
