/*
 * Runs the app's main screen: a bottom radio group swaps fragments in a single container, and a
 * title bar shows the current management area and a reminder-count badge. onCreate starts the
 * background work: location updates, a five-minute reminder poll, a version check, a fetch of the
 * share content, and either an auto-login with saved credentials or a fetch of the default area.
 * Inner AsyncTasks call UserService off the main thread and update views in onPostExecute.
 * EventBus tags such as "login_success", "dismiss", "share" and "tips_size" connect these results
 * to the subscriber methods here. The share fields are filled by GetHhqyjsOneContentUrlTask and
 * read by the share dialog and the WeChat and QQ senders, while the version check leads to an
 * update dialog, a download, a signature check and the system installer.
 */
package com.calmero.food;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.alratro.food.eatergroup.EaterGroupActivity;
import com.alratro.food.fragment.BreakFastTipsFragment;
import com.alratro.food.fragment.HomeFragment;
import com.alratro.food.fragment.MineFragment;
import com.alratro.food.fragment.RechargeAccountFragment;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetTipsResult;
import com.alratro.food.model.ImplAreaOne;
import com.alratro.food.model.JsonAreaOne;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.Tips;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PreferencesUtil;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.NestRadioGroup;
import com.alratro.food.view.NestRadioGroup.OnCheckedChangeListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zijunlin.Zxing.Demo.camera.CameraManager;
import com.zxt.download2.DownloadListener;
import com.zxt.download2.DownloadNotificationListener;
import com.zxt.download2.DownloadTask;
import com.zxt.download2.DownloadTaskManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements BDLocationListener so the LocationClient created in onCreate delivers each fix to
 * onReceiveLocation on this activity.
 */
public class HomeActivity extends FragmentActivity implements BDLocationListener {
	private NestRadioGroup rg_home;
	/**
	 * Reassigned with a fresh transaction every time initHomeFragment or switchFragment runs,
	 * because a committed transaction cannot be reused.
	 */
	private FragmentTransaction home_transaction;
	/**
	 * The fragment currently visible in the container. switchFragment hides it before showing the
	 * next one, so it must be non-null, which initHomeFragment ensures by setting it before any
	 * tab switch.
	 */
	private Fragment currentFrag_home;

	private Fragment frag_mine;// 个人中心
	private Fragment fragment_breakfastcenter;// 个人中心-个性预订
	private Fragment breakFastTipsFragment;
	private HomeFragment frag_home;
	private Fragment rechargeAccountFragment;// 个人中心-充值记录

	private View layout_home_title;
	private TextView tv_select_area;// 选择管理区域
	private ImageView btn_title_msg;// 消息
	/**
	 * Badge holding the reminder count. It is written only on the main thread, through handler or
	 * updateTips.
	 */
	private TextView tv_tips_num;

	CustomProgressDialog dialog;
	CustomProgressDialog dialog_share; // 获取每日精选api的加载框

	private TextView radio_home_gexingyuding;

	/**
	 * Drives the reminder poll scheduled in onCreate and is cancelled in onDestroy so the poll
	 * does not outlive the activity.
	 */
	private Timer timer;

