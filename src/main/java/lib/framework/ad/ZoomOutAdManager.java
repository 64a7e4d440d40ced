/*
 * Takes the splash ad view from the shared splash state and moves it out of its old parent into a
 * full-screen FrameLayout added to the decor view. It then animates the view from its splash-page
 * position to a shrunken corner window. That window's size and margin come from TtSplashController
 * for platform 1 and are computed from the decor view otherwise. finishZoomOut destroys the ad and
 * clears the shared state and both controllers, so it belongs after the view is done with.
 */
package lib.framework.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.device.DeviceUtils;
import lib.framework.ad.splash.SplashDisplayState;
import lib.framework.ad.zoom.GdtSplashController;
import lib.framework.ad.zoom.TtSplashController;

/**
 * The splash ad's zoom-out on the main page: the splash ad view moves from where it was on the
 * splash page into a small window at the bottom right, over the main page. onDone runs when the
 * ad leaves that window (its close).
 */
public class ZoomOutAdManager {
    private static final ZoomOutAdManager INSTANCE = new ZoomOutAdManager();

    public static ZoomOutAdManager getInstance() {
        return INSTANCE;
    }

    /** The window holding the zoomed ad, or null when the splash left no ad view. */
    public ViewGroup startZoomOut(Activity activity, ViewGroup decorView, ViewGroup contentView, final Runnable onDone) {
        SplashDisplayState state = AdDisplayManager.Holder.instance.state;
        View view = state.view;
        // A zero width would make the scale factors below divide by zero, so an unmeasured view is
        // treated the same as no view.
        if (state.ad == null || view == null || view.getWidth() <= 0) {
            return null;
        }
        int[] from;
        int width;
        int height;
        int margin;
        // Platform 1 uses the sizes that TtSplashController.prepare computed; if prepare never ran
        // they are 0, and the view scales down to nothing.
        if (state.ad.platform == 1) {
            TtSplashController tt = TtSplashController.getInstance();
            from = tt.location;
            width = tt.zoomWidth;
            height = tt.zoomHeight;
            margin = tt.margin;
        } else {
            GdtSplashController gdt = GdtSplashController.Holder.instance;
            from = gdt.location;
            // Example: a 1080 x 2340 decor view gives a width of round(1080 * 0.3) = 324 and a
            // height of 324 * 16 / 9 = 576.
            width = Math.round(Math.min(decorView.getWidth(), decorView.getHeight()) * 0.3f);
            height = width * 16 / 9;
            margin = DeviceUtils.dp2px(activity, 16);
        }
        // A view can have only one parent, so it must leave its old layout before the addView
        // below.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout window = new FrameLayout(activity);
        // The view keeps its full measured size here; the animation's scale does the shrinking.
        window.addView(view, new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        decorView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A top-left pivot makes x and y the top-left corner of the scaled view, so the target
        // below puts it margin pixels from the right and bottom edges.
        view.setPivotX(0);
        view.setPivotY(0);
        view.setX(from[0]);
        view.setY(from[1]);
        // With the 324 x 576 window, a margin of 48 px and a 1080 x 2340 content view, the view
        // ends at x 708, y 1716 after 300 ms.
        view.animate().scaleX(width / (float) view.getWidth()).scaleY(height / (float) view.getHeight())
                .x(contentView.getWidth() - width - margin).y(contentView.getHeight() - height - margin)
                .setDuration(300).start();
        // The window only ever holds the ad view, so any child removal means the ad has left, and
        // onDone runs.
        window.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                onDone.run();
            }
        });
        return window;
    }

    /** The zoom-out is over: the splash ad is done with. */
    public void finishZoomOut() {
        SplashDisplayState state = AdDisplayManager.Holder.instance.state;
        if (state.ad != null) {
            state.ad.destroy();
        }
        state.ad = null;
        state.view = null;
        TtSplashController.getInstance().clear();
        GdtSplashController.Holder.instance.clear();
    }
}
