/*
 * Plots a BatterPowerLine against a 24-hour x axis that starts at local midnight. setLine stores
 * the line and invalidates; onDraw always draws a grey baseline, then joins consecutive points
 * with segments coloured by state and marks the last point with a circle.
 */
package com.talrobex.function.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talrobex.function.battery.model.BatterPowerLine;
import com.talrobex.function.battery.model.BatterPowerPoint;

import java.util.Calendar;
import java.util.List;

/** Draws today's battery line: level 0-100 upwards over the hours of the day. Charging parts are green. */
public class BatteryLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BatterPowerLine line;

    public BatteryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setLine(BatterPowerLine line) {
        this.line = line;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
        if (line == null || line.getPoints().isEmpty()) {
            return;
        }
        Calendar day = Calendar.getInstance();
        // Milliseconds are not reset, so start can lie up to a second after midnight.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long start = day.getTimeInMillis();
        List<BatterPowerPoint> points = line.getPoints();
        float prevX = -1;
        float prevY = 0;
        for (BatterPowerPoint point : points) {
            // Milliseconds since midnight are scaled to the width: with width 1080, a point at
            // 12:00 lands at x 540.
            float x = (point.getTime() - start) * getWidth() / (24f * 3600 * 1000);
            // Screen y grows downwards, so level 100 maps to the top; in a 400 px view, level 25
            // gives y 300.
            float y = getHeight() - point.getLevel() * getHeight() / 100f;
            // prevX starts at -1, so the first point only sets the start and no segment leads into
            // it.
            if (prevX >= 0) {
                // The colour comes from the segment's end point: green when its state is positive,
                // blue otherwise.
                paint.setColor(point.getState() > 0 ? Color.rgb(67, 160, 71) : Color.rgb(30, 136, 229));
                canvas.drawLine(prevX, prevY, x, y, paint);
            }
            prevX = x;
            prevY = y;
        }
        // The end mark takes the last segment's colour, or the grey baseline colour when there is
        // only one point.
        Path end = new Path();
        end.addCircle(prevX, prevY, paint.getStrokeWidth(), Path.Direction.CW);
        canvas.drawPath(end, paint);
    }
}
