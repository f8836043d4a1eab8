/*
 * Lists recharge records, showing each record's number, amount, method and date in a recycled row.
 * An empty field is shown as blank text. The stored timestamp is cut down to its yyyy-MM-dd date.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.model.JsonRechargeRecord;
import com.calmero.food.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * Made once from the constructor's context and reused for every new row.
	 */
	private LayoutInflater inflater;

	private List<JsonRechargeRecord> list_record;

	public RechargeRecordAdapter(List<JsonRechargeRecord> list_record, Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list_record = list_record;
	}

	@Override
	public int getCount()
	{
		return list_record != null ? list_record.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list_record.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh_record;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.listview_show_recharge_record, null);
			vh_record = new ViewHolder();
			vh_record.tv_number = (TextView) convertView.findViewById(R.id.tv_recharge_record_recharge_number);
			vh_record.tv_money = (TextView) convertView.findViewById(R.id.tv_recharge_record_recharge_money);
			vh_record.tv_kind = (TextView) convertView.findViewById(R.id.tv_recharge_record_recharge_kind);
			vh_record.tv_time = (TextView) convertView.findViewById(R.id.tv_recharge_record_recharge_time);
			convertView.setTag(vh_record);
		}
		else
		{
			vh_record = (ViewHolder) convertView.getTag();
		}
		JsonRechargeRecord json_record = list_record.get(position);
		// Each field is written even when empty, so a recycled row never keeps text from an
		// earlier record.
		if (TextUtils.isEmpty(json_record.getCzdh()))
			vh_record.tv_number.setText("");
		else
			vh_record.tv_number.setText(json_record.getCzdh());

		if (TextUtils.isEmpty(json_record.getCzje()))
			vh_record.tv_money.setText("");
		else
			vh_record.tv_money.setText("￥" + json_record.getCzje() + "元");

		if (TextUtils.isEmpty(json_record.getCzfs()))
			vh_record.tv_kind.setText("");
		else
			vh_record.tv_kind.setText(json_record.getCzfs());

		if (TextUtils.isEmpty(json_record.getCzrq()))
			vh_record.tv_time.setText("");
		else
		{
			try
			{
				// Parses the full yyyy-MM-dd hh:mm:ss timestamp, then formats it back with only
				// the date pattern, dropping the time.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				vh_record.tv_time.setText(sdf1.format(sdf2.parse(json_record.getCzrq())));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder
	{
		public TextView tv_number, tv_money, tv_kind, tv_time;
	}

}
