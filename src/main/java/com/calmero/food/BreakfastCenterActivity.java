/*
 * Hosts four tabbed fragments in one container and switches among them by hiding the shown
 * fragment and then showing or adding the chosen one, so a fragment stays attached once it has
 * been added. The starting tab comes from the "flag" intent extra. currentFragment records which
 * fragment is on screen, and the help button uses it to pass a matching flag to HelpActivity. When
 * a token is set, onCreate starts a token check. Only if the server reports success and
 * isTokenValid is "false" does that check start two more tasks, which load times-card and
 * single-food lists into static fields of MyApplication. Network failures arrive as the string
 * "Net_Error" and are shown as toasts.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alratro.food.fragment.BatchBreakfastFragment;
import com.alratro.food.fragment.CalendarOrdierFragment;
import com.alratro.food.fragment.FoodOrderFragment;
import com.alratro.food.fragment.SpeedScheduleFragment;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetSingleResult;
import com.alratro.food.model.GetTimesCardResult;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.SingleFood;
import com.alratro.food.model.TimesCard;
import com.alratro.food.service.CardService;
import com.alratro.food.service.FoodService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 早餐中心一共有四个fragment
 */
@SuppressLint("ResourceAsColor")
public class BreakfastCenterActivity extends FragmentActivity {
	private RadioGroup radiogroup;
	private View fl_tips;
	private Button bt_closetips;
	private View topcontainer_breakfastcenter;
	private ImageView imgbtn_left_breakfast;
	private ImageView tv_right_breakfast;
	private CustomProgressDialog dialog_get_single;
	private CustomProgressDialog dialog_timeOut_state;

	/**
	 * Shared by init_date and switchFragment; each call begins a fresh transaction here and
	 * commits it at its end, so no transaction outlives one call.
	 */
	private FragmentTransaction transaction;
	// 每餐规划的fragmnet
	private Fragment speedScheduleFragment;
	// 日历预约fragment
	private Fragment calenderOrdingFragment;
	// 套餐预约fragment
	private Fragment batchBreakfastFragment;
	// 食材预约fragment
	private Fragment foodOrdingFragment;

	// 界面上当前显示的fragment
	private Fragment currentFragment;
	/**
	 * Values read by init_date are "speed", "calendar", "batch" and "menu"; the assignment in
	 * onCreate replaces this default with the intent extra.
	 */
	private String flag = "speed";// 默认第一个fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_breakfastcenter);

		bt_closetips = (Button) findViewById(R.id.bt_closetips);
		
		topcontainer_breakfastcenter = findViewById(R.id.include_top_breakfast);
		tv_right_breakfast = (ImageView) topcontainer_breakfastcenter.findViewById(R.id.tv_right_breakfast);

		// 预加载数据,有tonken的情况下登录，获取个人信息
		if (!TextUtils.isEmpty(ConstantData.TOKEN)) {
			// Runs off the main thread; its result arrives later in onPostExecute, after the rest
			// of onCreate has wired the views.
			new LoginOrTimeoutState().execute(ConstantData.TOKEN);
		}

