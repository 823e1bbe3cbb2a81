/*
 * Clears the chat presenter's reportDialog field when the report dialog is dismissed, so the
 * presenter no longer holds a dialog that has closed.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.DialogInterface;

class ReportDismissListener implements DialogInterface.OnDismissListener {
    final ChatPresenter presenter;

    ReportDismissListener(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.reportDialog = null;
    }
}
