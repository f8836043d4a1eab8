/*
 * Binds a list of Order_day into rows of three text views, using an inflater created once from the
 * constructor's context.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.model.Order_day;
import com.calmero.food.R;

import java.util.List;

/**
 * 订餐日期列表（订餐完成与结算界面）：日期、份数、送餐时间
 */
public class ComplCalendarOrdingAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Order_day> order_days;

	public ComplCalendarOrdingAdapter(Context context, List<Order_day> order_days) {
		inflater = LayoutInflater.from(context);
		this.order_days = order_days;
	}

	@Override
	public int getCount() {
		// A null list means no rows.
		return order_days == null ? 0 : order_days.size();
	}

	@Override
	public Object getItem(int position) {
		return order_days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are kept, but with no holder the three text views are looked up again on
		// every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_scan_order_day, null);
		}
		Order_day day = order_days.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(day.getRq());
		((TextView) convertView.findViewById(R.id.tv_num)).setText(day.getMtfs() + "份");
		((TextView) convertView.findViewById(R.id.tv_time)).setText(day.getScsj());
		return convertView;
	}
}
