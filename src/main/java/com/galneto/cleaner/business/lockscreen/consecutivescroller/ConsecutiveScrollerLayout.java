/*
 * Lets a NestedScrollView, which holds a single child, show many. The constructor installs a
 * vertical LinearLayout as that child, and every addView overload funnels into the four-argument
 * one, which places later children into the column. Scroll changes reach a single listener as
 * vertical positions.
 */
package com.galneto.cleaner.business.lockscreen.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Scrolls its children (a list, then a web page) one after the other as one vertical page. The
 * children declared in the layout are stacked in one vertical column inside the scroll view.
 */
public class ConsecutiveScrollerLayout extends NestedScrollView {
    private final LinearLayout column;
    private OnScrollChangeListener scrollListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // super.addView bypasses the override below, so the column itself becomes the scroll
        // view's only direct child.
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the vertical offsets are passed on, and the state argument is always 0.
            scrollListener.onScrollChange(this, t, oldt, 0);
        }
    }

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // column is still null while the NestedScrollView constructor runs, so any view added then
        // goes to the scroll view itself. The column also passes through here when it is added.
        if (column == null || child == column) {
            super.addView(child, index, params);
            return;
        }
        // Children inflated from layout XML arrive here after construction. Their params are
        // copied into LinearLayout params, or default to full width and wrapped height when null,
        // and index -1 appends them to the end of the column.
        LinearLayout.LayoutParams lp = params == null
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(params);
        column.addView(child, index, lp);
    }

    /** Vertical scroll of the whole page. */
    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }
}
