// Stand-in for the SwipeToLoadLayout library: pull down to refresh, pull up to load more around a target view.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.symelix.yylove.R;

/**
 * Holds the header (R.id.swipe_refresh_header), the target (R.id.swipe_target) and the footer
 * (R.id.swipe_load_more_footer). The target moves by the pull offset; the header sits above it and
 * the footer below it, so they show only while pulled or held open.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private int status = IDLE, offset;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** true opens the header and calls onRefresh (only when at rest and enabled); false ends refreshing. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && status == IDLE && refreshEnabled) {
            status = REFRESHING;
            hold(header, header == null ? 0 : header.getMeasuredHeight());
            if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else if (!refreshing && status == REFRESHING) {
            finish(header);
        }
    }

    /** true opens the footer and calls onLoadMore (only when at rest and enabled); false ends loading. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && status == IDLE && loadMoreEnabled) {
            status = LOADING_MORE;
            hold(footer, footer == null ? 0 : -footer.getMeasuredHeight());
            if (footer instanceof SwipeLoadMoreTrigger) ((SwipeLoadMoreTrigger) footer).onLoadMore();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else if (!loadingMore && status == LOADING_MORE) {
            finish(footer);
        }
    }

    private void hold(View v, int y) {
        if (v instanceof SwipeTrigger) {
            if (offset == 0) ((SwipeTrigger) v).onPrepare();
            ((SwipeTrigger) v).onMove(y, false, false);
            ((SwipeTrigger) v).onRelease();
        }
        offset = y;
        // The offset jumps straight to its end value and only one layout pass follows, unlike the
        // library, which scrolls the header or footer into place with an animation.
        requestLayout();
    }

    private void finish(View v) {
        if (v instanceof SwipeTrigger) {
            ((SwipeTrigger) v).onComplete();
            ((SwipeTrigger) v).onReset();
        }
        status = IDLE;
        // The views snap back to rest at once, with no delay or scrolling back, unlike the
        // library, which animates the return after completion.
        offset = 0;
        requestLayout();
    }

    private boolean canPull(boolean down) {
        return target != null && (down ? refreshEnabled && header != null && !target.canScrollVertically(-1)
                : loadMoreEnabled && footer != null && !target.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        float dy = ev.getY() - downY;
        return status == IDLE && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (dy > touchSlop && canPull(true) || dy < -touchSlop && canPull(false));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (status != IDLE) return false;
        int dy = (int) (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int y = dy > 0 && canPull(true) || dy < 0 && canPull(false) ? dy : 0;
                View v = y > 0 ? header : footer;
                if (v instanceof SwipeTrigger) {
                    if (offset == 0 && y != 0) ((SwipeTrigger) v).onPrepare();
                    ((SwipeTrigger) v).onMove(y, false, false);
                }
                offset = y;
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > 0 && offset >= header.getMeasuredHeight()) setRefreshing(true);
                else if (offset < 0 && -offset >= footer.getMeasuredHeight()) setLoadingMore(true);
                else if (offset != 0) finish(offset > 0 ? header : footer);
                break;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
        footer = findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (target != null) target.layout(0, offset, w, h + offset);
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), w, offset);
        if (footer != null) footer.layout(0, h + offset, w, h + offset + footer.getMeasuredHeight());
    }
}
