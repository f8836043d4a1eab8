/*
 * Year-card order screen: a time slot picker with its fifth item preselected, rows that open the
 * address and holiday selection screens, and a confirm button that opens ComplOrdingActivity.
 * Sticky EventBus events feed it data: "yearCardId" sets the yearCardId field and
 * "selected_adress" writes the chosen address detail into a hint text. It registers in onResume
 * and unregisters in onDestroy.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.OrderInfo;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.MultiLineRadioGroup;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 年卡
 */
public class SettingYearCardActivity extends Activity implements
		OnClickListener {

	private Button btn_confirm;
	private View top_title;
	private View tv_allyear_card_send_address_contianer,
			tv_allyear_card_holiday_contianer;
	private ImageView imgbtn_left_allyear_card;
	private TextView tv_allyear_card_send_address_hint;
	private OrderInfo orderInfo;
	/**
	 * Created on the first confirm tap and reused for every later one.
	 */
	private Intent confirm_intent;
	private String yearCardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_allyear_card);
		init();
	}

	@Override
	protected void onResume() {
		// 注册EventBus
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private MultiLineRadioGroup multiLineRadioGroup;

	private void init() {

		orderInfo = new OrderInfo();
		btn_confirm = (Button) findViewById(R.id.btn_allyear_card_confirm_order);
		btn_confirm.setOnClickListener(this);
		top_title = findViewById(R.id.order_top_allyear_card);
		imgbtn_left_allyear_card = (ImageView) top_title
				.findViewById(R.id.imgbtn_left_allyear_card);
		imgbtn_left_allyear_card.setOnClickListener(this);
		final String[] times = getResources().getStringArray(
				R.array.childvalues);
		multiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.content);
		// Quarter of the screen width minus 6 raw pixels; e.g. 1080 / 4 = 270, so each child is
		// 264 px wide.
		int w = ScreenUtils.getScreenWidth(getApplicationContext()) / 4;
		multiLineRadioGroup.setChildWidth(w - 6);
		multiLineRadioGroup
				.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
					@Override
					public void onItemChecked(MultiLineRadioGroup p,
							int position, boolean isChecked) {
						// Only shows the chosen value; the position is not saved anywhere here.
						Toast.makeText(getApplicationContext(),
								times[position], Toast.LENGTH_SHORT).show();
					}
				});
		// 将第五项设置默认选中。
		multiLineRadioGroup.setItemChecked(4);
		tv_allyear_card_send_address_contianer = findViewById(R.id.tv_allyear_card_send_address_contianer);
		tv_allyear_card_send_address_contianer.setOnClickListener(this);
		tv_allyear_card_holiday_contianer = findViewById(R.id.tv_allyear_card_holiday_contianer);

		tv_allyear_card_holiday_contianer.setOnClickListener(this);
		tv_allyear_card_send_address_hint = (TextView) findViewById(R.id.tv_allyear_card_send_address_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转地址选择界面
		case R.id.tv_allyear_card_send_address_contianer:
			// Opens the address list in select mode; no current address id is passed.
			Intent intent = new Intent(this, AdressesActivity.class);
			intent.putExtra("flag", "select");
			startActivity(intent);
			break;
		// 跳转假日选择界面
		case R.id.tv_allyear_card_holiday_contianer:
			Intent intent2 = new Intent(this, HolidayActivity.class);
			startActivity(intent2);
			break;
		// 确认订单
		case R.id.btn_allyear_card_confirm_order:
			if (confirm_intent == null) {
				confirm_intent = new Intent(this, ComplOrdingActivity.class);
			}
			startActivity(confirm_intent);
			break;

		// 后退
		case R.id.imgbtn_left_allyear_card:
			finish();
			break;

		default:
			break;
		}

	}

	@Subscriber(tag = "yearCardId")
	private void getId(String id) {
		// Removed so the same id is not delivered again on the next registration in onResume.
		EventBus.getDefault().removeStickyEvent(String.class, "yearCardId");
		Toast.makeText(this, "获取到了id" + id, Toast.LENGTH_SHORT).show();
		yearCardId = id;
	}

	// 地址选择界面发送
	@Subscriber(tag = "selected_adress")
	private void getAdress(OrderAdress adress) {
		// Removed for the same reason as the id event above.
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,
				"selected_adress");
		System.out.println("获取到选中的地址了");
		// Only the getXxdz part of the address is shown in the hint.
		tv_allyear_card_send_address_hint.setText(adress.getXxdz());
	}

}
