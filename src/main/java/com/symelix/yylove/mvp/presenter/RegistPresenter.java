/*
 * Runs the first registration screen: account, verification code and password inputs, plus an
 * agreement link and location tracking. On construction it binds views, builds the agreement text,
 * opens the location settings when neither GPS nor network location is on, and subscribes to
 * location events under key 1. The code button calls checkAccount, which goes on to
 * sendVerificationCode only for status "0001"; the register button calls checkCodeAndNext, which
 * on "0000" builds a ReqReg with the hashed password and the latest location and passes it to
 * RegistSecondActivity. Location fields are written by onEvent and read when the request is built,
 * and stopLocation removes the subscription.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.WebViewActivity;
import com.symelix.yylove.activity.RegistSecondActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LogUtil;
import com.symelix.yylove.location.BroadcastRegistry;
import com.symelix.yylove.location.DataObserver;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.ui.view.TimerButton;
import com.symelix.yylove.utils.AppInfoHelper;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.HashUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistPresenter extends BasePresenter<ContextView, ToggleState>
		implements DataObserver {
	List<EditInfoItemLayout> inputs;
	EditInfoItemLayout accountInput;
	EditInfoItemLayout codeInput;
	EditInfoItemLayout passwordInput;
	TimerButton codeButton;
	CheckBox eyeCheckBox;
	TextView registButton;
	TextView agreeText;
	/**
	 * Latitude and longitude stay 0.0 and city stays null until the first location event, so a
	 * request built earlier carries those values.
	 */
	double latitude ;
	double longitude ;
	String city;
	Context context = null;
	public ReqReg request = null;

	public RegistPresenter(ContextView view) {
		super(view);
		context = getModel().getContext();
		initViews();
		setupAgreementText();
		// A prompt and the settings screen are shown only when both location providers are off;
		// the listener below is registered either way.
		if (!isLocationEnabled(context)) {
			((BaseActivity)context).showToast(context.getResources().getString(R.string.get_location_psrrmission));
			openLocationSettings(context);

		}
		registerLocationListener();
	}

	public void initViews() {
		accountInput = getModel().getView(R.id.et_regist_account);
		codeButton = getModel().getView(R.id.btn_get_verification_code);
		codeInput = getModel().getView(R.id.et_regist_phone_verification_code);
		eyeCheckBox = getModel().getView(R.id.cb_regist_pswd_eye);
		passwordInput = getModel().getView(R.id.et_regist_password);
		accountInput.setVerificationCodeButton(codeButton);
		passwordInput.setCheckBox(eyeCheckBox);
		getModel().getView(R.id.tv_have_account).setOnClickListener(clickListener);
		registButton = getModel().getView(R.id.tv_regist);
		registButton.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);
		agreeText = getModel().getView(R.id.tv_agree);
		setupInputs();
	}

	/**
	 * Each of the three inputs is given the same list and the register button.
	 */
	private void setupInputs() {
		registButton.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
		inputs = new ArrayList<EditInfoItemLayout>();
		inputs.add(accountInput);
		inputs.add(codeInput);
		inputs.add(passwordInput);
		accountInput.bindSubmitButton(inputs, registButton);
		codeInput.bindSubmitButton(inputs, registButton);
		passwordInput.bindSubmitButton(inputs, registButton);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_regist:
					String account = String.valueOf(accountInput.getEditText().getText());
					String code = String.valueOf(codeInput.getEditText().getText());
					// The tap event is recorded even when the account is invalid and no request is
					// sent.
					checkCodeAndNext(account, code);
					EventUtils.onEvent(context, "register_one");
					break;
				case R.id.tv_have_account:
					getModel().jumpToLoginActivity();
					break;
				case R.id.btn_get_verification_code:
					checkAccount(String.valueOf(accountInput.getEditText().getText()));
					break;
			}
		}
	};

	public void checkCodeAndNext(final String account, final String code) {
		// An invalid account does nothing at all: no loading view, no request and no message.
		if (StringUtils.isValidAccount(account)) {
			((BaseActivity) context).showLoadingView(false);
			ApiService.checkValidCode(account, code, new ApiCallback() {
				@Override
				public void onSuccess(Object data) {
					((BaseActivity) context).hideLoadingView(true);
					RespBase resp = (RespBase) data;
					if ("0000".equalsIgnoreCase(resp.getStatus())) {
					   String password = String.valueOf(passwordInput.getEditText().getText()) ;
						// The request is built only after the server accepts the code, using the
						// location values current at that moment.
						request = new AppInfoHelper().buildRegRequest((BaseActivity) context);
						request.setLocation(city);
						request.setLat(latitude);
						request.setLng(longitude);
						request.setAccount(account);
						request.setCode(code);
						// The password is MD5-hashed before being stored in the request, so the
						// plain text never leaves this method.
						request.setPasswd(HashUtils.md5(password));
						HashMap<String, Object> bundle = new HashMap<>();
						// The next screen receives the request under the "registBundle" key.
						bundle.put("registBundle", request);
						IntentUtils.startActivity(context, RegistSecondActivity.class, bundle);
					} else {
						((BaseActivity) context).showToast(resp.getMessage());
					}
				}
			}, hashCode());
		}
	}

	public void checkAccount(final String account) {
		if (StringUtils.isValidAccount(account)) {
			((BaseActivity) context).showLoadingView(false);
			ApiService.checkAccountExists(account, new ApiCallback() {
				@Override
				public void onSuccess(Object data) {
					RespBase resp = (RespBase) data;
					// Here "0001" is the go-ahead, unlike the "0000" success checks elsewhere; the
					// loading view stays up and is hidden by sendVerificationCode's callback.
					if ("0001".equalsIgnoreCase(resp.getStatus())) {
						sendVerificationCode(account);
					} else {
						((BaseActivity) context).hideLoadingView(true);
						((BaseActivity) context).showToast(resp.getMessage());
					}
				}
			}, hashCode());
		}
	}

	public void sendVerificationCode(final String account) {
		ApiService.sendValidCode(account, new ApiCallback() {
			@Override
			public void onSuccess(Object data) {
				((BaseActivity) context).hideLoadingView(true);
				RespBase resp = (RespBase) data;
				if ("0000".equalsIgnoreCase(resp.getStatus())) {
					// On success the code button is marked as clicked and disabled.
					codeButton.setClick(true);
					codeButton.setEnabled(false);
				} else {
					((BaseActivity) context).showToast(resp.getMessage());
				}
			}
		}, hashCode());
	}

	public void setupAgreementText() {
		CharSequence text = context.getString(R.string.agree_text);
		SpannableString spannableString = new SpannableString(text);
		// The last six characters of the agreement string get the span; for a 20-character text it
		// covers indices 14 to 20. The overridden onClick opens the agreement page in a web view.
		spannableString.setSpan(new AgreementSpan(this) {
			@Override
			public void onClick(View widget) {
				HashMap<String, Object> bundle = new HashMap<>();
				bundle.put("tool_bar_title", context.getString(R.string.user_book));
				bundle.put("URL", ApiService.apiHost + "/html/agreement.html");
				IntentUtils.startActivity(context, WebViewActivity.class, bundle);
			}
		}, text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The same six characters are coloured over the span's link colour.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E6B665")), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreeText.setText("");
		// The text is cleared and then appended, so it holds only the spannable string.
		agreeText.append(spannableString);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
		Linkify.addLinks(agreeText, Linkify.ALL);
	}

	private void registerLocationListener() {
		BroadcastRegistry.register(this, 1);
	}

	@Override
	public void onEvent(Object data, int key) {
		// Only key 1, the key used in registerLocationListener, is handled; other keys are
		// ignored.
		if (key == 1) {
			BDLocation location = (BDLocation)data;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			city = location.getCity();
			LogUtil.logDebug("evenlog","latitudeThis "+latitude);
			LogUtil.logDebug("evenlog","longitudeThis "+longitude);
		}
	}

	public void stopLocation() {
		// Removes the key-1 subscription made in the constructor.
		BroadcastRegistry.unregister(this, 1);
	}


	public boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Either provider is enough; false only when GPS and network location are both off.
		if (gps || network) {
			return true;
		}

		return false;
	}

	// Opens the system's location settings, where the user turns location on.
	public static final void openLocationSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
