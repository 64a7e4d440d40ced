/*
 * A plain mutable pair with no checks; either field may be null.
 */
package lib.framework.ad.splash;

import android.view.View;

import app.lib.ad.model.Ad;

/** The splash ad on screen and its view. */
public class SplashDisplayState {
    public Ad ad;
    public View view;
}
