/*
 * Runs the registration step where a head image is chosen and the account is finally created. The
 * register button stays unclickable until showHeadImage receives an image path, stores it in the
 * shared ReqReg and previews it. submitRegist sends that request; on a "0000" status it saves the
 * returned user data, records first-registration and red-point preferences, initialises the
 * databases, opens MainActivity and finishes the auth activities. setRequest must supply the
 * request before an image is shown or the account is submitted, because both use it directly.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;

public class RegistHeadPresenter extends BasePresenter<ContextView, ToggleState> {
	ImageView ivPic;
	TextView tvRegist;
	Context context = null;
	/**
	 * Holds the registration data from the earlier step; it stays null until setRequest is called.
	 */
	public ReqReg request = null;

	public RegistHeadPresenter(ContextView view) {
		super(view);
		context = getModel().getContext();
		// Views are bound during construction, so the holder's views must already exist when the
		// presenter is created.
		initViews();
	}

	public void initViews() {
		ivPic = getModel().getView(R.id.iv_pic);
		ivPic.setOnClickListener(clickListener);
		tvRegist = getModel().getView(R.id.tv_regist);
		tvRegist.setOnClickListener(clickListener);
		// Registration is blocked with the unselected background until showHeadImage switches
		// both.
		tvRegist.setClickable(false);
		tvRegist.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_regist:
					submitRegist();
					break;
				case R.id.iv_pic:
					pickHeadImage();
					break;
			}
		}
	};

	public void setRequest(ReqReg request) {
		this.request = request;
	}

	final void pickHeadImage() {
		// The host context must be a TakePhotoActivity, or this cast throws.
		TakePhotoActivity activity = (TakePhotoActivity) getModel().getContext();
		activity.choosePic();
	}

	public void showHeadImage(String path) {
		tvRegist.setClickable(true);
		tvRegist.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
		// The path goes into the request so submitRegist sends it as the head file.
		request.setHeadfile(path);
		Bitmap bitmap = ImageLoaderUtils.decodeFile(path);
		ivPic.setImageBitmap(bitmap);
	}

	public void submitRegist() {
		((BaseActivity) context).showLoadingView(false);
		ApiService.register(request.getHeadfile(), request, new ApiCallback() {
			@Override
			public void onSuccess(Object data) {
				((BaseActivity) context).hideLoadingView(true);
				RespReg resp = (RespReg) data;
				if ("0000".equalsIgnoreCase(resp.getStatus())) {
					// The returned user data is saved before MainActivity is opened, and its uid
					// keys the two red-point timestamps written below.
					UserManager.getInstance().saveUserData(resp.getData());
					//标记第一次注册
					PreferenceHelper helper = new PreferenceHelper(context);
					helper.put("sp_reg_first", true);
					helper.put("sp_red_point_intro" + resp.getData().getUser().getUid(), System.currentTimeMillis());
					helper.put("sp_red_point_wish_ta" + resp.getData().getUser().getUid(), System.currentTimeMillis());
					LoveApplication.getInstance().initDatabases();
					EventUtils.onEvent(context,"register_head");
					IntentUtils.startActivity((BaseActivity) context, MainActivity.class);
					// Auth screens are finished after MainActivity starts, so the user can't
					// return to registration.
					ActivityStack.getInstance().finishAuthActivities();
				} else {
					((BaseActivity) context).showToast(resp.getMessage());
				}
			}
		}, hashCode());
	}

}
