/*
 * Reports the app as in the background when the application's started-activity count is zero or
 * less.
 */
package com.symelix.yylove.utils;

import com.symelix.yylove.common.LoveApplication;

public class AppForegroundUtil {

	/**
	 * 判断App是否运行在后台
	 */
	public static boolean isAppInBackground() {
		return LoveApplication.getInstance().getStartedActivityCount() <= 0;
	}

}
