package com.symelix.yylove.likes;

class VisitorFragment$4 implements Runnable {
    final VisitorFragment fragment;

    VisitorFragment$4(VisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs later from the view queue, so swipeLayout must already be set.
        this.fragment.swipeLayout.setRefreshing(true);
    }
}
