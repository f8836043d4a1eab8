/*
 * Reads and writes string and boolean values in one private SharedPreferences file shared by all
 * callers; missing keys read as the empty string or false.
 */
package com.alratro.food.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写(账号、密码、是否打开过)
 */
public class PreferencesUtil {
	private static final String NAME = "hhj";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// An absent key and a stored empty string look the same to callers.
		return sp(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit saves synchronously before returning, so a read right after sees the new value.
		sp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
