/*
 * Shows the account and password login form and prefills the account saved under
 * "user_last_account". Tapping login checks both inputs, puts the account and the MD5 hash of the
 * password into the ReqLogin built by UserManager, and calls ApiService.login. A "0000" status
 * stores the returned user data, initializes the databases, opens MainActivity and finishes the
 * auth activities. The other two links open password recovery, passing along the typed account, or
 * open registration. mReqLogin is built in initAfterDecorViewPost right after initView, so it
 * exists before any click can reach requestLogin.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.model.ReqLogin;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.HashUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** 用户输入的电话号码 */
	private EditInfoItemLayout mAccount_et;
	/** 用户输入的密码 */
	private EditInfoItemLayout mPassword_et;
	/** 用于控制软件盘的显示隐藏 */
	private InputMethodManager mImm;
	/** 登录按钮 */
	private TextView tv_login;
	/** 控制密码是否显示的 */
	private CheckBox mLogin_phone_pswd_eye_cb;
	/** 登录接口用到的bean */
	private ReqLogin mReqLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so onDestroy can hide the soft keyboard; hideInput skips the call when this is
		// null.
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	protected void initAfterDecorViewPost() {
		super.initAfterDecorViewPost();
		initView();
			
		// Built after initView. requestLogin writes the account and hashed password into this same
		// object on every attempt.
		mReqLogin = UserManager.getInstance().buildLoginRequest();
	}
	
	public void initView() {
		mAccount_et = (EditInfoItemLayout) findViewById(R.id.et_account);
		mPassword_et = (EditInfoItemLayout) findViewById(R.id.et_password);
		mLogin_phone_pswd_eye_cb = (CheckBox) findViewById(R.id.cb_login_phone_pswd_eye);
		tv_login = (TextView) findViewById(R.id.tv_login);
		mPassword_et.setCheckBox(mLogin_phone_pswd_eye_cb);
		List<EditInfoItemLayout> edit_items = new ArrayList<EditInfoItemLayout>();
		edit_items.add(mAccount_et);
		edit_items.add(mPassword_et);
		mAccount_et.bindSubmitButton(edit_items, tv_login);
		mPassword_et.bindSubmitButton(edit_items, tv_login);
		
		tv_login.setOnClickListener(this);
		findViewById(R.id.tv_regist_now).setOnClickListener(this);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);
		
		// setOnClickListener marks a view clickable, so this line must stay after it for the login
		// button to start out not clickable; moving it above would undo it.
		tv_login.setClickable(false);
		
		PreferenceHelper preferenceHelper = new PreferenceHelper(this);
		
		String account = preferenceHelper.get(
				"user_last_account", "");
		
		if (StringUtils.isNotEmpty(account)) {
			mAccount_et.getEditText().setText(preferenceHelper.get(
					"user_last_account", ""));
			// With the account already filled in, focus goes straight to the password field.
			mPassword_et.getEditText().requestFocus();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:// 登录
			// String.valueOf turns the Editable contents into plain strings; an empty field gives
			// "", which requestLogin rejects.
			requestLogin(String.valueOf(mAccount_et.getEditText().getText()), String.valueOf(mPassword_et.getEditText().getText()));
			break;
		case R.id.tv_forget_password:// 忘记密码
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The typed account, which may be empty, is handed to the recovery screen under
			// "login_account".
			map.put("login_account", String.valueOf(mAccount_et.getEditText().getText()));
			IntentUtils.startActivity(this,
					FindPswdBackActivity.class, map);
			break;
		case R.id.tv_regist_now:// 立即注册
			IntentUtils.startActivity(this, RegistActivity.class);
			EventUtils.onEvent(this, "login_register");
			break;
		}
	}

	/**
	 * 请求登录
	 * 
	 * @param account
	 *            手机号或邮箱
	 * @param password
	 *            密码
	 */
	private void requestLogin(String account, String password) {
		 // An empty account returns with no message and no request.
		 if(!StringUtils.isNotEmpty(account)){
			return;
		}
		// Set before the password check, so a rejected password still leaves the new account on
		// mReqLogin.
		mReqLogin.setAccount(account);
		// The password must be non-empty and at least 6 characters. For example, "12345" returns
		// silently and no request is sent.
		if(!StringUtils.isNotEmpty(password)||password.length()<6){
			return;
		}
		
		showLoadingView(false);
		// The request's password field gets the MD5 hash, not the typed text.
		mReqLogin.setPasswd(HashUtils.md5(password));
		
		ApiService.login(mReqLogin, new ApiCallback<RespReg>() {
					@Override
					public void onResponse(RespReg resp) {
						// The loading view shown above is hidden on every response, before the
						// status is checked.
						hideLoadingView(true);
						// "0000" marks success and is compared ignoring case; any other status
						// shows the server's message as a toast.
						if ("0000".equalsIgnoreCase(resp.getStatus())) {
							EventUtils.onEvent(LoginActivity.this, "login");
							redictToMainViewActivity(resp);
						} else {
							showToast(resp.getMessage());
						}

					}
				}, hashCode());
	}

	/** 登录成功跳转 */
	final void redictToMainViewActivity(RespReg resp) {
		// A null response does nothing.
		if(resp!=null){
			UserManager.getInstance().saveUserData(resp.getData());
			
			PreferenceHelper preferenceHelper = new PreferenceHelper(this);
			// Records under "sp_click_login" that a login went through this screen.
			preferenceHelper.put("sp_click_login", true);
			// Runs after saveUserData has stored the new user and before MainActivity is started.
			LoveApplication.getInstance().initDatabases();
			IntentUtils.startActivity(LoginActivity.this, MainActivity.class);
			// Closes the auth screens held by ActivityStack once MainActivity has been launched.
			ActivityStack.getInstance().finishAuthActivities();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard through the login button's window token, so a keyboard opened for the
		// fields does not outlast the screen.
		hideInput();
	}

	private void hideInput() {
		if (mImm != null) {
			mImm.hideSoftInputFromWindow(tv_login.getWindowToken(),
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
	protected boolean isApplyButterKnife() {
		return false;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	protected boolean needCreateNavigitionBar() {
		return true;
	}

	@Override
	public void updateNavigationBarStyle(ToolbarController controller,
			int where) {
		controller.setTitleRes(R.string.vip_login);
		controller.setNavigationIcon(R.drawable.ic_back_white);
		
	}
}
