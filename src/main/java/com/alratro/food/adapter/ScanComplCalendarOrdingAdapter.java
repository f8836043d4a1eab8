/*
 * Only forwards its constructor arguments to ComplCalendarOrdingAdapter and overrides nothing.
 */
package com.alratro.food.adapter;

import android.content.Context;

import com.alratro.food.model.Order_day;

import java.util.List;

/**
 * 结算界面的订餐日期列表，行与订餐完成界面相同
 */
public class ScanComplCalendarOrdingAdapter extends ComplCalendarOrdingAdapter {

	public ScanComplCalendarOrdingAdapter(Context context, List<Order_day> order_days) {
		super(context, order_days);
	}
}
