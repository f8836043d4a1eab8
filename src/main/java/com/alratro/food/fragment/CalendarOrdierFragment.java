/*
 * Shows a twelve-page calendar pager, a delivery address panel and a confirm button for ordering
 * meals by date. When the view is built, dishes are fetched in the background, but only if the
 * shared MyApplication.lists cache is empty, and they are grouped there by day. The address
 * arrives as a sticky EventBus event tagged "update_", which fills the panel and is then removed.
 * Confirm hands the chosen orders and the address to ScanOrderActivity as sticky events. The
 * shared ConstantData.calendarOrderBuyModels list is cleared when the fragment is destroyed.
 */
package com.alratro.food.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.CallenderFood;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.getCallendarFoodResult;
import com.alratro.food.service.FoodService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.R;
import com.calmero.food.ScanOrderActivity;
import com.calmero.food.SettingSendInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 日历订餐界面
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class CalendarOrdierFragment extends Fragment {
	private ViewPager pager;
	private CalanderAdapter madapter;
	private TextView tv_calendar_intro, tv_calendar_setting, tv_sendtime,
			tv_name, tv_phone, tv_adress;
	private View tv_calendar_setting_top, rl_adress_container;
	private TextView tv_confirm;
	// Last address shown in the panel; both the confirm button and the address click need it to be
	// non-null.
	private OrderAdress adress;
	private View view;
	private CustomProgressDialog dialog;
	// Send-time labels from R.array.childvalues; init_adress picks one with
	// ConstantData.default_postion, so that index must stay inside the array.
	private String[] times;

	// Removing the sticky event after handling it stops a later registerSticky, such as the one in
	// onResume, from delivering the same address again.
	@Subscriber(tag = "update_")
	private void update_adress(OrderAdress adress) {
		System.out.println("接收到地址了");
		EventBus.getDefault()
				.removeStickyEvent(OrderAdress.class, "update_");
		init_adress(adress);
	}

	// A null address only swaps the panel back to the setting prompt; any address stored earlier
	// in the field is kept.
	private void init_adress(OrderAdress adress) {
		if (adress != null) {
			rl_adress_container.setVisibility(View.VISIBLE);
			tv_calendar_setting_top.setVisibility(View.GONE);

			tv_sendtime.setText("送餐时间: " + times[ConstantData.default_postion]);
			tv_name.setText("联系人: " + adress.getLxr());
			tv_phone.setText("电话: " + adress.getLxdh());
			tv_adress.setText("地址 : " + adress.getShengName()
					+ adress.getShiName() + adress.getXianName()
					+ adress.getXxdz());
			this.adress = adress;
		} else {
			rl_adress_container.setVisibility(View.GONE);
			tv_calendar_setting_top.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		// Registers for sticky events again on every resume, so an address posted while another
		// screen was open is shown on return.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_calendar_order, null);
		// The times array and the views must be ready before registerSticky below: a stored
		// address event is delivered on registration and goes through init_adress, which reads
		// both.
		times = getResources().getStringArray(R.array.childvalues);
		init();
		// Dishes are fetched only while the shared cache is empty, and the result goes into
		// MyApplication.lists only while it still is.
		if (MyApplication.lists == null || MyApplication.lists.size() <= 0) {
			new getweekFoodsAsyncTask().execute(ConstantData.TOKEN);
		}
		EventBus.getDefault().registerSticky(this);
		return view;
	}

	private void init() {
		tv_calendar_setting_top = view
				.findViewById(R.id.tv_calendar_setting_top);
		rl_adress_container = view.findViewById(R.id.rl_adress_container);
		rl_adress_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current address is posted as sticky "selectedadress" before SettingSendInfo
				// starts, so that screen can pick it up when it registers; the extra is set to
				// false.
				Intent intent = new Intent(getActivity(), SettingSendInfo.class);
				intent.putExtra("shoudGetAdressFromNet", false);
				if (adress != null) {
					EventBus.getDefault().postSticky(adress,
							"selectedadress");
				}
				startActivity(intent);
			}
		});
		tv_sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_adress = (TextView) view.findViewById(R.id.tv_adress);
		tv_calendar_intro = (TextView) view
				.findViewById(R.id.tv_calendar_intro);
		pager = (ViewPager) view.findViewById(R.id.pager);
		madapter = new CalanderAdapter(getFragmentManager());
		pager.setAdapter(madapter);
		// ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept alive.
		pager.setOffscreenPageLimit(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				CalendarFragment item = (CalendarFragment) madapter
						.getItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no token the user goes to login first; the order checks run only once
				// logged in.
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					Intent intent_login = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent_login);
				} else {
					// Items are checked before the address. With nothing chosen, the toast asks
					// for portions even when no address is set either.
					if (ConstantData.calendarOrderBuyModels.size() > 0) {
						if (adress != null) {
							// Both sticky events are posted before ScanOrderActivity starts, so it
							// finds them when it registers; "flag" tells it the orders come from
							// the calendar.
							EventBus.getDefault().postSticky(
									ConstantData.calendarOrderBuyModels,
									"calender_orders");
							Intent intent = new Intent(getActivity(),
									ScanOrderActivity.class);
							intent.putExtra("flag", "calendar");
							EventBus.getDefault().postSticky(adress,
									"calender_adress");
							getActivity().startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "请先设置送餐地址",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "请选择要订的份数",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		tv_calendar_setting = (TextView) view
				.findViewById(R.id.tv_calendar_setting);
		tv_calendar_setting_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					Intent intent_login = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent_login);
				} else {
					Intent intent = new Intent(getActivity(),
							SettingSendInfo.class);
					startActivity(intent);
				}
			}
		});
		// The setting prompt shows until an "update_" address event arrives.
		init_adress(null);
	}

	// Twelve pages. Each getItem call builds a new CalendarFragment from the current time, the
	// page position and true.
	class CalanderAdapter extends FragmentPagerAdapter {

		public CalanderAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			return CalendarFragment.newInstance(Calendar.getInstance(),
					position, true);
		}

		@Override
		public int getCount() {
			return 12;
		}

	}

	// Fetches the week's dishes with the token passed to execute; the progress dialog is shown
	// before the request and cancelled when it returns.
	class getweekFoodsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return FoodService.getWeekFood(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// If the fragment is no longer attached, the method returns at once and no toast or
			// cache update happens.
			if (getActivity() == null) {
				return;
			}
			dialog.cancel();
			// FoodService reports a failed request with the literal "Net_Error", not null or an
			// exception.
			if (result.equals("Net_Error")) {
				Toast.makeText(getActivity(), "获取日历菜品失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				Gson gson = new Gson();
				getCallendarFoodResult getCallendarFoodResult = gson
						.fromJson(result, getCallendarFoodResult.class);
				// The server reports success as the string "true"; any other value shows the
				// server's message instead.
				if (getCallendarFoodResult.getSuccess().equals("true")) {
					List<CallenderFood> lists = getCallendarFoodResult
							.getDatas();
					if (lists != null) {
						// group the dishes by day, only into an empty cache: a fetch of the quick order tab
						// still running when this one started may have filled it with the same dishes
						if (MyApplication.lists.size() == 0)
						for (int i = 0; i < lists.size(); i++) {
							CallenderFood food = lists.get(i);
							String key_string = food.getTcRq();
							if (!TextUtils.isEmpty(key_string)) {
								// Dishes with the same date map to the same day key and go into
								// one list. A dish with an empty date is skipped.
								int key = DateUtil.string2Day(key_string);
								// indexOfKey returns a negative value when the key is absent, so a
								// new list is appended for a day seen for the first time.
								if (MyApplication.lists.indexOfKey(key) >= 0) {
									MyApplication.lists.get(key).add(food);
								} else {
									List<CallenderFood> foods = new ArrayList<CallenderFood>();
									foods.add(food);
									MyApplication.lists.append(key, foods);
								}
							}
						}
					}
				} else {
					Toast.makeText(getActivity(),
							getCallendarFoodResult.getMessage(),
							Toast.LENGTH_SHORT).show();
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

	@Override
	public void onDestroyView() {
		// Pairs with the registerSticky calls, so no events reach the fragment once its views are
		// gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The selected orders live in a shared static list; clearing it here means a new instance
		// starts with no portions chosen.
		ConstantData.calendarOrderBuyModels.clear();
		super.onDestroy();
	}

	// Creates the dialog lazily, once, and shows it only if it is not already showing, so
	// overlapping tasks do not stack dialogs.
	private void showDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(getActivity());
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
