/*
 * Draws a battery: an outlined body, a small terminal on the right, and a bar inside the body
 * whose width follows the level given to setProcess.
 */
package com.galneto.cleaner.business.lockscreen.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A battery outline filled to the level: green, red at 20 % and below. */
public class BatteryProcessView extends View {
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int process;

    public BatteryProcessView(Context context) {
        this(context, null);
    }

    public BatteryProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outline.setColor(Color.WHITE);
    }

    /** Battery level in percent. */
    public void setProcess(int level) {
        // Levels are clamped to 0..100, so 150 draws a full bar and -5 an empty one.
        process = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = outline.getStrokeWidth();
        // The terminal takes the right twelfth of the width, and the body ends at right. With
        // width 120 and a 2 px stroke, right is 110, and a level of 50 fills from x 2 to 2 + 106 *
        // 0.5 = 55.
        float cap = getWidth() / 12f;
        float right = getWidth() - cap;
        // Half the stroke is inset so the outline's full width stays inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, right - stroke / 2, getHeight() - stroke / 2, outline);
        canvas.drawRect(right, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, outline);
        fill.setColor(process <= 20 ? Color.RED : Color.GREEN);
        canvas.drawRect(stroke, stroke, stroke + (right - 2 * stroke) * process / 100f, getHeight() - stroke, fill);
    }
}
