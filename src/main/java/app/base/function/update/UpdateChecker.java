/*
 * Fetches a JSON answer on an AsyncTask and compares its versionCode with the app's. It then
 * either reports the result in a toast or hands the URL to the system DownloadManager.
 * checkRunnable starts the task and stores it in task; onPostExecute, on the main thread, clears
 * checking and task and dismisses the dialog. The download-complete receiver is kept in
 * receiverHolder.
 */
package app.base.function.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.safe.sdsdzjopiv.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import app.base.function.dialog.LoadingDialog;
import app.base.function.update.receiver.ReceiverHolder;
import app.common.util.CommonUtils;
import app.device.DeviceUtils;
import app.log.Logger;
import common.base.framework.sp.ConfigStore;

/**
 * The update check: checkRunnable asks the update service (URL in setting "update_check_url" of
 * the "update" file; it answers {"versionCode": n, "url": apk}) and, when the answer is newer than
 * this app, downloads the package and opens the installer once the download completes. One check
 * runs at a time (checking); the caller shows the dialog before posting checkRunnable.
 */
public class UpdateChecker {
    public Activity activity;
    public final AtomicBoolean checking = new AtomicBoolean(false);
    public AsyncTask task;
    public LoadingDialog dialog;
    public ReceiverHolder receiverHolder;

    public final Runnable checkRunnable = () -> {
        CheckTask check = new CheckTask(this);
        task = check;
        // The URL is read each time the runnable runs, so a changed setting takes effect on the
        // next check.
        check.execute(ConfigStore.getString("update_check_url", "", "update"));
    };

    /** The answer of the update service off the main thread, then the outcome on it. */
    public static class CheckTask extends AsyncTask<String, Void, JSONObject> {
        public final UpdateChecker checker;

        public CheckTask(UpdateChecker checker) {
            this.checker = checker;
        }

        @Override
        protected JSONObject doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    // Any exception, whether from a bad URL, a network error or a body that is not
                    // a JSON object, becomes null and leads to the failure toast.
                    return new JSONObject(DeviceUtils.readStream(in));
                }
            } catch (Exception e) {
                Logger.warn("update", "check failed", e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(JSONObject answer) {
            checker.checking.set(false);
            checker.task = null;
            // The dialog is dismissed only while it is showing, since it may be unset or already
            // closed.
            if (checker.dialog != null && checker.dialog.isShowing()) {
                checker.dialog.dismiss();
            }
            if (answer == null) {
                CommonUtils.showToast(R.string.update_failed);
            } else if (answer.optInt("versionCode") > DeviceUtils.appConfig.versionCode) {
                checker.download(answer.optString("url"));
            } else {
                CommonUtils.showToast(R.string.update_latest);
            }
        }
    }

    /** Downloads the new package with the system download manager; completion opens the installer. */
    public void download(String apkUrl) {
        Context app = DeviceUtils.appContext;
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // The package lands in the public Downloads folder, named after the app's package name
        // plus .apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, app.getPackageName() + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        final long id = manager.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so events for
                // other ids are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // getUriForDownloadedFile gives null when the download did not succeed, in which
                // case nothing opens.
                Uri file = manager.getUriForDownloadedFile(id);
                if (file != null) {
                    // NEW_TASK is needed because the receiver's context is not an activity; the
                    // read grant lets the installer open the content URI.
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(file, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            }
        };
        // Holding the receiver in receiverHolder keeps it reachable after download() returns.
        receiverHolder = new ReceiverHolder(receiver);
        app.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        CommonUtils.showToast(R.string.update_downloading);
    }
}
