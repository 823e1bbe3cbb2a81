package com.symelix.yylove.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a ball slides back and forth over a row of dots and melts into each dot it
 * passes. It runs while attached to a window.
 */
public class MetaballView extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final int DOTS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
    }

    public void setColorInView(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fraction = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getWidth() / (float) DOTS;
        float radius = Math.min(getHeight() / 2f, gap / 4f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(gap * (i + 0.5f), cy, radius * 0.6f, paint);
        }
        float x = gap * (0.5f + fraction * (DOTS - 1));
        canvas.drawCircle(x, cy, radius, paint);
        // A neck joins the ball to the nearest dot, thinning as the two move apart.
        float dot = gap * (Math.round(x / gap - 0.5f) + 0.5f);
        float neck = radius * 0.5f * (1 - Math.abs(x - dot) / (gap / 2));
        canvas.drawRect(Math.min(x, dot), cy - neck, Math.max(x, dot), cy + neck, paint);
    }
}
