/*
 * One shared instance: ZoomOutAdManager takes both the start location and the zoom window size
 * from it, so prepare must run after screenWidth and screenHeight are set. clear drops only the ad
 * and its view.
 */
package lib.framework.ad.zoom;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.device.DeviceUtils;

/**
 * Pangle splash zoom-out: where the splash view was (location, screen size, set by the splash
 * page) and the small window it shrinks to (prepare).
 */
public class TtSplashController {
    private static final TtSplashController INSTANCE = new TtSplashController();

    public TTSplashAd splashAd;
    public View splashView;
    public final int[] location = new int[2];
    public int screenWidth;
    public int screenHeight;
    public int zoomWidth;
    public int zoomHeight;
    public int margin;

    public static TtSplashController getInstance() {
        return INSTANCE;
    }

    /** The small window: 30% of the screen's short side wide, 16:9 upright, 16 dp from the edges. */
    public void prepare(Context context) {
        // Example: a 1080 x 2400 screen gives round(1080 * 0.3) = 324 wide and 324 * 16 / 9 = 576
        // high.
        zoomWidth = Math.round(Math.min(screenWidth, screenHeight) * 0.3f);
        zoomHeight = zoomWidth * 16 / 9;
        margin = DeviceUtils.dp2px(context, 16);
    }

    public void clear() {
        splashAd = null;
        splashView = null;
    }
}
