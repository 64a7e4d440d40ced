/*
 * Animates forty translucent white streaks that fall and wrap around, redrawing the view about
 * every 16 ms while running is true.
 */
package com.galneto.cleaner.business.safe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling rain behind the Wi-Fi speed-up rows. Drops fall while running is set.
 */
public class RainView extends View {
    private static final int DROPS = 40;

    /**
     * Setting it to true does not by itself restart drawing; the view must be invalidated once to
     * enter the loop. While it is false, the drops are still drawn but stay still.
     */
    public boolean running;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[DROPS];
    private final float[] y = new float[DROPS];
    private final float[] speed = new float[DROPS];
    private boolean placed;

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(120, 255, 255, 255));
        paint.setStrokeWidth(3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, so nothing is placed or drawn yet.
        if (w == 0 || h == 0) {
            return;
        }
        // Drops are placed only once, on the first draw with a real size.
        if (!placed) {
            for (int i = 0; i < DROPS; i++) {
                x[i] = random.nextFloat() * w;
                y[i] = random.nextFloat() * h;
                // Each drop falls between h / 60 and h / 30 pixels per frame. At h = 600 that is
                // 10 to 20 px, against a streak length of 20.
                speed[i] = h / 60f * (1 + random.nextFloat());
            }
            placed = true;
        }
        float length = h / 30f;
        for (int i = 0; i < DROPS; i++) {
            canvas.drawLine(x[i], y[i], x[i], y[i] + length, paint);
            if (running) {
                y[i] += speed[i];
                if (y[i] > h) {
                    // A drop that passes the bottom restarts just above the top at a new x, so it
                    // slides into view rather than appearing suddenly.
                    y[i] = -length;
                    x[i] = random.nextFloat() * w;
                }
            }
        }
        if (running) {
            postInvalidateDelayed(16);
        }
    }
}
