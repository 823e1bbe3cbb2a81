package com.symelix.yylove.activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class FindPswdBackActivity$2 extends ApiCallback {
    final FindPswdBackActivity    activity;
    final String                  account;
    final String                  verificationCode;

    FindPswdBackActivity$2(FindPswdBackActivity owner, String account, String verificationCode) {
        activity = owner;
        this.verificationCode = verificationCode;
        this.account = account;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideLoadingView(true);
        RespBase base = (RespBase) response;
        if ("0000".equalsIgnoreCase(base.getStatus())) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("account", account);
            map.put("verification_code", verificationCode);
            IntentUtils.startActivity(activity, FindPswdBackSecondActivity.class, map);
            return;
        }
        activity.showToast(base.getMessage());
    }
}
