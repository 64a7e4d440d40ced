/*
 * WebView download handler. It decides from the MIME type or the file name whether a link is an
 * app package. A package is queued as a DownloadTask through the browser activity; any other file
 * starts a plain download, first asking for write access where the platform still needs it.
 */
package lib.app.core.business.browser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;

import java.io.File;

import lib.base.function.download.model.DownloadTask;
import lib.framework.biz.install.InstallManager;

/**
 * Downloads from a page: an app package goes to the app's package downloads (installed when
 * complete); any other file goes to the system Downloads folder, which before Android 10 needs the
 * storage permission (asked with request code 10029).
 */
public class BrowserDownloadListener implements DownloadListener {
    public final TalrobexBrowserActivity activity;

    public BrowserDownloadListener(TalrobexBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String name = new File(Uri.parse(url).getPath() == null ? "" : Uri.parse(url).getPath()).getName();
        if ("application/vnd.android.package-archive".equals(mimetype) || name.endsWith(".apk")) {
            DownloadTask task = new DownloadTask();
            task.url = url;
            // A package served as "get" is saved as "get.apk"; an empty name becomes ".apk".
            task.name = name.endsWith(".apk") ? name : name + ".apk";
            task.filePath = new File(InstallManager.getApkDir(), task.name).getPath();
            task.size = contentLength;
            // enqueueApk receives only the activity, so the task travels through its downloadTask
            // field.
            activity.downloadTask = task;
            TalrobexBrowserActivity.enqueueApk(activity);
            return;
        }
        // Saved on the activity before any permission request, so they are still there when the
        // answer for 10029 arrives.
        activity.downloadUrl = url;
        activity.mimeType = mimetype;
        // From Android 10 (API 29), writing to the shared Downloads folder needs no storage
        // permission, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            TalrobexBrowserActivity.downloadFile(activity, url, mimetype);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10029);
        }
    }
}
