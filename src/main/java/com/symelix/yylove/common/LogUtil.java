/*
 * Writes debug lines under one fixed Android log tag with the caller's tag prefixed;
 * isDebugEnabled returns false, so logDebug writes nothing.
 */
package com.symelix.yylove.common;

import android.util.Log;

public final class LogUtil {
	
	public static void logDebug(String tag, String message) {
		if (!isDebugEnabled()) return;
		Log.d("RecordEveryThingForLive", tag+": "+message);
	}
	
	private static boolean isDebugEnabled() {
		return false;
	}

}
