/*
 * The home screen: it sizes four shortcut icons, lists content items from the server and turns an
 * ad ViewPager to the next page every 3 s. A region id comes in through tagged EventBus events.
 * With a login token, LoginOrTimeoutState first sends the token to UserService and then starts
 * GetHhwhTask with the stored glqy_id. GetHhwhTask parses the JSON reply with Gson, replaces the
 * ad adapter and refills the list. Ad rotation runs on a single-thread scheduler whose ScrollTask
 * hands each page change to a main-thread Handler, while MyPageChangeListener keeps currentItem
 * and the indicator dots in step with manual swipes.
 */
package com.alratro.food.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.ADAdapter;
import com.alratro.food.adapter.HomepageListViewAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetHhwhContentResult;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.RemainData;
import com.alratro.food.model.TimesCard;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.ListViewForScrollView;
import com.calmero.food.BreakfastCenterActivity;
import com.calmero.food.OrderBatchMealActivity;
import com.calmero.food.R;
import com.calmero.food.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeFragment extends Fragment{

	private View view;
	private ImageView iv_home_func01;
	private ImageView iv_home_func02;
	private ImageView iv_home_func07;
	private ImageView iv_home_func08;
	private ListViewForScrollView lv;
	private HomepageListViewAdapter adapter;
	private ScrollView pull_refresh_scrollview;
	private CustomProgressDialog dialog = null;
	/**
	 * Replaced by each successful content reply; only a non-empty list becomes the source of a new
	 * ADAdapter.
	 */
	private List<RemainData> lists_rollData = new ArrayList<RemainData>();
	/**
	 * The same instance is held by the list adapter, so it is cleared and refilled, never
	 * reassigned; the click handler indexes it by list position.
	 */
	private List<RemainData> lists_remainData = new ArrayList<RemainData>();
	private boolean isGetContented = false;
	/**
	 * Region id from the most recent def_city_id or id_from_select_to_HomeFragment event, read
	 * later by LoginOrTimeoutState when it decides to fetch content.
	 */
	private String glqy_id;
	private View layout_home_ad;
	private ViewPager viewpager_ad;
	private View dot0;
	private View dot1;
	private View dot2;
	private ADAdapter adAdapter;
	/**
	 * Indicator dots indexed by ad page position; ScrollTask's modulo 3 and the three views added
	 * in onCreateView must stay equal in count.
	 */
	private List<View> dots = new ArrayList<View>();
	/**
	 * Written by ScrollTask on the scheduler thread and by onPageSelected on the main thread, then
	 * read by the handler to move the pager.
	 */
	private int currentItem = 0;
	
	/**
	 * Receives the "height" event and sets the ad area's layout height, which takes effect on the
	 * next layout pass.
	 */
	@SuppressWarnings("deprecation")
	@Subscriber(tag="height")
	private void setHeight(int height){
		layout_home_ad.getLayoutParams().height = height;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		// Subscribes the tagged methods below; onDestroyView unregisters them, so events arrive
		// only while the view exists.
		EventBus.getDefault().register(this);
		iv_home_func01 = (ImageView)view.findViewById(R.id.iv_home_func01);
		iv_home_func02 = (ImageView)view.findViewById(R.id.iv_home_func02);
		iv_home_func07 = (ImageView)view.findViewById(R.id.iv_home_func07);
		iv_home_func08 = (ImageView)view.findViewById(R.id.iv_home_func08);
		// Multiplying before dividing keeps integer precision: a 1080 px width gives 151 px, a 720
		// px width gives 108720/1080 = 100 px after truncation.
		int size = MyApplication.width*151/1080;
		iv_home_func01.getLayoutParams().width = size;
		iv_home_func01.getLayoutParams().height = size;
		iv_home_func02.getLayoutParams().width = size;
		iv_home_func02.getLayoutParams().height = size;
		iv_home_func07.getLayoutParams().width = size;
		iv_home_func07.getLayoutParams().height = size;
		iv_home_func08.getLayoutParams().width = size;
		iv_home_func08.getLayoutParams().height = size;
		lv = (ListViewForScrollView)view.findViewById(R.id.lv);
		adapter = new HomepageListViewAdapter(getActivity(), lists_remainData);
		lv.setAdapter(adapter);
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item types "menu", "batch", "calendar" and "fastOrder" all open
				// BreakfastCenterActivity with a different flag, and only when a token is present.
				RemainData data = lists_remainData.get(position);
				//网页链接
				if(data.getType().equals("web")){
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("url", data.getArticleUrl());
					startActivity(intent);
				}
				//每日菜单
				else if(data.getType().equals("menu")){
					if(TextUtils.isEmpty(ConstantData.TOKEN)){
						Toast.makeText(getActivity(), "请先登录 : )", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(getActivity(), BreakfastCenterActivity.class);
						intent.putExtra("flag", "menu");
						startActivity(intent);
					}
				}
				//批量订餐
				else if(data.getType().equals("batch")){
					if(TextUtils.isEmpty(ConstantData.TOKEN)){
						Toast.makeText(getActivity(), "请先登录 : )", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(getActivity(), BreakfastCenterActivity.class);
						intent.putExtra("flag", "batch");
						startActivity(intent);
					}
					
				}
				//订餐日历
				else if(data.getType().equals("calendar")){
					if(TextUtils.isEmpty(ConstantData.TOKEN)){
						Toast.makeText(getActivity(), "请先登录 : )", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(getActivity(), BreakfastCenterActivity.class);
						intent.putExtra("flag", "calendar");
						startActivity(intent);
					}
				}
				//极速快订
				else if(data.getType().equals("fastOrder")){
					if(TextUtils.isEmpty(ConstantData.TOKEN)){
						Toast.makeText(getActivity(), "请先登录 : )", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(getActivity(), BreakfastCenterActivity.class);
						intent.putExtra("flag", "speed");
						startActivity(intent);
					}
				}
				//批量订餐产品直接跳转至下单界面
				else if(data.getType().equals("buyBatch")){
					// The selected product is packed into a TimesCard and posted as a sticky
					// event, so OrderBatchMealActivity can still receive it after it starts.
					TimesCard card = new TimesCard();
					card.setId(data.getCikaId());
					// Appending "" turns the numeric price, old price and count into the strings
					// TimesCard stores.
					card.setXje(data.getPrice()+"");
					card.setYje(data.getOldPrice()+"");
					card.setZfs(data.getCount()+"");
					card.setFaMc(data.getName());
					EventBus.getDefault().postSticky(card, "BatchBreakfast");
					Intent buy_intent = new Intent(getActivity(), OrderBatchMealActivity.class);
					startActivity(buy_intent);
				}
			}
		});
		pull_refresh_scrollview =(ScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		layout_home_ad = view.findViewById(R.id.layout_home_advertisement);
		viewpager_ad = (ViewPager)view.findViewById(R.id.vp_ad);
		dot0 = view.findViewById(R.id.v_dot0);
		dot1 = view.findViewById(R.id.v_dot1);
		dot2 = view.findViewById(R.id.v_dot2);
		// dots is a field that outlives the view, so it is emptied before the new view's three
		// dots are added; otherwise a recreated view would leave stale entries at indices 0 to 2.
		dots.clear();
		System.out.println("---homeFragment dots.size---"+dots.size());
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		// A new executor is made for each view; onDestroyView and onDestroy shut it down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after 2 s, then one every 3 s, until onDestroyView shuts the
		// executor down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2000, PHOTO_CHANGE_TIME, TimeUnit.MILLISECONDS);
		viewpager_ad.setOnPageChangeListener(new MyPageChangeListener());
		return view;
	}

	private ScheduledExecutorService scheduledExecutorService;
	
	private final int AUTO_MSG = 1;
	private static final int PHOTO_CHANGE_TIME = 3000;
	
	/**
	 * setFragments removes the old fragments in one committed transaction and runs it at once, so
	 * the manager has dropped them before the new list is installed.
	 */
	class CyclePlayAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public CyclePlayAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
		    this.fragments = fragments;
		}
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f:this.fragments) {
					ft.remove(f);
			   	}
			   	ft.commit();
			   	fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}
		
		/**
		 * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of
		 * reusing them.
		 */
		public int getItemPosition(Object object) {
			   return POSITION_NONE;
		}
		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}
		@Override
		public int getCount() {
	        return fragments.size();
		}
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops further ScrollTask runs, so no page change is posted after the view is gone.
		scheduledExecutorService.shutdown();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shutting down an executor that is already shut down has no further effect, so this
		// second call is harmless.
		scheduledExecutorService.shutdown();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Together with the posted scrollTo, this returns the page to the top; the post waits
			// until the list has been laid out.
			pull_refresh_scrollview.smoothScrollBy(0, 0);
			lv.post(new Runnable() {
				
				@Override
				public void run() {
					pull_refresh_scrollview.scrollTo(0, 0);
					
				}
			});
		}
		
	}
	
	@Override
	public void onResume() {
		// A sticky registration also delivers events posted before this fragment registered, such
		// as a region id sent while it was not showing.
		EventBus.getDefault().registerSticky(this);
		pull_refresh_scrollview.smoothScrollBy(0, 0);
		lv.post(new Runnable() {
			
			@Override
			public void run() {
				pull_refresh_scrollview.scrollTo(0, 0);
				
			}
		});
		super.onResume();
	}
	
	/**
	 * Creates the progress dialog only once and avoids showing it twice.
	 */
	private void showDialog(){
		if (dialog == null){
			dialog = CustomProgressDialog.createDialog(getActivity());
		}
			
		if (!dialog.isShowing()){
			dialog.show();
		}
	}
	
	@Subscriber(tag="no_data_city_id")
	private void getNoDataCityId(String no_data_city_id){
		System.out.println("--HomeFragment tag no_data_city_id--获取到的值"+no_data_city_id);
		new GetHhwhTask().execute(no_data_city_id);
	}
	
	@Subscriber(tag="def_city_id")
	private void getDefaultCityId(String def_city_id){
		System.out.println("--HomeFragment tag def_city_id--获取到的值"+def_city_id);
		this.glqy_id = def_city_id;
		if(TextUtils.isEmpty(ConstantData.TOKEN)){
			Toast.makeText(getActivity(), "连接超时，请重新登录！", 4000).show();
		}else{
			new LoginOrTimeoutState().execute(ConstantData.TOKEN);
		}
	}
	
	@Subscriber(tag="id_from_select_to_HomeFragment")
	public void getCityIDFromSelectActivity(String from_id){
		System.out.println("---HomeFragment 从HomeSelectActivity传过来的id---"+from_id);
		this.glqy_id = from_id;
		if(!TextUtils.isEmpty(ConstantData.TOKEN)){
			new LoginOrTimeoutState().execute(ConstantData.TOKEN);
		}
		
	}
	
	class GetHhwhTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
			// The fragment may have been detached while the request ran; without an activity,
			// Toasts and adapters cannot be used.
			if(getActivity() == null)return;
			// "Net_Error" is the reply UserService returns in place of JSON when the request
			// fails.
			if(result.equals("Net_Error")){
				Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			}
			else{
				try {
					Gson gson = new Gson();
					GetHhwhContentResult getHhwhContentResult = gson.fromJson(result, GetHhwhContentResult.class);
					if (getHhwhContentResult != null && getHhwhContentResult.getSuccess().equals("true")) {
						List<RemainData> mlists_remainData = getHhwhContentResult.getRemainData();
						lists_rollData = getHhwhContentResult.getRollData();
						// With empty or missing roll data, the previous ad adapter and its pages
						// stay in place.
						if(lists_rollData!= null && lists_rollData.size()!= 0){
							viewpager_ad.removeAllViews();
							adAdapter = new ADAdapter(HomeFragment.this, lists_rollData, dots);
							viewpager_ad.setAdapter(adAdapter);
						}
						if (mlists_remainData != null){
							if(lists_remainData.size()!= 0 )lists_remainData.clear();
							lists_remainData.addAll(mlists_remainData);
							adapter.notifyDataSetChanged();
							// Posted so the scroll to the top happens after the taller list has
							// been laid out.
							lv.post(new Runnable() {
								
								@Override
								public void run() {
									pull_refresh_scrollview.scrollTo(0, 0);
									
								}
							});
						}	
					}	
				} catch (Exception e) {
					Toast.makeText(getActivity(), "网络异常，请检查网络！！！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					System.out.println("----广告错误----"+e.toString());
				}
				
			}
		}
		@Override
		protected String doInBackground(String... params) {
			System.out.println("---HomeFragment 广告接口的管理区域Id是---"+params[0]);
			return UserService.getHhggContent(params[0]);
		}
	}
	
	class LoginOrTimeoutState extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			System.out.println("--LoginOrTimeoutState 得到的Token参数的值是----"+params[0]);
			return UserService.isLoginOrTimeout(params[0]);
		}

		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(getActivity() == null)return;
			if(result.equals("Net_Error"))Toast.makeText(getActivity(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
			else{
				try {
					JSONObject json_login = new JSONObject(result);
					String login_msg = json_login.getString("message");
					// The content fetch starts only when success is "true", isTokenValid is
					// "false" and a region id is stored; with isTokenValid "true" a login-timeout
					// Toast is shown, and otherwise the server's message is shown.
					if(json_login.getString("success").equals("true")){
						if(json_login.getString("isTokenValid").equals("false")){
							if(!TextUtils.isEmpty(glqy_id)){
								//执行去请求数据
								new GetHhwhTask().execute(glqy_id);
								System.out.println("-----HomeFragment 验证token的异步方法，将Flag设为true-----");
							}
						}else{
							Toast.makeText(getActivity(), "登录超时，请重新登录！", 4000).show();
						}
							
					}else Toast.makeText(getActivity(), login_msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "网络异常，请检查网络!!!", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}
	
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewpager_ad) {
				// Advances and wraps: from page 2, (2 + 1) % 3 = 0 returns to the first ad.
				currentItem = (currentItem + 1) % 3;
				// An empty message is enough; the handler reads currentItem, and it runs on the
				// main thread, where the ViewPager may be changed.
				handler.obtainMessage().sendToTarget();
			}

		}

	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {	
		/**
		 * Tracks the dot that is highlighted now, starting at page 0, so only that dot needs
		 * resetting when another page is selected.
		 */
		private int old_position = 0;
		public void onPageScrollStateChanged(int state) {
		}	
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}	
		public void onPageSelected(int position) {
			// Syncing currentItem after a manual swipe makes the next automatic advance continue
			// from the page the user chose.
			currentItem = position;
			dots.get(old_position).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			old_position = position;
		}
	}

	/**
	 * The no-argument Handler is tied to the looper of the thread that builds the fragment, the
	 * main thread, so handleMessage can touch views.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// If this selects a new page, the listener fires onPageSelected, which writes back the
			// same currentItem and moves the dot highlight.
			viewpager_ad.setCurrentItem(currentItem);
		}
		
	};

}
