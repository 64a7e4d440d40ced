// Stand-in for the Tencent GDT (com.qq.e) ad SDK: a splash ad. The stand-in has no zoom-out
// image.
package com.qq.e.ads.splash;

import android.graphics.Bitmap;

public class SplashAD {

    public Bitmap getZoomOutBitmap() {
        return null;
    }
}
