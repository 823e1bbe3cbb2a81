/*
 * Shows the same-city filter screen, and NearFilterPresenter sets up the filter controls once the
 * decor view is ready. The toolbar's menu_near item closes the screen. finishThisActivity does the
 * same, and the presenter receives this activity as its FinishableView.
 */
package com.symelix.yylove.activity;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.mvp.presenter.NearFilterPresenter;
import com.symelix.yylove.mvp.view.FinishableView;
import com.symelix.yylove.ui.ToolbarController;

public class NearFilterActivity extends BaseActivity implements FinishableView{
	private NearFilterPresenter mPresenter;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_near_filter;
	}
	
	@Override
	protected void initAfterDecorViewPost() {
		super.initAfterDecorViewPost();
		
		mPresenter = new NearFilterPresenter(this);
		setPresenter(mPresenter);
		mPresenter.initFilter();
	}

	@Override
	public void updateNavigationBarStyle(ToolbarController controller,
			int where) {
		controller.setTitleRes(R.string.same_city);
		controller.setMenuItems(new int[] {R.menu.menu_near});
	}

	@Override
	public boolean onItemSelectListener(int itemId) {
		// Selecting action_near_filter finishes the screen. Every item is reported as handled by
		// returning true.
		switch (itemId) {
		case R.id.action_near_filter:
			finish();
			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	protected TransitionMode getOverridePendingTransitionMode() {
		return TransitionMode.TOP;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T getView(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	public BaseActivity getActivity() {
		return this;
	}

	@Override
	public void finishThisActivity() {
		finish();
	}

}
