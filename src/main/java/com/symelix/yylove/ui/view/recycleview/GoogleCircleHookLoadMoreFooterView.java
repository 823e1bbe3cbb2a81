/*
 * Load-more footer for swipetoloadlayout that drives a circular progress view from the pull
 * distance. It must be inflated from a layout that contains a child with id googleProgress, which
 * onFinishInflate binds and styles for all later callbacks. onMove fades the circle in by the
 * offset measured against footerHeight and turns it by the offset measured against finalOffset.
 * onLoadMore starts the spin, and onReset stops it and restores full opacity.
 */
package com.symelix.yylove.ui.view.recycleview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.symelix.yylove.R;

public class GoogleCircleHookLoadMoreFooterView extends FrameLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    private GoogleCircleProgressView progressView;
    private int footerHeight;
    private int finalOffset;

    public GoogleCircleHookLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public GoogleCircleHookLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleCircleHookLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both sizes are read in pixels, once, at construction.
        footerHeight = context.getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_google);
        finalOffset = context.getResources().getDimensionPixelOffset(R.dimen.load_more_final_offset_google);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.googleProgress);
        progressView.setColorSchemeResources(R.color.google_blue,
                R.color.google_red,
                R.color.google_yellow,
                R.color.google_green);
        // The same trim is restored in onPrepare().
        progressView.setTrim(0, 0.75f);
    }

    @Override
    public void onLoadMore() {
        progressView.start();
    }

    @Override
    public void onPrepare() {
        progressView.setTrim(0, 0.75f);
    }

    @Override
    public void onMove(int yOffset, boolean isComplete, boolean automatic) {

        // The offset is negated, so a yOffset of -60 with footerHeight 120 gives alpha 0.5.
        float fraction = -yOffset / (float) (footerHeight);
        ViewCompat.setAlpha(progressView, fraction);

        // Rotation is updated only while the load is not complete, scaled by finalOffset instead of
        // footerHeight.
        if (!isComplete) {
            fraction = -yOffset / (float) (finalOffset);
            progressView.setProgressRotation(fraction);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        // Stops the spin and restores the alpha that onMove lowered, ready for the next pull.
        progressView.stop();
        ViewCompat.setAlpha(progressView, 1.0f);
    }
}
