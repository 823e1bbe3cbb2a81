/*
 * Hosts a user profile screen whose logic lives in UserProfilePresenter. onCreate builds the
 * presenter with this activity as its ThisActivityView and registers it through setPresenter. The
 * view methods give the presenter typed findViewById lookups and the activity itself. Event-bus
 * code 2031 forwards an Integer photo requirement id to the presenter.
 */
package com.symelix.yylove.activity;

import android.os.Bundle;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.mvp.presenter.UserProfilePresenter;
import com.symelix.yylove.mvp.view.ThisActivityView;

public class TaActitity extends BaseActivity implements ThisActivityView {

	UserProfilePresenter mPresenter;
	private UserInfo userInfo;

	@Override
	protected int getContentView() {
		return R.layout.activity_ta;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = new UserProfilePresenter(this);

		setPresenter(mPresenter);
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
	protected boolean isApplyEventBus() {
		return true;
	}

	@Override
	protected void onEventComing(MessageEvent2 event) {
		if (event != null) {
			switch (event.getCode()) {
			case 2031:
				// For code 2031 the event data must be a non-null Integer, or the cast and
				// unboxing throw.
				int requirementId = (Integer) event.getData();
				if (mPresenter != null)
					mPresenter.setPhotoRequirement(requirementId);
				break;
			}
		}
	}

	@Override
	public <T extends View> T getView(int id) {
		// T comes from the caller's expected type, so a wrong view type fails only where the
		// result is used.
		return (T) findViewById(id);
	}

	@Override
	public BaseActivity getThisActivity() {
		return this;
	}

	@Override
	protected boolean needCreateNavigitionBar() {
		return false;
	}
}
