/*
 * Result screen after buying a times card. It registers stickily for a TimesCard tagged
 * buy_timesCard, and init_Data consumes that event to show the card's total amount and portion
 * count. The back key is ignored, so the user leaves through home, which returns to HomeActivity,
 * or order now, which reopens BreakfastCenterActivity in batch mode. onDestroy unregisters from
 * the bus.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alratro.food.model.TimesCard;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 完成套餐订单界面
 * */
public class CompleteOrderBatchActivity extends Activity {

	private TextView tv_back_firstpag_now;

	private TextView tv_takeOrder;  // 立即点餐

	private TextView tv_timescard_meal_price_details;

	private TextView tv_timescard_meal_count_details;

	private TimesCard timesCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_completeorderbatch);
		EventBus.getDefault().registerSticky(this);
		init();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the bus from keeping or calling this
		// destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void init() {
		tv_timescard_meal_price_details = (TextView) findViewById(R.id.tv_timescard_meal_price_details);
		tv_timescard_meal_count_details = (TextView) findViewById(R.id.tv_timescard_meal_count_details);
		tv_back_firstpag_now = (TextView) findViewById(R.id.tv_back_firstpag_now);
		tv_back_firstpag_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompleteOrderBatchActivity.this,HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		tv_takeOrder = (TextView) findViewById(R.id.tv_takeOrder);
		tv_takeOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//中间换到batch
				Intent mintent = new Intent(CompleteOrderBatchActivity.this,BreakfastCenterActivity.class);
				// Only CLEAR_TOP is set, so an existing BreakfastCenterActivity is finished and
				// recreated with this intent's batch flag unless its launch mode says otherwise.
				mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				mintent.putExtra("flag", "batch");
				startActivity(mintent);
			}
		});
	}

	@Override
	public void onBackPressed() {

	}
	
	@Subscriber(tag = "buy_timesCard")
	private void init_Data(TimesCard timesCard) {

		// Removing the sticky event means a later sticky registration will not receive this same
		// card.
		EventBus.getDefault().removeStickyEvent(TimesCard.class, "buy_timesCard");

		this.timesCard = timesCard;
		
		//初始化数据
		tv_timescard_meal_price_details.setText("￥ " + timesCard.getXje()+"元");
		tv_timescard_meal_count_details.setText(timesCard.getZfs()+"份");
	
	}
}
