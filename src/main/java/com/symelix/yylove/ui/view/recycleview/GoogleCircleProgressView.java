/*
 * Wraps a CircularProgressDrawable in a plain View. The drawable is sized to the whole view
 * whenever the view's size changes, drawn in onDraw, and animated through start and stop. Because
 * the view is the drawable's callback and accepts it in verifyDrawable, the drawable's own
 * invalidations redraw the view while it spins.
 */
package com.symelix.yylove.ui.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material circular spinner of the pull-to-refresh header and load-more footer.
 */
public class GoogleCircleProgressView extends View {

    private final CircularProgressDrawable progress;

    public GoogleCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        // Lets the drawable ask this view to redraw as it animates.
        progress.setCallback(this);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // Resource ids become color ints here, since the drawable takes colors.
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        progress.setColorSchemeColors(colors);
    }

    public void setTrim(float start, float end) {
        progress.setStartEndTrim(start, end);
    }

    public void setProgressRotation(float rotation) {
        progress.setProgressRotation(rotation);
    }

    public void start() {
        progress.start();
    }

    public void stop() {
        progress.stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, the drawable has no bounds.
        progress.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations coming from the drawable would be ignored.
        return who == progress || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        progress.draw(canvas);
    }
}
