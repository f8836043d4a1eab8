/*
 * Shows the price and daily portion count of an annual meal card and checks the account balance
 * against that price. The card arrives as a sticky EventBus event tagged "all_year_item" and is
 * stored in yearCard by initData. A background task then fetches the balance and writes it to the
 * screen. If the price is higher than the balance, the task shows the recharge hint and disables
 * confirmation. Confirming re-posts the card as a sticky "yearCard" event and opens
 * CompleteYearCardActivity.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.AllyearCard;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderYearMealActivity extends Activity implements View.OnClickListener {
	private Button btn_allyear_meal_recharge;
	private Button btn_confirm;
	private ImageView imgbtn_left_allyear_meal;
	private Intent confirm_intent;
	private View top_title;
	private TextView tv_allyear_meal_price_details;
	private TextView tv_allyear_meal_count_details;
	private TextView tv_allyear_meal_balance_content;//账户余额
	private TextView tv_allyear_meal_attention_balance_not_enough;
	/**
	 * Set only by initData; it stays null until the sticky card has been delivered.
	 */
	private AllyearCard yearCard;
	private CustomProgressDialog dialog;
	
	/**
	 * Creates the progress dialog on first use and reuses it after that, showing it only if it is
	 * not already on screen.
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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_allyear_meal);
		init();
		// Started after init(), whose registerSticky queues the card's delivery first: the balance
		// answer compares against that card.
		new getAccountAsyncTask().execute("");
	}

	private void init() {
		
		btn_allyear_meal_recharge = (Button) findViewById(R.id.btn_allyear_meal_recharge);
		btn_allyear_meal_recharge.setOnClickListener(this);
		btn_confirm =(Button) findViewById(R.id.btn_allyear_meal_confirm_order);
		btn_confirm.setOnClickListener(this);
		//头部---标题，返回按钮
		top_title = findViewById(R.id.include_top_allyear_meal);
		imgbtn_left_allyear_meal = (ImageView) top_title.findViewById(R.id.imgbtn_left_allyear_meal);
		imgbtn_left_allyear_meal.setOnClickListener(this);
		
		//价格详情：每天份数，项目价格，余额提示
		tv_allyear_meal_price_details = (TextView) findViewById(R.id.tv_allyear_meal_price_details);
		tv_allyear_meal_count_details = (TextView) findViewById(R.id.tv_allyear_meal_count_details);
		//账户余额-充值
		
		tv_allyear_meal_balance_content = (TextView) findViewById(R.id.tv_allyear_meal_balance_content);
		tv_allyear_meal_attention_balance_not_enough = (TextView) findViewById(R.id.tv_allyear_meal_attention_balance_not_enough);
		
		
		// Starts from the enough-balance state, with the hint and recharge button hidden and
		// confirm enabled, until the balance answer says otherwise.
		hideChange();
		EventBus.getDefault().registerSticky( this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_left_allyear_meal:
			finish();
			break;
		case R.id.btn_allyear_meal_confirm_order:
			// The intent is built once and reused on later confirm clicks.
			if(confirm_intent==null){
				confirm_intent = new Intent(OrderYearMealActivity.this,CompleteYearCardActivity.class);
			}
			
			// Posted as sticky so CompleteYearCardActivity can still receive the card when it
			// registers, even though it starts after this post.
			EventBus.getDefault().postSticky(yearCard,"yearCard");
			startActivity(confirm_intent);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}
	@Subscriber(tag="all_year_item")
	private void initData(AllyearCard allyear) {
		// Removing the sticky event stops a later sticky registration from being handed the same
		// card again.
		EventBus.getDefault().removeStickyEvent(AllyearCard.class,"all_year_item");
		this.yearCard = allyear;
		System.out.println("执行那个了");
		allyear.getXje();
		tv_allyear_meal_price_details.setText("￥ "+allyear.getXje()+"元/年");
		tv_allyear_meal_count_details.setText(allyear.getMtFs()+"份/天");
	}
	private void showChange() {
		tv_allyear_meal_attention_balance_not_enough.setVisibility(View.VISIBLE);
		btn_allyear_meal_recharge.setVisibility(View.VISIBLE);
		// Disabling clicks, and not just greying the button, stops onClick from starting the order
		// while the balance is too low.
		btn_confirm.setClickable(false);
		btn_confirm.setBackgroundResource(android.R.color.darker_gray);
	}
	@SuppressLint("ResourceAsColor")
	private void hideChange() {
		tv_allyear_meal_attention_balance_not_enough.setVisibility(View.GONE);
		btn_allyear_meal_recharge.setVisibility(View.GONE);
		btn_confirm.setClickable(true);
		btn_confirm.setBackgroundResource(R.color.top_title_color);
	}
	class getAccountAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return UserService.UserAuccount(ConstantData.TOKEN);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// onPreExecute has already run showDialog, so dialog is set by the time this runs.
			dialog.cancel();
			// UserService reports a network failure with this literal string instead of JSON.
			if(result.equals("Net_Error")){
				Toast.makeText(OrderYearMealActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					String success = jsonObject.getString("success");
					if(success.equals("true")){
						String money = jsonObject.getString("zhye");//余额
						jsonObject.getString("ltcsyfs");//余次
						tv_allyear_meal_balance_content.setText(money);
						//如果余额小于年卡的金额，提示余额不足，请及时充值
						if(yearCard!=null){
							String price = yearCard.getXje();
							// Both values are parsed as whole numbers. For example, price "1200"
							// against balance "800" gives 1200 > 800, which shows the recharge
							// hint.
							if(Integer.parseInt(price)>Integer.parseInt(money)){
								System.out.println("showChange");
								showChange();//金额不足
							}else{
								hideChange();
								System.out.println("hideChange");
							}
						}
					}else{
						Toast.makeText(OrderYearMealActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(OrderYearMealActivity.this, "获取账户信息失败,json异常", Toast.LENGTH_SHORT).show();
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
