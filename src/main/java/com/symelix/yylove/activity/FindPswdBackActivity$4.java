package com.symelix.yylove.activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;

class FindPswdBackActivity$4 extends ApiCallback {
    final FindPswdBackActivity    activity;

    FindPswdBackActivity$4(FindPswdBackActivity owner) {
        activity = owner;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideLoadingView(true);
        RespBase base = (RespBase) response;
        if (!"0000".equalsIgnoreCase(base.getStatus())) {
            activity.showToast(base.getMessage());
        } else {
            activity.btn_get_verification_code.setClick(true);
            activity.btn_get_verification_code.setEnabled(false);
        }
    }
}
