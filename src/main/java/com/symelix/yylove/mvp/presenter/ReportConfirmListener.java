/*
 * Starts a report of the current chat partner when the positive button of the report dialog is
 * pressed. It shows a loading view and sends the partner's uid, and ReportCallback hides the view
 * when the reply arrives. Other buttons do nothing. The request is tagged with this listener's
 * hashCode, not the presenter's.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.DialogInterface;

import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;

// 点击举报目标
class ReportConfirmListener implements DialogButtonListener {
    final ChatPresenter presenter;

    ReportConfirmListener(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onButtonClick(int id) {
        switch (id) {
        case DialogInterface.BUTTON_POSITIVE:
            presenter.getModel().getActivity().showLoadingView(false);
            ApiService.reportUser(presenter.chatUser.getUid().longValue(), new ReportCallback(this), hashCode());
            break;
        default:
            break;
        }
    }
}
