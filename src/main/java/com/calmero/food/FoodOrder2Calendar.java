/*
 * Shows a twelve-page calendar pager for booking meals, together with a delivery-address panel and
 * a confirm button that hands the picked orders to the next screen. When the shared
 * MyApplication.lists cache is null or empty, onCreate starts getweekFoodsAsyncTask, which groups
 * the fetched foods by day key into that cache and then runs init again. Addresses arrive as
 * sticky EventBus events tagged "update_" and are passed to init_adress, which switches the panel
 * between its empty and filled states. Other screens receive data the same way, through sticky
 * events posted just before startActivity. The order selections live in
 * ConstantData.calendarFoodOrderBuyModels, which onDestroy clears.
 */
package com.calmero.food;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.fragment.CalendarFragment;
import com.alratro.food.model.CallenderFood;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.getCallendarFoodResult;
import com.alratro.food.service.FoodService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FoodOrder2Calendar extends FragmentActivity implements View.OnClickListener{
	
	
	private ViewPager pager;
	private CalanderAdapter madapter;
	private TextView tv_confirm;
	private ArrayList<String> selected_ids;
	private View tv_calendar_setting_top;
	private TextView tv_name,tv_phone,tv_adress,tv_calendar_intro;
    private View rl_adress_container;
    private TextView tv_sendtime ;
	/**
	 * Loaded from R.array.childvalues in onCreate; init_adress indexes it with
	 * ConstantData.default_postion, so that index must lie within the array's bounds.
	 */
	private String[] times;
	

	/**
	 * Stays null until an "update_" event delivers an address; the address row click and the
	 * confirm button both branch on it.
	 */
	private OrderAdress adress;
	private View view;
	/**
	 * Created lazily by showDialog in onPreExecute, so it is never null by the time onPostExecute
	 * cancels it.
	 */
	private CustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_foodorder2calendar);
		// Sticky registration also delivers an OrderAdress that was posted under "update_" before
		// this activity subscribed.
		EventBus.getDefault().registerSticky(this);
		// Fetches only when nothing is cached; otherwise the calendar pages read the foods an
		// earlier load already grouped.
		if(MyApplication.lists==null||MyApplication.lists.size()<=0){
			new  getweekFoodsAsyncTask().execute(ConstantData.TOKEN);
		}
	    times = getResources().getStringArray(R.array.childvalues);
		init();
	}

	/**
	 * A non-null address shows the contact row, hides the setup prompt and intro, and is
	 * remembered in the field; null reverses the visibility and leaves the field unchanged.
	 */
	private void init_adress(OrderAdress adress) {
		 
		 
		 
		 if(adress!=null){
			 rl_adress_container.setVisibility(View.VISIBLE);
				tv_calendar_setting_top.setVisibility(View.GONE);
				tv_calendar_intro.setVisibility(View.GONE);
				
				// For example, with default_postion 1 the label is times[1] from the childvalues
				// array.
				tv_sendtime.setText("送餐时间: "+times[ConstantData.default_postion]);
				tv_name.setText("联系人: "+adress.getLxr());
				tv_phone.setText("电话: "+adress.getLxdh());
				tv_adress.setText("地址 : "+adress.getShengName()+adress.getShiName()+adress.getXianName()+adress.getXxdz());
				this.adress = adress;
		 }else{
			 rl_adress_container.setVisibility(View.GONE);
				tv_calendar_setting_top.setVisibility(View.VISIBLE);
			 tv_calendar_intro.setVisibility(View.VISIBLE);
		 }
		
		 
	}
	/**
	 * Removes the sticky event after taking it, so the re-registration in onResume does not
	 * deliver the same address a second time.
	 */
	@Subscriber(tag="update_")
	private     void update_adress(OrderAdress adress){
		 System.out.println("接收到地址了");
		 EventBus.getDefault().removeStickyEvent(OrderAdress.class,"update_");
		 init_adress(adress);
	 }
	
	@Override
	protected void onResume() {
		// Registers again on every resume, so an address posted while another screen was in front
		// is picked up on return.
		EventBus.getDefault().registerSticky(this);
	
		super.onResume();
	}
	private void init() {
		
	     view = findViewById(R.id.content);
	     rl_adress_container = view.findViewById(R.id.rl_adress_container);
	     // Posts the current address sticky under "selectedadress" before starting
	     // SettingSendInfo, so the event is waiting when that screen registers;
	     // "shoudGetAdressFromNet" is set to false.
	     rl_adress_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FoodOrder2Calendar.this,SettingSendInfo.class);
			  intent.putExtra("shoudGetAdressFromNet", false);
			  if(adress!=null){
				EventBus.getDefault().postSticky(adress,"selectedadress" );  
			  }
				startActivity(intent);
			}
		});
	     tv_sendtime  =(TextView) view.findViewById(R.id.tv_sendtime);
	     tv_name  =(TextView) view.findViewById(R.id.tv_name);
	     tv_phone =(TextView) view.findViewById(R.id.tv_phone);
	     tv_adress =(TextView) view.findViewById(R.id.tv_adress);
	     tv_calendar_intro =(TextView) view.findViewById(R.id.tv_calendar_intro);
		View top_title = findViewById(R.id.top_title);
		TextView tv_center_breakfast = (TextView) top_title.findViewById(R.id.tv_center_breakfast);
		tv_center_breakfast.setText("日历点餐");
		View imgbtn_left_breakfast = top_title.findViewById(R.id.imgbtn_left_breakfast);
		
		imgbtn_left_breakfast.setOnClickListener(this);
		
		pager = (ViewPager) view.findViewById(R.id.pager);
		madapter = new CalanderAdapter(getSupportFragmentManager());
		pager.setAdapter(madapter);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: no token opens login, no selected orders or no address
				// shows a toast, and otherwise the orders and the address are posted sticky under
				// "calender_orders" and "calender_adress" before ScanOrderActivity starts with
				// flag "calendar".
				if(TextUtils.isEmpty(ConstantData.TOKEN)){
					startActivity(new Intent(FoodOrder2Calendar.this,LoginActivity.class));
				}else{if(ConstantData.calendarFoodOrderBuyModels.size()>0){
					
					if(adress!=null){
						EventBus.getDefault().postSticky(ConstantData.calendarFoodOrderBuyModels, "calender_orders");
						EventBus.getDefault().postSticky(adress, "calender_adress");
						Intent intent = new Intent(FoodOrder2Calendar.this,ScanOrderActivity.class);
						intent.putExtra("flag", "calendar");
						startActivity(intent);
					}else{
					       Toast.makeText(FoodOrder2Calendar.this, "请先设置送餐地址", Toast.LENGTH_SHORT).show();
					      }
					}else{
						
						Toast.makeText(FoodOrder2Calendar.this, "请选择要订的份数", Toast.LENGTH_SHORT).show();
					}}
				
			}
		});
		tv_calendar_setting_top = view.findViewById(R.id.tv_calendar_setting_top);
		tv_calendar_setting_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login comes first; with a token, SettingSendInfo is started with request code
				// 22.
				if(TextUtils.isEmpty(ConstantData.TOKEN)){
					Intent intent_login = new Intent(FoodOrder2Calendar.this,LoginActivity.class);
					startActivity(intent_login);
				}else{
				Intent intent = new Intent(FoodOrder2Calendar.this,SettingSendInfo.class);
				startActivityForResult(intent, 22);
				}
			}
		});
		// Starts in the empty-address state until an "update_" event fills the panel.
		init_adress(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.imgbtn_left_breakfast:
		finish();
			break;
		}
	}
	
	
	/**
	 * Takes the token as params[0] and returns the raw response string from
	 * FoodService.getWeekFood.
	 */
	class getweekFoodsAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return FoodService.getWeekFood(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// "Net_Error" is the failure marker; any other string is parsed as JSON into
			// getCallendarFoodResult.
			if (result.equals("Net_Error")) {
				Toast.makeText(FoodOrder2Calendar.this, "获取日历菜品失败",Toast.LENGTH_SHORT).show();
			} else {

				Gson gson = new Gson();
				getCallendarFoodResult callendarFoodResult1 = gson.fromJson(
						result, getCallendarFoodResult.class);
				if (callendarFoodResult1.getSuccess().equals("true")) {
					List<CallenderFood> lists = callendarFoodResult1.getDatas();
					if(lists!=null){
						// 按日期将菜品分组存入 MyApplication.lists
						for (CallenderFood callenderFood : lists) {
							// Foods with an empty date string are skipped. For example, two foods
							// whose dates map to the same key k give one list at k with both foods
							// in it: the first creates the list through append and the second
							// finds the key through indexOfKey and adds to it.
							String key_string = callenderFood.getTcRq();
							if(!TextUtils.isEmpty(key_string)){
								int key = DateUtil.string2Day(key_string);
											int index = MyApplication.lists.indexOfKey(key);
											if(index>=0){
												MyApplication.lists.get(key).add(callenderFood);
											}else{
												List<CallenderFood> foods = new ArrayList<CallenderFood>();
												foods.add(callenderFood);
												MyApplication.lists.append(key, foods);
											}
							}
							
						}
					}
					
					
				} else {
					
					Toast.makeText(FoodOrder2Calendar.this, callendarFoodResult1.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs whether or not the load succeeded, rebuilding the views and the pager adapter
			// so the recreated pages read the freshly grouped cache.
			init();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}
		
		
		
	}
	
	@Override
	public void onDestroy() {
		// The selections are shared static state, so clearing them here makes the next visit start
		// with nothing picked.
		ConstantData.calendarFoodOrderBuyModels.clear();
		super.onDestroy();
	}
	private void showDialog() {
		if (dialog == null)
			dialog = CustomProgressDialog.createDialog(this);
		if (!dialog.isShowing())
			dialog.show();
		
	}
	class CalanderAdapter extends FragmentPagerAdapter{

		public CalanderAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every page gets a fresh Calendar for the current moment plus its page index, and the
			// fragment works out its month from these.
			return CalendarFragment.newInstance(Calendar.getInstance(),position,false);
		}

		@Override
		public int getCount() {
			// The page count is fixed at 12 and does not depend on how many foods were loaded.
			return 12;
		}
		
	}

	
	/**
	 * Takes the sticky list posted under "selected_foods", removes it so it is not delivered
	 * again, and keeps it in selected_ids.
	 */
	@Subscriber(tag="selected_foods")
	private   void getSelectFoodId(ArrayList<String> selected_ids) {
		EventBus.getDefault().removeStickyEvent(ArrayList.class,"selected_foods");
		this.selected_ids = selected_ids;
	}
}
