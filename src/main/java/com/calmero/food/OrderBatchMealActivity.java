/*
 * Shows the order screen for a times card, then creates and pays for that card's order from the
 * account balance. The card arrives as a sticky EventBus event and fills the price and image
 * views. In parallel, getAccountAsyncTask fetches the balance and, when the card is already known,
 * compares the two prices to enable or disable confirming. Confirming chains two tasks:
 * CreateTimesCardOrderAsyncTask gets an order id, and payAsyncTask pays it. On success it posts
 * the card under "buy_timesCard" and moves to CompleteOrderBatchActivity. All three tasks share
 * one progress dialog, so the order in which they show and cancel it matters.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.TimesCard;
import com.alratro.food.service.OrderService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 次卡订单
 */
public class OrderBatchMealActivity extends Activity implements
		OnClickListener {
	private View top_title;
	private ImageView imgbtn_left_batch_meal;
	private TextView tv_batch_meal_count;
	private TextView tv_batch_meal_count_details;
	private TextView tv_batch_meal_price_details;
	private TextView tv_batch_meal_oldprice_details;
	private TextView tv_batch_meal_balance_content;
	private TextView tv_batch_meal_attention_balance_not_enough;
	private Button btn_batch_meal_recharge;
	private Button btn_confirm;

	private Intent confirm_intent;

	/**
	 * Null until the "BatchBreakfast" event is delivered. The confirm click, the header image tap
	 * and the balance check all read it.
	 */
	private TimesCard timesCard;//从上一个界面传过来的次卡对象，包含必要的订单信息


	private ImageView iv_topbg;
	 DisplayImageOptions options;

	/**
	 * One dialog is shared by every task. It is created once and then reused, so a task that
	 * cancels it hides the same spinner that another task showed.
	 */
	private CustomProgressDialog dialog;

	/**
	 * Creates the dialog on first use and shows it only if it is not already visible, so
	 * back-to-back tasks do not stack spinners.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}

		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_batch_meal);
		init();
		// Registration comes after init() because a sticky card may be handed to init_data
		// straight away, and init_data writes into views that must already be found.
		EventBus.getDefault().registerSticky(this);
		// Starts the balance fetch at once. It may finish before or after the card arrives, which
		// is why onPostExecute checks timesCard for null.
		new getAccountAsyncTask().execute("");

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	/**
	 * Receives the card posted under tag "BatchBreakfast". The sticky copy is kept until the card is
	 * paid for, so a screen recreated after rotation receives the same card again.
	 */
	@Subscriber(tag = "BatchBreakfast")
	private void init_data(TimesCard timesCard) {

		// Only stores the card and fills the labels. If the balance result came back first, no
		// comparison is redone here, so the recharge UI stays as hideChange left it until the next
		// balance fetch.
		this.timesCard = timesCard;

		tv_batch_meal_count_details.setText(timesCard.getZfs() + "份");
		tv_batch_meal_price_details.setText("￥:" + timesCard.getXje() + "元");
		tv_batch_meal_oldprice_details.setText("￥:" + timesCard.getYje() + "元");
		// An empty article image path hides the header image entirely instead of showing the
		// placeholder.
		if(!TextUtils.isEmpty(timesCard.getArticleImgHttpPath())){
			MyApplication.imageLoader.displayImage(timesCard.getArticleImgHttpPath(), iv_topbg, options);
		}else{
			iv_topbg.setVisibility(View.GONE);
		}

	}

	private void init() {
		btn_confirm = (Button) findViewById(R.id.btn_batch_meal_confirm_order);
		btn_confirm.setOnClickListener(this);

		top_title = findViewById(R.id.include_top_batch_meal);
		imgbtn_left_batch_meal = (ImageView) top_title
				.findViewById(R.id.imgbtn_left_batch_meal);
		imgbtn_left_batch_meal.setOnClickListener(this);

		tv_batch_meal_count = (TextView) findViewById(R.id.tv_batch_meal_count);
		tv_batch_meal_count_details = (TextView) findViewById(R.id.tv_batch_meal_count_details);
		tv_batch_meal_price_details = (TextView) findViewById(R.id.tv_batch_meal_price_details);
		tv_batch_meal_balance_content = (TextView) findViewById(R.id.tv_batch_meal_balance_content);
		tv_batch_meal_oldprice_details = (TextView) findViewById(R.id.tv_batch_meal_oldprice_details);
		tv_batch_meal_attention_balance_not_enough = (TextView) findViewById(R.id.tv_batch_meal_attention_balance_not_enough);
		btn_batch_meal_recharge = (Button) findViewById(R.id.btn_batch_meal_recharge);
		btn_batch_meal_recharge.setOnClickListener(this);
		// Starts in the enough-balance state, with confirm clickable and recharge hidden, until a
		// balance result says otherwise.
		hideChange();//隐藏余额不足时提示的UI

		// The same drawable is used for loading, empty URI and failure. RGB_565 stores 2 bytes per
		// pixel instead of 4 for ARGB_8888, at the cost of alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren5) // resource or drawable
		.showImageForEmptyUri(R.drawable.moren5) // resource or drawable
		.showImageOnFail(R.drawable.moren5) // resource or drawable
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.build();



		iv_topbg = (ImageView) findViewById(R.id.iv_topbg);
		// A tap opens the card's article URL in WebViewActivity, using whatever timesCard holds at
		// that moment.
		iv_topbg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(OrderBatchMealActivity.this, WebViewActivity.class);
				intent.putExtra("url", timesCard.getArticleUrl());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only starts order creation. Payment is chained from that task's success branch, not from
		// here.
		case R.id.btn_batch_meal_confirm_order:// 点击确认订单
			//根据必要参数，创建次卡订单
			new CreateTimesCardOrderAsyncTask()
					.execute(timesCard.getId());
			
			System.out.println(timesCard.getId()+"::::::timesCard.getId()");

			break;
		// Request code 1 is the one onActivityResult checks. The "batch" flag tells the recharge
		// screen who called it.
		case R.id.btn_batch_meal_recharge://点击充值
			Intent intent = new Intent(this, RechargeAccountActivity.class);
			intent.putExtra("flag", "batch");
			startActivityForResult(intent, 1);
			break;

		case R.id.imgbtn_left_batch_meal:
			System.out.println("点击了。。。。。");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 2 refreshes the balance. Any other result,
		// including a plain back press, leaves the shown balance and recharge state as they were.
		if (requestCode == 1 && resultCode == 2) {
			new getAccountAsyncTask().execute("");//重新获取账户余额，刷新余额
		} 
	}

	private void showChange() {

		tv_batch_meal_attention_balance_not_enough.setVisibility(View.VISIBLE);
		btn_batch_meal_recharge.setVisibility(View.VISIBLE);
		// Turning off clickability and greying the background together is what blocks confirming
		// while the balance is too low. hideChange undoes both.
		btn_confirm.setClickable(false);
		btn_confirm.setBackgroundResource(android.R.color.darker_gray);
	}

	@SuppressLint("ResourceAsColor")
	private void hideChange() {
		tv_batch_meal_attention_balance_not_enough.setVisibility(View.GONE);
		btn_batch_meal_recharge.setVisibility(View.GONE);
		btn_confirm.setClickable(true);
		btn_confirm.setBackgroundResource(R.color.top_title_color);
	}

	/**
	 * 获取账户信息的异步方法
	 */
	class getAccountAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return UserService.UserAuccount(ConstantData.TOKEN);

		}

		@Override
		protected void onPostExecute(String result) {
			// Cancelled before any branch, so the spinner closes on network error, failed response
			// and parse error alike.
			dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(OrderBatchMealActivity.this, "获取账户信息失败",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("success").equals("true")) {

						String zhye = jsonObject.getString("zhye");// 账户余额
						jsonObject.getString("ltcsyfs");
						tv_batch_meal_balance_content.setText(zhye + "元");//刷新取出的用户账户
						// Example: card price xje "30", balance zhye "25.5". Since 30 > 25.5,
						// showChange runs. With a balance of "30" the prices are equal, so
						// hideChange runs. Both strings are parsed as doubles.
						if (timesCard != null) {
							String xje = timesCard.getXje();
							if (Double.parseDouble(xje) > Double
									.parseDouble(zhye)) {//判断是否余额不足
								System.out.println("showChange");
								showChange();//余额不足时显示充值UI

							} else {
								hideChange();//余额充足时隐藏充值UI
								System.out.println("hideChange");
							}
						}

					} else {
						Toast.makeText(OrderBatchMealActivity.this,
								"获取账户信息失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(OrderBatchMealActivity.this,
							"获取账户信息失败,json异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			// The superclass call comes after the UI work and has no effect on the result handling
			// above.
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}
	}

	/**
	 * 创建次卡订单
	 */
	class CreateTimesCardOrderAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Takes the card id passed from onClick as params[0] and sends it with the stored
			// token.
			return OrderService.createTimescardOrder(
					ConstantData.TOKEN, params[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is cancelled only in the failure branches. On success it stays open so
			// that the chained payAsyncTask keeps the same spinner up and cancels it itself.
			if (result.equals("Net_Error")) {

				dialog.cancel();
				Toast.makeText(OrderBatchMealActivity.this, "购买次卡失败",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's "success" field is compared as the string "true". The returned
					// "orderid" becomes the only parameter of the payment task.
					if (jsonObject.getString("success").equals("true")) {//创建成功
						//创建成功后再调用
						new payAsyncTask().execute(jsonObject
								.getString("orderid"));
					} else {
						dialog.cancel();
						Toast.makeText(OrderBatchMealActivity.this,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					dialog.cancel();
					Toast.makeText(OrderBatchMealActivity.this,
							"购买次卡失败,json异常", Toast.LENGTH_SHORT).show();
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
	 * 余额支付
	 */
	class payAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Pays the order id produced by the create task, again using the stored token.
			return OrderService.payTimescard(ConstantData.TOKEN,
					params[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the spinner that showDialog opened in the create task, whatever the outcome
			// of the payment.
			dialog.cancel();
			if (result.equals("Net_Error")) {

				Toast.makeText(OrderBatchMealActivity.this, "购买次卡失败",
						Toast.LENGTH_SHORT).show();
			} else {
				try {

					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("success").equals("true")) {

						Toast.makeText(OrderBatchMealActivity.this, "您已成功购买套餐！",
								Toast.LENGTH_SHORT).show();
						// Built once and reused if this branch runs again before finish().
						if (confirm_intent == null) {
							confirm_intent = new Intent(
									OrderBatchMealActivity.this,
									CompleteOrderBatchActivity.class);
						}
						
						// The card is reposted under "buy_timesCard" for the next screen before
						// the "BatchBreakfast" sticky copy is dropped. After removal, a recreated
						// order screen gets no card.
						EventBus.getDefault().postSticky(timesCard, "buy_timesCard");//支付完毕发送timesCard跳到下一个界面
						EventBus.getDefault().removeStickyEvent(TimesCard.class,
								"BatchBreakfast");
						startActivity(confirm_intent);
						finish();
					} else {
						Toast.makeText(OrderBatchMealActivity.this,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(OrderBatchMealActivity.this,
							"购买次卡失败,json异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		/**
		 * Shows no dialog of its own. It relies on the spinner the create task left open.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
