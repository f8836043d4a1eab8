/*
 * Shows a meal-booking checkout that is filled by sticky EventBus events, either a calendar map of
 * portions per date or a quick order that repeats one portion count over the chosen dates. Both
 * paths append rows to order_days, which the list adapter shows, and set total_num. Each resume
 * fetches the unit price, then chains a user-info fetch that sets the balance and times-card count
 * and decides whether confirm is enabled or the recharge prompt shows. Confirm creates the order,
 * stores orderId and then pays it with the switch state. On success it posts a summary and opens
 * the completion screen.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.ScanComplCalendarOrdingAdapter;
import com.alratro.food.model.CalendarOrderBuyModel;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.OrderComplePageData;
import com.alratro.food.model.Order_day;
import com.alratro.food.model.SpeedOrder;
import com.alratro.food.service.OrderService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 
 * 支付界面
 */
public class ScanOrderActivity extends Activity implements View.OnClickListener {

	/**
	 * Top bar container; the back button and title are looked up inside it rather than in the
	 * whole layout.
	 */
	private View include_topcontainer;

	private ImageView imgbtn_include_topcontainer_left;

	private TextView tv_include_topcontainer_center;

	private ListView lv;
	private Switch swith_select;
	/**
	 * Remaining times-card uses from user info; the switch listener forces the switch off while
	 * this is not positive.
	 */
	private int timescard_num = 0;

	private Button btn_confirm, btn_recharge;

	private List<Order_day> order_days;

	private ScanComplCalendarOrdingAdapter adapter;

