/*
 * Text checks and date display helpers. The three date formatters share toDate, and each returns
 * its input unchanged, or "" for null, when parsing fails.
 */
package com.jalrevo.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null, "" or only blanks
	 */
	public static boolean isEmpty(String str) {
		// trim strips only characters up to the ASCII space, so a full-width space still counts as
		// text.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * the view shows no text (blanks count as none)
	 */
	public static boolean isEmpty(TextView view) {
		return isEmpty(getEditText(view));
	}

	/**
	 * null or no element
	 */
	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * the view's text without leading and trailing blanks
	 */
	public static String getEditText(TextView view) {
		return view.getText().toString().trim();
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * only digits
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * only Chinese characters
	 */
	public static boolean isChinese(String str) {
		// The range covers common CJK ideographs only, so Chinese punctuation or a full-width
		// digit fails; an empty string also fails because of the +.
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * "2015-06-01 12:30:00" -> "2015-06-01"
	 */
	public static String convertDateYMD(String time) {
		Date date = toDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * "2015-06-01 12:30:00" -> "2015-06-01 12:30"
	 */
	public static String convertDate(String time) {
		Date date = toDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * 友好时间: 刚刚 / N分钟前 / N小时前 / 昨天 / 前天 / N天前 / yyyy-MM-dd
	 */
	public static String friendly_time(String time) {
		Date date = toDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Days are compared by local calendar date, not by 24-hour spans: 23:50 yesterday to 00:10
		// today is one day and gives 昨天.
		long days = dayNumber(now) - dayNumber(then);
		if (days == 0) {
			// Example: 09:20 to 10:05 is 45 minutes, giving 45分钟前; a later time on the same day
			// gives a negative count and so 刚刚.
			long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			}
			// Whole hours by integer division: 130 minutes gives 2小时前.
			return minutes / 60 + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days > 2 && days <= 10) {
			return days + "天前";
		}
		// Reached for more than ten days ago or for any future day.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * local calendar day, counted from 1970-01-01
	 */
	private static long dayNumber(Calendar calendar) {
		long millis = calendar.getTimeInMillis();
		// Adding the zone offset moves to local time before dividing by a day's milliseconds, so
		// each day starts at local midnight, not UTC midnight.
		return (millis + calendar.getTimeZone().getOffset(millis)) / 86400000L;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when neither
	 */
	private static Date toDate(String time) {
		if (isEmpty(time)) {
			return null;
		}
		// Full pattern first: parse ignores trailing text, so the date-only pattern would also
		// accept a full timestamp and drop its time.
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			try {
				// A new SimpleDateFormat on each call, since the class is not thread-safe; it is
				// lenient by default, so out-of-range fields roll over.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
