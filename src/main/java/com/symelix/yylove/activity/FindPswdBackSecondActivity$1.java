package com.symelix.yylove.activity;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.utils.HashUtils;

class FindPswdBackSecondActivity$1 implements View.OnClickListener {
    final FindPswdBackSecondActivity    activity;

    FindPswdBackSecondActivity$1(FindPswdBackSecondActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_regist:
                String password = String.valueOf(activity.et_regist_password_new.getEditText().getText());
                String passwordAgain = String.valueOf(activity.et_regist_password.getEditText().getText());
                if (password.equals(passwordAgain)) {
                    activity.ChangePswd(HashUtils.md5(password));
                } else {
                    activity.showToast(activity.getString(R.string.input_pswd_not_agree));
                }
            default:
                break;
        }
    }
}
