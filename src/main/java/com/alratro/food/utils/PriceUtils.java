/*
 * Turns a price label into styled text for a TextView.
 */
package com.alratro.food.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

/**
 * 价格显示："现价:X元"中的金额放大，"原价:Y元"加删除线
 */
public class PriceUtils {
	public static CharSequence convertShowNowPrice(String price) {
		SpannableString s = new SpannableString(price);
		// The amount starts after the first colon, or at 0 when there is none, since indexOf gives
		// -1. Example: for 现价:12元, start is 3 and end is 5, so only 12 is enlarged.
		int start = price.indexOf(':') + 1;
		int end = price.endsWith("元") ? price.length() - 1 : price.length();
		// The span is skipped when nothing lies between the colon and the unit.
		if (start < end) {
			s.setSpan(new RelativeSizeSpan(1.3f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public static CharSequence convertShowOldPrice(String price) {
		SpannableString s = new SpannableString(price);
		// The whole string is struck through, label and unit included.
		s.setSpan(new StrikethroughSpan(), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
