/*
 * Singleton that downloads a DownloadTask's file through AppHandler.execute and reports the result
 * through AppHandler.post. fetch streams the URL into a sibling .tmp file and renames it to
 * task.filePath only after the whole body has been copied, so the target path never holds a partly
 * written file. On success the task is marked finished and install() is called; on failure the
 * error is logged and the task is left unchanged.
 */
package com.talrobex.function.download.mgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.lib.common.thread.AppHandler;
import app.log.Logger;
import lib.base.function.download.model.DownloadTask;

/**
 * Downloads app packages in the background; a completed download opens the installer.
 */
public class ApkDownloadMgr {
    private static final ApkDownloadMgr INSTANCE = new ApkDownloadMgr();

    public static ApkDownloadMgr getInstance() {
        return INSTANCE;
    }

    public void startDownload(DownloadTask task) {
        AppHandler.execute(() -> {
            boolean ok = fetch(task);
            AppHandler.post(() -> {
                if (ok) {
                    task.finished = true;
                    task.install();
                }
            });
        });
    }

    private boolean fetch(DownloadTask task) {
        File target = new File(task.filePath);
        File partial = new File(task.filePath + ".tmp");
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null) {
                // The mkdirs result is not checked; a directory that cannot be created surfaces as
                // an exception from FileOutputStream.
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, and the loop stops on any count not above
                // zero.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // The result of the rename decides success, so a rename that fails counts as a failed
            // download.
            return partial.renameTo(target);
        } catch (Exception e) {
            Logger.logError("apk_download", e);
            // The partial file is deleted on any exception, including HTTP error statuses, which
            // make getInputStream throw.
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
