/*
 * One shared instance whose location is the point ZoomOutAdManager animates from; clear drops only
 * the ad and its view and leaves location and sizes as they were.
 */
package lib.framework.ad.zoom;

import android.view.View;

import com.qq.e.ads.splash.SplashAD;

/** GDT splash zoom-out: where the splash view was and how large, set by the splash page. */
public class GdtSplashController {
    public static class Holder {
        public static final GdtSplashController instance = new GdtSplashController();
    }

    public SplashAD splashAd;
    public View splashView;
    public final int[] location = new int[2];
    public int viewWidth;
    public int viewHeight;
    public int screenWidth;
    public int screenHeight;

    public void clear() {
        splashAd = null;
        splashView = null;
    }
}
