/*
 * Fetches the bytes at url on the calling thread, decodes them into a Bitmap and hands the bitmap
 * to the view's thread through view.post. Bytes that do not decode as an image leave the view
 * unchanged, and network errors are only logged.
 */
package app.jsbridge.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.log.Logger;

import java.io.IOException;
import java.net.URL;

/** Downloads an image (run it in the background) and shows it in the view. */
public class ImageLoadTask implements Runnable {
    private final String url;
    private final ImageView view;

    public ImageLoadTask(String url, ImageView view) {
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            byte[] data = HttpUtils.readBytes(new URL(url).openStream());
            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for bytes that are not an image, e.g. an HTML error
            // page, so nothing is posted then.
            if (bitmap != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (IOException e) {
            Logger.log("sdklog", "load image failed: " + e.getMessage(), 'e');
        }
    }
}