	private TextView tv_total_num, tv_timescard_num,
			tv_attention_balance_not_enough, tv_money;
	/**
	 * Portions across all rows; amount due is total_num times price.
	 */
	private int total_num;
	/**
	 * money_accunt is the account balance from user info; price starts at 12.0 and is replaced by
	 * the server price.
	 */
	private double money_accunt, price = 12.0;
	private SpeedOrder speedOrder;
	private List<String> lists_select_Date;// 选中的日期
	/**
	 * Chooses the title, the create task used on confirm, and the flag passed to the completion
	 * screen.
	 */
	private boolean calendar = false;
	/**
	 * Set by the "calender_adress" event for calendar orders, or taken from the quick order.
	 */
	private OrderAdress adress;
	/**
	 * Set once the server creates an order; while non-empty, confirm skips creation and only
	 * retries payment, so a failed payment does not create a second order.
	 */
	private String orderId;
	private TextView tv_batch_content;
	/**
	 * Created lazily by showDialog and shared by every task, so chained tasks reuse one spinner.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scanorder);
		// Read here, before onResume runs init, so the title already reflects the booking type.
		String flag = getIntent().getStringExtra("flag");
		if (flag != null && flag.equals("calendar")) {
			calendar = true;
		}
	}

	// 地址
	@Subscriber(tag = "calender_adress")
	private void init_adress(OrderAdress adress) {
		// The sticky event is removed after use so a later registration does not deliver the old
		// address again.
		this.adress = adress;
		EventBus.getDefault()
				.removeStickyEvent(OrderAdress.class, "calender_adress");
	}

	@Override
	protected void onResume() {
		// init builds the order_days list and adapter once, before registerSticky first delivers
		// the order events that fill them; later resumes (back from recharge) keep the list.
		if (order_days == null) {
			init();
		}
		// Starts in the enabled state until the user-info response compares balance with the
		// amount due.
		hideView();

		// -------获取套餐单价
		new getRtcDjForPhoneAsyncTask().execute(ConstantData.TOKEN);
		// Sticky events posted before this screen opened are delivered on registration, and each
		// handler removes its own event.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	private void init() {

		include_topcontainer = findViewById(R.id.top_title);
		imgbtn_include_topcontainer_left = (ImageView) include_topcontainer
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);

		tv_include_topcontainer_center = (TextView) include_topcontainer
				.findViewById(R.id.tv_include_topcontainer_center);
		if (calendar) {
			tv_include_topcontainer_center.setText("日历预订");
		} else {
			tv_include_topcontainer_center.setText("快速预订");
		}

		lv = (ListView) findViewById(R.id.lv);

		swith_select = (Switch) findViewById(R.id.swith_select);

		swith_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Worked example with price 12, total_num 5: card 3 checked gives (5-3)*12
						// = 24.0元; card 7 gives 0元; card 5 takes the else branch and gives 0.0元;
						// unchecked gives 60.0元.
						if (ScanOrderActivity.this.timescard_num > 0) {

							if (isChecked) {// 使用次卡

								// Cards cover more than the order, so nothing is due and confirm
								// stays enabled.
								if (ScanOrderActivity.this.timescard_num > total_num) {
									tv_money.setText("0元");
									hideView();
								} else {
									double money = (total_num - ScanOrderActivity.this.timescard_num)
											* price;
									tv_money.setText(money + "元");
									// A balance below the remaining amount shows recharge and
									// disables confirm.
									if (money_accunt < money) {
										showView();
									} else {
										hideView();
									}
								}

							} else {

								tv_money.setText(total_num * price + "元");
								if (money_accunt < total_num * price) {
									showView();
								} else {
									hideView();
								}
							}

						} else {
							// With no cards the switch cannot stay on, so payment is only sent
							// "true" when cards exist; setting an already-off switch does not fire
							// the listener again.
							swith_select.setChecked(false);
						}
					}
				});

		tv_batch_content = (TextView) findViewById(R.id.tv_batch_content);
		// One list shared by the adapter, the calendar create request and the completion summary;
		// handlers append to it, so notifyDataSetChanged is enough to refresh.
		order_days = new ArrayList<Order_day>();
		adapter = new ScanComplCalendarOrdingAdapter(this, order_days);
		lv.setAdapter(adapter);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);

		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		tv_timescard_num = (TextView) findViewById(R.id.tv_timescard_num);
		tv_attention_balance_not_enough = (TextView) findViewById(R.id.tv_attention_balance_not_enough);

		tv_money = (TextView) findViewById(R.id.tv_money);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		case R.id.btn_recharge:
			Intent intent = new Intent(this, RechargeAccountActivity.class);
			intent.putExtra("flag", "ScanOrder");
			// Request code 1 is matched in onActivityResult together with result code 2.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_confirm:
			// An existing orderId means creation already succeeded earlier and only payment is
			// repeated.
			if (!TextUtils.isEmpty(orderId)) {
				new payRiliOrKuaisuZaocanDd().execute(orderId,
						swith_select.isChecked() ? "true" : "false");
			} else {

				if (calendar) {

					// Calendar orders get their address only from the address event, so confirm
					// refuses to create without it.
					if (adress != null) {
						new takeCalendarOrderAsyncTask().execute(adress
								.getId());
					} else {
						Toast.makeText(this, "请先选择配送地址再下单",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					System.out.println("---日历预定，结算界面---"
							+ speedOrder.getScsj()+"::::"+speedOrder.getMtfs()+":::"+speedOrder.getAdress().getId());
					// Quick orders send meal time, portions and address id; the dates come from
					// lists_select_Date inside the task.
					new createSpeedOrderAsyncTask().execute(speedOrder.getScsj(),speedOrder.getMtfs(),speedOrder.getAdress().getId());
				}

			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a recharge that returns result code 2 refreshes the balance; the task ignores its
		// argument and uses the stored token.
		if (requestCode == 1 && resultCode == 2) {
			// 从充值界面返回 , 刷新用户余额信息
			new getUserinfoAsyncTask().execute("");
		}
	}

	@Subscriber(tag = "calender_orders")
	private void initByData(HashMap<String, CalendarOrderBuyModel> calendarOrderBuyModels) {

		// Removed before processing so the same map is not delivered again on the next
		// registerSticky.
		EventBus.getDefault().removeStickyEvent(
				calendarOrderBuyModels.getClass(), "calender_orders");

		if (calendarOrderBuyModels == null) {
			return;
		}
		int mtfs = calendarOrderBuyModels.size();
		int orders_num = 0;

		Set<Map.Entry<String, CalendarOrderBuyModel>> entries = calendarOrderBuyModels
				.entrySet();

		Iterator<Map.Entry<String, CalendarOrderBuyModel>> iterator = entries
				.iterator();

		// Each entry becomes a row: the key is stored as the date, the model's time as scsj, and
		// num is parsed into portions. Example: {d1: "2", d2: "3"} gives two rows, total 5, "5份"
		// and 60.0元 at price 12.
		while (iterator.hasNext()) {
			Map.Entry<String, CalendarOrderBuyModel> entry = iterator
					.next();
			String time = entry.getKey();
			CalendarOrderBuyModel model = entry.getValue();
			Order_day order_day = new Order_day();
			order_day.setScsj(model.getTime());
			int num = Integer.parseInt(model.getNum());
			orders_num = orders_num + num;
			order_day.setMtfs(num);
			order_day.setRq(time);
			order_days.add(order_day);
		}
		// Assigned, not added, so total_num reflects this event's map.
		total_num = orders_num;
		tv_total_num.setText(total_num + "份");
		tv_money.setText(total_num * price + "元");

		adapter.notifyDataSetChanged();
	}

	// 快速预订
	@Subscriber(tag = "speedOrder")
	private void initByData(SpeedOrder speedOrder) {
		EventBus.getDefault().removeStickyEvent(SpeedOrder.class, "speedOrder");
		this.speedOrder=speedOrder;
		adress = speedOrder.getAdress();
		lists_select_Date = speedOrder.getYdrqs();
		String  mtfs = speedOrder.getMtfs();
		int ydrq=speedOrder.getYdrqs().size();
		// Portions per day times number of dates; e.g. mtfs "2" over 3 dates gives 3 rows of 2 and
		// total 6, shown as 72.0元 at price 12.
		total_num = Integer.parseInt(mtfs) * ydrq;
		for (int i = 0; i < lists_select_Date.size(); i++) {
			Order_day order_day = new Order_day();
			order_day.setScsj(speedOrder.getScsj());
			order_day.setMtfs(Integer.parseInt(mtfs));
			order_day.setRq(lists_select_Date.get(i));
			order_days.add(order_day);
		}
		tv_total_num.setText(total_num + "份");
		tv_money.setText(total_num * price + "元");

		adapter.notifyDataSetChanged();
	}

	/**
	 * Creates the dialog once and shows it only when hidden, so nested tasks do not stack dialogs.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Enough-balance state: recharge prompt hidden and confirm clickable.
	 */
	private void hideView() {
		btn_recharge.setVisibility(View.GONE);
		tv_attention_balance_not_enough.setVisibility(View.GONE);
		btn_confirm.setClickable(true);
		btn_confirm.setBackgroundResource(R.color.top_title_color);
	}

