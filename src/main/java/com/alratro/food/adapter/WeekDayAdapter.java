/*
 * Backs a list of weekdays, with one row per WeekDay showing its date text and a switch whose
 * checked state comes from isSend(). Rows are recycled: a new row is inflated only when no
 * convertView is given, and a ViewHolder stored in the view's tag keeps its two child views.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.alratro.food.model.WeekDay;
import com.calmero.food.R;

import java.util.List;

/**
 * 工作日选择
 * 
 */
public class WeekDayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * 工作日数据的集合
	 */
	private List<WeekDay> weekDays;

	public WeekDayAdapter(Context context, List<WeekDay> weekDays) {
		this.context = context;
		this.weekDays = weekDays;

	}

	@Override
	public int getCount() {
		return weekDays == null ? 0 : weekDays.size();

	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null for any position. Otherwise the position is passed to
		// List.get, so it must be below getCount().
		return (weekDays == null || weekDays.size() == 0) ? null : weekDays
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekDay weekDay = (WeekDay) getItem(position);
		ViewHolder viewHolder;
		// On first use, inflate the row and cache its child views in the tag, so that recycled
		// rows skip findViewById and only rebind the text and the switch below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_weekiday,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_holiday_date = (TextView) convertView
					.findViewById(R.id.tv_holiday_date);
			viewHolder.sw_select = (Switch) convertView
					.findViewById(R.id.sw_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_holiday_date.setText(weekDay.getDate());
		viewHolder.sw_select.setChecked(weekDay.isSend());
		return convertView;
	}

	class ViewHolder {

		
		public TextView tv_holiday_date;
		public Switch sw_select;
		
	}
	
}
