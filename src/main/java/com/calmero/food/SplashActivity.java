/*
 * Shows the launch screen and, after a fixed delay, either goes straight to HomeActivity or shows
 * a paged guide. Meanwhile it loads a week of food items into MyApplication.lists. On first launch
 * it stores an "opened" flag and fetches the guide image URLs; each image loads on its own thread
 * into bitmaps, and lists_rollData records which positions have finished. The INTO message, posted
 * in onCreate, reads that shared state and shows the guide only when every image is ready,
 * otherwise moving on. AUTO_MSG and the page listener then advance the pages every few seconds.
 */
package com.calmero.food;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alratro.food.fragment.GuideFragment;
import com.alratro.food.model.CallenderFood;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.getCallendarFoodResult;
import com.alratro.food.service.FoodService;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.PreferencesUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面(引导页)
 */
public class SplashActivity extends FragmentActivity {
	/**
	 * 引导页面切换时间
	 */
	private final static int PHOTO_CHANGE_TIME = 3000;
	/**
	 * 从引导页面开始滚动到进入主页的时间
	 */
	private final static int GET_GUIDE_PHOTO_TIME = 5000;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private GuideAdapter mAdapter;
	/**
	 * Page position used by auto-scroll; onPageSelected overwrites it with the page actually
	 * shown.
	 */
	private int index = 0;
	private ImageView iv_loading;
	/**
	 * The handler's message codes: INTO enters the app, AUTO_MSG scrolls the guide.
	 */
	private final int INTO = 2;
	private final int AUTO_MSG = 1;
	private List<Boolean> lists_rollData = new ArrayList<Boolean>();// 存储请求回来的引导页图片的加载状态
	/**
	 * Loaded guide bitmaps keyed by their server position; the adapter's page count is the size of
	 * this array.
	 */
	private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	/**
	 * The handler is created with the activity on the main thread, so its messages run there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTO_MSG:// 控制自动滚动
				// Post-increment shows the current index and then advances it: with index 2 it
				// shows page 2 and index becomes 3. When the page changes, onPageSelected resets
				// index and cancels this repeat.
				mIndicator.setCurrentItem(index++);
				handler.sendEmptyMessageDelayed(AUTO_MSG, PHOTO_CHANGE_TIME);
				break;
			case INTO:// 进入主页
				// 点开过app则直接进入主页
				if (opened) {
					System.out.println("直接进入主页");
					Intent intent_home = new Intent(SplashActivity.this,
							HomeActivity.class);
					startActivity(intent_home);
					SplashActivity.this.finish();
					return;
				}
				// Only first launches get here. An empty list means the URL request had not
				// returned, or returned nothing usable, within the delay; any false means at least
				// one image is still loading.
				if (lists_rollData.isEmpty() || lists_rollData.contains(false)) {// 没有引导页或还存在false则不滚动，直接进入主页
					System.out.println("直接进入主页01");
					Intent intent_home = new Intent(SplashActivity.this,
							HomeActivity.class);
					startActivity(intent_home);
					SplashActivity.this.finish();
					return;
				}

				// 隐藏loading界面并初始化数据和适配器
				iv_loading.setVisibility(View.GONE);
				mAdapter = new GuideAdapter(getSupportFragmentManager());
				mPager.setAdapter(mAdapter);
				mIndicator.setViewPager(mPager);
				mIndicator.setCurrentItem(index);
				break;
			}
		}
	};

	/**
	 * 是否点开过app的标识
	 */
	private boolean opened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// ---判断是否点开过app
		opened = PreferencesUtil.getBoolean(getApplicationContext(), "opened");
		// The flag is saved before the guide loads, so later launches skip the guide even if this
		// one never shows it. The field itself stays false, which lets INTO check the guide on
		// this launch.
		if (opened == false) {
			PreferencesUtil.putBoolean(getApplicationContext(), "opened", true);
			// 只有opened为false的时候才请求引导页图片并加载，下次再进入app 就opened为true不会再执行方法了
			new GetGuidePhotosAsyncTask().execute("");
		}

