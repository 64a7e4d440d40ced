// Shared helper of the ad-network stand-ins (GroMore, Baidu): the plain placeholder ad view.
package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    /** A solid view with the word "AD"; a tap runs onClick, its "X" control (if onClose) runs onClose. */
    public static FrameLayout view(Context context, final Runnable onClick, final Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextSize(24);
        word.setGravity(Gravity.CENTER);
        frame.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) {
            frame.setOnClickListener(v -> onClick.run());
        }
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("X");
            close.setTextSize(18);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /**
     * Replaces the container's content with the placeholder, reports shown once it is on screen;
     * closing removes it, and so does the end of its time (millis, the network's 5 s when none).
     */
    public static void showIn(final ViewGroup container, long millis, Runnable onShown, Runnable onClick, final Runnable onClose) {
        final FrameLayout[] holder = new FrameLayout[1];
        final Runnable close = () -> {
            container.removeView(holder[0]);
            onClose.run();
        };
        holder[0] = view(container.getContext(), onClick, close);
        container.removeAllViews();
        container.addView(holder[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder[0].post(onShown);
        holder[0].postDelayed(() -> {
            if (holder[0].isAttachedToWindow()) {
                close.run();
            }
        }, millis > 0 ? millis : 5000L);
    }

    /** Shows the placeholder in a plain full-screen dialog, reports shown once it is on screen; closing dismisses it. */
    public static void showDialog(Activity activity, Runnable onShown, Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view(activity, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        dialog.getWindow().getDecorView().post(onShown);
    }
}
