/*
 * Shows the details of one breakfast order in two passes. First, a ZaoCanOrder arrives as a sticky
 * EventBus event under "order_detail" and fills the views at once from its own fields, leaving the
 * address label empty. That same handler starts getOrderDetail with the order id. The task's
 * server response is parsed with Gson into an OrderDetail, which overwrites the labels through the
 * second init_detail overload and fills the list with its delivery entries. A single lazily
 * created progress dialog covers the fetch.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.OrderDetailAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.OrderDetail;
import com.alratro.food.model.OrderDetailItem;
import com.alratro.food.model.OrderDetailOneInfo;
import com.alratro.food.model.ZaoCanOrder;
import com.alratro.food.service.OrderService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//订单详情
public class OrderDetailActivity extends Activity implements OnClickListener {
	private View top_title;
	private TextView tv_include_topcontainer_center;
	private View imgbtn_include_topcontainer_left;

	private TextView tv_id;
	private TextView tv_time;
	private TextView tv_nameandphone;
	private TextView tv_address;

	private TextView tv_num;
	private TextView tv_price;
	private TextView tv_total_price;

	private TextView tv_fenshu;
	private TextView tv_total;

	private ListView lv;

	private ZaoCanOrder order;

	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actiivty_orderdetail);
		init();
		// Views are bound in init() before registering, because a sticky order can be delivered
		// right on registration and init_detail writes into those views.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void init() {
		top_title = findViewById(R.id.top_title);
		tv_include_topcontainer_center = (TextView) top_title
				.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("早餐订单详情");

		imgbtn_include_topcontainer_left = top_title
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(this);

		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_nameandphone = (TextView) findViewById(R.id.tv_nameandphone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_fenshu = (TextView) findViewById(R.id.tv_fenshu);
		tv_total = (TextView) findViewById(R.id.tv_total);
		lv = (ListView) findViewById(R.id.lv);

	}

	@Subscriber(tag = "order_detail")
	private void init_data(ZaoCanOrder order) {

		// The sticky order is consumed here, so another registration under this tag does not
		// receive the same order again.
		EventBus.getDefault().removeStickyEvent(ZaoCanOrder.class,
				"order_detail");
		this.order = order;
		init_detail(order);
	}

	/**
	 * First pass, from the list's order object. It fills what that object has and then starts the
	 * server fetch that fills the rest.
	 */
	private void init_detail(ZaoCanOrder orderDetail) {

		tv_id.setText("订单号 : " + orderDetail.getDdh());
		tv_time.setText("日期 : " + orderDetail.getDdSj());
		tv_nameandphone.setText("联系人 : " + orderDetail.getHyXm());
		// Left as the bare label until the fetched detail supplies the address.
		tv_address.setText("地址 : " );
		tv_num.setText("早餐" + orderDetail.getLtcZfs() + "份");
		tv_price.setText("单价 : ￥ " + orderDetail.getRtcDj());
		tv_total_price.setText("总计 : ￥ " +orderDetail.getDdZj()) ;


		// Shows the total portion count. The second overload replaces it with a different field,
		// getRtcSyPlZfs.
		tv_fenshu.setText(orderDetail.getLtcZfs() + "份");
		tv_total.setText("实付款 : ￥ " + orderDetail.getDdSjZfJe());
		new getOrderDetail().execute(orderDetail.getId());

	}
	
	/**
	 * Second pass, from the parsed server detail. It overwrites every label set by the first pass
	 * and is the only place the list adapter is set.
	 */
	private void init_detail(OrderDetail orderDetail) {
		OrderDetailItem hhjDd = orderDetail.getHhjDd();

		tv_id.setText("订单号 : " + hhjDd.getDdh());
		tv_time.setText("日期 : " + hhjDd.getDdSj());
		tv_nameandphone.setText("联系人 : " + orderDetail.getLxr() + "    "
				+ orderDetail.getLxdh());
		tv_address.setText("地址 : " + orderDetail.getHhjscdz());	
		tv_num.setText("早餐" + hhjDd.getRtcZfs() + "份");
		tv_price.setText("单价 : ￥ " + hhjDd.getRtcDj());
		tv_total_price.setText("总计 : ￥ " + hhjDd.getDdZj());
		tv_fenshu.setText((hhjDd.getRtcSyPlZfs()+"份"));
		tv_total.setText("实付款 : ￥ " + hhjDd.getDdSjZfJe());
		
		
		// The list comes from the hhjDdPs field of the parsed detail and is handed straight to the
		// adapter.
		List<OrderDetailOneInfo> lists = orderDetail.getHhjDdPs();
		lv.setAdapter(new OrderDetailAdapter(this,lists));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		}
	}

	/**
	 * 获取订单详情
	 */

	class getOrderDetail extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return OrderService
					.getOrderDetail(ConstantData.TOKEN,params[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is non-null here because onPreExecute created it through showDialog. It
			// is cancelled before any branch, so every outcome closes it.
			dialog.cancel();
			if (result.equals("Net_Error")) {

				Toast.makeText(OrderDetailActivity.this, "获取订单详情失败!",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
				
					JSONObject jsonObject = new JSONObject(result);

					// "success" is read as a string and compared to "true". Any other value shows
					// the server's "message" instead.
					if (jsonObject.getString("success").equals("true")) {
						// 成功获取到订单信息
						Gson gson = new Gson();
						// "datas" is read as a JSON string and parsed a second time by Gson into
						// the OrderDetail model.
						OrderDetail orderDetail = gson.fromJson(
								jsonObject.getString("datas"),
								OrderDetail.class);
						init_detail(orderDetail);
					} else {
						Toast.makeText(OrderDetailActivity.this,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(OrderDetailActivity.this, "获取订单详情失败!",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog();

			super.onPreExecute();
		}
	}
	/**
	 * Creates the dialog on first use and shows it only when it is not already visible, so a
	 * repeated fetch reuses the same dialog.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
