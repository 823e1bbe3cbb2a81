package com.symelix.yylove.activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;

class FindPswdBackActivity$3 extends ApiCallback {
    final FindPswdBackActivity    activity;
    final String                  phone;

    FindPswdBackActivity$3(FindPswdBackActivity owner, String phone) {
        this.activity = owner;
        this.phone = phone;
    }

    @Override
    public void onResponse(Object response) {
        RespBase base = (RespBase) response;
        if (!"0000".equalsIgnoreCase(base.getStatus())) {
            this.activity.hideLoadingView(true);
            this.activity.showToast(base.getMessage());
        } else {
            this.activity.getPhoneAuthCode_phone(this.phone);
        }
    }
}
