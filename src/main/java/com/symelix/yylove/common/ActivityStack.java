/*
 * Keeps a process-wide record of live activities, with the most recent on top, so other code can
 * reach the foreground activity, look one up by class name, or finish groups of them. Activities
 * are pushed when added and removed when finished. Name lookups scan from the top down, so the
 * most recent instance of a class is the one returned.
 */
package com.symelix.yylove.common;

import android.app.Activity;

import com.symelix.yylove.utils.StringUtils;

import java.util.Stack;

/**
 * 当前运行中Activity的栈
 */
public final class ActivityStack {

	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static ActivityStack instance = null;
	private Stack<Activity> activities = null;

	public ActivityStack() {
		activities = new Stack<>();
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	/**
	 * Returns null instead of throwing when index is outside 0..size-1; index 0 is the oldest
	 * entry.
	 */
	public Activity getActivity(int index) {
		Activity activity = null;
		if (activities != null) {
			int count = activities.size();
			if (index >= 0 && index < count) {
				activity = activities.get(index);
			}
		}
		return activity;
	}
	
	public Activity getTopActivity() {
		// On an empty stack size()-1 is -1, which getActivity rejects, so the result is null.
		return activities == null ? null : getActivity(activities.size() - 1);
	}

	public void push(Activity activity) {
		if (activity != null) {
			activities.push(activity);
		}
	}

	/**
	 * 结束掉一个Activity
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The record is removed before finishing, so later lookups no longer see this
			// activity.
			removeActivity(activity);
			activity.finish();
		}
	}

	/**
	 * 移除记录
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
		}
	}

	/**
	 * 结束注册相关的Activity
	 */
	public void finishAuthActivities() {
        // Each lookup returns only the topmost instance of the named class, and finish() is called
        // on it directly, so its record leaves the stack only when removeActivity runs for it.
        Activity activity = findActivityByName("com.symelix.yylove.activity.RecommendActivity");
        if (activity != null) {
            activity.finish();
        }
        activity = findActivityByName("com.symelix.yylove.activity.LoginActivity");
        if (activity != null) {
            activity.finish();
        }
		activity = findActivityByName("com.symelix.yylove.activity.RegistActivity");
		if (activity != null) {
			activity.finish();
		}
		activity = findActivityByName("com.symelix.yylove.activity.RegistSecondActivity");
		if (activity != null) {
			activity.finish();
		}
		activity = findActivityByName("com.symelix.yylove.activity.RegistThirdActivity");
		if (activity != null) {
			activity.finish();
		}
		activity = findActivityByName("com.symelix.yylove.activity.RegistFourthActivity");
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 结束支付相关的Activity
	 */
	public void finishPaymentActivities() {
		Activity activity = findActivityByName("com.symelix.yylove.activity.SettingActivity");
		if (activity != null) {
			activity.finish();
		}
		activity = findActivityByName("com.symelix.yylove.activity.UpgradeVipActivity");
		if (activity != null) {
			activity.finish();
		}
		activity = findActivityByName("com.symelix.yylove.activity.PayBillActivity");
		if (activity != null) {
			activity.finish();
		}
		activity = findActivityByName("com.symelix.yylove.activity.PayBillSuccessActivity");
		if (activity != null) {
			activity.finish();
		}
	}

	/** 退出应用程序 */
	public synchronized void finishAll() {
		if (activities != null) {
			// Walks from the top so the newest activities finish first; finishActivity removes
			// entry i, and entries below i keep their indices.
			for (int i = activities.size() - 1; i >= 0; i--) {
				finishActivity(activities.get(i));
			}
			activities.empty();
		}
	}
	
	/** 根据名字查找Activity */
	public synchronized Activity findActivityByName(String activityName) {
		if (activities != null) {
			for (int i = activities.size() - 1; i >= 0; i--) {
				Activity activity = activities.get(i);
				// A null or empty name never matches; the match is against the fully qualified
				// class name.
				if (StringUtils.isNotEmpty(activityName) && activityName.equals(activity.getClass().getName())) {
					return activity;
				}
			}
		}
		return null;
	}
}
