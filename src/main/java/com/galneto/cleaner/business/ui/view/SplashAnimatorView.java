/*
 * Draws a horizontal progress bar with a bitmap riding along its leading edge, driven by a linear
 * ValueAnimator that runs from 0 to 1. onMeasure stores width and height in fields that onDraw
 * reads, and each animator update writes progress and invalidates the view so onDraw repaints.
 * startAnimation lazily builds the animator and runs it from zero, and completeAnimation shortens
 * a run that is already going so it finishes from the current progress. The cancelling flag is
 * shared by these two methods and the end listener so that internal restarts do not fire the end
 * callback.
 */
package com.galneto.cleaner.business.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

import app.main.base.util.func.Func;

public class SplashAnimatorView extends View {

    /**
     * Set in onMeasure and read by onDraw; both stay zero until the view has been measured.
     */
    public int width;
    public int height;

    public final RectF destRect = new RectF();
    public final Rect srcRect = new Rect();
    /**
     * Decoded once in the constructor; its size fills srcRect, bitmapWidth and bitmapHeight, so
     * the whole image is always the drawing source.
     */
    public Bitmap bitmap;

    public final int strokeWidth = DeviceUtils.dp2px(DeviceUtils.appContext, 1.0f);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * Fraction from 0 to 1, written by the update listener and read by onDraw and
     * completeAnimation.
     */
    public float progress = 0;

    public ValueAnimator animator;
    // Set while the animator is being restarted so the end callback is not fired
    public boolean cancelling = false;

    /**
     * 耗时为 totalTime 毫秒
     */
    public void completeAnimation(long totalTime) {
        if (animator == null) {
            return;
        }

        // Only a running animator is changed. cancel fires onAnimationEnd, so the flag is raised
        // around it to hold back onEnd, and the run then restarts from the current progress.
        // Example: at progress 0.4 with totalTime 300, the remaining 0.6 is covered in 300 ms.
        if (animator.isRunning()) {
            cancelling = true;
            animator.cancel();
            animator.setFloatValues(progress, 1);
            animator.setDuration(totalTime);
            cancelling = false;
            animator.start();
        }
    }

    public void startAnimation(long totalTime, final Func<SplashAnimatorView, Void> onEnd) {
        if (animator == null) {
            // Built only once. The end listener captures the onEnd of this first call, so later
            // calls keep that callback rather than using their own argument.
            animator = new ValueAnimator();
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(valueAnimator -> {
                progress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelling && null != onEnd) {
                        onEnd.apply(SplashAnimatorView.this);
                    }
                }
            });
        }

        // Without the flag, cancelling a running animation would trigger onEnd just before the
        // restart from zero.
        if (animator.isRunning()) {
            cancelling = true;
            animator.cancel();
        }

        animator.setFloatValues(0, 1);
        animator.setDuration(totalTime);
        cancelling = false;
        animator.start();
    }

    public SplashAnimatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_anim_img);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // Outline and fill share the 1 dp width and the same white color resource; only their
        // style differs.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ContextCompat.getColor(context, com.fun.ad.R.color.white));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(ContextCompat.getColor(context, com.fun.ad.R.color.white));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Track outline is inset by half the bitmap width on each side and sits in the middle
        // third of the centred bitmap's height. Example: width 400, height 90 and a 60 by 90
        // bitmap give the box 30,30 to 370,60.
        float left = 0.5f * bitmapWidth;
        float top = 0.5f * height - 0.5f * bitmapHeight + bitmapHeight / 3f;
        float right = width - 0.5f * bitmapWidth;
        float bottom = top + bitmapHeight / 3f;
        canvas.drawRect(left, top, right, bottom, strokePaint);

        // The fill reuses the outline's left edge and vertical span, and its right edge scales
        // with progress, so at progress 0.5 in the example it ends at 185.
        right = (width - 0.5f * bitmapWidth) * progress;
        bottom = top + bitmapHeight / 3f;
        canvas.drawRect(left, top, right, bottom, fillPaint);

        // The bitmap's left edge follows the fill's right edge but is clamped to stay inside the
        // view. At progress 1 in the example it is min(370, 340) = 340, so the bitmap ends flush
        // at 400.
        left = Math.min((width - 0.5f * bitmapWidth) * progress, width - bitmapWidth);
        top = 0.5f * height - 0.5f * bitmapHeight;
        right = left + bitmapWidth;
        bottom = top + bitmapHeight;
        destRect.set(left, top, right, bottom);
        canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact width the view falls back to 100 dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = DeviceUtils.dp2px(getContext(), 100.0f);
        }

        int defaultHeight = bitmap.getHeight();
        // Height never drops below the bitmap height, even when the parent asks for less, so the
        // centred bitmap fits the measured height.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = Math.max(heightSize, defaultHeight);
        } else {
            height = defaultHeight;
        }
        setMeasuredDimension(width, height);
    }
}
