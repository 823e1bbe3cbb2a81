/*
 * Formats timestamps as chat-style labels through a lazily created singleton. formatTime turns
 * seconds or milliseconds into a Date and compares the local day numbers of the message and of
 * now. It then picks a pattern: the time alone for today, a 昨天 prefix for yesterday, and otherwise
 * month and day, with the year added when it differs from the current year.
 */
package com.symelix.yylove.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static boolean debugEnabled = false;

	private static DateUtil instance = null;
	public SimpleDateFormat fullFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static DateUtil getInstance() {
		if (DateUtil.instance == null)
			DateUtil.instance = new DateUtil();
		return DateUtil.instance;
	}

	private DateUtil() {

	}

	public String format(Date date, String pattern) {
		SimpleDateFormat format;
		format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * @param isMillisec
	 *            是否是毫秒
	 * @param date
	 *            日期格式
	 */
	public String formatTime(Long timeLong, boolean isMillisec, boolean date) {
		// 秒->毫秒
		int multiple = 1000;
		if (isMillisec) {
			// 已经是毫秒
			multiple = 1;
		}
		String time;
		// Null and non-positive inputs both yield an empty string, so a missing or zero timestamp
		// shows no label.
		if (timeLong == null) {
			return "";
		} else if (timeLong <= 0) {
			return "";
		} else {
			Date messageTime = new Date(timeLong * multiple);
			/*
			 * 计算消息时间与当前时间在1970以来的总天数
			 */
			Calendar currentTime = Calendar.getInstance();
			// Day numbers are counted in local time, so "today" and "yesterday" follow local midnight.
			long messageDay = (messageTime.getTime() + currentTime.getTimeZone().getOffset(messageTime.getTime())) / 24 / 60 / 60 / 1000;
			long currentDay = (currentTime.getTimeInMillis() + currentTime.getTimeZone().getOffset(currentTime.getTimeInMillis())) / 24 / 60 / 60 / 1000;
			// Example: a message sent at 23:50 local time yesterday and read at 00:10 today gives
			// day numbers one apart, so it shows as 昨天23:50 although only 20 minutes passed.
			int daysAgo = (int) (currentDay - messageDay);
			switch (daysAgo) {
				case 0:
					// 为0是今天
					time = format(messageTime, "HH:mm");
					break;
				case 1:
					// 为1是昨天
					time = "昨天" + format(messageTime, "HH:mm");
					break;
				// Future timestamps give a negative daysAgo and land here, as do gaps of two or
				// more days.
				default:
					// 其他情况按是否为今年区分格式

					int currentYear = new Date(System.currentTimeMillis()).getYear();
					int year = messageTime.getYear();
					if (currentYear == year) {
						if (date) {
							time = format(messageTime, "MM月dd日");
						} else {
							time = format(messageTime, "MM月dd日HH:mm");
						}
					} else {
						if (date) {
							time = format(messageTime, "yyyy年MM月dd日");
						} else {
							time = format(messageTime, "yyyy年MM月dd日HH:mm");
						}
					}
			}
			return time;
		}
	}
}
