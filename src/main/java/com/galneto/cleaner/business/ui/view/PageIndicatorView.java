/*
 * Draws pointCount dots in a horizontal row, using a 3dp radius and an 8dp gap. Callers set the
 * count first, then move the selection as pages change.
 */
package com.galneto.cleaner.business.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.device.DeviceUtils;

/** A row of dots, one per page; the selected page's dot is opaque. */
public class PageIndicatorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int radius;
    public final int gap;
    public int pointCount;
    public int currentIndex;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DeviceUtils.dp2px(context, 3f);
        gap = DeviceUtils.dp2px(context, 8f);
    }

    /**
     * A new count changes the measured width, so it needs a new layout pass as well as a redraw.
     */
    public void setPointCount(int count) {
        pointCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentSelectIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is every dot's diameter plus the gaps between them. For example, 3 dots with
        // radius 6 px and gap 16 px give 3*12 + 2*16 = 68.
        int width = pointCount <= 0 ? 0 : pointCount * radius * 2 + (pointCount - 1) * gap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(radius * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(i == currentIndex ? 0xFFFFFFFF : 0x80FFFFFF);
            // Dot i is centred at radius + i*(diameter + gap), so the first dot touches the left
            // edge. An out-of-range currentIndex leaves every dot dimmed.
            canvas.drawCircle(radius + i * (radius * 2 + gap), cy, radius, paint);
        }
    }
}
