/*
 * The second step of the password reset. It reads the account and verification code passed from
 * the first step and takes a new password twice. When the two entries match, it sends their MD5
 * hash to changePassword with type "code". On status "0000" it finishes itself and, if
 * ActivityStack still holds it, the first-step activity too. The server's message is shown as a
 * toast after every response.
 */
package com.symelix.yylove.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.utils.HashUtils;

import java.util.ArrayList;
import java.util.List;

public class FindPswdBackSecondActivity extends BaseActivity {

    EditInfoItemLayout                et_regist_password_new;
    CheckBox                          cb_regist_pswd_eye_new;
    EditInfoItemLayout                et_regist_password;
    CheckBox                          cb_regist_pswd_eye;
    TextView                          tv_regist;
    private InputMethodManager        mImm;
    List<EditInfoItemLayout>          EditTextList_phone;
    /**
     * Fixed at "code" and passed as the last string argument of changePassword; nothing here
     * changes it.
     */
    String                            type              = "code";

    String                            account;
    /**
     * The code from the first step under "verification_code"; it is null when the intent has no
     * extras.
     */
    String                            verification_code_Number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle extras;
        if ((extras = getIntent().getExtras()) != null) {
            // These keys must match the ones FindPswdBackActivity puts into its map before
            // starting this screen.
            account = extras.getString("account");
            verification_code_Number = extras.getString("verification_code");
        }
        initView();
    }

    public void initView() {

        cb_regist_pswd_eye_new = (CheckBox) findViewById(R.id.cb_regist_pswd_eye_new);
        et_regist_password_new = (EditInfoItemLayout) findViewById(R.id.et_regist_password_new);
        // Each eye checkbox is paired with its own password field.
        et_regist_password_new.setCheckBox(cb_regist_pswd_eye_new);
        cb_regist_pswd_eye = (CheckBox) findViewById(R.id.cb_regist_pswd_eye);
        et_regist_password = (EditInfoItemLayout) findViewById(R.id.et_regist_password);
        et_regist_password.setCheckBox(cb_regist_pswd_eye);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(onClickListener);

        SureTextViewComplete_phone();
    }

    private void SureTextViewComplete_phone() {
        // The submit view starts out unclickable, before the two fields are bound to it below.
        tv_regist.setClickable(false);
        tv_regist.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
        EditTextList_phone = new ArrayList<EditInfoItemLayout>();
        EditTextList_phone.add(et_regist_password_new);
        EditTextList_phone.add(et_regist_password);

        et_regist_password_new.bindSubmitButton(EditTextList_phone, tv_regist);
        et_regist_password.bindSubmitButton(EditTextList_phone, tv_regist);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.tv_regist:
                    String password = String.valueOf(et_regist_password_new.getEditText().getText());
                    String passwordAgain = String.valueOf(et_regist_password.getEditText().getText());
                    // The comparison is exact and case-sensitive, and two empty fields count as
                    // equal; only the MD5 hash of the password is passed to ChangePswd.
                    if (password.equals(passwordAgain)) {
                        ChangePswd(HashUtils.md5(password));
                    } else {
                        showToast(getString(R.string.input_pswd_not_agree));
                    }
                // The submit case ends through default's break.
                default:
                    break;
            }
        }
    };

    /**
     * Expects an already-hashed password; the account, the code and type come from fields, and an
     * empty string fills the fourth argument.
     */
    public void ChangePswd(String password) {
        showLoadingView(false);
        ApiService.changePassword(account, verification_code_Number, password, "", type,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object response) {
                        hideLoadingView(true);
                        RespBase base = (RespBase) response;
                        if ("0000".equalsIgnoreCase(base.getStatus())) {
                            // close the first step of the reset flow as well
                            Activity firstStep = ActivityStack.getInstance().findActivityByName(
                                    "com.symelix.yylove.activity.FindPswdBackActivity");
                            if (firstStep != null) {
                                firstStep.finish();
                            }
                            // This screen closes after the first step has been closed, so both
                            // leave the stack on success.
                            finishActivity();
                        }
                        // Also runs on success, so the server's message shows even as both screens
                        // close.
                        showToast(base.getMessage());
                    }
                }, hashCode());
    }

    /**
     * A final wrapper around finish, called from the API callback.
     */
    final void finishActivity() {
        finish();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_pswd_back_second;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInput();
    }

    private void hideInput() {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(getView(R.id.tv_regist).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int where) {
        // Titles the bar with vip_regist and uses the white back icon.
        controller.setTitleRes(R.string.vip_regist);
        controller.setNavigationIcon(R.drawable.ic_back_white);
    }
}
