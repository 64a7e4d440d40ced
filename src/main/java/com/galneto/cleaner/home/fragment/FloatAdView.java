/*
 * A floating ad badge that the user can drag inside its parent and that snaps to the nearer side
 * when released. bindAd sets the title and starts loading the icon. The view is made visible only
 * once it is attached to a window and its icon has loaded, in whichever order those happen. Touch
 * handling consumes every event and turns a gesture shorter than the touch slop into a click.
 * Tapping the close icon hides the view; tapping the view itself opens the ad URL, either in the
 * in-app browser or through an ACTION_VIEW intent.
 */
package com.galneto.cleaner.home.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galneto.cleaner.business.ui.TalrobexBrowserActivity;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

import lib.common.util.helper.StringUtils;
import app.config.CommonConfigLoader;
import lib.feature.main.home.floatad.FloatAdSlideListener;
import lib.feature.main.home.floatad.FloatAdSlideUpdateListener;
import app.base.framework.image.loader.ImageLoader;
import common.base.function.stat.EventTracker;
import app.support.image.request.util.ListenerWrappers;

public class FloatAdView extends FrameLayout implements View.OnClickListener {

    /**
     * Parent size, captured on each ACTION_DOWN and used as the bounds for dragging and snapping.
     */
    public int parentWidth;
    public int parentHeight;
    /**
     * Horizontal margins of 12 dp and a top limit of 40 dp, converted to pixels once in the
     * constructor.
     */
    public int marginRight;
    public int marginLeft;
    public int minTop;

    /**
     * Raw screen position of the previous touch event; each move is measured from it.
     */
    public int lastRawX;
    public int lastRawY;

    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    public int downX;
    public int downY;

    public ImageView iconView;
    public TextView titleView;

    public CommonConfigLoader.HomeFloatAdConfig adInfo;

    /**
     * Both flags must be true before the view is made visible.
     */
    public boolean attached = false;
    public boolean imageLoaded = false;

    public FloatAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // The inflated layout is added as a wrap-content child of this frame.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_float_ad, this, false), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        minTop = DeviceUtils.dp2px(context, 40.0F);
        marginLeft = marginRight = DeviceUtils.dp2px(context, 12.0F);
        iconView = findViewById(cn.jiguang.junion.R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_close).setOnClickListener(this);
        setOnClickListener(this);
    }

    public void bindAd(CommonConfigLoader.HomeFloatAdConfig adInfo) {
        this.adInfo = adInfo;
        titleView.setText(adInfo.title);
        ImageLoader.Request builder = new ImageLoader.Request(getContext());
        builder.loadMode = 1;
        builder.url = adInfo.icon;
        ImageLoader.Callback callback = new ImageLoader.Callback() {
            @Override
            public void onLoaded(Drawable resource) {
                // Recording the load lets showIfReady display the view later if the attach comes
                // after this.
                imageLoaded = true;
                if (attached) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailed() {
            }
        };
        builder.listener = ListenerWrappers.wrap(callback);
        builder.notifyResult = true;
        builder.target = iconView;
        ImageLoader.load(new ImageLoader(builder, null));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastRawX = (int) event.getRawX();
                downY = lastRawY = (int) event.getRawY();
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the view by the change since the previous event, then clamps it to the
                // margins. For example, with parentWidth 1080, marginRight 36 and width 200, a
                // right edge of 1100 becomes 1044 and the left edge becomes 844.
                int x = (int) event.getRawX() - lastRawX;
                int y = (int) event.getRawY() - lastRawY;
                int left = getLeft() + x;
                int top = getTop() + y;
                int right = getRight() + x;
                int bottom = getBottom() + y;
                if (left < marginLeft) {
                    left = marginLeft;
                    right = left + getWidth();
                }
                if (right > parentWidth - marginRight) {
                    right = parentWidth - marginRight;
                    left = right - getWidth();
                }
                if (top < minTop) {
                    top = minTop;
                    bottom = top + getHeight();
                }
                // The bottom is clamped to the parent height with no margin. Because this check
                // runs after the top check, a view too tall for the allowed space ends up flush
                // with the bottom edge.
                if (bottom > parentHeight) {
                    bottom = parentHeight;
                    top = bottom - getHeight();
                }
                layout(left, top, right, bottom);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A move under the touch slop on both axes counts as a tap. Since onTouchEvent
                // always returns true, performClick is how the click listener gets to run.
                int absX = Math.abs((int) event.getRawX() - downX), absY = Math.abs((int) event.getRawY() - downY);
                if (absX < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        absY < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    performClick();
                } else {
                    int target;
                    // Snaps to the side that holds the view's centre. For example, left 500 and
                    // width 200 give a centre of 600, which is past half of parentWidth 1080
                    // (540), so the view goes to the right margin.
                    if (getLeft() + getWidth() / 2 >= parentWidth / 2) {
                        target = parentWidth - marginRight - getWidth();
                    } else {
                        target = marginLeft;
                    }
                    ValueAnimator animator = ValueAnimator.ofInt(getLeft(), target);
                    animator.setDuration(200);
                    animator.addUpdateListener(new FloatAdSlideUpdateListener(this));
                    animator.addListener(new FloatAdSlideListener(this));
                    animator.start();
                }
                break;
        }
        return true;
    }

    public void showIfReady() {
        // The view becomes visible only when both the window attach and the icon load have
        // happened. onLoaded handles the case where attach came first; this method, called on
        // attach and on resume, handles the other order.
        if (attached && imageLoaded) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached is set before showIfReady, so an icon that has already loaded shows at once.
        // The show event is tracked on every attach.
        attached = true;
        showIfReady();
        EventTracker.getInstance().track("homepage_ad", "tab_icon_show");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that an icon load finishing while the view is detached does not make it
        // visible.
        attached = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // 关闭广告
            setVisibility(GONE);
        } else if (v == this) { // 打开广告
            EventTracker.getInstance().track("homepage_ad", "tab_icon_click");
            // Type 1 opens the URL in the in-app browser. Any other type hands the URL to
            // whichever app handles ACTION_VIEW.
            if (adInfo.type == 1) {
                v.getContext().startActivity(TalrobexBrowserActivity.createIntent(adInfo.url));
            } else {
                Intent intent = StringUtils.newIntent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adInfo.url));
                //需要检查是否有activity能响应
                if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                    // The activity start is wrapped so that an exception from it is caught and the
                    // tap simply does nothing.
                    try {
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
