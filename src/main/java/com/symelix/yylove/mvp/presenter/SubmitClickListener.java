/*
 * Handles the filter submit button: only when UserManager.checkMemberPass(true) returns true does
 * it save the filter, post it on the default EventBus with code 2007, log a search event and
 * finish the activity.
 */
package com.symelix.yylove.mvp.presenter;

import android.view.View;

import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.EventUtils;

import org.greenrobot.eventbus.EventBus;

class SubmitClickListener implements View.OnClickListener {
    final NearFilterPresenter presenter;

    SubmitClickListener(NearFilterPresenter nearFilterPresenter) {
        presenter = nearFilterPresenter;
    }

    @Override
    public void onClick(View view) {

        if (UserManager.getInstance().checkMemberPass(true)) {
            // Saving first updates the same nearFilter object that is posted next.
            presenter.saveFilter();
            EventBus.getDefault().post(new MessageEvent2<>(2007, presenter.nearFilter));
            EventUtils.onEvent(presenter.activity, "search");
            presenter.getModel().finishThisActivity();
        }
    }
}
