/*
 * Resolves the distribution channel string by checking three sources in order: an in-memory static
 * cache, a copy saved in the default SharedPreferences, and a marker entry under META-INF inside
 * the installed APK. A value read from the APK is saved to preferences together with the current
 * version code. The preference copy is used only while that code still matches, so an app update
 * forces a fresh read from the APK. When no source yields a channel, the caller's default is
 * returned.
 */
package com.symelix.yylove.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 描述：从apk的META-INF中获取渠道号
 */
public class ChannelUtil {
	/**
	 * Empty means not yet resolved. Once set, it holds for the rest of the process and skips both
	 * the preference read and the APK read.
	 */
	private static String channelCache = "";// 渠道号

	/**
	 * 获取渠道名称
	 */
	public static String getChannel(Context context) {
		return getChannel(context, "web");

	}

	public static String getChannel(Context context, String defaultValue) {
		String channel;
		if (!TextUtils.isEmpty(channelCache)) {
			channel = channelCache;
		} else {
			// 先从缓存中获取更新包渠道号
			channel = readChannelFromPrefs(context);
			if (!TextUtils.isEmpty(channel)) {
				channelCache = channel;
			} else {
				// 从apk中获取压缩包渠道号
				channel = readChannelFromApk(context, "cztchannel");
				if (!TextUtils.isEmpty(channel)) {
					saveChannel(context, channel);
					channelCache = channel;
				} else {
					// The default is not cached, so each later call scans the APK again for as
					// long as no channel entry exists.
					channel = defaultValue;
				}
			}

		}
		return channel;
	}

	/***
	 * 从apk中读取渠道号
	 */
	private static String readChannelFromApk(Context context, String channelKey) {
		String apkFile = null;
		String channel = "";
		String[] channels = null;
		ZipFile zipFile = null;
		try {
			apkFile = context.getApplicationInfo().sourceDir;
			channelKey = "META-INF/" + channelKey;
			zipFile = new ZipFile(apkFile);
			Enumeration<?> entries = zipFile.entries();
			ZipEntry zipEntry;
			while (entries.hasMoreElements()) {
				zipEntry = ((ZipEntry) entries.nextElement());
				channel = zipEntry.getName();
				if (channel.startsWith(channelKey)) {
					// 渠道号为第一个"_"之后的部分
					channels = channel.split("_");
					if (channels != null && channels.length >= 2) {
						channel = channel.substring(channels[0].length() + 1);
					} else {
						channel = "";
					}
					// Only the first matching entry in zip order is used.
					break;
				} else {
					channel = "";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != zipFile) {
					zipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return channel;
	}

	/**
	 * 缓存渠道号
	 */
	private static void saveChannel(Context context, String channel) {
		final String FLAG_CHANNEL = "cztchannel";
		final String FLAG_VERSION = "cztchannel_version";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(FLAG_CHANNEL, channel);
		editor.putInt(FLAG_VERSION, getVersionCode(context));
		editor.commit();
	}

	/**
	 * 从缓存中获取渠道号
	 */
	private static String readChannelFromPrefs(Context context) {
		final String FLAG_CHANNEL = "cztchannel";
		final String FLAG_VERSION = "cztchannel_version";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		int code = getVersionCode(context);
		// A version code of -1 means the package lookup failed, and in that case the preference
		// copy is never used.
		if (code == -1) {
			return "";
		} else {
			int savedCode = sp.getInt(FLAG_VERSION, -1);
			if (savedCode == -1) {
				return "";
			} else {
				if (code != savedCode) {
					return "";
				} else {
					return sp.getString(FLAG_CHANNEL, "");
				}

			}
		}
	}

	/**
	 * 获取apk的版本版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
