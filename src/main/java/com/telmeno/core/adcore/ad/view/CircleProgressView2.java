/*
 * Draws an arc on a ring whose sweep follows the progress value set from outside. The colour and
 * stroke width are also set by callers. Every setter calls invalidate so the next onDraw uses the
 * new value. An attached ValueAnimator is only paused when the view is detached.
 */
package com.telmeno.core.adcore.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..1); the animator that drives it pauses when the view goes away.
 */
public class CircleProgressView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE style makes drawArc draw an open ring outline rather than a filled wedge.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProcessColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProcessWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Pauses rather than cancels, so the animator keeps its played fraction and its owner
            // can resume it later.
            animator.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so the oval is inset by half the stroke width to keep
        // the stroke inside the view. For example, a width of 8 on a 100x100 view gives an oval
        // from 4 to 96.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise by 360 times progress, so
        // progress 0.25 draws a 90-degree quarter ring. Progress is not clamped to 0..1 here.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
