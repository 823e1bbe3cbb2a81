package com.symelix.yylove.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll state 0 is SCROLL_STATE_IDLE and direction 1 checks downward, so this fires once
 * scrolling stops at the end.
 */
class BlackListActivity$2 extends RecyclerView.OnScrollListener
{

    final BlackListActivity this$0;

    BlackListActivity$2(BlackListActivity blackListActivity)
    {
        super();
        this$0 = blackListActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        // idle at the bottom of the list: start loading the next page
        if(i == 0 && !ViewCompat.canScrollVertically(recyclerview, 1))
            this$0.swipeToLoadLayout.setLoadingMore(true);
    }
}
