/*
 * Draws a centered row of dots for the pages of a ViewPager: the dot of the current page is filled
 * and the others are outlined. setViewPager records the pager and its current page, then listens
 * for selections to redraw. Each dot sits in a slot four radii wide, and both the measured size
 * and the drawing positions are worked out from that slot.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    /**
     * Starts at the pager's current item and then follows its page selections.
     */
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; at density 2 that is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
    }

    /**
     * Adds its own page listener, so listeners already on the pager keep working.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // The width depends on the page count, so the view is measured again.
        requestLayout();
    }

    private int getCount() {
        // Gives 0 with no pager or no adapter: nothing is drawn and the width is only the padding.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 pages and a radius of 8 px give 96 px wide and 16 px high, plus padding.
        int width = (int) (getCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // The x position of the first dot's center, with the row centered. Example: width 200, 3
        // pages, radius 8: (200 - 96) / 2 + 16 = 68, so the centers fall at 68, 100 and 132.
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            // Drawn one pixel inside the radius.
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius - 1, paint);
        }
    }
}
