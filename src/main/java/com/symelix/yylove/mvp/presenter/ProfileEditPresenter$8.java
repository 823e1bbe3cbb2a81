package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.utils.EventUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of saving the edited profile; context must be a BaseActivity or the casts
 * throw.
 */
class ProfileEditPresenter$8 extends ApiCallback {
    final ProfileEditPresenter profile;

    ProfileEditPresenter$8(ProfileEditPresenter profileEditPresenter) {
        super();
        this.profile = profileEditPresenter;
    }

    @Override
    public void onResponse(Object o) {
        RespBase resp = (RespBase) o;
        ((BaseActivity) this.profile.context).hideLoadingView(true);
        // Only status "0000" counts as success.
        if ("0000".equalsIgnoreCase(resp.getStatus())) {
            EventBus.getDefault().post(new MessageEvent2<>(2028));
            EventUtils.onEvent(this.profile.context, "myinfo_edit2");
            this.profile.getView().finishActivity();
            // The return keeps the toast from showing after the activity has been told to finish.
            return;
        }
        ((BaseActivity) this.profile.context).showToast(resp.getMessage());
    }
}
