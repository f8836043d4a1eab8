/*
 * Binds bill entries to list rows that show a formatted order date, the hour and minute, the
 * amount spent and a divider line. getView reuses inflated rows through a holder kept in the
 * view's tag. It then writes every field from the entry at that position. The stored timestamp is
 * parsed with one pattern and formatted again into separate date and time strings.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.model.CenterBillChildContent;
import com.calmero.food.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CenterBillCalendarAdapter extends BaseAdapter {
	private List<CenterBillChildContent> list_calendar;
	private Context context;
	private LayoutInflater inflater;
	public CenterBillCalendarAdapter(List<CenterBillChildContent> list,Context context){
		this.list_calendar=list;
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list_calendar.size()!=0?list_calendar.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list_calendar.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder vh_calendar;
		// The layout is inflated and its views looked up only when there is no row to reuse;
		// recycled rows take the holder back from their tag.
		if(convertView==null){
			vh_calendar=new CalendarViewHolder();
			convertView=inflater.inflate(R.layout.listview_center_bill_calendar, null);
			vh_calendar.tv_calendar_date=(TextView)convertView.findViewById(R.id.tv_center_bill_calendar_date);
			vh_calendar.tv_calendar_time=(TextView)convertView.findViewById(R.id.tv_center_bill_calendar_time);
			vh_calendar.tv_calendar_price=(TextView)convertView.findViewById(R.id.tv_center_bill_calendar_price);
			vh_calendar.tv_calendar_line=(TextView)convertView.findViewById(R.id.tv_center_bill_calendar_line);
			convertView.setTag(vh_calendar);
		}else{
			vh_calendar=(CalendarViewHolder)convertView.getTag();
		}
	    CenterBillChildContent  child_content=(CenterBillChildContent)getItem(position);
		/**
		 * 显示该data_entity 根据需求
		 */
		//如果该订单的时间为空
		if(TextUtils.isEmpty(child_content.getDdSj())){
			vh_calendar.tv_calendar_date.setText("0年0月0日");
			vh_calendar.tv_calendar_time.setVisibility(View.INVISIBLE);
		}else{
			vh_calendar.tv_calendar_time.setVisibility(View.VISIBLE);
			String change_date=child_content.getDdSj();
			// The input must match yyyy-MM-dd HH:mm:ss; seconds are dropped on output, so a time
			// part of 08:30:05 is shown as 08:30分.
			SimpleDateFormat sd_base=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sd_date=new SimpleDateFormat("yyyy年MM月dd日");
			SimpleDateFormat sd_time=new SimpleDateFormat("HH:mm");
			
			try {
				Date d=sd_base.parse(change_date);
				String sj_date=sd_date.format(d);
				String sj_time=sd_time.format(d);
				vh_calendar.tv_calendar_date.setText(sj_date);
				vh_calendar.tv_calendar_time.setText(sj_time+"分");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// A missing total is shown as 0; otherwise the raw string is wrapped, so 12.5 becomes
		// 消费￥12.5元.
		if(TextUtils.isEmpty(child_content.getDdZj())){
			vh_calendar.tv_calendar_price.setText("消费￥0元");
		}else{
			vh_calendar.tv_calendar_price.setText("消费￥"+child_content.getDdZj()+"元");
		}
		//判断是否显示分割线
		if(position==(list_calendar.size()-1)){
			vh_calendar.tv_calendar_line.setVisibility(View.INVISIBLE);
		}else{
			vh_calendar.tv_calendar_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class CalendarViewHolder{
		public TextView tv_calendar_date,tv_calendar_time,tv_calendar_price;
		public TextView tv_calendar_line;
	}
}
