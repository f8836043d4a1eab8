/*
 * Converts dp to pixels with the display density, adding 0.5 so the cast rounds: 10dp at density
 * 1.5 gives 15.
 */
package com.alratro.food.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
