/*
 * Page title bar built in code as a horizontal row: a square back button, a title that takes the
 * remaining width, and a square right button that stays hidden until setRightBtnBgResource is
 * called. Both buttons go through one OnNaviBarClickListener, which is read at click time. Without
 * a listener the back button unwraps the view's context to find an activity and presses back on
 * it.
 */
package com.talrobex.framework.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.safe.sdsdzjopiv.R;

/**
 * Title bar of a page: back button on the left, title, and a right button that shows once it is
 * given a background. Without a listener the back button presses back on the hosting activity.
 */
public class NaviBar extends LinearLayout {
    public final ImageView leftButton;
    public final TextView titleView;
    public final ImageView rightButton;
    public OnNaviBarClickListener listener;

    public NaviBar(Context context) {
        this(context, null);
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp converted to pixels; at density 2.0 both buttons become 96 px squares.
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        leftButton = new ImageView(context);
        leftButton.setId(R.id.navi_bar_left);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            } else {
                // getContext may be a wrapper, such as a themed context, so the activity is found
                // by unwrapping; if none is found the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        addView(leftButton, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setId(R.id.navi_bar_title);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title fill exactly the space between the two fixed-size
        // buttons.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightButton = new ImageView(context);
        rightButton.setId(R.id.navi_bar_right);
        // The button starts gone, so the title stretches to the right edge until a page asks for
        // the right button.
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                // Without a listener, right clicks are dropped; unlike the back button there is no
                // fallback.
                listener.onRightClick();
            }
        });
        addView(rightButton, new LayoutParams(size, size));
    }

    public void setListener(OnNaviBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The icon is applied as the background rather than the image, and this is the only call that
     * makes the button visible.
     */
    public void setRightBtnBgResource(int resId) {
        rightButton.setBackgroundResource(resId);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * Follows getBaseContext until an Activity turns up; a base context that is not a
     * ContextWrapper, or null, ends the walk with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnNaviBarClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
