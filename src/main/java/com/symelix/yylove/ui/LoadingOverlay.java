/*
 * Shows a full-window loading overlay with an animated MetaballView over the activity's decor
 * view, and removes it after enough completion steps. Each show inflates a fresh overlay and
 * starts a one-second timer. The timer and later calls to onStepComplete, including taps when
 * click dismissal is on, share the completedSteps counter, and the overlay is removed once the
 * counter reaches maxSteps. The context must be an Activity whose decor view is a FrameLayout.
 */
package com.symelix.yylove.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.symelix.yylove.R;
import com.symelix.yylove.callback.SerializableMarker;
import com.symelix.yylove.ui.view.MetaballView;

/**
 * 遮罩层
 */
public class LoadingOverlay implements View.OnClickListener,
        SerializableMarker
{
    private final int maxSteps = 2;
    private           FrameLayout rootView;
    private           Context context;
    private           View overlayView;
    private           MetaballView loadingView;

    private           boolean dismissOnClick;
    private           FrameLayout.LayoutParams layoutParams;
    int completedSteps;

    public static final LoadingOverlay create(Context context)
    {
        return new LoadingOverlay(context);
    }

    private LoadingOverlay(Context context)
    {
        this.context   = context;
    }

    private final void initViews()
    {
        this.overlayView = LayoutInflater.from(this.context).inflate(R.layout.layout_load, null);
        this.loadingView = this.overlayView.findViewById(R.id.mv_loading);
        // Registering a click listener makes the overlay clickable, so it takes taps and blocks
        // the views underneath.
        this.overlayView.setOnClickListener(this);

        int colorInt = android.support.v4.content.ContextCompat.getColor(this.context, R.color.colorPrimary);
        this.loadingView.setColorInView(colorInt);
        this.rootView = (FrameLayout) ((Activity) this.context).getWindow().getDecorView();

        this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        this.layoutParams.gravity = Gravity.CENTER;
        this.overlayView.setLayoutParams(this.layoutParams);

        (new Handler()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The timer adds two to the counter: one inside onStepComplete and one on the next
                // line. Starting from 0, the check runs at 1, so nothing is hidden and the counter
                // ends at 2. The next onStepComplete, such as a tap, then makes 3 and removes the
                // overlay. A tap before the timer gives 1, and the timer's call then reaches 2 and
                // hides at once.
                LoadingOverlay.this.onStepComplete();
                ++LoadingOverlay.this.completedSteps;
            }
        }, 1000L);
    }

    private final void hideIfShown()
    {
        if(this.overlayView != null)
        {
            this.removeOverlay();
        }

    }

    public final void removeOverlay()
    {
        if(this.overlayView != null && this.overlayView.getParent() != null)
        {
            this.rootView.removeView(this.overlayView);
        }

    }

    public void onStepComplete()
    {
        ++this.completedSteps;
        if(this.completedSteps >= this.maxSteps)
        {
            this.completedSteps  = 0;
            this.dismissOnClick = false;
            this.hideIfShown();
        }

    }

    public void attach()
    {
        // Each call removes the overlay still shown, then inflates a new one and posts a new timer.
        this.removeOverlay();
        this.initViews();
        this.rootView.addView(this.overlayView);
    }

    public void show(boolean dismisOnClick)
    {
        this.dismissOnClick = dismisOnClick;
        this.attach();
    }


    @Override
    public void onClick(View view)
    {
        if(this.dismissOnClick)
        {
            this.onStepComplete();
        }
    }

}
