/*
 * The first step of a password reset. The user enters an account, asks for a verification code,
 * then submits the account and the code. Asking for a code is a chain of two calls:
 * checkAccountExists must return status "0000" before sendValidCode is called, and the loading
 * view shown before the first call is hidden in whichever callback ends the chain. Submitting
 * calls checkValidCode, and on "0000" opens FindPswdBackSecondActivity with the account and code
 * as extras. An account passed in under "login_account" fills the account field in advance.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.ui.view.TimerButton;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindPswdBackActivity extends BaseActivity {

    /**
     * The account field; its text is also sent as the phone number for code requests, and
     * setVerificationCodeButton ties it to the code button.
     */
    EditInfoItemLayout                et_regist_account;
    EditInfoItemLayout                et_regist_phone_verification_code;
    TimerButton                       btn_get_verification_code;
    TextView                          tv_regist;
    /**
     * The two fields whose contents control the submit view; the same list is handed to each field
     * through bindSubmitButton.
     */
    List<EditInfoItemLayout>          EditTextList_phone;
    private InputMethodManager        mImm;

    /**
     * The account the caller passed under "login_account"; it stays null when the intent has no
     * extras.
     */
    String                            account;

    /**
     * Returns false; the views are looked up by hand with findViewById in initView.
     */
    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for hideInput in onDestroy, which skips the call when this is null.
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle extras;
        if ((extras = getIntent().getExtras()) != null) {
            account = extras.getString("login_account");
        }
        // Called after account is read from the extras, so the prefill step inside it can use that
        // value.
        initView();
    }

    public void initView() {

        et_regist_account = (EditInfoItemLayout) findViewById(R.id.et_regist_account);
        btn_get_verification_code = (TimerButton) findViewById(R.id.btn_get_verification_code);
        et_regist_phone_verification_code = (EditInfoItemLayout) findViewById(R.id.et_regist_phone_verification_code);
        et_regist_account.setVerificationCodeButton(btn_get_verification_code);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(onClickListener);
        btn_get_verification_code.setOnClickListener(onClickListener);

        // Must run after both fields and tv_regist have been found, because it reads all three.
        SureTextViewComplete_phone();

        // When an account was passed in, focus goes straight to the code field, since only the
        // code is left to type.
        if (StringUtils.isNotEmpty(account)) {
            et_regist_account.getEditText().setText(account);
            et_regist_phone_verification_code.getEditText().requestFocus();
        }
    }

    /**
     * Sets the submit view background, then binds both fields to it with one shared list, so each
     * field's binding sees both fields.
     */
    private void SureTextViewComplete_phone() {
        tv_regist.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
        EditTextList_phone = new ArrayList<EditInfoItemLayout>();
        EditTextList_phone.add(et_regist_account);
        EditTextList_phone.add(et_regist_phone_verification_code);

        et_regist_account.bindSubmitButton(EditTextList_phone, tv_regist);
        et_regist_phone_verification_code.bindSubmitButton(EditTextList_phone, tv_regist);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btn_get_verification_code:
                    // The text of the account field is what gets checked and sent as the phone
                    // number.
                    String phone = String.valueOf(et_regist_account.getEditText().getText());
                    judgeAccountIfExists_phone(phone);
                // The code-button case ends through default's break.
                default:
                    break;

                case R.id.tv_regist:
                    String account = String.valueOf(et_regist_account.getEditText().getText());
                    String verificationCode = String
                            .valueOf(et_regist_phone_verification_code.getEditText().getText());
                    CheckVerificationCode(account, verificationCode);
                    break;
            }
        }
    };

    /**
     * If isValidAccount rejects the account, nothing is sent and no message is shown; the
     * verification code is passed exactly as typed.
     */
    public void CheckVerificationCode(final String account, final String verificationCode) {
        if (StringUtils.isValidAccount(account)) {
            showLoadingView(false);
            ApiService.checkValidCode(account, verificationCode,
                    new ApiCallback() {
                        @Override
                        public void onResponse(Object response) {
                            // The loading view is hidden before either branch, so it closes on
                            // success and on failure alike.
                            hideLoadingView(true);
                            RespBase base = (RespBase) response;
                            // A status of "0000", in any letter case, counts as success; any other
                            // status, such as "1001", skips to the toast with the server's
                            // message.
                            if ("0000".equalsIgnoreCase(base.getStatus())) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("account", account);
                                map.put("verification_code", verificationCode);
                                // The extra keys "account" and "verification_code" must match what
                                // FindPswdBackSecondActivity reads in its onCreate.
                                IntentUtils.startActivity(FindPswdBackActivity.this, FindPswdBackSecondActivity.class, map);
                                return;
                            }
                            showToast(base.getMessage());
                        }
                    }, hashCode());
        }
    }

    /**
     * The first link of the code request: it shows the loading view and checks that the account
     * exists before any code is sent.
     */
    public void judgeAccountIfExists_phone(final String phone) {
        if (StringUtils.isValidAccount(phone)) {
            showLoadingView(false);
            ApiService.checkAccountExists(phone, new ApiCallback() {
                @Override
                public void onResponse(Object response) {
                    RespBase base = (RespBase) response;
                    // The loading view is hidden here only on failure; on success it stays up
                    // until the callback in getPhoneAuthCode_phone hides it.
                    if (!"0000".equalsIgnoreCase(base.getStatus())) {
                        hideLoadingView(true);
                        showToast(base.getMessage());
                    } else {
                        getPhoneAuthCode_phone(phone);
                    }
                }
            }, hashCode());
        }
    }

    /**
     * The second link of the chain; in this file it is called only from the success branch of the
     * existence check, so the loading view is already showing.
     */
    public void getPhoneAuthCode_phone(String phone) {
        ApiService.sendValidCode(phone, new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                hideLoadingView(true);
                RespBase base = (RespBase) response;
                if (!"0000".equalsIgnoreCase(base.getStatus())) {
                    showToast(base.getMessage());
                } else {
                    // On success the button is switched by setClick(true) and disabled, so further
                    // taps are ignored.
                    btn_get_verification_code.setClick(true);
                    btn_get_verification_code.setEnabled(false);
                }
            }
        }, hashCode());
    }

    /**
     * Casts the found view to whatever type the caller assigns it to; a wrong type fails with a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_pswd_back;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard after the base teardown, using the window token of tv_regist.
        hideInput();
    }

    private void hideInput() {
        if (mImm != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard up if it was shown with SHOW_FORCED.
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
        // Titles the bar with reset_pswdk and uses the white back icon.
        controller.setTitleRes(R.string.reset_pswdk);
        controller.setNavigationIcon(R.drawable.ic_back_white);
    }
}
