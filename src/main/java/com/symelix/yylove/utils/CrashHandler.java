/*
 * Installs a process-wide uncaught-exception handler. init stores the context and the previous
 * default handler, then registers the singleton in its place. When a thread throws an uncaught
 * exception, the throwable is logged, ActivityStack is asked to finish its activities, and the
 * process is killed and then exited. init must run before any crash can reach this handler.
 */
package com.symelix.yylove.utils;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.symelix.yylove.common.ActivityStack;

/**
 * 系统异常处理类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler; // 默认的异常处理句柄
	private static CrashHandler instance = new CrashHandler(); // 唯一实例

	private CrashHandler() {
	}

	// 返回实例
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            context
	 */
	public void init(Context context) {
		this.context = context;
		// This is read before the next line runs, because afterwards
		// getDefaultUncaughtExceptionHandler would return this handler itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为系统默认的
	}

	/**
	 * 未捕获异常
	 * 
	 * @param thread
	 *            thread
	 * @param cause
	 *            cause
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable cause) {
		Log.e("CrashHandler", "error : ", cause);

		if ((!hasThrowable(cause)) && defaultHandler != null)
			defaultHandler.uncaughtException(thread, cause);
		ActivityStack.getInstance().finishAll();
		Process.killProcess(Process.myPid());
		System.exit(0);

	}

	/**
	 * 判断是否有异常
	 * 
	 * @param ex
	 * @return boolean
	 */
	private boolean hasThrowable(Throwable ex) {
		if (ex == null) {
			return false;
		} else {
			return true;
		}

	}
}
