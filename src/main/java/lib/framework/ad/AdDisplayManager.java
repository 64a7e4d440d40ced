/*
 * Holds one shared splash state object: ZoomOutAdManager reads its ad and view to start the
 * zoom-out and clears both in finishZoomOut.
 */
package lib.framework.ad;

import lib.framework.ad.splash.SplashDisplayState;

/** What the splash page is showing, kept for the main page's zoom-out after the splash closes. */
public class AdDisplayManager {
    public static class Holder {
        public static final AdDisplayManager instance = new AdDisplayManager();
    }

    public SplashDisplayState state = new SplashDisplayState();
}
