/*
 * Plain record for one app-package download, filled in by callers and used to check free space and
 * to launch the installer on the file.
 */
package lib.base.function.download.model;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.device.DeviceUtils;

/**
 * An app download: where from (url), where to (filePath), the app's name and package, and whether
 * the file is complete.
 */
public class DownloadTask {
    public String url;
    public String packageName;
    public String name;
    public String filePath;
    public boolean finished;
    /** Expected size in bytes; 0 or less when the server did not say. */
    public long size;

    /** Opens the system installer on the downloaded file. */
    public void install() {
        // The authority is the package name plus ".fileprovider"; FileProvider throws
        // IllegalArgumentException when no provider with that authority covers the file's folder.
        Uri uri = FileProvider.getUriForFile(DeviceUtils.appContext,
                DeviceUtils.appContext.getPackageName() + ".fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required when starting from the application context, and the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        DeviceUtils.appContext.startActivity(intent);
    }

    /** The free space where the file goes is smaller than the expected size. */
    public boolean isStorageInsufficient() {
        File dir = new File(filePath).getParentFile();
        if (dir != null) {
            // Creates the folder first, because getUsableSpace on a missing directory reports 0,
            // which would make any download look too large.
            dir.mkdirs();
        }
        // A size of 50 MB against 30 MB free gives true; an unknown size (0 or less) always gives
        // false.
        return size > 0 && dir != null && dir.getUsableSpace() < size;
    }
}
