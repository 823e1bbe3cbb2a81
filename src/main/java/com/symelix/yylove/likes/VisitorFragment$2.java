package com.symelix.yylove.likes;

import android.support.v4.view.br;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.df;

class VisitorFragment$2 extends df {
    final VisitorFragment fragment;

    VisitorFragment$2(VisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so loading is requested only once scrolling stops.
        if (newState == 0 && !br.b(recyclerView, 1)) {
            this.fragment.swipeLayout.setLoadingMore(true);
        }
    }
}