		// Must run before INTO fires, because the handler uses mPager, mIndicator and iv_loading.
		init();
		// ----请求一周的fooditems数据
		new getweekFoodsAsyncTask().execute(ConstantData.TOKEN);
		handler.sendEmptyMessageDelayed(INTO, GET_GUIDE_PHOTO_TIME);// 5s间隔
	}

	private void init() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// ---loading图片，当请求引导页的时候进行展示，直到引导页的图片加载成功
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (lists_rollData != null) {
					handler.removeMessages(AUTO_MSG);
					index = position;
					// Schedules the next auto-advance unless this is the last page; with 3 pages
					// it stops at position 2.
					if (index + 1 != lists_rollData.size()) {
						handler.sendEmptyMessageDelayed(AUTO_MSG,
								PHOTO_CHANGE_TIME);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so a delayed INTO cannot start HomeActivity or touch views after
		// the activity is gone.
		handler.removeMessages(INTO);
		handler.removeMessages(AUTO_MSG);
		super.onDestroy();
	}

	/**
	 * 获取引导页图片url并加载图片
	 */
	class GetGuidePhotosAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// --------获取引导页图片url集合
			return UserService.getAppydtContent();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 解析json并加载图片

			if (!result.equals("Net_Error")) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					if (status.equals("true")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("yindaoImgUrls");
						int length = jsonArray.length();
						System.out.println(length + "这是引导页的个数");
						// Every slot is filled with false before any thread starts, so
						// set(position, true) always has an index to write to.
						for (int i = 0; i < length; i++) {
							lists_rollData.add(i, false);
						}
						for (int i = 0; i < length; i++) {
							final String url = (String) jsonArray.get(i);
							final int position = i;
							new Thread(new Runnable() {// 开启线程加载
								@Override
								public void run() {
									Bitmap bitmap = MyApplication.imageLoader
											.loadImageSync(url, new ImageSize(
													MyApplication.width,
													MyApplication.hight));
									// Bitmaps are keyed by position, so pages keep server order no
									// matter which thread finishes first. The loading threads write
									// one at a time.
									synchronized (bitmaps) {
										bitmaps.append(position, bitmap);
										lists_rollData.set(position, true);
									}
									System.out.println("加载了" + position);
								}
							}).start();
							System.out.println(url + "这是引导页面的url");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class GuideAdapter extends FragmentPagerAdapter {
		public GuideAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			System.out.println(position + "::::::::" + (bitmaps.size() - 1));
			// The last page is found by comparing with the highest position: with 3 bitmaps,
			// position 2 gets true.
			return GuideFragment.newInstance(bitmaps.get(position),
					position == (bitmaps.size() - 1));
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}
	}

	// 获取一周fooditems数据请求
	class getweekFoodsAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the token passed in onCreate.
			return FoodService.getWeekFood(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Uses the same Net_Error convention; any other result is mapped by Gson onto
			// getCallendarFoodResult.
			if (!result.equals("Net_Error")) {
				Gson gson = new Gson();
				getCallendarFoodResult res = gson.fromJson(result,
						getCallendarFoodResult.class);
				if (res.getSuccess().equals("true")) {
					List<CallenderFood> lists = res.getDatas();
					if (lists != null) {// 按天区分，key存储天，value存储当天的foodItem的对象
						for (int i = 0; i < lists.size(); i++) {
							CallenderFood cf = lists.get(i);
							String key_string = cf.getTcRq();
							// Items without a date are skipped because they have no day key.
							if (TextUtils.isEmpty(key_string)) {
								continue;
							}
							int key = DateUtil.string2Day(key_string);// 查询天是否有
							// Adds to the day's existing list or creates a new one, so two items
							// with the same date end up in one list under one key.
							int keyIndex = MyApplication.lists.indexOfKey(key);
							if (keyIndex >= 0) {
								MyApplication.lists.get(key).add(cf);
							} else {
								List<CallenderFood> foods = new ArrayList<CallenderFood>();
								foods.add(cf);
								MyApplication.lists.append(key, foods);
							}
						}
					}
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
