/*
 * Hosts the main tabbed screen. MainTabPresenter builds the tabs from the launch intent, and
 * location-driven events are registered only once location permission is held. Every creation
 * starts a TaskService run carrying an AppUpdateTask. The back key sends the app to the background
 * instead of closing this activity.
 */
package com.symelix.yylove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.common.task.AppUpdateTask;
import com.symelix.yylove.common.task.TaskService;
import com.symelix.yylove.mvp.presenter.MainTabPresenter;
import com.symelix.yylove.mvp.view.ActivityView;
import com.symelix.yylove.utils.PermissionUtils;

import java.util.List;

public class MainActivity extends BaseActivity implements ActivityView {
	private MainTabPresenter presenter;

	/**
	 * Not calling super leaves the Bundle empty, so nothing, view or fragment state included, is
	 * restored if the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected boolean needCreateNavigitionBar() {
		return false;
	}

	@Override
	protected void initAfterDecorViewPost() {
		super.initAfterDecorViewPost();
		
		// Created before requestLocationPermission runs, so the null checks there find a
		// presenter.
		presenter = new MainTabPresenter(this);
		setPresenter(presenter);
		
		presenter.initTabs(getIntent());
		
		requestLocationPermission();

		// automatic update check at start
		Intent taskServiceIntent = new Intent(this, TaskService.class);
		taskServiceIntent.putExtra("task_type", new AppUpdateTask(0));
		startService(taskServiceIntent);
	}
	
	private void requestLocationPermission() {
		// If permission is already granted, events are registered now; otherwise they wait for
		// onPermissionsGranted with REQUEST_LOCATION_PERMISSION.
		if (PermissionUtils.hasLocationPermission(this)) {
			if(presenter!=null){
				presenter.registerEvents();
			}
		}else{
			PermissionUtils.requestLocationPermission(this);
		}
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		if(PermissionUtils.REQUEST_LOCATION_PERMISSION == requestCode){
			if(presenter!=null){
				presenter.registerEvents();
			}
		}
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		try {
			
			// Only the back key's down event is intercepted here; its up event still goes through
			// super.
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			    /* 侦测是否按下键盘特定按键 */
				moveTaskToBack(true);
				// The task moves behind the others and the home screen is launched. Returning true
				// consumes the key, so this activity is not finished.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				return true;
			}
			
			result = super.dispatchKeyEvent(event);
		} catch (Exception e) {
			// If super throws, the trace is printed and result stays true, so the event is still
			// reported as handled.
			e.printStackTrace();
		}

		return result;

	}
	
}
