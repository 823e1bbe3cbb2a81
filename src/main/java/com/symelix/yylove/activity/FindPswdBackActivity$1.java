package com.symelix.yylove.activity;

import android.view.View;

import com.symelix.yylove.R;

class FindPswdBackActivity$1 implements View.OnClickListener {
    final FindPswdBackActivity activity;

    FindPswdBackActivity$1(FindPswdBackActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_get_verification_code:
                String phone = String.valueOf(activity.et_regist_account.getEditText().getText());
                activity.judgeAccountIfExists_phone(phone);
            default:
                break;

            case R.id.tv_regist:
                String account = String.valueOf(activity.et_regist_account.getEditText().getText());
                String verificationCode = String
                        .valueOf(activity.et_regist_phone_verification_code.getEditText().getText());
                activity.CheckVerificationCode(account, verificationCode);
                break;
        }
    }
}
