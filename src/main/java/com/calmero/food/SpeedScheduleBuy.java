/*
 * Shows a list of per-day order entries received as a sticky EventBus map tagged
 * "calender_orders", appending one Order_day per map entry to the list behind the adapter and
 * showing the entry count as the total. Confirm opens ComplCalendarOrdingActivity and the back
 * arrow finishes the screen.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alratro.food.adapter.ScanComplCalendarOrdingAdapter;
import com.alratro.food.model.CalendarOrderBuyModel;
import com.alratro.food.model.Order_day;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 快速预订，选择预定的日期 数量 米同份数
 * */
public class SpeedScheduleBuy extends Activity implements View.OnClickListener {

	private View include_topcontainer;
	private TextView tv_include_topcontainer_center;
	private ImageView imgbtn_include_topcontainer_left;
	private ListView lv;
	/**
	 * Shared with the adapter, so adding entries and calling notifyDataSetChanged is how the list
	 * view updates.
	 */
	private List<Order_day> order_days;
	private ScanComplCalendarOrdingAdapter adapter;
	private TextView tv_total_num;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_speedschedulebuy);
		// Must run before the sticky registration below, because a pending event is handled using
		// tv_total_num, order_days and adapter.
		init();

		// 注册eventbus
		EventBus.getDefault().registerSticky(this);

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void init() {
		include_topcontainer = findViewById(R.id.top_title);
		imgbtn_include_topcontainer_left = (ImageView) include_topcontainer
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);

		tv_include_topcontainer_center = (TextView) include_topcontainer
				.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("快速预订");

		lv = (ListView) findViewById(R.id.lv);
		order_days = new ArrayList<Order_day>();
		adapter = new ScanComplCalendarOrdingAdapter(SpeedScheduleBuy.this,
				order_days);
		lv.setAdapter(adapter);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		case R.id.btn_confirm:
			Intent intent = new Intent(this, ComplCalendarOrdingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	@Subscriber(tag = "calender_orders")
	private void initByData(HashMap<String, CalendarOrderBuyModel> model) {
		System.out.println("接受了。。。。。");
		// Removed so that the same map is not delivered again to a later registration.
		EventBus.getDefault().removeStickyEvent(model.getClass(),
				"calender_orders");
		if (model == null) {
			return;
		}

		int size = model.size();
		// Counts map entries, not quantities, e.g. three entries with two portions each still show
		// "3份".
		tv_total_num.setText(size + "份");
		Iterator<Map.Entry<String, CalendarOrderBuyModel>> iterator = model
				.entrySet().iterator();
		// HashMap iteration order is unspecified, so rows need not follow date order.
		while (iterator.hasNext()) {
			Map.Entry<String, CalendarOrderBuyModel> next = iterator.next();
			String scsj = next.getKey();
			CalendarOrderBuyModel Detailmodel = next.getValue();
			Order_day order_day = new Order_day();
			order_day.setScsj(scsj);
			// Integer.parseInt throws NumberFormatException if getNum is not a plain integer
			// string.
			order_day.setMtfs(Integer.parseInt(Detailmodel.getNum()));
			order_day.setRq(Detailmodel.getTime());
			order_days.add(order_day);
		}
		adapter.notifyDataSetChanged();

	}

}
