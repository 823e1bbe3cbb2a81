/*
 * An API callback for chat requests whose success result is discarded; it only keeps a reference
 * to the chat presenter.
 */
package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.api.callback.ApiCallback;

class IgnoreResultCallback extends ApiCallback {
    final ChatPresenter presenter;

    IgnoreResultCallback(ChatPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // The response is ignored
    }
}
