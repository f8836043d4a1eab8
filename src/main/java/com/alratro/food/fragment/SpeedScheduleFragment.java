/*
 * Runs the quick-booking screen. The user picks a number of diners, a delivery time and one or
 * more of eight dates, picks a delivery address, and then confirms. Confirming posts a sticky
 * SpeedOrder on EventBus and opens ScanOrderActivity. Addresses come from getAdressAyskTask, and
 * address changes made on other screens arrive as tagged EventBus events while the fragment is
 * registered. Dishes for the most recently checked date fill the bottom grid from a per-day
 * calendar cached in MyApplication.lists, which getweekFoodsAsyncTask fills when it is empty and
 * both this fragment and sparseArrays then read.
 */
package com.alratro.food.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.CallenderFood;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAdressResult;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.SpeedOrder;
import com.alratro.food.model.getCallendarFoodResult;
import com.alratro.food.service.FoodService;
import com.alratro.food.service.PlaceService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.GridViewForScrollView;
import com.alratro.food.view.MultiLineRadioGroup;
import com.calmero.food.AdressesActivity;
import com.calmero.food.LoginActivity;
import com.calmero.food.ModifyAdressActivity;
import com.calmero.food.R;
import com.calmero.food.ScanOrderActivity;
import com.calmero.food.SingleFoodImagePagerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 快速预约
 */ 
public class SpeedScheduleFragment extends Fragment implements OnClickListener {

	private TextView add_adress;
	private View view;  
	private CustomProgressDialog getAdress_dialog;
	/**
	 * Address list from the last successful fetch, null until then; it is handed to
	 * AdressesActivity when the address card is tapped.
	 */
	private List<OrderAdress> adresses;
	/**
	 * Address that confirm sends with the order, which confirm requires to be non-null; it is set
	 * from a fetch or from the selected_adress and modify_adress events.
	 */
	private OrderAdress select_adress;
	private View ll_bottom;
	private MultiLineRadioGroup multiLineRadioGroup, multiLineRadioGroup_time,
			multiLineRadioGroup_date; // 就餐人数,送餐时间,用餐日期 的单选组
	private TextView tv_look_food, tv_confirm;// 查看食谱, 确定
	private View include_view;
	private TextView tv_person, tv_packaged, tv_phone, tv_address; // 收货人联系人，装箱与否，电话，地址
	private GridViewForScrollView gv;
	private FoodAdapter adapter;
	private View top_title;
	private TextView tv_include_topcontainer_center;
	private View line;
	/**
	 * Dates in the order they were checked; its last entry decides which day's dishes the grid
	 * shows after an uncheck.
	 */
	private List<String> selected_date = new ArrayList<String>();
	/**
	 * The urls and titles lists are rebuilt on each dish tap from the whole dish list, so the
	 * image pager gets every dish of the day in grid order.
	 */
	ArrayList<String> urls = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Backing list shared by reference with FoodAdapter; it is refilled in place, so
	 * notifyDataSetChanged sees the new day without a new adapter.
	 */
	private ArrayList<CallenderFood> foods = new ArrayList<CallenderFood>();
	private View iv_expandfood;
	/**
	 * Screen width in pixels, used to size each dish image at a fifth of it.
	 */
	private int width;
	/**
	 * Stays null until the calendar cache is non-empty or the fetch finishes; while null, checking
	 * a date leaves the grid and its label unchanged.
	 */
	private SparseArray<List<CallenderFood>> sparseArrays;
	private ImageView imgbtn_include_topcontainer_left;
	private List<String> lists_select_Date;
	/**
	 * The eight date strings from fillData, where index i belongs to checkbox i of the date group.
	 */
	private ArrayList<String> childValues;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run after this because it finds every widget inside view.
		view = inflater.inflate(R.layout.activity_speedschedule, null);
		init();
		
