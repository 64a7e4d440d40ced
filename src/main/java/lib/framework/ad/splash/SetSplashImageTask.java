/*
 * Draws the splash ad view's current content into a new bitmap and sets that bitmap on the target
 * image view.
 */
package lib.framework.ad.splash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Copies what the splash ad view shows into the splash background image, so the page keeps the
 * picture when the ad view leaves. Posted to the ad view: it runs once the view has its size.
 */
public class SetSplashImageTask implements Runnable {
    public final SplashDisplayState state;
    public final ImageView target;

    public SetSplashImageTask(SplashDisplayState state, ImageView target) {
        this.state = state;
        this.target = target;
    }

    @Override
    public void run() {
        View view = state.view;
        // Without a size there is nothing to draw, and createBitmap would throw; the task just
        // returns and does not retry.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 x 1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        target.setImageBitmap(bitmap);
    }
}
