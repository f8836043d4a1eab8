/*
 * Order-complete screen for calendar or speed ordering. onCreate reads the calendar flag from the
 * intent. init finds the views and binds an empty Order_day list to ComplCalendarOrdingAdapter.
 * The sticky OrderComplePageData event then fills the list, the totals and the delivery address.
 * Because the back key is disabled, the screen is left only through its two buttons: one returns
 * to HomeActivity, the other reopens BreakfastCenterActivity in calendar or speed mode.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.adapter.ComplCalendarOrdingAdapter;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.OrderComplePageData;
import com.alratro.food.model.Order_day;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订餐完成
 * @日历订餐弹出的订餐内容
 * */
@SuppressLint("NewApi")
public class ComplCalendarOrdingActivity extends Activity implements View.OnClickListener{
	
	
	private List<Order_day> order_days;
	
	private ComplCalendarOrdingAdapter adapter;
	
	private ListView lv_order;
	
	private boolean calendar;
	
	private View order_toptitle,adress_container;
	
	private TextView tv_back,tv_continue,tv_right,tv_center,tv_person,tv_packaged,tv_phone,tv_address;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complcalendarording);
		calendar = getIntent().getBooleanExtra("calendar", false);
		// init must come before registerSticky, because a pending sticky event may be delivered to
		// initData, which writes into order_days and the TextViews that init creates.
		init();
		EventBus.getDefault().registerSticky(this);
	}
	
	@Subscriber(tag="OrderComplePageData")
	private void initData(OrderComplePageData data){
		// The sticky event is removed once consumed, so a later sticky registration does not show
		// this order again.
		EventBus.getDefault().removeStickyEvent(OrderComplePageData.class, "OrderComplePageData");
		this.order_days.addAll(data.getOrder_days());
		// Totals are shown as read; for example, 3 portions and a price of 45 give 共3份 and 共45元.
		tv_center.setText("共"+data.getTotal_num()+"份");
		tv_right.setText("共"+data.getTotal_price()+"元");
		OrderAdress adress = data.getAdress();
		tv_person.setText("联系人 :  "+adress.getLxr());
		tv_packaged.setText("装箱 : "+"需预约");
		tv_phone.setText("电话     :  "+adress.getLxdh());
		tv_address.setText("地址     :  "+adress.getShengName()+adress.getShiName()+adress.getXianName()+adress.getXxdz());
		//提示没装箱的列表
		if(adress.getSfYzx() == null || !adress.getSfYzx().equals("是")){
			Toast.makeText(this, "您的订单已经生成！该地址还没有装箱，请联系客服装箱", 8000).show();
		}
	}
	
	private void init(){
		lv_order = (ListView) findViewById(R.id.lv_order);
		order_days = new ArrayList<Order_day> ();
		adapter= new ComplCalendarOrdingAdapter(this, order_days);
		lv_order.setAdapter(adapter);
		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_continue = (TextView) findViewById(R.id.tv_continue);
		tv_back.setOnClickListener(this);
		tv_continue.setOnClickListener(this);
		adress_container = findViewById(R.id.adress_container);
		order_toptitle = findViewById(R.id.order_toptitle);
		tv_center = (TextView)order_toptitle.findViewById(R.id.tv_center);
		tv_right = (TextView)order_toptitle.findViewById(R.id.tv_right);
		tv_person = (TextView)adress_container.findViewById(R.id.tv_person);
		tv_packaged = (TextView)adress_container.findViewById(R.id.tv_packaged);
		tv_phone = (TextView)adress_container.findViewById(R.id.tv_phone);
		tv_address = (TextView)adress_container.findViewById(R.id.tv_address);
		adress_container.setBackground(getResources().getDrawable(R.drawable.address_bg_selected));
	}
	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			Intent intent = new Intent(ComplCalendarOrdingActivity.this,HomeActivity.class);
			// CLEAR_TOP with SINGLE_TOP finishes everything above an existing HomeActivity and
			// hands it this intent instead of creating a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.tv_continue:
			Intent mintent = new Intent(ComplCalendarOrdingActivity.this,BreakfastCenterActivity.class);
			mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// With calendar true the flag is calendar; otherwise it is speed, including when the
			// extra was missing.
			mintent.putExtra("flag", calendar?"calendar":"speed");
			startActivity(mintent);
			break;
		}
	}
	
}
