/*
 * Downloads the image on the calling thread, decodes it and inserts it into the media store under
 * a timestamped title. It always ends with a success or failure toast posted to the UI thread.
 */
package app.jsbridge.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.Toast;

import app.log.Logger;

import java.net.URL;

/** Downloads an image (run it in the background) into the phone's pictures and says how it went. */
public class SaveImageTask implements Runnable {
    private final String url;
    private final Activity activity;

    public SaveImageTask(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays false for undecodable data, a null result from insertImage or any exception, so
        // the toast then reports failure.
        boolean saved = false;
        try {
            byte[] data = HttpUtils.readBytes(new URL(url).openStream());
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // insertImage returns the new item's URI string, or null when the insert fails.
            saved = bitmap != null && MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    bitmap, "img_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) {
            Logger.log("sdklog", "save image failed: " + e.getMessage(), 'e');
        }
        final String message = saved ? "图片已保存到相册" : "图片保存失败";
        // Toasts must be made on the UI thread, while run executes on whatever thread runs the
        // task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
