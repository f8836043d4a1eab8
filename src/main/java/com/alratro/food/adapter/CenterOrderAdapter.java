/*
 * Displays one row per order with its number, time, portion count, unit price, totals and a
 * portion figure. It opens the order detail screen when the order-number area is tapped. Rows are
 * recycled through a holder in the view's tag, and each bind sets every text and the click
 * listener again. The tapped order reaches the detail screen through the event bus, not through
 * the intent.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.model.ZaoCanOrder;
import com.calmero.food.OrderDetailActivity;
import com.calmero.food.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CenterOrderAdapter extends BaseAdapter {
	private List<ZaoCanOrder> lists;
	private Context context;

	public CenterOrderAdapter(Context context, List<ZaoCanOrder> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched first and is final so that the click listener below can capture it.
		final ZaoCanOrder order = (ZaoCanOrder) getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			vh = new ViewHolder();
			vh.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			vh.rl_orderid_container = convertView.findViewById(R.id.rl_orderid_container);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			vh.tv_fenshu = (TextView) convertView.findViewById(R.id.tv_fenshu);
			
			vh.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_id.setText("订单号 : " + order.getDdh());
		vh.tv_time.setText(order.getDdSj());
		vh.tv_num.setText("早餐"+order.getRtcZfs()+"份");
		vh.tv_price.setText("单价 : "+order.getRtcDj()+"元");
		vh.tv_total_price.setText("总计 : "+order.getDdZj()+"元");
		// An empty getRtcSyPlZfs value is shown as 0份 rather than a bare 份.
		String fenshu = order.getRtcSyPlZfs();
		if(TextUtils.isEmpty(fenshu)){
			fenshu = "0";
		}
		vh.tv_fenshu.setText(fenshu+"份");
		vh.tv_total.setText("实付款 : "+order.getDdSjZfJe()+"元");
		
		// The listener is set on every bind so that a recycled row opens the order now at this
		// position, not the one it was first built for.
		vh.rl_orderid_container.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The order is posted as a sticky event under the tag order_detail before the
				// activity starts, so the bus still holds it when the detail screen subscribes.
				EventBus.getDefault().postSticky(order,"order_detail");
				context.startActivity(new Intent(context,OrderDetailActivity.class));
			}
			
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_id, tv_time, tv_num, tv_price, tv_total_price, tv_fenshu, tv_total,tv_person,tv_adress;
		View rl_orderid_container;
	}
}
