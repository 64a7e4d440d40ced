/*
 * A FrameLayout with a single switch: while shouldStealEvent is set it claims every touch in both
 * the intercept and touch handlers, and when it is clear it acts as a plain FrameLayout.
 */
package com.talrobex.function.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the splash page: while shouldStealEvent is true every touch stops here, so nothing on
 * the page can be tapped before the splash ad flow starts.
 */
public class SplashTouchInterceptor extends FrameLayout {
    public boolean shouldStealEvent;

    public SplashTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldStealEvent(boolean shouldStealEvent) {
        this.shouldStealEvent = shouldStealEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends the rest of the gesture to this view's onTouchEvent instead of to its
        // children.
        return shouldStealEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event here, so it does not travel further up.
        return shouldStealEvent || super.onTouchEvent(event);
    }
}
