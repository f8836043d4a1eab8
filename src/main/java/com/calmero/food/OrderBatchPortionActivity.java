/*
 * Shows a meal-plan order screen with a multi-line radio group of choices, a delivery address
 * picker and a confirm button. Choosing an item only toasts its label from R.array.childvalues.
 * The address row opens AdressesActivity in "select" mode. A sticky OrderAdress under
 * "selected_adress" then fills the address hint once the screen registers with EventBus in
 * onResume. Confirming opens ComplOrdingActivity without passing the chosen item or address.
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
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.MultiLineRadioGroup;
import com.alratro.food.view.MultiLineRadioGroup.OnCheckedChangedListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 套餐订单
 */
public class OrderBatchPortionActivity extends Activity implements
		OnClickListener {
	private View top_title;
	private ImageView imgbtn_left_batch_portion;
	private Button btn_confirm;
	private MultiLineRadioGroup multiLineRadioGroup;

	private Intent confirm_intent;
	private View tv_times_card_send_address_contianer;
	private TextView tv_times_card_send_address_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_batch_portion);
		init();
	}

	@Override
	protected void onResume() {
		// Registering here, not in onCreate, means that when this screen comes back from the
		// address picker, a sticky address posted meanwhile is delivered on resume.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void init() {
		btn_confirm = (Button) findViewById(R.id.btn_times_card_confirm_order);
		btn_confirm.setOnClickListener(this);

		top_title = findViewById(R.id.order_top_batch_portion);
		imgbtn_left_batch_portion = (ImageView) top_title
				.findViewById(R.id.imgbtn_left_batch_portion);
		imgbtn_left_batch_portion.setOnClickListener(this);

		final String[] times = getResources().getStringArray(
				R.array.childvalues);
		multiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.content);

		// Quarter of the screen width, minus 6 for spacing. For example, a 1080 px wide screen
		// gives w = 270 and a child width of 264.
		int w = ScreenUtils.getScreenWidth(getApplicationContext()) / 4;// 根据屏幕宽度调整
		multiLineRadioGroup.setChildWidth(w - 6);
		multiLineRadioGroup
				.setOnCheckChangedListener(new OnCheckedChangedListener() {
					@Override
					public void onItemChecked(MultiLineRadioGroup group,
							int position, boolean isChecked) {
						// position indexes R.array.childvalues directly, so that array needs an
						// entry for every radio button the group holds.
						Toast.makeText(getApplicationContext(),
								times[position], Toast.LENGTH_SHORT).show();
					}
				});
		tv_times_card_send_address_contianer = findViewById(R.id.tv_times_card_send_address_contianer);
		tv_times_card_send_address_contianer.setOnClickListener(this);
		tv_times_card_send_address_hint = (TextView) findViewById(R.id.tv_times_card_send_address_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_times_card_send_address_contianer:
			Intent intent = new Intent(this,AdressesActivity.class);
			// "select" is the flag that asks AdressesActivity for picking mode. The result comes
			// back through the sticky event, not through an activity result.
			intent.putExtra("flag", "select");
			startActivity(intent);
			break;
		case R.id.btn_times_card_confirm_order:// 点击确认订单
			// The intent is created once and reused. It carries no extras, so nothing chosen on
			// this screen travels with it.
			if (confirm_intent == null) {
				confirm_intent = new Intent(this, ComplOrdingActivity.class);
			}
			startActivity(confirm_intent);
			break;
		case R.id.imgbtn_left_batch_portion:
			finish();
			break;
		default:
			break;
		}
	}

	@Subscriber(tag = "selected_adress")
	private void getAdress(OrderAdress adress) {
		// Removing the sticky copy first means the next onResume registration does not deliver the
		// same address again.
		EventBus.getDefault().removeStickyEvent(OrderAdress.class, "selected_adress");
		
		tv_times_card_send_address_hint.setText(adress.getXxdz());
		System.out.println("获取到选中的地址了");
		
	}

}
