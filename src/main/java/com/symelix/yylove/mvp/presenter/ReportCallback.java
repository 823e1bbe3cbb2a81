/*
 * Handles the server reply to a user report. It hides the loading view that the confirm listener
 * showed, then shows any non-empty server message, whatever the status. It reaches the activity
 * through the chat presenter held by the confirm listener.
 */
package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.utils.StringUtils;

class ReportCallback extends ApiCallback<RespBase> {
    final ReportConfirmListener confirmListener;

    ReportCallback(ReportConfirmListener confirmListener) {
        super();
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(RespBase respBase) {
        confirmListener.presenter.getModel().getActivity().hideLoadingView(true);
        if ("0000".equalsIgnoreCase(respBase.getStatus())) {
        }
        if (StringUtils.isNotEmpty(respBase.getMessage())) {
            confirmListener.presenter.getModel().getActivity().showToast(respBase.getMessage());
        }
    }
}
