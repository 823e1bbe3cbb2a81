/*
 * Shows a fading splash logo for about totalTime while refreshing the cached province/city list in
 * preferences, then opens the guide, recommend or main screen. onCreate starts the animation and
 * the city-list check. initAfterDecorViewPost records startTime and schedules the route from the
 * guide flag and login state. Event codes 2005 and 2006 from the event bus also route to main or
 * recommend, each delay topping elapsed time up to totalTime.
 */
package com.symelix.yylove.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.ReqVersion;
import com.symelix.yylove.api.model.RespCityListClass;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;

public class SplashActivity extends BaseActivity {
	/**
	 * Minimum splash time in milliseconds, counted from startTime.
	 */
	private static final int totalTime = 2000;
	/**
	 * Delay between starting the next screen and finishing the splash.
	 */
	private static final int close_activity_Time = 2000;
	private long startTime;
	ImageView imageView;
	PreferenceHelper sp;

	@Override
	protected int getContentView() {
		return R.layout.activity_splash;
	}

	@Override
	protected boolean needCreateNavigitionBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = (ImageView) findViewById(R.id.iv_logo_center_id);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_fade_in);
		imageView.setAnimation(animation);
		animation.start();
		// The fade-out chained here replaces the fade-in on the logo once the fade-in ends.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				// 淡入结束后淡出
				Animation fadeOut = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_fade_out);
				imageView.setAnimation(fadeOut);
				fadeOut.start();
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}
		});
		checkCityList();
	}

	private void checkCityList() {
		sp = new PreferenceHelper(this);
		// A full fetch happens unless both the cached list and its version key exist. With both
		// present, only the version is asked for first.
		if (sp.contains("user_city_list") && sp.contains("user_city_list_version")) {
			checkCityVersion();
		} else {
			getCityList();
		}
	}

	private void checkCityVersion() {
		ApiService.getProvinceCityVersion(new ApiCallback() {
			@Override
			public void onSuccess(Object response) {
				// A refetch happens only on status "0000" when the server version is null or
				// differs from the stored one. Any other status keeps the cache.
				ReqVersion version = (ReqVersion) response;
				// 城市列表版本变化时重新获取
				if ("0000".equalsIgnoreCase(version.getStatus())
						&& (version.getData() == null
								|| !version.getData().equals(sp.get("user_city_list_version", "")))) {
					getCityList();
				}
			}
		}, hashCode());
	}

	final void getCityList() {
		ApiService.getProvinceCity(new ApiCallback() {
			@Override
			public void onSuccess(Object response) {
				RespCityListClass resp = (RespCityListClass) response;
				// The list and its version are written together and only on success, so a failed
				// fetch leaves the previous cache intact.
				if ("0000".equalsIgnoreCase(resp.getStatus())) {
					sp.put("user_city_list", new Gson().toJson(resp.getData()));
					sp.put("user_city_list_version", resp.getVersion());
				}
			}
		}, hashCode());
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected boolean isApplyEventBus() {
		return true;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void initAfterDecorViewPost() {
		super.initAfterDecorViewPost();

		// startTime is also read by onEventComing, so events arriving before this point measure
		// from 0.
		startTime = System.currentTimeMillis();

		PreferenceHelper pref = new PreferenceHelper(this); // 创建PreferenceHelper;

		// The guide is shown until the guide_no_first flag is true. After that, a logged-in user
		// goes to main, forwarding the notify_intent extra, and anyone else goes to recommend.
		if (pref.get("guide_no_first", false)) {
			if (UserManager.getInstance().isLoggedIn()) { // 可以登录标示
				UserManager.getInstance().login();

				// storetime is measured right after startTime is set, so it is near 0 and the
				// delay is about 2000 ms.
				long storetime = System.currentTimeMillis() - startTime;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						IntentUtils.startActivity(SplashActivity.this, MainActivity.class, "notify_intent", getIntent().getStringExtra("notify_intent"));
						overridePendingTransition(R.anim.activity_fade_in,
								R.anim.activity_fade_out);
						closeActivity();
					}
				}, totalTime - storetime);
			} else {

				long storetime = System.currentTimeMillis() - startTime;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						IntentUtils.startActivity(SplashActivity.this, RecommendActivity.class);
						overridePendingTransition(R.anim.activity_fade_in,
								R.anim.activity_fade_out);
						closeActivity();
					}
				}, totalTime - storetime);
			}
		} else {
			long storetime = System.currentTimeMillis() - startTime;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					IntentUtils.startActivity(SplashActivity.this, GuideActivity.class);
					overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
					closeActivity();
				}
			}, totalTime - storetime);
		}

	}

	/**
	 * The splash finishes close_activity_Time (2000 ms) after the next screen starts, so it stays
	 * in the back stack until then.
	 */
	public void closeActivity() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, close_activity_Time);
	}

	@Override
	protected void onEventComing(MessageEvent2 event) {
		if (event != null) {
			switch (event.getCode()) {
			case 2005:
				long storetime = System.currentTimeMillis() - startTime;
				long delayMillis = 0;
				// For example, 500 ms elapsed gives a 1500 ms delay, and 2500 ms elapsed gives 0
				// instead of a negative delay.
				if (storetime <= totalTime) {
					delayMillis = totalTime - storetime;
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						IntentUtils.startActivity(SplashActivity.this, MainActivity.class);
						finish();
					}
				}, delayMillis);

				break;

			case 2006:
				long failtime = System.currentTimeMillis() - startTime;
				long faildelayMillis = 0;
				if (failtime <= totalTime) {
					faildelayMillis = totalTime - failtime;
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						IntentUtils.startActivity(SplashActivity.this, RecommendActivity.class);
						finish();
					}
				}, faildelayMillis);
				break;
			}
		}
	}

}
