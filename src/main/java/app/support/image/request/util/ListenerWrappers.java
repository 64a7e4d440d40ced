/*
 * Re-posts each outcome of an image load through AppHandler.post, so the wrapped listener or
 * callback never runs on the thread the loader reports from. Both wrappers forward success and
 * failure one to one. The callback form also turns the bitmap into a BitmapDrawable.
 */
package app.support.image.request.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.base.framework.image.loader.ImageLoader;
import app.lib.common.thread.AppHandler;

/**
 * Adapts image-load listeners.
 */
public class ListenerWrappers {

    /** A listener that hands each outcome to the given one on the main thread. */
    public static ImageLoader.Listener wrap(final ImageLoader.Listener listener) {
        return new ImageLoader.Listener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                AppHandler.post(() -> listener.onLoaded(bitmap));
            }

            @Override
            public void onFailed() {
                AppHandler.post(listener::onFailed);
            }
        };
    }

    /** A listener that hands each outcome to the callback, as a drawable, on the main thread. */
    public static ImageLoader.Listener wrap(final ImageLoader.Callback callback) {
        return new ImageLoader.Listener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The drawable is built inside the posted task and gets the application's
                // resources, so its density follows the app's display metrics rather than the
                // bitmap's defaults.
                AppHandler.post(() -> callback.onLoaded(new BitmapDrawable(
                        app.device.DeviceUtils.appContext.getResources(), bitmap)));
            }

            @Override
            public void onFailed() {
                AppHandler.post(callback::onFailed);
            }
        };
    }
}
