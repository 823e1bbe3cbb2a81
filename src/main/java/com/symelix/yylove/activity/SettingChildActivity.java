/*
 * Runs one of several settings screens in a single activity, chosen by the integer "label_name"
 * extra read in onCreate. onCreate sets up the shared container and the tv_sure button, inflates
 * one sub-layout into rl_container, and then updateTitle sets the toolbar title. tv_sure and the
 * about-screen rows share one click listener, which dispatches on label to the password change,
 * account change, account bind or feedback request. Each request goes through ApiService and is
 * acted on only when the response status is "0000". The notification switches are mirrored into a
 * per-user PreferenceHelper file, both when the server list arrives and after each successful
 * change.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespSettingList;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LogoutCallback;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.common.task.AppUpdateTask;
import com.symelix.yylove.common.task.TaskService;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.ui.view.TimerButton;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.HashUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.NetworkUtil;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StoragePathManager;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingChildActivity extends BaseActivity {
    /**
     * Set in onCreate before any request starts. The response callbacks use it for preferences,
     * analytics events and casts to BaseActivity, so it must not be null by then.
     */
    Context mContext = null;
    /**
     * Assigned in updateNavigationBarStyle. updateTitle dereferences it at the end of onCreate, so
     * that assignment must already have happened.
     */
    ToolbarController mNavigationBar;

    RelativeLayout rl_container;
    TextView tv_sure;

    // 1 notifications, 2 change password, 3 change account, 4 bind account, 5 feedback, 6 FAQ, 7 about us
    int label = 0;

    /**
     * Must run before any initView_* method, because they add to rl_container and change tv_sure.
     * tv_sure starts hidden: labels 2 to 5 make it visible, while labels 1 and 7 leave it gone.
     */
    private void initView() {
        rl_container = this.findViewById(R.id.rl_container);
        tv_sure = this.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(onClickListener);
        tv_sure.setVisibility(View.GONE);
    }

    /**
     * Shows the locally cached switch values first, each defaulting to true when no key is stored
     * yet. getSettingList then overwrites them with the server values. At this point the
     * checkboxes have no change listener, so setting them here sends nothing.
     */
    private void initView_notification_set() {
        LinearLayout linearLayout =  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_nofication_set, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl_container.addView(linearLayout);

        // These fields are declared further down the class. Java allows that, because field order
        // does not limit use inside methods.
        cb_app = linearLayout.findViewById(R.id.cb_app);
        cb_email_new_message = linearLayout.findViewById(R.id.cb_email_new_message);
        cb_email_be_liked  = linearLayout.findViewById(R.id.cb_email_be_liked);
        // The file name is "userinfo_filename" plus the uid, so each user's switches are stored
        // apart. getSettingList and RequstsettingList build the same name and must stay in step
        // with this one.
        PreferenceHelper filepreferenceHelper = new PreferenceHelper(this,
                "userinfo_filename" + UserManager.getInstance().getUid());
        cb_app.setChecked(filepreferenceHelper.get("sp_message_notification", true));
        cb_email_new_message.setChecked(filepreferenceHelper.get("sp_email_letter", true));
        cb_email_be_liked.setChecked(filepreferenceHelper.get("sp_email_liked", true));
        getSettingList();
    }


    /**
     * Server-side setting keys, compared against the key of each returned setting and against the
     * key passed to RequstsettingList. app maps to "sp_message_notification", email_new_message to
     * "sp_email_letter", and email_be_liked to "sp_email_liked".
     */
    String app = "app_message";
    String email_new_message = "message_email";
    String email_be_liked = "fava_email";

    CheckBox cb_app;
    CheckBox cb_email_new_message;
    CheckBox cb_email_be_liked;

    /**
     * Fetches the user's settings and copies each known one into both its checkbox and the
     * preference file. A value of "1" means on; any other value, including null, means off. Keys
     * other than the three fields above are ignored. If a key appears twice, the later entry wins
     * because the loop simply overwrites.
     */
    private void getSettingList() {
        ApiService.getSettingList(new ApiCallback() {
            @Override
            public void onResponse(Object baseResponse) {
                RespSettingList respSettingList = (RespSettingList) baseResponse;
                // Only a "0000" status with non-null data updates anything. Otherwise the cached
                // values from initView_notification_set stay on screen.
                if ("0000".equalsIgnoreCase(respSettingList.getStatus())) {
                    List<RespSettingList.Setting> data = respSettingList.getData();
                    if(data!=null){
                        PreferenceHelper filepreferenceHelper = new PreferenceHelper(mContext,
                                "userinfo_filename" + UserManager.getInstance().getUid());
                        for(int i = 0;i<data.size();i++) {
                            if (data.get(i).getThekey().equals(app)) {
                                if ("1".equals(data.get(i).getThevalue())) {
                                    cb_app.setChecked(true);
                                    filepreferenceHelper.put("sp_message_notification", true);
                                    // Only the app switch records an analytics event:
                                    // "setting_inform1" when it is on and "setting_inform2" when
                                    // it is off.
                                    EventUtils.onEvent(mContext,"setting_inform1");
                                } else {
                                    filepreferenceHelper.put("sp_message_notification", false);
                                    cb_app.setChecked(false);
                                    EventUtils.onEvent(mContext,"setting_inform2");
                                }
                            } else if (data.get(i).getThekey().equals(email_new_message)) {
                                if ("1".equals(data.get(i).getThevalue())) {
                                    cb_email_new_message.setChecked(true);
                                    filepreferenceHelper.put("sp_email_letter", true);
                                } else {
                                    cb_email_new_message.setChecked(false);
                                    filepreferenceHelper.put("sp_email_letter", false);
                                }
                            } else if (data.get(i).getThekey().equals(email_be_liked)) {
                                if ("1".equals(data.get(i).getThevalue())) {
                                    cb_email_be_liked.setChecked(true);
                                    filepreferenceHelper.put("sp_email_liked", true);
                                } else {
                                    cb_email_be_liked.setChecked(false);
                                    filepreferenceHelper.put("sp_email_liked", false);
                                }
                            }
                        }
                    }
                }
                // attached after the sync, so the synced values send no change
                cb_app.setOnCheckedChangeListener(new SettingSwitchListener(SettingChildActivity.this));
                // The listeners are attached whatever the status was. The switches therefore
                // become live even when the sync failed and the cached values are still showing.
                cb_email_new_message.setOnCheckedChangeListener(new SettingSwitchListener(SettingChildActivity.this));
                cb_email_be_liked.setOnCheckedChangeListener(new SettingSwitchListener(SettingChildActivity.this));
            }
        }, SettingChildActivity.this.hashCode());
    }

    EditInfoItemLayout et_old_password;
    CheckBox cb_old_pswd_eye;
    EditInfoItemLayout et_new_password;
    CheckBox cb_new_pswd_eye;
    EditInfoItemLayout et_new_password_again;
    CheckBox cb_new_pswd_again_eye;
    /**
     * Wraps the password row of the account form. It is hidden for label 4, where binding needs no
     * password.
     */
    RelativeLayout rl_pswd;
    CheckBox cb_regist_pswd_eye;


    /**
     * Builds the label 2 form from three password fields, each paired with its own eye checkbox.
     * All three fields are bound with the same list and the same tv_sure, so each binding sees the
     * whole form.
     */
    private void initView_change_pswd() {

        LinearLayout linearLayout =  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_change_pswd, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl_container.addView(linearLayout);

        tv_sure.setVisibility(View.VISIBLE);

        et_old_password = linearLayout.findViewById(R.id.et_old_password);
        cb_old_pswd_eye = linearLayout.findViewById(R.id.cb_old_pswd_eye);
        et_new_password = linearLayout.findViewById(R.id.et_new_password);
        cb_new_pswd_eye = linearLayout.findViewById(R.id.cb_new_pswd_eye);
        et_new_password_again = linearLayout.findViewById(R.id.et_new_password_again);
        cb_new_pswd_again_eye = linearLayout.findViewById(R.id.cb_new_pswd_again_eye);

        et_old_password.setCheckBox(cb_old_pswd_eye);
        et_new_password.setCheckBox(cb_new_pswd_eye);
        et_new_password_again.setCheckBox(cb_new_pswd_again_eye);

        // EditTextList is rebuilt by whichever form is inflated. Only one form is built per
        // activity, because label is fixed in onCreate.
        EditTextList = new ArrayList<EditInfoItemLayout>();
        EditTextList.add(et_old_password);
        EditTextList.add(et_new_password);
        EditTextList.add(et_new_password_again);

        et_old_password.bindSubmitButton(EditTextList, tv_sure);
        et_new_password.bindSubmitButton(EditTextList, tv_sure);
        et_new_password_again.bindSubmitButton(EditTextList, tv_sure);
    }

    EditInfoItemLayout et_account;
    TimerButton btn_get_verification_code;
    EditInfoItemLayout et_regist_phone_verification_code;
    EditInfoItemLayout et_regist_password;


    /**
     * Serves both label 3 (change account) and label 4 (bind account). For label 4 the password
     * row is hidden and left out of EditTextList, so only the account and code fields are bound to
     * tv_sure. The verification button is tied to the account field and routed through
     * onClickListener.
     */
    private void initView_change_account() {
        LinearLayout linearLayout =  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_change_account, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl_container.addView(linearLayout);

        tv_sure.setVisibility(View.VISIBLE);

        et_account =  linearLayout.findViewById(R.id.et_account);
        btn_get_verification_code =  linearLayout.findViewById(R.id.btn_get_verification_code);
        et_regist_phone_verification_code =  linearLayout.findViewById(R.id.et_regist_phone_verification_code);
        et_account.setVerificationCodeButton(btn_get_verification_code);
        rl_pswd = linearLayout.findViewById(R.id.rl_pswd);
        et_regist_password = linearLayout.findViewById(R.id.et_regist_password);
        cb_regist_pswd_eye = linearLayout.findViewById(R.id.cb_regist_pswd_eye);
        et_regist_password.setCheckBox(cb_regist_pswd_eye);
        if(label == 4){
            rl_pswd.setVisibility(View.GONE);
        }

        EditTextList = new ArrayList<EditInfoItemLayout>();
        EditTextList.add(et_account);
        EditTextList.add(et_regist_phone_verification_code);
        // The password joins the bound list only for label 3, which matches judgeChangeAccount.
        // That is the only path that reads et_regist_password.
        if(label == 3){
            EditTextList.add(et_regist_password);
        }

        et_account.bindSubmitButton(EditTextList, tv_sure);
        et_regist_phone_verification_code.bindSubmitButton(EditTextList, tv_sure);
        if(label == 3){
            et_regist_password.bindSubmitButton(EditTextList, tv_sure);
        }

        // A click here goes through onClickListener to judgeAccountIfExists, using the text
        // currently in the account field.
        btn_get_verification_code.setOnClickListener(onClickListener);

        if(UserManager.getInstance().getAccount().contains("@")){
            et_account.setHint(getResources().getString(R.string.please_input_phone));
            et_account.setPhoneMode();
            et_regist_phone_verification_code.setPhoneMode();
        } else {
            et_account.setHint(getResources().getString(R.string.please_input_email));
            et_account.setEmailMode();
            et_regist_phone_verification_code.setEmailMode();
        }
    }


    EditText et_big_input;
    EditInfoItemLayout et_left_email;
    TextView tv_big_input_number;

    List<EditInfoItemLayout> EditTextList;

    /**
     * Limit shared by the character counter and setMaxEms. The counter shows maxNumber minus the
     * current length, so 12 typed characters display 488.
     */
    int maxNumber = 500;

    /**
     * Builds the label 5 feedback form. tv_sure is relabelled "submit" and starts unclickable with
     * the normal background. big_edittext_textWatcher then switches it as the text changes. The
     * email field is bound with et_big_input rather than with a list.
     */
    private void initView_change_advice_back() {
        LinearLayout linearLayout =  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_advice_back, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl_container.addView(linearLayout);

        tv_sure.setVisibility(View.VISIBLE);

        et_big_input =  linearLayout.findViewById(R.id.et_big_input);
        et_big_input.setMaxEms(maxNumber);
        et_big_input.addTextChangedListener(big_edittext_textWatcher);
        tv_big_input_number =  linearLayout.findViewById(R.id.tv_big_input_number);
        et_left_email = linearLayout.findViewById(R.id.et_left_email);
        et_left_email.bindSubmitButton(et_big_input, tv_sure);
        tv_big_input_number.setVisibility(View.VISIBLE);
        tv_big_input_number.setText(maxNumber + getResources().getString(R.string.number_inside));

        tv_sure.setText(getResources().getString(R.string.submit));
        tv_sure.setClickable(false);
        tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
    }

    /**
     * Builds the label 7 about screen. Its four rows all route to onClickListener. The version
     * name comes from PackageManager. If NameNotFoundException is thrown, only the stack trace is
     * printed and the version text keeps its layout default.
     */
    private void initView_change_about_us() {
        LinearLayout linearLayout =  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_about_us, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl_container.addView(linearLayout);

        TextView tv_version_name = linearLayout.findViewById(R.id.tv_version_name);
        LinearLayout ll_user_book = linearLayout.findViewById(R.id.ll_user_book);
        LinearLayout ll_make_friend_advice = linearLayout.findViewById(R.id.ll_make_friend_advice);
        ll_user_book.setOnClickListener(onClickListener);
        ll_make_friend_advice.setOnClickListener(onClickListener);
        LinearLayout ll_app= linearLayout.findViewById(R.id.ll_check_app_update);
        ll_app.setOnClickListener(onClickListener);
        LinearLayout ll_trash= linearLayout.findViewById(R.id.ll_clean_trash);
        ll_trash.setOnClickListener(onClickListener);
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tv_version_name.setText(getResources().getString(R.string.version_name) + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one setting change to the server. Only on status "0000" does it write the matching
     * preference: value "1" stores true and anything else stores false. A key that is not one of
     * the three known ones stores nothing. The server message is shown as a toast whatever the
     * status.
     */
    void RequstsettingList(String key , String value){
        ApiService.changeSetting(key,value, new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                RespBase baseResponse = (RespBase) response;
                if ("0000".equalsIgnoreCase(baseResponse.getStatus())) {
                    PreferenceHelper filepreferenceHelper = new PreferenceHelper(mContext,
                            "userinfo_filename" + UserManager.getInstance().getUid());
                    if(key.equals(app)){
                        if(value.equals("1")){
                            filepreferenceHelper.put("sp_message_notification", true);
                        } else {
                            filepreferenceHelper.put("sp_message_notification", false);
                        }
                    } else if(key.equals(email_new_message)){
                        if(value.equals("1")){
                            filepreferenceHelper.put("sp_email_letter", true);
                        } else {
                            filepreferenceHelper.put("sp_email_letter", false);
                        }
                    } else if(key.equals(email_be_liked)){
                        if(value.equals("1")){
                            filepreferenceHelper.put("sp_email_liked", true);
                        } else {
                            filepreferenceHelper.put("sp_email_liked", false);
                        }
                    }
                }
                SettingChildActivity.this.showToast(baseResponse.getMessage());

            }
        }, SettingChildActivity.this.hashCode());
    }

    /**
     * Hashes all three inputs with HashUtils.md5 and compares them with the stored password from
     * UserManager. The checks run in order: old password mismatch, new pair mismatch, then new
     * equal to saved. For example, typing the current password as the new one passes the first two
     * checks and stops at the third.
     */
    void judageContent_change_pswd() {
        String saved_password = UserManager.getInstance().getPassword();
        String old_password = HashUtils.md5(et_old_password.getEditText().getText().toString());
        String new_password = HashUtils.md5(et_new_password.getEditText().getText().toString());
        String new_password_again = HashUtils.md5(et_new_password_again.getEditText().getText().toString());

        if(!saved_password.equals(old_password)){
            showToast(getResources().getString(R.string.old_pswd_input_error));
        } else if(!new_password.equals(new_password_again)){
            showToast(getResources().getString(R.string.new_pswd_input_error));
        } else if(saved_password.equals(new_password)){
            showToast(getResources().getString(R.string.old_new_pswd_error));
        } else{
            showLoadingView(false);
            // The new hash is passed before the old one. On "0000" the user is logged out, and
            // once logout completes RecommendActivity is opened with "to_login" set to true.
            ApiService.changePasswordSet(new_password, old_password, new ApiCallback() {
                @Override
                public void onResponse(Object response) {
                    hideLoadingView(true);
                    RespBase respBase = (RespBase) response;
                    showToast(respBase.getMessage());
                    if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                        UserManager.getInstance().logout(new LogoutCallback() {
                            @Override
                            public void onComplete() {
                                hideLoadingView(true);
                                EventUtils.onEvent(SettingChildActivity.this,"setting_quit");
                                final HashMap<String, Object> intentMap = new HashMap<String, Object>();
                                intentMap.put("to_login", true);
                                IntentUtils.startActivity(SettingChildActivity.this, RecommendActivity.class, intentMap);
                            }
                        });
                    } else {
                        hideLoadingView(false);
                    }
                }
            }, hashCode());
        }
    }

    /**
     * Checks the hashed password locally before any request is made. A mismatch shows pswd_error
     * and sends nothing. The same hash is sent together with the account and the code.
     */
    void judgeChangeAccount() {
        String account = et_account.getEditText().getText().toString();
        String phone_code = et_regist_phone_verification_code.getEditText().getText().toString();
        String password = HashUtils.md5(et_regist_password.getEditText().getText().toString());
        if(!UserManager.getInstance().getPassword().equals(password)){
            showToast(getResources().getString(R.string.pswd_error));
        } else {
            showLoadingView(false);
            ApiService.changeAccount(account, password, phone_code, new ApiCallback() {
                @Override
                public void onResponse(Object response) {
                    hideLoadingView(true);
                    RespBase respBase = (RespBase) response;
                    showToast(respBase.getMessage());
                    if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                        // After a "0000" status, the new account is stored with setSecondAccount
                        // and a MessageEvent2 carrying 2032 is posted on the default EventBus
                        // before the screen closes. On any other status the screen stays open.
                        UserManager.getInstance().setSecondAccount(account);
                        EventBus.getDefault().post(new MessageEvent2<>(2032));
                        finishActivity();
                    }
                }
            }, hashCode());
        }
    }

    /**
     * Unlike judgeChangeAccount, this makes no local check and sends no password, only the account
     * and the code. On success replaceSecondAccount is used rather than setSecondAccount, the same
     * 2032 event is posted, and "setting_bound" is recorded.
     */
    void judgeBindAccount() {
        showLoadingView(false);
        String account = et_account.getEditText().getText().toString();
        ApiService.bindAccount(account,et_regist_phone_verification_code.getEditText().getText().toString(), new ApiCallback() {
            @Override
            public void onResponse(Object baseResponse) {
                hideLoadingView(true);
                RespBase respBase = (RespBase) baseResponse;
                showToast(respBase.getMessage());
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    UserManager.getInstance().replaceSecondAccount(account);
                    EventBus.getDefault().post(new MessageEvent2<>(2032));
                    EventUtils.onEvent(mContext,"setting_bound");
                    finishActivity();
                }
            }
        }, hashCode());
    }

    /**
     * Refuses feedback that is empty or only whitespace once trimmed. The email is sent as typed
     * and is not checked in this method.
     */
    void requestAdviceBack(){
        String editContent = et_big_input.getText().toString();
        String editEmail = et_left_email.getEditText().getText().toString();
        if (StringUtils.isBlank(editContent.trim())) {
            showToast(getString(R.string.input_content));
        } else {
            showLoadingView(false);
            ApiService.addAdvice(editContent, editEmail,new ApiCallback() {
                @Override
                public void onResponse(Object response) {
                    hideLoadingView(true);
                    RespBase respBase = (RespBase) response;
                    showToast(respBase.getMessage());
                    if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                        EventUtils.onEvent(mContext,"setting_feedback");
                        finishActivity();
                    }
                }
            }, hashCode());
        }
    }

    /**
     * Wrapper that the response callbacks use to close the screen after a successful submission.
     */
    void finishActivity(){finish();}

    /**
     * The order of steps matters. mContext is set first for the callbacks, label is read before
     * the form is chosen, initView comes before any initView_* method, and updateTitle runs last.
     * With no extras, label stays 0, so no form is added and only the reset toolbar is shown.
     * Label 6 matches no branch here and only gets a title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            label = bundle.getInt("label_name");
        }

        initView();

        if (label == 1)
            initView_notification_set();
        else if (label == 2)
            initView_change_pswd();
        else if (label == 3 || label == 4)
            initView_change_account();
        else if(label == 5)
            initView_change_advice_back();
        else if(label == 7)
            initView_change_about_us();

        updateTitle();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_child;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    /**
     * Sets the generic "setting" title. updateTitle replaces it for labels 1 to 7.
     */
    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int where) {
        mNavigationBar = navigationBar;
        mNavigationBar.setTitleRes(R.string.setting);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Clears the toolbar, puts the back icon on again, and sets the title for the current label.
     * For any other label the title stays as reset left it.
     */
    private void updateTitle(){
        mNavigationBar.reset();

        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);

        if(label == 1)
            mNavigationBar.setTitleRes(R.string.nofication_set);
        else if (label == 2)
            mNavigationBar.setTitleRes(R.string.change_pswd);
        else if (label == 3)
            mNavigationBar.setTitleRes(R.string.change_account);
        else if(label == 4)
            mNavigationBar.setTitleRes(R.string.bind_account);
        else if(label == 5)
            mNavigationBar.setTitleRes(R.string.advice_back);
        else if(label == 6)
            mNavigationBar.setTitleRes(R.string.always_question);
        else if(label == 7)
            mNavigationBar.setTitleRes(R.string.about_us);

    }

    /**
     * A single listener serves every clickable view in every form. tv_sure dispatches on label,
     * and labels 1 and 7 never show it. The rows on the about screen open web pages built from
     * ApiService.apiHost. The verification code button starts the account check.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_sure:
                    if(label == 2){
                        judageContent_change_pswd();
                    } else if(label == 3){
                        judgeChangeAccount();
                    } else if(label == 4){
                        judgeBindAccount();
                    } else if(label == 5) {
                        requestAdviceBack();
                    }
                    break;
                case R.id.ll_user_book:
                    final HashMap<String, Object> intentMap = new HashMap<String, Object>();
                    intentMap.put("tool_bar_title", mContext.getString(R.string.user_book));
                    intentMap.put("URL", ApiService.apiHost + "/html/agreement.html");
                    IntentUtils.startActivity(mContext, WebViewActivity.class, intentMap);
                    break;
                case R.id.ll_make_friend_advice:
                    String urlAddress;
                    // The make-friends advice page is chosen by the user's gender from
                    // UserManager: one page for male users and another for everyone else.
                    if (UserManager.getInstance().isMale()) {
                        urlAddress = ApiService.apiHost + "/html/remind_man.html";
                    } else {
                        urlAddress = ApiService.apiHost + "/html/remind_woman.html";
                    }
                    final HashMap<String, Object> adviceIntentMap = new HashMap<String, Object>();
                    adviceIntentMap.put("tool_bar_title", getResources().getString(R.string.make_friend_advice));
                    adviceIntentMap.put("URL", urlAddress);
                    IntentUtils.startActivity(mContext, WebViewActivity.class, adviceIntentMap);
                    break;
                case R.id.ll_check_app_update:
                    requestAppUpdate();
                    break;
                case R.id.ll_clean_trash:
                    cleanTrash();
                    break;
                case R.id.btn_get_verification_code:
                    judgeAccountIfExists(et_account.getEditText().getText().toString());
                    break;
            }
        }
    };

    /**
     * A network type of -1 is treated as no connection and only shows a toast. Otherwise an
     * AppUpdateTask is put into the intent under "task_type" and handed to TaskService through
     * startService. Intent.putExtra only accepts such an object if it is Serializable or
     * Parcelable.
     */
    void requestAppUpdate(){
        if (-1 == NetworkUtil.getNetworkType()) {
            showToast("网络无连接，请检查网络设置");
        } else {
            AppUpdateTask appUpdateTask = new AppUpdateTask(1);
            Intent taskServiceIntent = new Intent(SettingChildActivity.this, TaskService.class);
            taskServiceIntent.putExtra("task_type", appUpdateTask);
            startService(taskServiceIntent);
        }
    }

    /**
     * Asks for confirmation before deleting anything. Only the positive button deletes the cache
     * directory's contents. Cancelling, or touching outside the dialog, deletes nothing. The
     * deletion runs on the calling thread before the success toast, and that toast is shown
     * whether or not every file was removed.
     */
    void cleanTrash(){
        CommonDialog dialog = new CommonDialog(mContext, R.string.clean_trash,
                R.string.clean_trash_tips, R.string.cancel, R.string.sure,
                new DialogButtonListener() {
                    @Override
                    public void onButtonClick(int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteAllFiles(new File(StoragePathManager.getInstance().getCacheDirPath()));
                                showToast(getResources().getString(R.string.clean_trash_success));
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    /**
     * Deletes depth-first: each directory's children go before the directory itself, because
     * File.delete cannot remove a non-empty directory. root itself is kept; only its contents are
     * removed. For a plain file, listFiles returns null, so the recursive call does nothing before
     * the delete. Failed deletes and exceptions are ignored. Example: for cache/a/b.txt, b.txt is
     * deleted, then a.
     */
    void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }

    /**
     * Keeps the feedback form in step as the user types. onTextChanged refreshes the
     * remaining-character counter. afterTextChanged makes tv_sure clickable, with the selected
     * background, only when the text is not empty and the email field contains "@". For example, 3
     * characters of text with "me@x" enables it, while 3 characters with "me" disables it.
     */
    private TextWatcher big_edittext_textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The isShown guards keep this watcher from touching views that are not currently
            // visible on screen.
            if(tv_big_input_number.isShown())
                tv_big_input_number.setText((maxNumber - et_big_input.getText().length() + getResources().getString(R.string.number_inside)) );
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(et_big_input.isShown()) {
                if (et_big_input.getText().length()>0 && et_left_email.getEditText().getText().toString().contains("@")) {
                    tv_sure.setClickable(true);
                    tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
                } else {
                    tv_sure.setClickable(false);
                    tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
                }
            }
        }
    };

    /**
     * Does nothing for a blank account: no loading view and no toast. Only a "0001" status goes on
     * to getPhoneAuthCode. The loading view stays up across both requests and is closed in that
     * method's callback. Any other status closes the loading view and shows the server message.
     */
    public void judgeAccountIfExists(final String account) {
        if (StringUtils.isNotBlank(account)) {
            showLoadingView(false);
            ApiService.checkAccountExists(account, new ApiCallback() {
                @Override
                public void onResponse(Object response) {
                    RespBase baseResponse = (RespBase) response;
                    if ("0001".equalsIgnoreCase(baseResponse.getStatus())) {
                        getPhoneAuthCode(account);
                    } else {
                        hideLoadingView(true);
                        ((BaseActivity) mContext).showToast(baseResponse.getMessage());
                    }
                }
            }, hashCode());
        }
    }

    /**
     * Requests a verification code for the given account. On "0000" the TimerButton gets
     * setClick(true) and is disabled, so it cannot be pressed again right away. Any other status
     * shows the server message. In both cases the loading view opened in judgeAccountIfExists is
     * closed first.
     */
    public void getPhoneAuthCode(String phone) {
        ApiService.sendValidCode(phone, new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                hideLoadingView(true);
                RespBase baseResponse = (RespBase) response;
                if ("0000".equalsIgnoreCase(baseResponse.getStatus())) {
                    btn_get_verification_code.setClick(true);
                    btn_get_verification_code.setEnabled(false);
                } else {
                    ((BaseActivity) mContext).showToast(baseResponse.getMessage());
                }
            }
        }, hashCode());
    }
}