		tv_right_breakfast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BreakfastCenterActivity.this,
						HelpActivity.class);
				// These are separate checks, but currentFragment is one object, so at most one
				// extra is put. These help flags ("cal", "food") differ from the start flags
				// init_date accepts ("calendar", "menu").
				if (currentFragment instanceof CalendarOrdierFragment) {
					intent.putExtra("flag", "cal");
				}
				if (currentFragment instanceof SpeedScheduleFragment) {
					intent.putExtra("flag", "speed");
				}
				if (currentFragment instanceof FoodOrderFragment) {
					intent.putExtra("flag", "food");
				}
				if (currentFragment instanceof BatchBreakfastFragment) {
					intent.putExtra("flag", "batch");
				}
				startActivity(intent);
			}
		});

		imgbtn_left_breakfast = (ImageView) findViewById(R.id.imgbtn_left_breakfast);
		imgbtn_left_breakfast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must be read before init_date below, which picks the first tab from it.
		flag = getIntent().getStringExtra("flag");

		// 提醒区域
		fl_tips = findViewById(R.id.fl_tips);

		// 如果用户点击了关闭按钮，就让提醒消失
		bt_closetips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_tips.setVisibility(View.GONE);
			}
		});

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup_breakfastcenter);
		// Called before the checked-change listener is attached, so radiogroup.check inside
		// init_date does not fire switchFragment while currentFragment is still null.
		init_date(flag);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Stays 1 (the speed tab) if checkedId matches none of the four buttons.
						int index = 1;
						switch (checkedId) {
						case R.id.radio_btn_breakfastcenter_speed:
							index = 1;
							break;
						case R.id.radio_btn_breakfastcenter_calendar:
							index = 2;
							break;
						case R.id.radio_btn_breakfastcenter_batch:
							index = 3;
							break;
						case R.id.radio_btn_breakfastcenter_food:
							index = 4;
							break;
						}
						switchFragment(index);
					}
				});
	}

	/**
	 * 显示模态帮助对话框
	 * 
	 * @param item
	 */
	private void showHelp(final int item) {
		// The window is adjusted after show(); the layout and the full-screen size are applied to
		// the dialog's own window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window win = dialog.getWindow();

		win.getDecorView().setPadding(0, 0, 0, 0);// 设置屏幕全屏
		win.getDecorView().setBackgroundColor(Color.parseColor("#00000000"));// 设置透明

		/******************* 设置对话框全屏 范例写法 ********************/
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.FILL_PARENT;
		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_help); // 设置窗口布局样式
		// 根据不同的tab加载不同的help图片
		ImageView iv_tips_bg = (ImageView) win.findViewById(R.id.iv_tips_bg);
		// item uses the same 1-4 numbering as switchFragment; any other value keeps this default
		// image.
		int id = R.drawable.help_rili;
		switch (item) {
		case 1:
			id = R.drawable.help_kuaisu;
			break;
		case 2:
			id = R.drawable.help_rili;
			break;
		case 3:
			id = R.drawable.help_chika;
			break;
		case 4:
			id = R.drawable.help_shicai;
			break;
		}
		iv_tips_bg.setBackgroundResource(id);

		Button bt_closetips = (Button) win.findViewById(R.id.bt_closetips);
		bt_closetips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 得到跳转传递过来的index值，首先从四个fragment中找出正确的那个fragmnet，显示到界面上
	 * 
	 * @param index
	 *            标记fragment的flag。
	 */
	private void init_date(String index) {
		// Expects one of the four known flags; transaction is only assigned inside a matching
		// branch, and the commit at the end relies on that. Each branch checks the tab first and
		// then places that tab's fragment.
		if (index.equals("speed")) {
			// 显示相应的tab和相应的fragment
			radiogroup.check(R.id.radio_btn_breakfastcenter_speed);
			transaction = getSupportFragmentManager().beginTransaction();
			if (speedScheduleFragment == null) {
				speedScheduleFragment = new SpeedScheduleFragment();
			}
			transaction.add(R.id.fragment_container, speedScheduleFragment);
			currentFragment = speedScheduleFragment;
		} else if (index.equals("calendar")) {
			// 显示相应的tab和相应的fragment
			radiogroup.check(R.id.radio_btn_breakfastcenter_calendar);
			transaction = getSupportFragmentManager().beginTransaction();
			if (calenderOrdingFragment == null) {
				calenderOrdingFragment = new CalendarOrdierFragment();
			}
			transaction.add(R.id.fragment_container, calenderOrdingFragment);
			currentFragment = calenderOrdingFragment;
		} else if (index.equals("batch")) {
			// 显示相应的tab和相应的fragment
			radiogroup.check(R.id.radio_btn_breakfastcenter_batch);
			transaction = getSupportFragmentManager().beginTransaction();
			if (batchBreakfastFragment == null) {
				batchBreakfastFragment = new BatchBreakfastFragment();
			}
			// Unlike the other branches this uses replace, which removes anything already in the
			// container before adding the batch fragment.
			transaction.replace(R.id.fragment_container, batchBreakfastFragment);// 是否可以用add来替代？？？
			currentFragment = batchBreakfastFragment;
		} else if (index.equals("menu")) {
			// 显示相应的tab和相应的fragment
			radiogroup.check(R.id.radio_btn_breakfastcenter_food);
			transaction = getSupportFragmentManager().beginTransaction();
			if (foodOrdingFragment == null) {
				foodOrdingFragment = new FoodOrderFragment();
			}
			transaction.add(R.id.fragment_container, foodOrdingFragment);
			currentFragment = foodOrdingFragment;
		}
		// One commit covers the single add or replace made above.
		transaction.commit();
	}

	/**
	 * 
	 * @param index
	 *            index=1-4,选中了那个rdo就显示相应的fragment
	 */
	private void switchFragment(int index) {
		// Each case lazily creates its fragment. If the fragment is already added, it hides the
		// current one and shows it, skipping this when it is already current so re-selecting a tab
		// does nothing. Otherwise it hides the current one and adds it. Example: start on "speed"
		// and tap calendar: the calendar fragment is created and not yet added, so speed is hidden
		// and calendar added. Tapping speed again finds speed added and current is calendar, so
		// calendar is hidden and speed shown.
		switch (index) {
		case 1:
			if (speedScheduleFragment == null) {
				speedScheduleFragment = new SpeedScheduleFragment();
			}
			transaction = getSupportFragmentManager().beginTransaction();
			if (speedScheduleFragment.isAdded()) {
				if (!(currentFragment instanceof SpeedScheduleFragment)) {
					transaction.hide(currentFragment).show(
							speedScheduleFragment);
				}

			} else {
				transaction.hide(currentFragment).add(
						R.id.fragment_container, speedScheduleFragment);
			}
			// Updated even when nothing changed, so currentFragment always matches the checked tab
			// for the next switch and for the help button.
			currentFragment = speedScheduleFragment;
			break;
		case 2:
			if (calenderOrdingFragment == null) {
				calenderOrdingFragment = new CalendarOrdierFragment();
			}

			transaction = getSupportFragmentManager().beginTransaction();

			if (calenderOrdingFragment.isAdded()) {
				if (!(currentFragment instanceof CalendarOrdierFragment)) {
					transaction.hide(currentFragment).show(
							calenderOrdingFragment);
				}
			} else {
				transaction.hide(currentFragment).add(
						R.id.fragment_container, calenderOrdingFragment);
			}
			currentFragment = calenderOrdingFragment;
			break;
		case 3:
			if (batchBreakfastFragment == null) {
				batchBreakfastFragment = new BatchBreakfastFragment();
			}
			transaction = getSupportFragmentManager().beginTransaction();
			if (batchBreakfastFragment.isAdded()) {
				if (!(currentFragment instanceof BatchBreakfastFragment)) {
					transaction.hide(currentFragment).show(
							batchBreakfastFragment);
				}
			} else {
				transaction.hide(currentFragment).add(
						R.id.fragment_container, batchBreakfastFragment);
			}
			currentFragment = batchBreakfastFragment;
			break;
		case 4:
			if (foodOrdingFragment == null) {
				foodOrdingFragment = new FoodOrderFragment();
			}

			transaction = getSupportFragmentManager().beginTransaction();

			if (foodOrdingFragment.isAdded()) {
				if (!(currentFragment instanceof FoodOrderFragment)) {
					transaction.hide(currentFragment)
							.show(foodOrdingFragment);
				}
			} else {
				transaction.hide(currentFragment).add(
						R.id.fragment_container, foodOrdingFragment);
			}
			currentFragment = foodOrdingFragment;
			break;
		}
		// A single commit applies the hide together with the show or add, so both fragments change
		// in one step.
		transaction.commit();
	}

	// 提醒可见时返回键先关闭提醒
	@Override
	public void onBackPressed() {
		// While the tips area is visible, back only hides it; a second press falls through to the
		// normal finish.
		if (fl_tips.getVisibility() == View.VISIBLE) {
			fl_tips.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	// 获取单品信息的AsyncTask
	class getSingleAyskTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the token passed in by LoginOrTimeoutState.
			return FoodService.getSingleFood(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// "Net_Error" is the service's failure marker; anything else is treated as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(BreakfastCenterActivity.this, "请查看网络连接(早餐中心)！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					GetSingleResult getSingleResult = gson.fromJson(result,
							GetSingleResult.class);
					String status = getSingleResult.getSuccess();
					getSingleResult.getMessage();
					// Only a success value of "true" with a non-null list replaces
					// MyApplication.singleFoods; otherwise the previous list is kept. Any parse
					// error or null field is caught below and only printed.
					if (status.equals("true")) {
						List<SingleFood> newsingleFoods = getSingleResult
								.getDatas();
						if (newsingleFoods != null) {
							MyApplication.singleFoods = newsingleFoods;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	// 开启异步任务，获取次卡信息
	class TimesCardAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return CardService.getTimesCard(params[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 根据返回的不同类型进行不同的提示
		@Override
		protected void onPostExecute(String result) {

			// Unlike the single-food task, the success field is not checked here; any non-null
			// data list replaces MyApplication.cards, even an empty one.
			if (result.equals("Net_Error")) {
				Toast.makeText(BreakfastCenterActivity.this, "请查看网络连接(早餐中心)！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					GetTimesCardResult getTimesCardResult = gson.fromJson(
							result, GetTimesCardResult.class);
					List<TimesCard> newcards = getTimesCardResult.getDatas();
					if (newcards != null) {
						MyApplication.cards = newcards;
						// Guards get(0) so the debug print runs only when at least one card came
						// back.
						if (!MyApplication.cards.isEmpty()) {
							System.out
									.println("---早餐中心，一进去就获取次卡信息，打印其中的一个字段，管理区域名称---"
											+ MyApplication.cards.get(0)
													.getHhjGlQy().getGlqyMc());
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 重新获取时效标记值的异步线程
	class LoginOrTimeoutState extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return UserService.isLoginOrTimeout(params[0]);
		}

		// 在请求开始之前将仪器盘显示
		@Override
		protected void onPreExecute() {
			// The dialog is created on the main thread before the request starts, and it is
			// cancelled first thing in onPostExecute.
			dialog_timeOut_state = CustomProgressDialog
					.createDialog(BreakfastCenterActivity.this);
			dialog_timeOut_state.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// Closing the dialog before any parsing means it is dismissed on every result path,
			// including errors.
			if (dialog_timeOut_state != null && dialog_timeOut_state.isShowing()) {
				dialog_timeOut_state.cancel();
			}
			if (result.equals("Net_Error")) {
				Toast.makeText(BreakfastCenterActivity.this, "网络异常，请检查网络!",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Expects the keys message, success and isTokenValid; getString throws
					// JSONException if any is missing, which is caught below and shown as a
					// network toast.
					JSONObject json_login = new JSONObject(result);
					String login_msg = json_login.getString("message");
					// 如果返回值为true，表示网络没问题，那就只要获取这个isTokenValid具体的值来确定
					if (json_login.getString("success").equals("true")) {
						// "false" means the token has not expired, so both data loads are started
						// with the same token.
						if (json_login.getString("isTokenValid").equals(
								"false")) {// 是否过期，true表示过期，返回的值为false，则表示可以放行。
							// 加载数据
							new TimesCardAsyncTask()
									.execute(ConstantData.TOKEN);
							new getSingleAyskTask()
									.execute(ConstantData.TOKEN);
						} else {
							Toast.makeText(BreakfastCenterActivity.this,
									"登录超时，请重新登录！", 4000).show();
						}
					} else {
						// When success is not "true", the server's own message is shown as given.
						Toast.makeText(BreakfastCenterActivity.this, login_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BreakfastCenterActivity.this, "网络异常，请检查网络!!!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