	/**
	 * Short-balance state: recharge offered and confirm made unclickable and grey.
	 */
	private void showView() {
		btn_recharge.setVisibility(View.VISIBLE);
		tv_attention_balance_not_enough.setVisibility(View.VISIBLE);
		btn_confirm.setClickable(false);
		btn_confirm.setBackgroundResource(R.color.darkgray);
	}

	@Override
	protected void onDestroy() {
		try {
			// dialog exists only after showDialog; the catch keeps any failure here from skipping
			// unregister and super.onDestroy.
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stops event delivery to this destroyed instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 获取套餐单价
	class getRtcDjForPhoneAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return OrderService.getRtcDjForPhone(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// On failure the dialog is cancelled here because the user-info task, which normally
			// closes it, is not started.
			if (result.equals("Net_Error")) {

				dialog.cancel();
				Toast.makeText(ScanOrderActivity.this, "获取套餐单价失败！",
						Toast.LENGTH_LONG).show();

			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					System.out
							.println("---ScanOrderActivity 获取每日套餐价格的AsyncTask---"
									+ result);
					String msg = jsonObject.getString("message");
					String success = jsonObject.getString("success");
					if (success.equals("true")) {
						// Read with getLong, so the price is a whole number; the total is redrawn
						// since an order event may already have set total_num.
						price = jsonObject.getLong("rtcJg");
						tv_money.setText(total_num * price + "元");
						System.out
								.println("---ScanOrderActivity 获取每日套餐价格的AsyncTask---"
										+ price + "::::::" + "单价");
						// Chained here so the balance check below uses the server price; that task
						// cancels the dialog.
						new getUserinfoAsyncTask().execute("");
					} else {// 请求不成功

						dialog.cancel();
						Toast.makeText(ScanOrderActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {

					dialog.cancel();
					Toast.makeText(ScanOrderActivity.this, "获取套餐单价失败，请检查网络！",
							Toast.LENGTH_LONG).show();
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

	// 获取用户信息
	class getUserinfoAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Ignores its parameters and always uses the stored token.
			return UserService.UserInfo(ConstantData.TOKEN);
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the spinner opened by the price task on every outcome.
			dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(ScanOrderActivity.this, "获取用户失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("message");
					String success = jsonObject.getString("success");
					if (success.equals("true")) {
						String user_json = jsonObject.get("datas").toString();
						Gson gson = new Gson();
						LoginUser loginUser = gson.fromJson(user_json, LoginUser.class);
						String money = loginUser.getZhje();
						money_accunt = Double.parseDouble(money);
						tv_batch_content.setText(money + "元");
						String s = loginUser.getLtcSyfs();
						timescard_num = Integer.parseInt(s);
						tv_timescard_num.setText(s + "次");
						// Compared with the full price regardless of the switch; e.g. balance 50
						// against 5 × 12 = 60 shows the recharge prompt.
						if (money_accunt < total_num * price) {
							showView();
						} else {
							hideView();
						}

					} else {// 请求不成功
						Toast.makeText(ScanOrderActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {

					Toast.makeText(ScanOrderActivity.this, "获取用户信息失败，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	// 日历预定 提交订单
	class takeCalendarOrderAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Sends the address id and the full order_days list built from the calendar event.
			return OrderService.create_calendar_order(ConstantData.TOKEN,
					params[0], order_days);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(ScanOrderActivity.this, "下单失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("message");
					String success = jsonObject.getString("success");
					if (success.equals("true")) {

						// Stored on the activity so a later confirm tap only retries payment.
						orderId = jsonObject.getString("orderId");
						// The switch state is sent as "true" or "false" to choose times-card use.
						new payRiliOrKuaisuZaocanDd().execute(orderId,
								swith_select.isChecked() ? "true" : "false");
					} else {// 请求不成功
						Toast.makeText(ScanOrderActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {

					Toast.makeText(ScanOrderActivity.this, "下单失败，请检查网络！",
							Toast.LENGTH_LONG).show();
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

	// 预定付款
	class payRiliOrKuaisuZaocanDd extends AsyncTask<String, Void, String> {
		/**
		 * Shadows the activity's orderId; assigning it here leaves the activity field unchanged.
		 */
		String orderId;

		@Override
		protected String doInBackground(String... params) {
			this.orderId = params[0];

			return OrderService.payRiliOrKuaisuZaocanDd(ConstantData.TOKEN,
					params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Guarded because the dialog may already be closed by the task that created the order.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}

			if (result.equals("Net_Error")) {
				Toast.makeText(ScanOrderActivity.this, "支付失败，请重试",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String success = jsonObject.getString("success");
					if (success.equals("true")) {

						// total_price is total_num × price, with no reduction for times cards;
						// e.g. 5 portions at 12 gives 60.0.
						OrderComplePageData data = new OrderComplePageData();
						data.setAdress(adress);
						data.setOrder_days(order_days);
						data.setTotal_num(total_num);
						data.setTotal_price(total_num * price);
						// Posted sticky before starting the next screen so it can receive the
						// summary when it registers; finish removes checkout from the back stack.
						EventBus.getDefault().postSticky(data,
								"OrderComplePageData");
						Intent intent = new Intent(ScanOrderActivity.this, ComplCalendarOrdingActivity.class);
						intent.putExtra("calendar", calendar);
						startActivity(intent);
						finish();

					} else {

						String msg = jsonObject.getString("message");
						Toast.makeText(ScanOrderActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {

					Toast.makeText(ScanOrderActivity.this, "支付失败，请重试",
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

	// 创建快速订单
	class createSpeedOrderAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Sends meal time, portions per day, the selected dates and the address id.
			return OrderService.create_speed_order(ConstantData.TOKEN,
					params[0],
					params[1], lists_select_Date,params[2]);
		}

		@Override
		protected void onPostExecute(String result) {

			// Ends the spinner from onPreExecute; payment, if chained, shows it again.
			dialog.cancel();

			if (result.equals("Net_Error")) {
				Toast.makeText(ScanOrderActivity.this, "创建订单失败，请重试",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String success = jsonObject.getString("success");
					if (success.equals("true")) {

						// Stored so a failed payment can be retried without creating another quick
						// order.
						orderId = jsonObject.getString("orderId");
						System.out
								.println(swith_select.isChecked() ? "true"
										: "false"
												+ ":::::::::::::::::::::---结算界面，快速预定---");
						// Pays immediately with the current switch state, the same way the
						// calendar path does.
						new payRiliOrKuaisuZaocanDd().execute(orderId,
								swith_select.isChecked() ? "true" : "false");

					} else {

						String msg = jsonObject.getString("message");
						Toast.makeText(ScanOrderActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(ScanOrderActivity.this, "创建订单失败，请重试",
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
}
