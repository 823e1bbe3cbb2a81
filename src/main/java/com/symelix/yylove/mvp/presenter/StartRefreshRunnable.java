/*
 * Turns on the chat presenter's swipe refresh indicator when run, so it needs to run on the main
 * thread.
 */
package com.symelix.yylove.mvp.presenter;

class StartRefreshRunnable implements Runnable {
    final ChatPresenter presenter;

    StartRefreshRunnable(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.swipeLayout.setRefreshing(true);
    }
}
