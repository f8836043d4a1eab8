/*
 * Converts between date strings and Calendar or Date values and computes dates counted from today.
 * Each call makes a fresh SimpleDateFormat and Calendar in the default time zone, so no state is
 * shared between calls. The parse helpers answer 0 or null on bad text instead of throwing.
 */
package com.alratro.food.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。日期为"yyyy-MM-dd"，时间为"yyyy-MM-dd HH:mm:ss"，月份从1开始。
 */
public class DateUtil {
	private static final String DAY = "yyyy-MM-dd";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/** 日期字符串(tcRq 或 getNextDay 的结果)是几号，解析不了时为0 */
	public static int string2Day(String date) {
		try {
			Calendar c = Calendar.getInstance();
			// The format is lenient by default, so an impossible day such as the 30th of February
			// rolls over into the next month instead of failing.
			c.setTime(new SimpleDateFormat(DAY).parse(date));
			return c.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			return 0;
		}
	}

	public static Date stringToDate(String time) {
		try {
			// Catches every exception, so malformed or null input gives null rather than an error.
			return new SimpleDateFormat(TIME).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	public static long stringToLong(String time) {
		Date date = stringToDate(time);
		// A failed parse is reported as 0 milliseconds.
		return date == null ? 0 : date.getTime();
	}

	public static String DateToString(Date date) {
		return new SimpleDateFormat(TIME).format(date);
	}

	private static Calendar nextDay(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries across month and year ends, and a negative n counts back from
		// today.
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	/** 今天之后第n天，"yyyy-MM-dd" */
	public static String getNextDay(int n) {
		return new SimpleDateFormat(DAY).format(nextDay(n).getTime());
	}

	/** 今天之后第n天，"yyyy-M-d"(不补零) */
	public static String getNextDay2(int n) {
		Calendar c = nextDay(n);
		// Numbers are not zero-padded: month 3, day 5 comes out as year-3-5, unlike the padded
		// getNextDay.
		return getYear(c) + "-" + getMonth(c) + "-" + getDay(c);
	}

	/** 今天之后第n天是几号 */
	public static String getNextDayofDate(int n) {
		return String.valueOf(getDay(nextDay(n)));
	}

	/** 7天后是否还在本月 */
	public static boolean getNext7DayisCurrentMonth() {
		// Compares month numbers only; at a year end, 12 against 1 differs, so the answer is
		// false.
		return getMonth(nextDay(7)) == getMonth(Calendar.getInstance());
	}

	public static int getYear(Calendar calendar) {
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth(Calendar calendar) {
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based months used everywhere
		// else here.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDay(Calendar calendar) {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** 某年某月(从1开始)的天数 */
	public static int getDaysOfMonth(Calendar calendar, int year, int month) {
		// Works on a clone so the caller's calendar is untouched, and clear() drops the time
		// fields so set() lands on a clean first day of the month.
		Calendar c = (Calendar) calendar.clone();
		c.clear();
		c.set(year, month - 1, 1);
		// Example: month 2 of a leap year gives 29, since month - 1 selects February.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 某天是星期几，星期日为1 */
	public static int getDaysOfWeek(Calendar calendar, int year, int month, int day) {
		Calendar c = (Calendar) calendar.clone();
		c.clear();
		// month is 1-based here, hence month - 1.
		c.set(year, month - 1, day);
		return c.get(Calendar.DAY_OF_WEEK);
	}
}
