/*
 * Shows a consumption bill with three kinds of orders, times card, quick and calendar, each in its
 * own collapsible section. onCreate binds every view, then either opens LoginActivity when
 * ConstantData.TOKEN is empty or starts GetBillInfo, and onRestart starts it later if none has run
 * yet. GetBillInfo fetches JSON through OrderService.getCenterBillInfo, parses CenterBillJson with
 * Gson and stores its datas in bill_datas. initDate then fills the three lists and
 * selectDifferentOrder attaches the header toggles. task_bill and dialog_bill are shared fields so
 * onBackPressed can cancel a request still in flight.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.CenterBillCalendarAdapter;
import com.alratro.food.adapter.CenterBillQuickAdapter;
import com.alratro.food.adapter.CenterBillTimesAdapter;
import com.alratro.food.model.CenterBillChildContent;
import com.alratro.food.model.CenterBillFourChildList;
import com.alratro.food.model.CenterBillJson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.OrderService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CenterBillActivity extends Activity {
	private CustomProgressDialog dialog_bill;
	private ImageView imgbtn_left_bill;
	private TextView tv_center_bill;
	private ScrollView scroll_center_bill;
	// 正在执行的异步请求
	private GetBillInfo task_bill;

	// Listview组件
	private ListView listview_times;
	private ListView listview_quick;
	private ListView listview_calendar;
	// Listview Adapter
	private CenterBillTimesAdapter adapter_tiems;
	private CenterBillQuickAdapter adapter_quick;
	private CenterBillCalendarAdapter adapter_calendar;

	// 最终的service返回值
	private CenterBillFourChildList bill_datas;

	// 各类订单
	private List<CenterBillChildContent> list_times;
	private List<CenterBillChildContent> list_quick;
	private List<CenterBillChildContent> list_calendar;

	// View组件
	private View view_times;
	private View view_quick;
	private View view_calendar;
	// 筛选显现的组件
	private View view_times_show;
	private View view_quick_show;
	private View view_calendar_show;
	// 如果返回为0，则用Text显示
	private TextView tv_times_no_size;
	private TextView tv_quick_no_size;
	private TextView tv_calendar_no_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center_bill);
		imgbtn_left_bill = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_left_bill.setVisibility(View.VISIBLE);
		tv_center_bill = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_center_bill.setText("消费清单");
		// Listview
		listview_times = (ListView) findViewById(R.id.listview_center_bill_times);
		listview_quick = (ListView) findViewById(R.id.listview_center_bill_quick);
		listview_calendar = (ListView) findViewById(R.id.listview_center_bill_calendar);
		// View
		view_times = findViewById(R.id.layout_center_bill_times_activity);
		view_quick = findViewById(R.id.layout_center_bill_quick_activity);
		view_calendar = findViewById(R.id.layout_center_bill_calendar_activity);
		// View显现
		view_times_show = findViewById(R.id.layout_center_bill_times_showing);
		view_quick_show = findViewById(R.id.layout_center_bill_quick_showing);
		view_calendar_show = findViewById(R.id.layout_center_bill_calendar_showing);
		// 如果为0，则用Text显现
		tv_times_no_size = (TextView) findViewById(R.id.tv_center_bill_times_size_0);
		tv_quick_no_size = (TextView) findViewById(R.id.tv_center_bill_quick_size_0);
		tv_calendar_no_size = (TextView) findViewById(R.id.tv_center_bill_calendar_size_0);

		// 判断是否登录，没有登录则跳转登录页面
		if (TextUtils.isEmpty(ConstantData.TOKEN)) {
			// Without a token no request is sent and this screen stays behind the login page. Data
			// is fetched in onRestart when the user comes back logged in.
			Intent intent_login = new Intent(this, LoginActivity.class);
			startActivity(intent_login);
		} else {
			task_bill = new GetBillInfo();
			task_bill.execute(ConstantData.TOKEN);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// task_bill is assigned when a fetch starts and never cleared, so this fetches at most
		// once: opened logged out, sent to login, back with a token, and onRestart loads the bill;
		// later restarts do nothing.
		if (task_bill == null && !TextUtils.isEmpty(ConstantData.TOKEN)) {
			task_bill = new GetBillInfo();
			task_bill.execute(ConstantData.TOKEN);
		}
	}

	// 解析数据,填充页面数据
	private void initDate() {
		// 如果bill_datas==null,则重新登录
		if (bill_datas == null) {
			// initDate is reached only after a "true" success, so a null here means the response
			// carried no datas; the lists are left untouched.
			Toast.makeText(getApplicationContext(), "请重新登录...",
					Toast.LENGTH_SHORT).show();
		} else {
			// 对于Times Card的数据设置
			list_times = new ArrayList<CenterBillChildContent>();
			// initDate runs inside onPostExecute's try, so a null list from any of the three
			// getters throws at size() and ends in the network toast.
			list_times = bill_datas.getDDLX_CKDD();
			// 如果Times Card没有订单
			if (list_times.size() == 0) {
				// 设置No Data
				tv_times_no_size.setVisibility(View.VISIBLE);
				// 设置消失
				listview_times.setVisibility(View.GONE);
			}
			// 如果Times Card有订单,设置订单
			else {
				tv_times_no_size.setVisibility(View.GONE);
				listview_times.setVisibility(View.VISIBLE);
				adapter_tiems = new CenterBillTimesAdapter(list_times,
						CenterBillActivity.this);
				listview_times.setAdapter(adapter_tiems);
			}

			// 对于Quick的数据设置
			list_quick = new ArrayList<CenterBillChildContent>();
			list_quick = bill_datas.getDDLX_KSDD();
			// The quick and calendar sections get an adapter only when non-empty; their no-data
			// texts are shown only from the click handlers in selectDifferentOrder.
			if (list_quick.size() != 0) {
				adapter_quick = new CenterBillQuickAdapter(list_quick,
						CenterBillActivity.this);
				listview_quick.setAdapter(adapter_quick);
			}

			// 对于Calendar的数据设置
			list_calendar = new ArrayList<CenterBillChildContent>();
			list_calendar = bill_datas.getDDLX_RLDD();
			if (list_calendar.size() != 0) {
				adapter_calendar = new CenterBillCalendarAdapter(list_calendar,
						CenterBillActivity.this);
				listview_calendar.setAdapter(adapter_calendar);
			}

		}
	}

	// 筛选不同的订单
	private void selectDifferentOrder() {
		// times订单点击事件
		view_times.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the section: a visible body is hidden; otherwise it is shown and
				// list_times, read at click time, decides between the no-data text and the list.
				// These handlers exist only after a successful load.
				if (view_times_show.getVisibility() == View.VISIBLE) {
					view_times_show.setVisibility(View.GONE);
				} else {
					view_times_show.setVisibility(View.VISIBLE);
					if (list_times.size() == 0) {
						tv_times_no_size.setVisibility(View.VISIBLE);
						listview_times.setVisibility(View.GONE);
					} else {
						listview_times.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// quick订单点击事件
		view_quick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the times section, driven by list_quick.
				if (view_quick_show.getVisibility() == View.VISIBLE) {
					view_quick_show.setVisibility(View.GONE);
				} else {
					view_quick_show.setVisibility(View.VISIBLE);
					if (list_quick.size() == 0) {
						tv_quick_no_size.setVisibility(View.VISIBLE);
						listview_quick.setVisibility(View.GONE);
					} else {
						listview_quick.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// calendar点击事件
		view_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the times section, driven by list_calendar.
				if (view_calendar_show.getVisibility() == View.VISIBLE) {
					view_calendar_show.setVisibility(View.GONE);
				} else {
					view_calendar_show.setVisibility(View.VISIBLE);
					if (list_calendar.size() == 0) {
						tv_calendar_no_size.setVisibility(View.VISIBLE);
						listview_calendar.setVisibility(View.GONE);
					} else {
						listview_calendar.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Cancelling with interruption stops onPostExecute from running for this task, so the
		// dialog is dismissed here instead; the screen then closes as usual.
		if (dialog_bill != null && dialog_bill.isShowing()) {
			if (task_bill != null) {
				task_bill.cancel(true);
			}
			dialog_bill.cancel();
		}
		super.onBackPressed();
	}

	// 点击事件
	public void onClick(View v) {
		// Only the title bar's left image is handled, and it finishes the screen.
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		}
	}

	// 异步请求
	class GetBillInfo extends AsyncTask<String, Void, String> {
		private String token;

		// 开启进度条
		@Override
		protected void onPreExecute() {
			// A new dialog is created on every run and stored in dialog_bill, which onPostExecute
			// and onBackPressed both rely on.
			dialog_bill = CustomProgressDialog
					.createDialog(CenterBillActivity.this);
			dialog_bill.show();
		}

		// 处理异步请求返回值
		@Override
		protected void onPostExecute(String result) {
			dialog_bill.cancel();
			// The exact string "Net_Error" marks a transport failure; anything else is parsed as
			// CenterBillJson.
			if (result.equals("Net_Error")) {
				Toast.makeText(CenterBillActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				try {
					// 解析返回值
					CenterBillJson bill_json = gson.fromJson(result,
							CenterBillJson.class);
					System.out.println("-----Center Bill-----");
					String msg = bill_json.getMessage();
					// initDate must run before selectDifferentOrder so the click handlers read
					// lists already set from the response.
					if (bill_json.getSuccess().equals("true")) {
						bill_datas = new CenterBillFourChildList();
						bill_datas = bill_json.getDatas();
						// 装载数据
						initDate();
						// 筛选不同的订单
						selectDifferentOrder();

					} else {
						// On a non-"true" success the server's own message is shown.
						Toast.makeText(CenterBillActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Parse errors and any exception from initDate or selectDifferentOrder end
					// here with the network toast.
					System.out.println("-----Center Bill-----" + e.toString());
					Toast.makeText(CenterBillActivity.this, "网络异常，请检查网络！！！",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

		}

		// 获取服务器端Json字符串
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the token passed to execute, and it is the value sent to the service.
			token = params[0];
			return OrderService.getCenterBillInfo(params[0]);
		}
	}

	// 重新定义listview高度
	public static class Utility {
		/**
		 * Sets the list's height to the sum of all row heights plus dividers, so the whole list is
		 * laid out at full height.
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			// Without an adapter the layout params are left unchanged.
			if (listAdapter == null) {
				// pre-condition
				return;
			}

			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// Each row is built fresh with no recycled view and measured with spec 0
				// (UNSPECIFIED) for width and height, giving its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: 3 rows of 60px with a 2px divider give 180 + 2 × 2 = 184; with no rows the
			// sum is 0 and the divider term is −1 × the divider height.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}

	}
}
