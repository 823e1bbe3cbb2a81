/*
 * Handles clicks on the profile screen by view id, acting through the shared UserProfilePresenter.
 * Back closes the activity and settings opens the report dialog. The message and like buttons act
 * only after a permission check and then log an analytics event. Ids not listed here are ignored.
 */
package com.symelix.yylove.mvp.presenter;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class ProfileClickListener implements View.OnClickListener {

    final UserProfilePresenter presenter;

    public ProfileClickListener(UserProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                presenter.getModel().getThisActivity().finish();
                break;
            case R.id.ibtn_setting:
                presenter.showReportDialog();
                break;
            case R.id.tv_send_letter:
                // When the profile was opened from a chat, finishing is enough; a new ChatActivity
                // is started only otherwise.
                if (presenter.fromChat) {
                    presenter.getModel().getThisActivity().finish();
                } else {
                    // hasPermission is checked with code 1 for messaging and 2 for liking.
                    // Returning early also skips the event log.
                    if (!presenter.hasPermission(1)) {
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // ChatActivity receives the profile's user under the key userinfo_intent.
                    params.put("userinfo_intent", presenter.userInfo);
                    IntentUtils.startActivity(presenter.getModel().getThisActivity(), ChatActivity.class, params);
                    EventUtils.onEvent(presenter.getModel().getThisActivity(), "hisinfo_message");
                }
                break;
            case R.id.tv_like:
                if (!presenter.hasPermission(2)) {
                    return;
                }
                presenter.sendLikeRequest();
                EventUtils.onEvent(presenter.getModel().getThisActivity(), "hisinfo_like");
                break;
        }
    }
}