	/*---------分享---------*/
	private String share_url = "";
	private String share_content = "";
	private String share_title = "和黄记";
	/**
	 * Image URL taken from the "picHttpUrl" field. It is passed as-is to the QQ shares and is also
	 * the source that ImageLoader decodes into share_bitmap.
	 */
	private String share_bitmap_String = "";
	/**
	 * Stays null until the background image load finishes. The share button uses null to decide
	 * whether to refetch before opening the share list.
	 */
	private Bitmap share_bitmap;
	private IWXAPI api;

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信appId
	/*---------qq分享---------*/
	private Tencent mTencent;
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";


	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there; the timer thread and the login thread post to it because they cannot touch views.
	 * msg.what carries the reminder count itself rather than a message type: what=3 shows "3" on
	 * the badge, and what=0 hides it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			System.out.println("打印获取的条数：：："+msg.what);
			if (msg.what > 0) {
				tv_tips_num.setText(msg.what + "");
				tv_tips_num.setVisibility(View.VISIBLE);
			} else {
				tv_tips_num.setVisibility(View.GONE);
			};
		};
	};

	/**
	 * The three overrides below apply the same animation pair to every launch and finish from this
	 * activity. overridePendingTransition must come right after the start or finish call to take
	 * effect.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.home_area_in, R.anim.home_area_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.home_area_in, R.anim.home_area_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.home_area_in, R.anim.home_area_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		// Registers the @Subscriber methods below, so posts on their tags reach this activity
		// until onDestroy unregisters it.
		EventBus.getDefault().register(this);
		EventBus.getDefault().registerSticky("this");

		// 初始化二维码扫描
		CameraManager.init(this);
		// 初始化定位
		mLocationClient = new LocationClient(this);
		// The listener is registered and the options are applied through initLocation before
		// start(), so the first fix already uses those options and reaches onReceiveLocation.
		mLocationClient.registerLocationListener(this);
		initLocation();
		mLocationClient.start();
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		// 创建QQ分享的实例
		mTencent = Tencent.createInstance(QQ_APP_ID, this);

		// 动态获取默认分享网页内容
		new GetHhqyjsOneContentUrlTask().execute("");
		// 更新版本信息
		new LoadAppVersion().execute("");
		// 获取默认管理区域数据
		String username = PreferencesUtil.getString(HomeActivity.this,
				"username");
		// A saved username triggers an auto-login with the saved password unless the launching
		// intent carries logout=true. With no saved username, the default area is loaded
		// anonymously. With both a saved username and logout=true, neither task runs here.
		if (!TextUtils.isEmpty(username)) {
			if (!getIntent().getBooleanExtra("logout", false)) {
				new LoginTask().execute(username,
						PreferencesUtil.getString(HomeActivity.this, "password"));
			}
		} else {
			new GetOneManageCityTask().execute("");
		}

		// 每隔5分钟执行一次开餐提示
		timer = new Timer();
		// The TimerTask runs on the Timer's own thread, so the blocking network call is allowed
		// here. Its delay is 0 and its period is 1000*60*5 = 300000 ms, and each run is skipped
		// while TOKEN is empty. Only the size of the reminder list is passed to the handler.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(ConstantData.TOKEN)) {
					String tips_json = UserService
							.getBreakfastRemindForPhone(ConstantData.TOKEN);
					Gson gson_tips = new Gson();
					GetTipsResult result = null;
					try {
						result = gson_tips.fromJson(tips_json,
								GetTipsResult.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the JSON fails to parse, result stays null and the run ends without
					// touching the badge.
					if (result != null && result.getSuccess().equals("true")) {
						List<Tips> lists = result.getDatas();
						if (lists != null) {
							if (handler != null) {
								Message msg = new Message();
								msg.what = lists.size();
								handler.sendMessage(msg);
							}

						}
					}
				}

			}
		}, 0, 1000 * 60 * 5);

		// This tab view also has its own click listener. A logged-out user (empty TOKEN) goes to
		// LoginActivity; otherwise BreakfastCenterActivity opens with flag "calendar". The radio
		// group still reports this id as index 2, and switchFragment has no case for 2.
		radio_home_gexingyuding = (TextView) findViewById(R.id.radio_home_gexingyuding);
		radio_home_gexingyuding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					Intent intent_login = new Intent(HomeActivity.this,
							LoginActivity.class);
					startActivity(intent_login);
				} else {
					Intent intent = new Intent(HomeActivity.this,
							BreakfastCenterActivity.class);
					intent.putExtra("flag", "calendar");
					startActivity(intent);
				}

			}
		});

		layout_home_title = findViewById(R.id.layout_home_title);
		tv_select_area = (TextView) findViewById(R.id.tv_title_select_area);
		tv_tips_num = (TextView) findViewById(R.id.tv_tips_num);
		rg_home = (NestRadioGroup) findViewById(R.id.radiogroup_home);
		btn_title_msg = (ImageView) findViewById(R.id.btn_title_msg);
		btn_title_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						BreakFastTipsActivity.class);
				startActivity(intent);
			}
		});
		// Must follow the rg_home assignment, since it calls rg_home.check. The checked-change
		// listener is attached only afterwards, so this initial check does not go through
		// switchFragment.
		initHomeFragment();

		rg_home.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(NestRadioGroup group, int checkedId) {
				// Starts at 1, so an unlisted id falls back to the home tab without changing the
				// title bar. For example, radio_home_eat_group maps to 3, hides the title bar and
				// shows BreakFastTipsFragment, while the order tab maps to 2, which switchFragment
				// ignores.
				int index = 1;
				switch (checkedId) {
				case R.id.radio_home_home://首页
					index = 1;
					layout_home_title.setVisibility(View.VISIBLE);
					break;
				case R.id.radio_home_gexingyuding://订餐
					layout_home_title.setVisibility(View.GONE);
					index = 2;
					break;
				case R.id.radio_home_eat_group://吃货
					layout_home_title.setVisibility(View.GONE);
					index = 3;
					break;
				case R.id.radio_home_shop_cart://助农
					layout_home_title.setVisibility(View.GONE);
					index = 4;
					break;
				case R.id.radio_home_mine://我的
					layout_home_title.setVisibility(View.GONE);
					index = 5;
					break;

				default:
					break;
				}
				switchFragment(index);
			}
		});

		tv_select_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_area = new Intent(HomeActivity.this,
						HomeSelectAreaActivity.class);
				Bundle b = new Bundle();
				// Tells HomeSelectAreaActivity who launched it. The chosen name comes back to this
				// activity through the "name_from_select_to_HomeActivity" subscriber, not through
				// an activity result.
				b.putString("from_which_activity", "HomeActivity");
				intent_area.putExtras(b);
				startActivity(intent_area);
			}
		});

	}

	// 跳转功能页
	public void onFunctionClick(View view) {
		// Logged-in state is judged only by ConstantData.TOKEN being non-empty; the guarded
		// entries send everyone else to LoginActivity first.
		switch (view.getId()) {
		case R.id.tv_home_func01:// 快捷餐单
			if (TextUtils.isEmpty(ConstantData.TOKEN)) {
				Intent intent_login = new Intent(HomeActivity.this,
						LoginActivity.class);
				startActivity(intent_login);
			} else {
				Intent intent = new Intent(this, BreakfastCenterActivity.class);
				intent.putExtra("flag", "speed");
				startActivity(intent);
			}
			break;
		case R.id.tv_home_func02:// 吃货小组
			if (TextUtils.isEmpty(ConstantData.TOKEN)) {
				Intent intent_login = new Intent(HomeActivity.this,
						LoginActivity.class);
				startActivity(intent_login);
			} else {
				Intent intent_fun02 = new Intent(this, EaterGroupActivity.class);
				startActivity(intent_fun02);
			}

			break;
		case R.id.tv_home_func07:// 分享
			// If the share image has not loaded yet, a progress dialog is shown and the content is
			// refetched with "true". The task then posts openDialog=true on "dismiss" once the
			// image arrives, which closes the progress dialog and opens the share list. If the
			// image is present, the list opens at once.
			if (share_bitmap == null) {
				showShareDialog();
				new GetHhqyjsOneContentUrlTask().execute("true");
			} else {
				createDialogList(HomeActivity.this);
			}
			break;
		case R.id.tv_home_func08:// 和黄记文化
			Intent intent_fun08 = new Intent(this, HHJCultureActivity.class);
			startActivity(intent_fun08);
			break;

		default:
			break;
		}
	}

	// Fragment管理初始化
	public void initHomeFragment() {
		// The home fragment is added rather than replaced here, and currentFrag_home is set before
		// commit so the first tab switch has something to hide.
		rg_home.check(R.id.radio_home_home);
		home_transaction = getSupportFragmentManager().beginTransaction();
		if (frag_home == null) {
			frag_home = new HomeFragment();
		}
		home_transaction.add(R.id.fragment_container_home, frag_home);
		currentFrag_home = frag_home;
		home_transaction.commit();
	}

	public void replaceFragment(String id) {
	}

	/**
	 * 主页Fragment切换
	 * 
	 * @param index 选中的页签序号
	 */
	private void switchFragment(int index) {
		// Each case creates its fragment on first use, then either shows it (if already added) or
		// attaches it, and always hides the previous one. Fragments therefore stay alive between
		// switches and keep their state.
		switch (index) {
		case 1:
			if (frag_home == null) {
				frag_home = new HomeFragment();
			}
			home_transaction = getSupportFragmentManager().beginTransaction();
			if (frag_home.isAdded()) {
				// When the chosen tab is already the current fragment, no hide or show is queued
				// and an empty transaction is committed.
				if (!(currentFrag_home instanceof HomeFragment)) {
					home_transaction.hide(currentFrag_home).show(frag_home);
				}
			} else {
				home_transaction.hide(currentFrag_home).replace(
						R.id.fragment_container_home, frag_home);

			}
			currentFrag_home = frag_home;
			break;
		 case 3:
		 if (breakFastTipsFragment == null) {
		 breakFastTipsFragment = new BreakFastTipsFragment();
		 }
		 home_transaction = getSupportFragmentManager().beginTransaction();
		 if (breakFastTipsFragment.isAdded()) {
		 if (!(currentFrag_home instanceof BreakFastTipsFragment)) {
		 home_transaction.hide(currentFrag_home).show(
		 breakFastTipsFragment);
		 }
		 } else {
		 home_transaction.hide(currentFrag_home).add(
		 R.id.fragment_container_home, breakFastTipsFragment);
		 }
		 currentFrag_home = breakFastTipsFragment;

		 break;
		 case 4:
		 if (rechargeAccountFragment == null) {
		 rechargeAccountFragment = new RechargeAccountFragment();
		 }
		 home_transaction = getSupportFragmentManager().beginTransaction();
		 if (rechargeAccountFragment.isAdded()) {
		 if (!(currentFrag_home instanceof RechargeAccountFragment)) {
		 home_transaction.hide(currentFrag_home).show(rechargeAccountFragment);
		 }
		 } else {
		 home_transaction.hide(currentFrag_home).add(R.id.fragment_container_home,
		 rechargeAccountFragment);
		 }
		 currentFrag_home = rechargeAccountFragment;
		 break;
		case 5:
			if (frag_mine == null) {
				frag_mine = new MineFragment();
			}
			home_transaction = getSupportFragmentManager().beginTransaction();
			if (frag_mine.isAdded()) {
				if (!(currentFrag_home instanceof MineFragment)) {
					home_transaction.hide(currentFrag_home).show(frag_mine);
				}
			} else {
				home_transaction.hide(currentFrag_home).add(
						R.id.fragment_container_home, frag_mine);
			}
			currentFrag_home = frag_mine;
			break;

		default:
			// Returns before commit, so index 2 leaves the visible fragment and currentFrag_home
			// unchanged.
			return;
		}
		home_transaction.commit();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtn_right_personal_center:// 设置
			Intent intent_settings = new Intent(HomeActivity.this,
					CenterSettingsActivity.class);
			startActivity(intent_settings);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the static login user and token before ending the process, so no login state is
	 * carried over.
	 */
	@Override
	public void onBackPressed() {
		ConstantData.loginUser = null;
		ConstantData.TOKEN = null;

		System.exit(0);
		super.onBackPressed();
	}

	/**
	 * Any component posting on "logout" closes this activity.
	 */
	@Subscriber(tag = "logout")
	private void logout(String s) {
		System.out.println("收到消息了");
		finish();
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops subscriber calls from reaching a destroyed activity. Stopping the
		// location client and cancelling the timer end their background callbacks.
		EventBus.getDefault().unregister(this);
		mLocationClient.stop();
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (completeReceiver != null) {
			unregisterReceiver(completeReceiver);
		}

	}

	/**
	 * Same badge rule as handler (a count above zero is shown, zero or less hides it). It must be
	 * called on the main thread because it touches views.
	 */
	public void updateTips(int num) {
		if (num > 0) {
			tv_tips_num.setText(num + "");
			tv_tips_num.setVisibility(View.VISIBLE);
		} else {
			tv_tips_num.setVisibility(View.GONE);
		}
	}

	/**
	 * Cancels only the share progress dialog, never the general `dialog`.
	 */
	private void dismissDialog() {
		if (dialog_share != null && dialog_share.isShowing()) {
			dialog_share.cancel();
		}
	}

	/**
	 * Creates the dialog lazily and skips show() if it is already visible, so repeated calls never
	 * stack dialogs.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void showShareDialog() {
		if (dialog_share == null) {
			dialog_share = CustomProgressDialog.createDialog(this);
		}
		if (!dialog_share.isShowing()) {
			dialog_share.show();
		}
	}

	/**
	 * 更新
	 */
	@Subscriber(tag = "tips_size")
	private void updatetips(int size) {
		// Removes the sticky Integer on "tips_size" so a later registration does not replay an old
		// count to the badge.
		EventBus.getDefault().removeStickyEvent(Integer.class, "tips_size");
		updateTips(size);
	}

	/**
	 * 分享获取每日精选dismiss加载框
	 */
	@Subscriber(tag = "dismiss")
	private void dismissDialog(boolean openShare) {
		// Reached through the "dismiss" post from the share-content image thread. openShare is
		// true only when the fetch was started by the share button, so the startup fetch just
		// closes any progress dialog.
		if (dialog_share != null && dialog_share.isShowing()) {
			dialog_share.cancel();
		}
		if (openShare) {
			createDialogList(HomeActivity.this);
		}
	}

	/**
	 * 自定义分享Dialog
	 */
	public void createDialogList(Context context) {
		// setContentView is applied to the window after show(), once the AlertDialog has built its
		// own layout, so the custom layout replaces it. Zero decor padding and a FILL_PARENT width
		// make the sheet span the screen.
		final AlertDialog d = new AlertDialog.Builder(context).create();
		d.show();
		Window win = d.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		d.getWindow().setContentView(R.layout.dialog);
		TextView llQQ = (TextView) d.getWindow().findViewById(R.id.ll_qq);
		TextView llQzone = (TextView) d.getWindow().findViewById(R.id.ll_qzone);
		TextView llWechat = (TextView) d.getWindow()
				.findViewById(R.id.ll_wechat);
		TextView llWxcircle = (TextView) d.getWindow().findViewById(
				R.id.ll_wxcircle);
		View ll_cancel = d.getWindow().findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.cancel();
			}
		});

		llQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareQQUrl();
				d.dismiss();
			}
		});

		llQzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareQzoneUrl();
				d.dismiss();
			}
		});
		llWechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks that WeChat is installed before doing any work. loadImageSync blocks, so
				// the image is loaded on a new thread, and the scene name is then posted on
				// "share" for shareToWeiXin to send.
				if (api.isWXAppInstalled()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (share_bitmap == null) {
								share_bitmap = MyApplication.imageLoader
										.loadImageSync(share_bitmap_String,
												new ImageSize(60, 60));
							}
							EventBus.getDefault().post("WXSceneSession",
									"share");
						}
					}).start();
				} else {
					Toast.makeText(HomeActivity.this, "您还没有安装微信",
							Toast.LENGTH_SHORT).show();
				}
				d.dismiss();
			}
		});

		llWxcircle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (api.isWXAppInstalled()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (share_bitmap == null) {
								share_bitmap = MyApplication.imageLoader
										.loadImageSync(share_bitmap_String,
												new ImageSize(60, 60));
							}
							EventBus.getDefault().post("WXSceneTimeline",
									"share");
						}
					}).start();
				} else {
					Toast.makeText(HomeActivity.this, "您还没有安装微信",
							Toast.LENGTH_SHORT).show();
				}
				d.dismiss();
			}
		});
	}

	/**
	 * 判断微信那个分享图标
	 */
	@Subscriber(tag = "share")
	private void shareToWeiXin(String flag) {
		// Maps the posted flag to a WeChat scene constant; any other flag sends nothing.
		if (flag.equals("WXSceneSession")) {
			sendWeChatUrl(share_url, share_title, share_content,
					SendMessageToWX.Req.WXSceneSession);
		}
		if (flag.equals("WXSceneTimeline")) {
			sendWeChatUrl(share_url, share_title, share_content,
					SendMessageToWX.Req.WXSceneTimeline);
		}
	}

	/**
	 * 分享到微信
	 * 
	 * @param url 分享的跳转链接
	 * @param title 分享的链接标题
	 * @param desc 分享的链接内容
	 * @param scene 聊天场景(朋友或朋友圈)
	 */
	public void sendWeChatUrl(String url, String title, String desc, int scene) {
		// A missing bitmap only produces a toast; the request is still sent, just without a
		// thumbnail. The thumbnail passes through compressImage first.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;

		if (share_bitmap == null) {
			Toast.makeText(HomeActivity.this, "图片不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			msg.setThumbImage(compressImage(share_bitmap));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the current milliseconds, which makes each
		// request id distinct.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	/**
	 * 分享图片压缩到32KB以内
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {

		// Encodes at quality 100 first. While the size divided by 1024 (integer division, so up to
		// 33791 bytes passes) is above 32, it re-encodes at `options` and then lowers it by 10.
		// The first retry still uses 100, so an 80 KB image is re-encoded at 100, then 90, then
		// 80, and so on.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 32) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		// The compressed JPEG bytes are decoded back into a new Bitmap, which is what the
		// thumbnail receives.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 分享链接到QQ
	 */
	private void shareQQUrl() {

		ArrayList<String> img = new ArrayList<String>();
		img.add(share_bitmap_String);

		final Bundle params = new Bundle();
		// QQ takes the image as a URL rather than a bitmap, so this share does not depend on
		// share_bitmap having loaded. The EXT flag hides the Qzone option in the QQ share panel.
		params.putString(QQShare.SHARE_TO_QQ_TITLE, share_title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, share_content);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share_url);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, share_bitmap_String);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "和黄记");
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		mTencent.shareToQQ(this, params, new BaseUiListener());

	}

	/**
	 * 分享链接至QQ空间
	 */
	private void shareQzoneUrl() {
		ArrayList<String> img = new ArrayList<String>();
		img.add(share_bitmap_String);
		final Bundle params = new Bundle();
		// The image-text type takes its images as an ArrayList of URLs, which is why the single
		// URL is wrapped in img.
		params.putInt(QzoneShare.SHARE_TO_QQ_KEY_TYPE,
				QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, share_title);// 标题
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, share_content);// 摘要
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, share_url);// 内容地址
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, img);

		mTencent.shareToQzone(this, params, new BaseUiListener());
	}

	/**
	 * 将字符串转换为微信可用的字符串
	 * 
	 * @param type
	 *            分享文本的类型
	 * @return 转换后的微信字符串
	 */
	private String buildTransaction(final String type) {
		// Returns only the current milliseconds when type is null; otherwise the type is used as a
		// prefix.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * QQ分享回调结果
	 * 
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
			System.out.println("code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);

		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "取消分享",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 用来 在分享到qq或者qq空间之后回调处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTencent != null) {

			// Forwards the result to Tencent so the BaseUiListener passed to shareToQQ or
			// shareToQzone receives its callback.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

	}

	// ------------------百度定位---------------------
	LocationClient mLocationClient;

	// 初始化定位请求参数
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// setScanSpan(1000) makes the client deliver fixes repeatedly, about every second, rather
		// than once. Coordinates come back in the bd09ll system.
		option.setOpenGps(false);// 不打开gps
		option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix overwrites the static MyApplication.pt, so readers elsewhere always see the
		// latest coordinates. A null fix leaves the previous value in place.
		if (location != null) {
			MyApplication.pt = new LatLng(location.getLatitude(),
					location.getLongitude());
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude())
					.build();
		}

	}

	// 上次按返回键的时间
	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A back press more than 800 ms after the last recorded one only shows a toast and records
		// the time. For example, a press at 5000 ms with firstTime 0 shows the toast; a second
		// press at 5500 ms (a 500 ms gap) takes the exit branch. Returning true consumes the first
		// press, so super.onKeyUp does not handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 800) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				android.os.Process.killProcess(0);
				if (completeReceiver != null) {
					unregisterReceiver(completeReceiver);
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The result is parsed in onPostExecute. The server version string is parsed as an integer and
	 * compared with the installed versionCode: "12" against 11 opens the update dialog, forced
	 * when isforce is "yes". A non-numeric version is caught by the inner try, and a null or
	 * malformed response is caught by the outer one.
	 */
	class LoadAppVersion extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// "hhj_android_app_version": app版本
				// "hhj_android_app_isforce": yes:强制更新;no:非强制更新
				// "hhj_android_upgrade_url": 更新url
				JSONObject versionobject = new JSONObject(result);
				if (versionobject != null
						&& versionobject.getString("success").equals("true")) {

					String version = versionobject
							.getString("hhj_android_app_version");
					int mversion = getVersionCode();
					System.out.println(version + ":::::::::::::" + mversion);
					String app_url = versionobject
							.getString("hhj_android_upgrade_url");
					String isForce = versionobject
							.getString("hhj_android_app_isforce");
					try {
						if (Integer.parseInt(version) > mversion) {
							createUpdateDialog(HomeActivity.this,
									isForce.equals("yes"), app_url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return UserService.getVersionInfo();
		}

	};

	/**
	 * Falls back to 0 if the package is not found, in which case any positive server version
	 * counts as newer.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = getPackageManager().getPackageInfo(
					"com.calmero.food", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 校验下载的apk与当前应用的包名及签名是否一致
	 */
	private boolean hasSameSignature(String apkPath) {
		// Rejects an archive that cannot be parsed, has no signatures, or carries a different
		// package name. It then compares the archive's signature array element by element, in
		// order, with the installed app's array. Any exception yields false, so both install paths
		// refuse to launch the installer.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			return own != null && Arrays.equals(own, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * apk下载完成之后的广播接收者
	 * 
	 */
	private CompleteReceiver completeReceiver;

	/**
	 * save_path is set by downloadApk before the request is queued. onReceive uses that stored
	 * path rather than reading anything from the broadcast intent.
	 */
	class CompleteReceiver extends BroadcastReceiver {

		public String save_path = "";

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("download OK: " + save_path);
			downComplete(save_path);
		}

		/**
		 * 开始安装apk
		 * 
		 * @param filePath
		 */
		private void downComplete(String filePath) {
			System.out.println("filePath : " + filePath);
			// Returns before building the install intent if the signature check fails, so a
			// mismatched file is left on disk and never opened.
			if (!hasSameSignature(filePath)) {
				return;
			}
			File _file = new File(filePath);
			Intent intent = new Intent();
			System.out.println("安装apk ：" + _file.getName() + " : " + _file.length()
					+ "--" + _file.getPath() + "--" + _file.canRead() + "--"
					+ _file.exists());
			// 执行动作
			intent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK lets the package installer start in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 赋予单独启动Activity的能力
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			Uri apkUri = Uri.fromFile(_file);
			// 执行的数据类型
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

			startActivity(intent);
		}
	}

	/**
	 * 下载文件到本地SD卡
	 */
	private void downloadApk(String apkUrl, String name) {

		// Any existing file with the same name is deleted first so the download manager can write
		// to that destination. The folder path is computed twice: once through isFolderExist for
		// save_path, and once by setDestinationInExternalPublicDir with the same "hhj/apk" folder.
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		String dir = isFolderExist("hhj/apk");
		System.out.println("Lein ===> " + dir);
		completeReceiver.save_path = dir + "/" + name;
		File f = new File(dir + "/" + name);
		if (f.exists()) {
			f.delete();
		}

		// 下载包下载地址
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));

		request.setDestinationInExternalPublicDir("hhj/apk", name);
		request.allowScanningByMediaScanner();
		request.setTitle("和黄记程序更新");
		request.setDescription("程序更新正在下载中...");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadManager.enqueue(request);
	}

	/**
	 * Creates the public folder when it is missing. The absolute path is returned whether or not
	 * mkdirs succeeds.
	 */
	private String isFolderExist(String dir) {
		File folder = Environment.getExternalStoragePublicDirectory(dir);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	/**
	 * 自定义Dialog
	 */
	public void createUpdateDialog(Context context, final boolean isforce,
			final String app_url) {
		// The dialog cannot be dismissed with back. When the update is forced, the cancel button
		// and its divider are hidden, leaving only confirm.
		final AlertDialog d = new AlertDialog.Builder(context).create();
		d.show();
		d.setCancelable(false);
		Window win = d.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		d.getWindow().setContentView(R.layout.update_dialog);
		final TextView tv_cancle = (TextView) d.getWindow().findViewById(
				R.id.tv_cancle);
		final TextView tv_message = (TextView) d.getWindow().findViewById(
				R.id.tv_message);
		final TextView tv_confirm = (TextView) d.getWindow().findViewById(
				R.id.tv_confirm);
		View line = d.getWindow().findViewById(R.id.line);
		if (isforce) {
			tv_cancle.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A forced dialog stays open after confirm, so the user cannot continue without
				// the update.
				if (!isforce) {
					d.dismiss();
				}
				// The download starts only while the message differs from the downloading notice,
				// and the message is then switched to that notice. The file name carries the
				// current milliseconds, for example "hhj_" + millis + ".apk".
				if (!tv_message.getText().equals("正在下载更新程序，请稍等...")) {
					Date date = new Date();
					download(app_url, "hhj_" + date.getTime() + ".apk", "和黄记程序更新",
							"程序更新正在下载中...");
					tv_message.setText("正在下载更新程序，请稍等...");
				}

			}
		});

		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

	}

	private void download(String app_url, String name, String title,
			String description) {
		// Saves into external storage root + "/hhj/apk", the same folder that downloadApk uses.
		// Two listeners are registered on the task: one drives the download notification, the
		// other installs the file when the download finishes.
		final DownloadTask downloadTask = new DownloadTask(app_url,
				Environment.getExternalStorageDirectory().getPath()
						+ "/hhj/apk", name, title, null);

		downloadTask.setThumbnail("file:///android_asset/ic_load.png");

		DownloadTaskManager.getInstance(this).registerListener(downloadTask,
				new DownloadNotificationListener(this, downloadTask));

		DownloadTaskManager.getInstance(this).registerListener(downloadTask,
				new DownloadListener() {

					@Override
					public void onDownloadStart() {

					}

					@Override
					public void onDownloadProgress(int finishedSize,
							int totalSize, int speed) {
					}

					@Override
					public void onDownloadPause() {

					}

					@Override
					public void onDownloadFinish(final String filepath) {
						// 注意不要在异步线程中更新ui
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The finish callback hops to the main thread before starting the
								// installer. It performs the same signature check as
								// CompleteReceiver, so a file that fails it is never opened.
								if (!hasSameSignature(filepath)) {
									return;
								}
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								Uri uri = Uri.fromFile(new File(filepath));
								intent.setDataAndType(uri,
										"application/vnd.android.package-archive");
								startActivity(intent);
							}
						});
					}

					@Override
					public void onDownloadFail() {

					}

					@Override
					public void onDownloadStop() {

					}

				});
		DownloadTaskManager.getInstance(this).startDownload(downloadTask);

	}

	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every call, which makes this activity's
		// resources ignore user settings such as font scale.
		Resources res = super.getResources();    
		Configuration config=new Configuration();      
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
	// 动态获取默认分享网页内容
	class GetHhqyjsOneContentUrlTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Written in doInBackground and read later by the image thread. It is true only when the
		 * task is executed with "true".
		 */
		boolean openDialog = false;

		@Override
		protected void onPreExecute() {
			// Cleared before each fetch, so a failed fetch leaves the share URL empty rather than
			// stale.
			share_url = "";
		}

		@Override
		protected void onPostExecute(String result) {
			// "Net_Error" is the sentinel UserService returns on a network failure; here it closes
			// the progress dialog and shows a toast.
			if (result.equals("Net_Error")) {
				dismissDialog();
				Toast.makeText(HomeActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					String message = jsonObject.getString("message");

					if (status.equals("true")) {
						share_url = jsonObject.getString("url");
						share_content = jsonObject.getString("description");
						share_bitmap_String = jsonObject.getString("picHttpUrl");
						// The title is optional; if it is missing, the previous share_title is
						// kept.
						try {
							share_title = jsonObject.getString("title");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// loadImageSync blocks, so the image is loaded on a new thread. The
						// completion post on "dismiss" carries openDialog, which decides whether
						// the share list opens afterwards.
						new Thread(new Runnable() {
							@Override
							public void run() {
								share_bitmap = MyApplication.imageLoader
										.loadImageSync(share_bitmap_String,
												new ImageSize(60, 60));
								EventBus.getDefault().post(openDialog,
										"dismiss");
							}
						}).start();
					} else {
						dismissDialog();
						Toast.makeText(HomeActivity.this,
								message + "不能分享", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					dismissDialog();
					e.printStackTrace();
				}

			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Receives "" when run from onCreate and "true" when run from the share button.
			if (params[0].equals("true")) {
				openDialog = true;
			}
			return UserService.getHhqyjsOneContentUrl();
		}
	}

	// 检查Token状态
	@Subscriber(tag = "TokenOK")
	private void getTokenState(String token) {
		// Triggered by a post on "TokenOK"; the token is checked on a background thread by
		// LoginOrTimeoutState.
		LoginOrTimeoutState Loginstate = new LoginOrTimeoutState();
		Loginstate.execute(token);
	}

	// 更新管理区域名
	@Subscriber(tag = "name_from_select_to_HomeActivity")
	private void getCityNameFromSelectActivity(String from_name) {
		System.out
				.println("---HomeActivity 从HomeSelectActivity传过来的name---"
						+ from_name);
		tv_select_area.setText(from_name);
	}

	@Subscriber(tag = "login_success")
	private void loginSuccessFromAnywhere(String[] glqy_id_and_name) {
		if (TextUtils.isEmpty(glqy_id_and_name[0])) {
			new GetOneManageCityTask().execute("");
			System.out
					.println("--LoginActivityButton成功后     XianGlqyId-没有-数据，GetOneManageCityTask().execute(--空串--)这个方法执行--");
		} else {
			// 将选择区域的glqyId保存
			EventBus.getDefault().post(glqy_id_and_name[0], "def_city_id");
			MyApplication.flag_glqy_id = glqy_id_and_name[0];
			System.out
					.println("--LoginActivityButton成功后      XianGlqyId-有-数据，post(数据，def_city_id)这个方法执行--");
		}

		if (TextUtils.isEmpty(glqy_id_and_name[1])) {
			tv_select_area.setText("请选择管理区域");
			System.out
					.println("--LoginActivityButton成功后     XianGlqyName-没有-数据，setText(请选择管理区域)这个方法执行--");
		} else {
			tv_select_area.setText(glqy_id_and_name[1]);
			System.out
					.println("--LoginActivityButton成功后     XianGlqyName-有-数据，setTitle(-数据-)这个方法执行--");
		}
	}

	/**
	 * On success, only an isTokenValid of "false" takes the branch that reads the stored area from
	 * ConstantData.loginUser; any other value fetches the default area. Malformed JSON shows a
	 * network toast.
	 */
	class LoginOrTimeoutState extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			System.out.println("--LoginOrTimeoutState 得到的Token参数的值是----");
			return UserService.isLoginOrTimeout(params[0]);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				Toast.makeText(HomeActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json_login = new JSONObject(result);
					String login_msg = json_login.getString("message");
					if (json_login.getString("success").equals("true")) {
						Toast.makeText(HomeActivity.this, "1111", Toast.LENGTH_SHORT).show();
						if (json_login.getString("isTokenValid").equals("false")) {
							if (TextUtils.isEmpty(ConstantData.loginUser
									.getXianGlqyName())) {
								System.out
										.println("----此时Token有效，-没有-管理区域Id----");
								new GetOneManageCityTask().execute("");
							} else {
								System.out
										.println("----此时Token有效，-有-管理区域Id----");
								tv_select_area.setText(ConstantData.loginUser
										.getXianGlqyName());
								EventBus.getDefault().post(
										ConstantData.loginUser.getXianGlqyId(),
										"def_city_id");
							}
						} else {
							System.out.println("----此时Token无效----");
							new GetOneManageCityTask().execute("");
						}
					} else {
						Toast.makeText(HomeActivity.this, login_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "网络异常，请检查网络!!!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Logs in with the saved credentials. The user object from "hyxx" is parsed into the static
	 * loginUser before "success" is checked. A missing "hyxx" or "token" throws JSONException,
	 * which is only printed.
	 */
	class LoginTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return UserService.UserLogin(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				Toast.makeText(HomeActivity.this, "网络错误，请查看网络连接！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.get("success").toString();
					String user_json = jsonObject.get("hyxx").toString();
					Gson gson = new Gson();
					ConstantData.loginUser = gson.fromJson(user_json,
							LoginUser.class);
					if (login_status.equals("true")) {
						// The status is posted as a sticky event, so a subscriber on
						// "update_person_info" that registers later still receives it.
						EventBus.getDefault().postSticky(login_status,
								"update_person_info");
						ConstantData.TOKEN = jsonObject.get("token").toString();
						if (!TextUtils.isEmpty(ConstantData.TOKEN)) {
							// Runs the same reminder fetch as the timer task right after the token
							// is stored. The timer only polls every five minutes and skips while
							// TOKEN is empty, so without this the badge could wait up to five
							// minutes.
							new Thread(new Runnable() {  
				                @Override  
				                public void run() {  
				        			String tips_json = UserService
				        					.getBreakfastRemindForPhone(ConstantData.TOKEN);
				        			Gson gson_tips = new Gson();
				        			GetTipsResult result = null;
				        			try {
				        				result = gson_tips.fromJson(tips_json,
				        						GetTipsResult.class);
				        			} catch (Exception e) {
				        				e.printStackTrace();
				        			}
				        			if (result != null && result.getSuccess().equals("true")) {
				        				List<Tips> lists = result.getDatas();
				        				if (lists != null) {
				        						Message msg = new Message();
				        						msg.what = lists.size();
				        						handler.sendMessage(msg);
				        				}
				        			}	        
				                }   
				            }).start(); 
						}
						// 将选择区域的glqyId保存
						String[] glqy_id_and_name = { ConstantData.loginUser.getXianGlqyId(),
								ConstantData.loginUser.getXianGlqyName() };
						// Posting on "login_success" reaches loginSuccessFromAnywhere in this
						// activity as well as any other subscribers.
						EventBus.getDefault().post(glqy_id_and_name,
								"login_success");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Fetches the first area, puts its name in the title, posts its id on "no_data_city_id" and
	 * stores it in MyApplication.flag_glqy_id. The broad catch turns any parse or null-field
	 * failure into a network toast.
	 */
	class GetOneManageCityTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.getAreaOne();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				Toast.makeText(HomeActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					Gson gson = new Gson();
					ImplAreaOne impl_one = gson.fromJson(result,
							ImplAreaOne.class);
					String one_msg = impl_one.getMessage();
					if (impl_one.getSuccess().equals("true")) {
						JsonAreaOne one_jsn = impl_one.getFirstHhjGlqy();
						tv_select_area.setText(one_jsn.getGlqyMc());
						EventBus.getDefault().post(one_jsn.getId(),
								"no_data_city_id");
						MyApplication.flag_glqy_id = one_jsn.getId();
					} else {
						Toast.makeText(HomeActivity.this, one_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(HomeActivity.this, "网络异常，请检查网络!!!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	// 获取默认管理区域
	@Subscriber(tag = "no_data_city_name")
	private void getNoDataTitleName(String name) {
		// Puts a name posted by another component on "no_data_city_name" into the area title.
		tv_select_area.setText(name);
	}

	// 注册默认管理区域
	@Subscriber(tag = "get_default_glqy_ad")
	private void registerSuccess(String tmp) {
		// After a registration posts on "get_default_glqy_ad", the default area is fetched the
		// same way as for an anonymous start.
		System.out
				.println("---注册成功后，登录，获取默认管理区域数据的方法开始执行，在HomeActivity中------");
		new GetOneManageCityTask().execute("");
	}

}
