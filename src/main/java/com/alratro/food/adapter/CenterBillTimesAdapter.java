/*
 * Renders bill entries as rows holding a date, an hour-minute time, a spent amount and a divider.
 * Views are looked up once per inflated row and cached in a holder in the tag. Each bind parses
 * the entry's timestamp and formats its date and time parts separately.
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

public class CenterBillTimesAdapter extends BaseAdapter{
	private List<CenterBillChildContent> list_times;
	private Context context;
	private LayoutInflater inflater;
	public CenterBillTimesAdapter(List<CenterBillChildContent> list,Context context){
		this.list_times=list;
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Unlike getView, the count handles a null list and reports 0 rows.
		return list_times!=null?list_times.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list_times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when none is offered for reuse; otherwise the cached holder
		// is read back from the tag.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.listview_center_bill_times, null);
			vh.tv_date=(TextView)convertView.findViewById(R.id.tv_center_bill_times_date);
			vh.tv_time=(TextView)convertView.findViewById(R.id.tv_center_bill_times_time);
			vh.tv_price=(TextView)convertView.findViewById(R.id.tv_center_bill_times_price);
			vh.tv_line=(TextView)convertView.findViewById(R.id.tv_center_bill_times_line);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		CenterBillChildContent child_content=(CenterBillChildContent)getItem(position);
		/**
		 * 显示该data_entity 根据需求
		 */
		//如果该订单的时间为空
		if(TextUtils.isEmpty(child_content.getDdSj())){
			vh.tv_date.setText("0年0月0日");
			vh.tv_time.setVisibility(View.INVISIBLE);
		}else{
			vh.tv_time.setVisibility(View.VISIBLE);
			String change_date=child_content.getDdSj();
			// A value such as one ending in 07:45:00 is shown as 07:45分 on the time line, with the
			// date part shown in year, month and day form.
			SimpleDateFormat sd_base=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sd_date=new SimpleDateFormat("yyyy年MM月dd日");
			SimpleDateFormat sd_time=new SimpleDateFormat("HH:mm");
			
			try {
				Date d=sd_base.parse(change_date);
				String sj_date=sd_date.format(d);
				String sj_time=sd_time.format(d);
				vh.tv_date.setText(sj_date);
				vh.tv_time.setText(sj_time+"分");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The amount is wrapped as 消费￥…元, with 0 when the total is empty.
		if(TextUtils.isEmpty(child_content.getDdZj())){
			vh.tv_price.setText("消费￥0元");
		}else{
			vh.tv_price.setText("消费￥"+child_content.getDdZj()+"元");
		}
		//判断是否显示分割线
		if(position==(list_times.size()-1)){
			vh.tv_line.setVisibility(View.INVISIBLE);
		}else{
			vh.tv_line.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder{
		public TextView tv_date,tv_time,tv_price,tv_line;
	}
}
