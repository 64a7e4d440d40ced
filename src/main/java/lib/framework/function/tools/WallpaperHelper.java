/*
 * getInstance gives one shared instance whose enabled flag starts false; setWallpaper is static
 * and does not read that flag, so checking it is up to the caller.
 */
package lib.framework.function.tools;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.log.Logger;

/**
 * The one-time live-wallpaper offer of the launcher page. It is off: the app ships no wallpaper
 * service to offer.
 */
public class WallpaperHelper {
    private static final WallpaperHelper INSTANCE = new WallpaperHelper();

    public boolean enabled = false;

    public static WallpaperHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the system's live-wallpaper chooser over the page. */
    public static void setWallpaper(Activity activity) {
        try {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        } catch (ActivityNotFoundException e) {
            Logger.exception("wallpaper", e);
        }
    }
}
