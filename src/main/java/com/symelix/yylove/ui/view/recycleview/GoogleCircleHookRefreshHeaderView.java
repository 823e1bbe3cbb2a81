/*
 * Refresh header for swipetoloadlayout that drives a circular progress view from the pull
 * distance. It binds the child with id googleProgress in onFinishInflate, so it must be inflated
 * from a layout that contains that child. onMove fades the circle in with the offset measured
 * against headerHeight and turns it against finalOffset, and onRefresh starts the spin. onComplete
 * shrinks the circle away, and onReset stops it and sets alpha and scale back to 1 for the next
 * pull.
 */
package com.symelix.yylove.ui.view.recycleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.symelix.yylove.R;

public class GoogleCircleHookRefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private GoogleCircleProgressView progressView;
    private int headerHeight;
    private int finalOffset;

    public GoogleCircleHookRefreshHeaderView(Context context) {
        this(context, null);
    }

    public GoogleCircleHookRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleCircleHookRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both sizes are read in pixels, once, at construction.
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_google);
        finalOffset = context.getResources().getDimensionPixelOffset(R.dimen.refresh_final_offset_google);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.googleProgress);
        progressView.setColorSchemeResources(R.color.google_blue,
                R.color.google_red,
                R.color.google_yellow,
                R.color.google_green);
        progressView.setTrim(0, 0.75f);
    }

    @Override
    public void onRefresh() {
        progressView.start();
    }

    @Override
    public void onPrepare() {
        // Restores the arc trim set in onFinishInflate before each new pull.
        progressView.setTrim(0, 0.75f);
    }

    @Override
    public void onMove(int yOffset, boolean isComplete, boolean automatic) {
        // Example: yOffset 50 with headerHeight 100 gives alpha 0.5, reaching full opacity once
        // the pull equals the header height.
        float fraction = yOffset / (float) (headerHeight);
        ViewCompat.setAlpha(progressView, fraction);

        if (!isComplete) {
            // Rotation is scaled by finalOffset, e.g. yOffset 40 with finalOffset 120 gives about
            // 0.33, and only while the refresh is not complete.
            fraction = yOffset / (float) (finalOffset);
            progressView.setProgressRotation(fraction);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onComplete() {

        // Shrinks the circle to zero over 300 ms. It stays at that scale until onReset() resets the
        // values to 1.0f.
        progressView.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(300);
    }

    @Override
    public void onReset() {
        // Stops the spin first, then undoes the fade from onMove and the shrink from onComplete.
        progressView.stop();
        ViewCompat.setAlpha(progressView, 1.0f);
        ViewCompat.setScaleX(progressView, 1.0f);
        ViewCompat.setScaleY(progressView, 1.0f);
    }
}
