/*
 * Result screen after buying a year card. A sticky AllyearCard tagged yearCard fills in the daily
 * portion count and the yearly amount. Setting now hands the card's id on as a sticky event tagged
 * yearCardId, drops the card event and opens SettingYearCardActivity. Setting later returns to
 * HomeActivity with the activities above it cleared. onDestroy unregisters from the bus.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alratro.food.model.AllyearCard;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 完成年卡订单界面
 * */
public class CompleteYearCardActivity extends Activity implements View.OnClickListener {

	private TextView tv_setting_now;

	private TextView tv_setting_latter;

	private TextView tv_allyear_meal_count_details; // 每天早餐份数

	private TextView tv_allyear_meal_price_details; // 消费金额

	private AllyearCard yearCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivty_complete_yearcard);
		EventBus.getDefault().registerSticky(this);
		init();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void init() {
		tv_setting_now = (TextView) findViewById(R.id.tv_setting_now);
		tv_setting_now.setOnClickListener(this);
		tv_setting_latter = (TextView) findViewById(R.id.tv_setting_latter);
		tv_setting_latter.setOnClickListener(this);
		tv_allyear_meal_count_details = (TextView) findViewById(R.id.tv_allyear_meal_count_details);
		tv_allyear_meal_price_details = (TextView) findViewById(R.id.tv_allyear_meal_price_details);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_setting_now: // 立即设置配送信息
			Intent intent = new Intent(CompleteYearCardActivity.this, SettingYearCardActivity.class);
			// The id is posted before the activity starts, so it is waiting as a sticky event when
			// SettingYearCardActivity registers. yearCard must already have arrived, because it is
			// dereferenced here.
			EventBus.getDefault().postSticky(yearCard.getId(), "yearCardId");
			EventBus.getDefault().removeStickyEvent(AllyearCard.class, "yearCard");
			startActivity(intent);
			break;
		case R.id.tv_setting_latter: // 暂不设置
			// HomeActivity
			Intent intent_home = new Intent(CompleteYearCardActivity.this, HomeActivity.class);
			// CLEAR_TOP alone finishes the screens above an existing HomeActivity; without
			// SINGLE_TOP, a standard-mode HomeActivity is recreated as well.
			intent_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_home);
			break;
		}
	}

	@Subscriber(tag = "yearCard")
	private void getyearCard(AllyearCard yearCard) {
		// The sticky event is kept until the card's id is handed on, so that a screen recreated after
		// rotation receives the same card again.
		this.yearCard = yearCard;
		initData();
	}

	private void initData() {
		// For example, MtFs 2 and Xje 3650 show as 2份/天 and ￥ 3650元/年.
		tv_allyear_meal_count_details.setText(yearCard.getMtFs()+"份/天");
		tv_allyear_meal_price_details.setText("￥ " + yearCard.getXje()+"元/年");
	}
}