		// Addresses are fetched only when logged in, meaning a non-empty token.
		if (!TextUtils.isEmpty(ConstantData.TOKEN)) {
			new getAdressAyskTask().execute(new String[] { ConstantData.TOKEN });
		}
		// Reuses the calendar cache if an earlier fetch filled it, so the week's dishes are
		// downloaded only when the cache is empty.
		if(MyApplication.lists != null && MyApplication.lists.size()>0){
			sparseArrays = MyApplication.lists;
		}else{
			new getweekFoodsAsyncTask().execute(new String[] { ConstantData.TOKEN });
		}
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Addresses are refetched each time the fragment is shown again, but the calendar check
		// below runs on both hide and show.
		if (!hidden) {
			if (!TextUtils.isEmpty(ConstantData.TOKEN)) {
				new getAdressAyskTask().execute(new String[] { ConstantData.TOKEN });
			}
		}
		if(MyApplication.lists != null && MyApplication.lists.size()>0){
			sparseArrays = MyApplication.lists;
		}else{
			new getweekFoodsAsyncTask().execute(new String[] { ConstantData.TOKEN });
		}
		super.onHiddenChanged(hidden);
	}

	// 当选择就餐日期后，初始化底部菜式的gridview
	@SuppressLint("NewApi")
	private void initDayGridView(String date) {
		if(sparseArrays!=null){
			// The date string becomes the int key used by the cache; a negative indexOfKey means
			// no dishes are stored for that day, so the panel is hidden.
			int day = DateUtil.string2Day(date);
			int index = sparseArrays.indexOfKey(day);
			if(index>=0){
				ll_bottom.setVisibility(View.VISIBLE);
				gv.setVisibility(View.VISIBLE);
				 // Opening a day always expands the grid and shows the up arrow, whatever state
				 // the user left the toggle in.
				 iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_up));
				ArrayList<CallenderFood> foods_day = (ArrayList) sparseArrays.get(day);
				// Clears the list before refilling it, so a day with an empty list shows an empty
				// grid rather than the previous day's dishes.
				foods.clear();
				if(foods_day!=null&&foods_day.size()>0){
					foods.addAll(foods_day);
				}
				adapter.notifyDataSetChanged();
			}else{
				ll_bottom.setVisibility(View.GONE);
				gv.setVisibility(View.GONE);
			}
			 // The label names the date even when that day has no dishes and the panel is hidden.
			 tv_look_food.setText(date+"的食谱");
			}
	}
	
	@SuppressLint("NewApi")
	private void init() {
		width = ScreenUtils.getScreenWidth(getActivity());
		gv = (GridViewForScrollView) view.findViewById(R.id.gv);
		adapter = new FoodAdapter(getActivity(), foods);
		gv.setAdapter(adapter);
		 
		ll_bottom = view.findViewById(R.id.ll_bottom); 
		iv_expandfood = view.findViewById(R.id.iv_expandfood);
		// Tapping the bottom bar toggles the grid between VISIBLE and GONE and swaps the arrow to
		// match.
		ll_bottom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(gv.getVisibility()==View.GONE){
					gv.setVisibility(View.VISIBLE);
					 iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_up));
					 
				}else{
					gv.setVisibility(View.GONE);
					iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_down));
				
				}
			}
		});
		tv_look_food = (TextView) view.findViewById(R.id.tv_look_food);// 查看食谱
		line = view.findViewById(R.id.line);
		line.setVisibility(View.VISIBLE);
		top_title = view.findViewById(R.id.top_title);
		top_title.setVisibility(View.GONE);
		imgbtn_include_topcontainer_left = (ImageView) view
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.INVISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		tv_include_topcontainer_center = (TextView) view
				.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("快速预订");
		tv_include_topcontainer_center.setVisibility(View.VISIBLE);

		multiLineRadioGroup = (MultiLineRadioGroup) view
				.findViewById(R.id.content); // 就餐人数
		multiLineRadioGroup
				.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

					@Override
					public void onItemChecked(MultiLineRadioGroup group,
							int position, boolean isChecked) {
						System.out.println(position + "::::" + isChecked);
					}
				});
		// Each single-choice group gets a default here (diners at 0, time at 5), which confirm
		// relies on when it reads get(0).
		multiLineRadioGroup.setItemChecked(0);// 默认选0
		// Child width is a quarter of the screen width after 6dp is removed; for example, a 1080px
		// screen at density 3 gives (1080 - 18) / 4 = 265px.
		int w = (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) - DensityUtils
				.dp2px(getActivity(), 6)) / 4;
		multiLineRadioGroup_time = (MultiLineRadioGroup) view
				.findViewById(R.id.content_time); // 送餐时间
		multiLineRadioGroup_time.setChildWidth(w);
		multiLineRadioGroup_time.setItemChecked(5);
		
		multiLineRadioGroup_date = (MultiLineRadioGroup) view
				.findViewById(R.id.content_date); // 用餐日期
		childValues = new ArrayList<String>();
		// fillData has to fill childValues before the boxes are added, so that a checkbox position
		// indexes the matching date string.
		multiLineRadioGroup_date.addAll(fillData(childValues));
		
		multiLineRadioGroup_date.setChildWidth(w);
	    multiLineRadioGroup_date.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
			
				@Override
				public void onItemChecked(MultiLineRadioGroup group, int position,
						boolean isChecked) {
					
					// The hour is read at every check, so the 17:00 cut-off follows the current
					// local time rather than the time the screen opened.
					Date mdate = new Date();
					 int hours = mdate.getHours(); 
					// Position 0, the getNextDay(0) date, is unchecked as soon as it is checked,
					// so it never enters selected_date.
					if(position==0){
						
						CheckBox cb = multiLineRadioGroup_date.getBoxAtindex(position);
						cb.setChecked(false);
						
						Toast.makeText(getActivity(), "不能订今天的早餐", Toast.LENGTH_SHORT).show();
					}else if(position ==1 ){
						// From 17:00 the second date is rejected the same way; at 16:59 hours is
						// 16 and it is allowed, and at 17:00 hours is 17 and it is refused.
						if(hours>=17){
							CheckBox cb = multiLineRadioGroup_date.getBoxAtindex(position);
							cb.setChecked(false);
							
							Toast.makeText(getActivity(), "5点后不能订明天的早餐", Toast.LENGTH_SHORT).show();
						}else{
							// This accepted branch matches the else branch below for positions 2
							// to 7.
							String date = childValues.get(position);
							CheckBox cb = multiLineRadioGroup_date.getBoxAtindex(position);
							if (cb.isChecked()) {
								selected_date.add(date); 
								initDayGridView(date);
							} else {
								// remove(Object) drops the first equal string; if any dates
								// remain, the grid switches to the most recently checked remaining
								// date.
								selected_date.remove(date);
								if(selected_date.size()>0){
									initDayGridView(selected_date.get(selected_date.size()-1));
								}else{
									// With no date left, the dish panel is hidden and the label
									// falls back to the plain title.
									ll_bottom.setVisibility(View.GONE);
									gv.setVisibility(View.GONE);
									tv_look_food.setText("食谱");
								}

							}
						};
					}else{
						String date = childValues.get(position);
						CheckBox cb = multiLineRadioGroup_date.getBoxAtindex(position);
						if (cb.isChecked()) {
							selected_date.add(date); 
							initDayGridView(date);
						} else {
							selected_date.remove(date);
							if(selected_date.size()>0){
								initDayGridView(selected_date.get(selected_date.size()-1));
							}else{
								ll_bottom.setVisibility(View.GONE);
								gv.setVisibility(View.GONE);
	                            tv_look_food.setText("食谱");
							}

						}
					}
	
				}
			});
	    // The first date is grayed once here; the second is grayed only if the screen opens at
	    // 17:00 or later, although the listener's check still uses the live hour.
	    multiLineRadioGroup_date.getBoxAtindex(0).setTextColor(getActivity().getResources().getColorStateList(R.color.darkgray));
		Date date = new Date();
		 int hours = date.getHours(); //获取当前小时数（0-23）
		if(hours>=17){
			multiLineRadioGroup_date.getBoxAtindex(1).setTextColor(getActivity().getResources().getColorStateList(R.color.darkgray));
			
		}
		add_adress = (TextView) view.findViewById(R.id.add_adress); // 添加地址
		add_adress.setOnClickListener(this);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm); // 确定
		tv_confirm.setOnClickListener(this);

		include_view = view.findViewById(R.id.include);
		include_view.setOnClickListener(this);
		tv_person = (TextView) include_view.findViewById(R.id.tv_person); // 联系人
		tv_packaged = (TextView) include_view.findViewById(R.id.tv_packaged); // 装箱与否
		tv_phone = (TextView) include_view.findViewById(R.id.tv_phone); // 电话
		tv_address = (TextView) include_view.findViewById(R.id.tv_address); // 地址

	}

	/**
	 * Appends eight consecutive dates from getNextDay(0) to getNextDay(7) to the given list and
	 * returns that same list.
	 */
	private ArrayList<String> fillData(ArrayList<String> childValues) {
		for (int i = 0; i < 8; i++) { 
			childValues.add(DateUtil.getNextDay(i));
		}
		return childValues;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_confirm:// 确定
			// The dates are read from the group's checked values, not from selected_date.
			lists_select_Date = multiLineRadioGroup_date.getCheckedValues();
			if (lists_select_Date != null && lists_select_Date.size() != 0) {
				String num = multiLineRadioGroup.getCheckedValues().get(0);
				String time = multiLineRadioGroup_time.getCheckedValues().get(0);
				if(select_adress!=null){
					SpeedOrder speedOrder = new SpeedOrder();
					speedOrder.setMtfs(num);
					speedOrder.setAdress(select_adress);
					speedOrder.setScsj(time);
					speedOrder.setYdrqs(lists_select_Date);
					// Posted as a sticky event with tag speedOrder, so ScanOrderActivity can still
					// receive it after it starts and registers.
					EventBus.getDefault().postSticky(speedOrder, "speedOrder"); // 传递SpeedOrder
					
					intent = new Intent(getActivity(), ScanOrderActivity.class);
					// The "speed" flag tells ScanOrderActivity that this order came from quick
					// booking.
					intent.putExtra("flag", "speed");
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "请先选择送餐地址", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "请选择预定日期", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.include:// 选择地址
			// Hands the current list and the selected id to the address screen in select mode, so
			// it can mark the current choice.
			EventBus.getDefault().post(adresses,"tmp_address_list"); // 传递地址列表
			Intent intent_select = new Intent(getActivity(),AdressesActivity.class);
			intent_select.putExtra("flag", "select"); // 去地址管理里，标记为选择状态
			intent_select.putExtra("adressId", select_adress.getId());
			startActivity(intent_select); 
			break;
		case R.id.add_adress:// 添加地址
			if (TextUtils.isEmpty(ConstantData.TOKEN)) { // 未登录 
				Intent intent_login = new Intent(getActivity(),
						LoginActivity.class);
			
				// Request code 1 is what onActivityResult matches in order to refetch addresses
				// after login.
				startActivityForResult(intent_login, 1);
			} else {
				Intent intent_add = new Intent(getActivity(),
						ModifyAdressActivity.class);
				intent_add.putExtra("flag", "add");
				intent_add.putExtra("source", "SpeedSchedule"); // 从快速预定页去添加地址
				startActivity(intent_add);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The resultCode is not checked; any return from the login screen refetches addresses, as
		// long as a token now exists.
		if (requestCode ==1&&!TextUtils.isEmpty(ConstantData.TOKEN)) {// 正常登录后
			new getAdressAyskTask().execute(new String[] { ConstantData.TOKEN });
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
	  // Sticky registration delivers events posted while another activity was in front; each
	  // handler below removes its sticky event, so it is not delivered again on the next resume.
	  EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	//接收选定的地址
	@Subscriber(tag = "selected_adress")
	private void getAdress(OrderAdress adress) {
		// The chosen address replaces the current one and is removed from the sticky store before
		// the card is redrawn.
		select_adress = adress;
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,"selected_adress");
		initdata(select_adress); 
	}
	
	//接收需要重新获取地址的事件
	@Subscriber(tag = "need_getadress")
	private void getloadAdress(String s) {
		System.out.println("进来了。。。。。。");
		// The payload string is ignored; the event only triggers a fresh address fetch with the
		// current token.
		EventBus.getDefault().removeStickyEvent(String.class,"need_getadress");
		new getAdressAyskTask().execute(new String[] { ConstantData.TOKEN }); 
	}
	
	//接受当修改地址后，发回来的更新后的OrderAdress
	@Subscriber(tag = "modify_adress")
	private void updateAdress(OrderAdress adress) {
		// Removes the sticky event first so it is not delivered again on the next resume, then
		// shows the edited address as the selection.
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,"modify_adress");
		System.out.println("---当修改地址后，SpeedScheduleFragment(快速预定)接收到了，更新后传过来的OrderAdress class---");
		select_adress = adress;
	    initdata(adress);
	}
	
	//显示加载进度框
	private void showLoadDialog() {
		// The dialog is created once and reused; the address task's onPostExecute cancels it.
		if (getAdress_dialog == null) { 
			getAdress_dialog = CustomProgressDialog.createDialog(getActivity());
		}
		if (!getAdress_dialog.isShowing())
			getAdress_dialog.show();
	}

	//给地址相应控件填充数据
	private void initdata(OrderAdress adress) {
		// A null address leaves the card and the add link as they were.
		if (adress != null) {
			tv_person.setText("联系人 :  " + adress.getLxr()); // 联系人
			// 装箱为否
			if (!TextUtils.isEmpty(adress.getSfYzx())&&adress.getSfYzx().equals("是")) {
				tv_packaged.setText("装箱: 已装箱");
			} else{
				tv_packaged.setText("装箱: 需预约");
				
			}
			tv_phone.setText("电话     :  " + adress.getLxdh());// 电话
			// The address text joins the region names and the detail with no separators.
			tv_address.setText("地址     :  " + adress.getShengName()+ adress.getShiName() + adress.getXianName()+ adress.getXxdz());// 地址
			include_view.setVisibility(View.VISIBLE);
			add_adress.setVisibility(View.GONE);
		}
	}

	
	//菜式列表的适配器，点击后查看菜式图片
	public class FoodAdapter extends BaseAdapter{

		/**
		 * Holds the fragment's foods list by reference, so refills done by initDayGridView appear
		 * after notifyDataSetChanged.
		 */
		ArrayList<CallenderFood> foods;
		Context context;
		public FoodAdapter(Context context,ArrayList<CallenderFood> foods) {
			this.foods = foods;
			this.context = context;
		}
		

		
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the grid renders empty instead of failing.
			return foods == null ? 0 : foods.size();
		}

		@Override
		public Object getItem(int position) {
			return foods == null ? null : foods.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 CallenderFood food = (CallenderFood) getItem(position);
			ViewHolderFood viewHolder;
			// A new row is inflated only when no recycled view is passed in; otherwise the holder
			// in its tag saves the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.calendar_fooditem, null);
				viewHolder = new ViewHolderFood();
				viewHolder.tv_foodname = (TextView) convertView.findViewById(R.id.tv_foodname);
				viewHolder.tv_foodmaterial = (TextView) convertView.findViewById(R.id.tv_foodmaterial);
				viewHolder.tv_foodspec = (TextView) convertView.findViewById(R.id.tv_foodspec);
				viewHolder.tv_foodnum = (TextView) convertView.findViewById(R.id.tv_foodnum);
				viewHolder.iv_food_png =(ImageView) convertView.findViewById(R.id.iv_food_png);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderFood) convertView.getTag();
			}
			viewHolder.tv_foodname.setText("名称: "+food.getDpMc());
			viewHolder.tv_foodmaterial.setText("原料: "+food.getDpMs());
			viewHolder.tv_foodspec.setText("规格: "+food.getDpGuige());
			viewHolder.tv_foodnum.setText("数量: "+food.getDpSl()+"");
			// Dish images are square at a fifth of the screen width, so a 1080px-wide screen gives
			// 216px by 216px.
			viewHolder.iv_food_png.getLayoutParams().width = width/5;
			viewHolder.iv_food_png.getLayoutParams().height = width/5;
			MyApplication.imageLoader.displayImage(food.getDpImg(),	viewHolder.iv_food_png, MyApplication.getOptions(),MyApplication.animateFirstListener);
			
			// The listener is replaced on every bind, so a recycled row always opens the pager at
			// its current position.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					urls.clear();
					titles.clear();
					if (foods != null) {
						for (CallenderFood food : foods) {
							urls.add(food.getDpImg());
							titles.add(food.getDpMc());
						}
					}
			
					Intent intent = new Intent(context,
							SingleFoodImagePagerActivity.class);
					// The pager opens at the tapped index of the full URL and title lists built
					// above.
					intent.putExtra("image_index", position);
					intent.putStringArrayListExtra("image_urls",
							urls);
					intent.putStringArrayListExtra("image_titles",titles);
							context.startActivity(intent);
				}
			});
			return convertView;
		}

		public ArrayList getFoods() {
			return foods;
		}

	}
	
	class ViewHolderFood { 
		TextView tv_foodname, tv_foodmaterial, tv_foodspec, tv_foodnum;
		ImageView iv_food_png;
	}
	
 

	/**
	 * Address fetch: onPreExecute shows the loading dialog, the service call runs in the
	 * background, and onPostExecute cancels the dialog and updates the card on the UI thread.
	 */
	class getAdressAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return PlaceService.getAdress(params[0]); // 获取网络地址信息
		}

		@Override
		protected void onPostExecute(String result) {
			getAdress_dialog.cancel();
			// "Net_Error" is the service's failure result; anything else is parsed as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(getActivity(), "获取地址失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					Gson gson = new Gson();
					GetAdressResult adressResult = gson.fromJson(result,
							GetAdressResult.class);
					String status = adressResult.getSuccess();
					String msg = adressResult.getMessage();
					// Success is the string "true"; any other value shows the server's message
					// instead.
					if (status.equals("true")) {
						adresses = adressResult.getDatas();
						if (adresses != null && adresses.size() > 0) {
							System.out.println("---快速预定，获取默认地址的异步任务执行，结果为true，得到的size()---"+adresses.size());
							
							// Each successful non-empty fetch makes the first address the
							// selection, replacing any address picked earlier.
							select_adress = adresses.get(0); 
							initdata(select_adress);
							include_view.setVisibility(View.VISIBLE);
							add_adress.setVisibility(View.GONE);
						} else {
							// An empty or missing list hides the card and shows the add-address
							// link.
							include_view.setVisibility(View.GONE);
							add_adress.setVisibility(View.VISIBLE);
						}

					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// A parse failure or a missing success field lands here and shows the same
					// network-failure toast.
					Toast.makeText(getActivity(), "获取地址失败，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		}
	}

	/**
	 * Calendar fetch: unlike the address task, it shows no dialog and reports failure only through
	 * toasts.
	 */
	class getweekFoodsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return FoodService.getWeekFood(params[0]); // 获取本周日历菜品
		}

		@Override
		protected void onPostExecute(String result) {

			// "Net_Error" is the failure result from FoodService, as it is for the address task.
			if (result.equals("Net_Error")) {
				Toast.makeText(getActivity(), "获取日历菜品失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
				Gson gson = new Gson();
				getCallendarFoodResult getCallendarFoodResult = gson.fromJson(result,
						getCallendarFoodResult.class);
				String status = getCallendarFoodResult.getSuccess();
				if (status.equals("true")) {
					List<CallenderFood> lists = getCallendarFoodResult.getDatas();
					if(lists!=null){
						// 按日期把菜品归入MyApplication.lists
						// Only into an empty cache: an earlier fetch still running when the
						// fragment was hidden or shown has filled it with the same dishes.
						if(MyApplication.lists.size()==0)
						for(CallenderFood food:lists){
							// Dishes are grouped by their date key; for example, two dishes with
							// the same date share one list, where the first creates it with append
							// and the second is added to it.
							String key_string = food.getTcRq();
							// Dishes with an empty date string are left out of the cache.
							if(!TextUtils.isEmpty(key_string)){
								int key = DateUtil.string2Day(key_string);
								
								int index = MyApplication.lists.indexOfKey(key);
								if(index>=0){
									MyApplication.lists.get(key).add(food);
								}else{
									List<CallenderFood>  foods = new ArrayList<CallenderFood>();
									foods.add(food);
									MyApplication.lists.append(key, foods);
								}
								
								
							}
						}
						// sparseArrays points at the shared cache even when the cache was already
						// filled, so later date checks can find dishes.
						sparseArrays = MyApplication.lists;
					}
					
				} else {
					Toast.makeText(getActivity(),
							getCallendarFoodResult.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "获取日历菜品失败", Toast.LENGTH_SHORT)
							.show();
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
	
	
	 
}
