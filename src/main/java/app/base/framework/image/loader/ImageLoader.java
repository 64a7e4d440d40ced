/*
 * Runs a Request across two threads. load() sets the placeholder on the calling thread, fetch()
 * decodes the picture on an AppHandler worker, and the view update is posted back through
 * AppHandler.post. The listener, unlike the view, is called directly on the worker, so any view
 * work inside it needs its own post to the main thread.
 */
package app.base.framework.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.lib.common.thread.AppHandler;
import app.log.Logger;

/**
 * Loads a picture from a URL (web or assets) off the main thread. The target view shows
 * placeholderRes while loading, then the picture, or errorRes when it fails; the listener gets
 * the outcome on the loading thread.
 */
public class ImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    public final Request request;
    public final Object owner;

    public ImageLoader(Request request, Object owner) {
        this.request = request;
        this.owner = owner;
    }

    public static void load(ImageLoader loader) {
        final Request request = loader.request;
        // The placeholder is set synchronously, so load() has to run on the main thread whenever a
        // target is set; a resource id of 0 means none.
        if (request.target != null && request.placeholderRes != 0) {
            request.target.setImageResource(request.placeholderRes);
        }
        AppHandler.execute(() -> {
            final Bitmap bitmap = fetch(request.context, request.url);
            // With no target, only the listener hears the outcome; with neither a target nor a
            // listener, the picture is decoded and then dropped.
            if (request.target != null) {
                AppHandler.post(() -> {
                    if (bitmap != null) {
                        request.target.setImageBitmap(bitmap);
                    } else if (request.errorRes != 0) {
                        request.target.setImageResource(request.errorRes);
                    }
                });
            }
            if (request.listener != null) {
                if (bitmap != null) {
                    request.listener.onLoaded(bitmap);
                } else {
                    request.listener.onFailed();
                }
            }
        });
    }

    /** From the web, or from the app's assets for a file:///android_asset/ URL. */
    private static Bitmap fetch(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            if (url.startsWith(ASSET_PREFIX)) {
                try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
                    // decodeStream returns null for data it cannot decode, and the caller treats
                    // that as a failure, just like an exception.
                    return BitmapFactory.decodeStream(in);
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.logError("image_loader", e);
            return null;
        } finally {
            // Only web loads open a connection, and it is released whether or not decoding
            // succeeded.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** What to load and where to show it. */
    public static class Request {
        public final Context context;
        public String url;
        public Listener listener;
        public boolean asBitmap;
        public int placeholderRes;
        public int errorRes;
        public int transformType;
        /**
         * The target may be null, and it is changed only on the main thread through
         * AppHandler.post.
         */
        public ImageView target;
        /** Set by callers that pick a loading mode; this loader has one. */
        public int loadMode;
        /** Set by callers that want the outcome; the listener always gets it. */
        public boolean notifyResult;

        public Request(Context context) {
            this.context = context;
        }
    }

    /** Outcome of a load. */
    public interface Listener {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /** Outcome of a load as a drawable; ListenerWrappers.wrap turns it into a Listener. */
    public interface Callback {
        void onLoaded(android.graphics.drawable.Drawable drawable);

        void onFailed();
    }
}
