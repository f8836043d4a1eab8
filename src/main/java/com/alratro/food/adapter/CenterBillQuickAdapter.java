/*
 * Fills rows of the quick-bill list with an entry's order date, time, spent amount and a trailing
 * divider. A view holder stored in the row's tag avoids repeated view lookups when rows are
 * recycled. The entry's timestamp string is parsed and split into a date text and an hour-minute
 * text.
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

public class CenterBillQuickAdapter extends BaseAdapter{
	private List<CenterBillChildContent> list_quick;
	private Context context;
	private LayoutInflater inflater;
	public CenterBillQuickAdapter(List<CenterBillChildContent> list,Context context){
		this.list_quick=list;
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		// Returns the list size, since both branches of the ternary give the same value; the list
		// must not be null.
		return list_quick.size()!=0?list_quick.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list_quick.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderQuick vh_quick;
		if(convertView==null){
			vh_quick=new ViewHolderQuick();
			convertView=inflater.inflate(R.layout.listview_center_bill_quick, null);
			vh_quick.tv_quick_date=(TextView)convertView.findViewById(R.id.tv_center_bill_quick_date);
			vh_quick.tv_quick_time=(TextView)convertView.findViewById(R.id.tv_center_bill_quick_time);
			vh_quick.tv_quick_price=(TextView)convertView.findViewById(R.id.tv_center_bill_quick_price);
			vh_quick.tv_quick_line=(TextView)convertView.findViewById(R.id.tv_center_bill_quick_line);
			convertView.setTag(vh_quick);
		}else{
			vh_quick=(ViewHolderQuick)convertView.getTag();
		}
		CenterBillChildContent child_content=(CenterBillChildContent)getItem(position);
		
	/**
	 * 显示该data_entity 根据需求
	 */
	//如果该订单的时间为空
	if(TextUtils.isEmpty(child_content.getDdSj())){
		vh_quick.tv_quick_date.setText("0年0月0日");
		vh_quick.tv_quick_time.setVisibility(View.INVISIBLE);
	}else{
		vh_quick.tv_quick_time.setVisibility(View.VISIBLE);
		String change_date=child_content.getDdSj();
		// The parse pattern must match the stored string exactly, for example a time part of
		// 21:05:40 is shown as 21:05分.
		SimpleDateFormat sd_base=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sd_date=new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sd_time=new SimpleDateFormat("HH:mm");
		
		try {
			Date d=sd_base.parse(change_date);
			String sj_date=sd_date.format(d);
			String sj_time=sd_time.format(d);
			vh_quick.tv_quick_date.setText(sj_date);
			vh_quick.tv_quick_time.setText(sj_time+"分");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	// An empty total is shown as 消费￥0元 rather than an empty amount.
	if(TextUtils.isEmpty(child_content.getDdZj())){
		vh_quick.tv_quick_price.setText("消费￥0元");
	}else{
		vh_quick.tv_quick_price.setText("消费￥"+child_content.getDdZj()+"元");
	}
	//判断是否显示分割线
	if(position==(list_quick.size()-1)){
		vh_quick.tv_quick_line.setVisibility(View.INVISIBLE);
	}else{
		vh_quick.tv_quick_line.setVisibility(View.VISIBLE);
	}
		return convertView;
	}

	class ViewHolderQuick{
		public TextView tv_quick_date,tv_quick_time,tv_quick_price,tv_quick_line;
	}
}
