/*
 * Loads the next page of chat history through the view, off the main thread, then stops the swipe
 * refresh indicator on the main thread. The page loader's result code picks what else happens: 0
 * turns off further pulls, 1 turns them off and reloads the adapter with all messages, and 2 only
 * reloads the adapter. Any other code only stops the indicator.
 */
package com.symelix.yylove.mvp.presenter;

import android.os.AsyncTask;

class LoadHistoryTask extends AsyncTask<Void, Void, Integer> {
    final ChatPresenter presenter;

    LoadHistoryTask(ChatPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return presenter.getView().loadNextPage(presenter.chatUser);
    }

    @Override
    protected void onPostExecute(Integer data) {
        super.onPostExecute(data);
        presenter.swipeLayout.setRefreshing(false);
        if (0 == data) {
            presenter.swipeLayout.setRefreshEnabled(false);
        } else if (1 == data) {
            presenter.swipeLayout.setRefreshEnabled(false);
            if (presenter.adapter != null) {
                presenter.adapter.setData(presenter.getView().getMessages());
            }
        } else if (2 == data) {
            if (presenter.adapter != null) {
                presenter.adapter.setData(presenter.getView().getMessages());
            }
        }
    }
}
