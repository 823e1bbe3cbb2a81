package com.symelix.yylove.activity;

import android.app.Activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.common.ActivityStack;

class FindPswdBackSecondActivity$2 extends ApiCallback {
    final FindPswdBackSecondActivity    activity;

    FindPswdBackSecondActivity$2(FindPswdBackSecondActivity owner) {
        activity = owner;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideLoadingView(true);
        RespBase base = (RespBase) response;
        if ("0000".equalsIgnoreCase(base.getStatus())) {
            // close the first step of the reset flow as well
            Activity firstStep = ActivityStack.getInstance().findActivityByName(
                    "com.symelix.yylove.activity.FindPswdBackActivity");
            if (firstStep != null) {
                firstStep.finish();
            }
            activity.finishActivity();
        }
        activity.showToast(base.getMessage());
    }
}
