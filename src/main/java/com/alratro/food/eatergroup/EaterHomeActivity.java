/*
 * Shows the personal feed page of one selected user: a header with the user's nickname, avatar and
 * background, a pull-to-refresh list of their posts, and a reply bar that slides in over the list.
 * onCreate reads a SimpleUser from the launching intent, builds the title and body views, and
 * starts the first load through onPullDownToRefresh. Three AsyncTask inner classes make the
 * network calls off the UI thread and then update the shared dynamics list and its adapter on the
 * UI thread. EventBus subscribers let other screens open the reply bar, or remove, replace or
 * prepend posts in that same list. The send button depends on recomand_content, which only a
 * "recomand" event fills.
 */
package com.alratro.food.eatergroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alratro.food.eatergroup.adapter.EaterHomeActivityAdapter;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.GetRecomandResult;
import com.alratro.food.eatergroup.model.GetSkqListResult;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.DisplayListener;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @category: 吃货个人主页
 * @Title: 选择的吃货
 */
@SuppressLint("InlinedApi")
public class EaterHomeActivity extends FragmentActivity implements
		OnRefreshListener2<ListView> {
	/**
	 * Built over the dynamics list in init; each change to that list below is followed by
	 * notifyDataSetChanged so the ListView redraws.
	 */
	private EaterHomeActivityAdapter adapter;
	/**
	 * Background-image options, kept in a field because GetBackgroundIMG reuses them after the
	 * server returns a background URL.
	 */
	private DisplayImageOptions options;
	private View rl_right;// title右边的布局
	private CustomProgressDialog dialog;

	private View top;// 顶部背景
	private ImageView top_icon;// 背景图片
	private TextView tv_username;// 吃货名字
	private CircleImageView iv_icon_title;// 头像显示
	private PullToRefreshListView lv_eaterhome;// 吃货动态列表

	private ImageButton imgbtn_left;// title左边图片

	private View rl_top;// 回复顶部的view
	private EditText et_recomand;// 回复输入框
	private TextView tv_send;// 回复发送按钮

	/**
	 * initTitle and init both dereference this, so the launching intent must carry a "simpleUser"
	 * extra.
	 */
	private SimpleUser simpleUser;// 选择吃货的简单信息
	private List<Dynamic> dynamics; // 吃货个人动态的显示
	/**
	 * Filled by showRecomand as [post id, replied-user id, replied-user name]; the send button
	 * reads index 0 and 1, so it stays null until a "recomand" event arrives.
	 */
	private String[] recomand_content;// 评论的时候保存

	private View view_bg;// 上部的View
	int mlocation = 0;
	int location = 0;
	int srcY = 0;// 滚动之前的位置
	private ListView lv;// 动态列表的ListView
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_eater_home);
		simpleUser = (SimpleUser) getIntent().getSerializableExtra("simpleUser");
		// The title must be set up first; init ends by firing the first feed request, which uses
		// views from both layouts.
		initTitle();
		init();
		// Set after init, which is safe because init only uses imm inside click listeners that run
		// later.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Registered after all views exist, because the subscriber methods touch rl_top, lv,
		// dynamics and adapter.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so a destroyed activity receives no more events and is not
		// kept alive by the bus.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * @title: 显示弹出回复框
	 * @param s
	 *            s[0]为动态的ID，s[1]为被回复人id，s[2]为被回复人名字
	 */
	@Subscriber(tag = "recomand")
	private void showRecomand(String[] s) {
		// 类似微信中显示回复的view
		recomand_content = s;
		// Remembers the list's scroll offset at the moment the reply bar opens.
		srcY = lv.getScrollY();
		rl_top.setVisibility(View.VISIBLE);// 设置view的显示
		et_recomand.setFocusable(true);
		et_recomand.requestFocus();
		// An empty target id means a comment on the post itself, so the hint is "评论"; otherwise
		// the hint names the person s[2] being replied to.
		if (!TextUtils.isEmpty(s[1]))// s[1]为被回复人id
			et_recomand.setHint("回复" + s[2] + "说:");// s[2]被回复人名字
		else
			et_recomand.setHint("评论");

		// SHOW_FORCED opens the keyboard right away for the focused reply field.
		imm.showSoftInput(et_recomand, InputMethodManager.SHOW_FORCED);// 显示软键盘
	}

	/**
	 * @title: 页面的初始化
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		top = findViewById(R.id.top);
		top_icon = (ImageView) findViewById(R.id.top_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_username.setText(simpleUser.getHync());
		iv_icon_title = (CircleImageView) findViewById(R.id.iv_icon_title);

		// The default avatar is shown while loading, for an empty URI and on failure, so the
		// header never shows a blank circle.
		MyApplication.imageLoader.displayImage(simpleUser.getHttpHytxPath(),
				iv_icon_title, new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.touxiang_moren)
						.showImageForEmptyUri(R.drawable.touxiang_moren)
						.showImageOnFail(R.drawable.touxiang_moren)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.considerExifParams(true).build());

		// 设置背景
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.beijingqiang)
				.showImageForEmptyUri(R.drawable.beijingqiang)
				.showImageOnFail(R.drawable.beijingqiang).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();

		// If the SimpleUser carries no background path, it is fetched from the server by member id
		// and the circle type "吃货圈"; otherwise the image is loaded directly into the header.
		if (TextUtils.isEmpty(simpleUser.getHttpAppChqBgPath())) {
			// 通过会员id和朋友圈类型名称获取背景
			new GetBackgroundIMG().execute(simpleUser.getHyid(), "吃货圈");
		} else // 设置背景
			MyApplication.imageLoader.displayImage(
					simpleUser.getHttpAppChqBgPath(), top_icon, options,
					new DisplayListener((RelativeLayout) top, 13, this));

		rl_top = findViewById(R.id.rl_top);
		et_recomand = (EditText) findViewById(R.id.et_recomand);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String content = et_recomand.getEditableText().toString();
				// Only empty text is rejected; whitespace-only content passes through to the
				// server.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(EaterHomeActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// 通过动态ID,回复内容，被回复人的id进行回复
					imm.hideSoftInputFromWindow(et_recomand.getWindowToken(),
							0);
					// Order is post id, content, replied-user id, which matches how
					// RecomandAyskTask.doInBackground reads params[0], [1] and [2].
					new RecomandAyskTask().execute(new String[] {
							recomand_content[0], content, recomand_content[1] });
				}
			}
		});

		view_bg = findViewById(R.id.view_bg);
		// Tapping the dim backdrop behind the reply bar dismisses it.
		view_bg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideTopView();
			}
		});

		lv_eaterhome = (PullToRefreshListView) findViewById(R.id.lv_eaterhome);
		lv = lv_eaterhome.getRefreshableView();
		lv_eaterhome
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});

		// 实现下拉刷新和加载更多
		lv_eaterhome.setMode(Mode.BOTH);
		// Replaces the library's default pull spinner with the app's animated drawable.
		lv_eaterhome.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.anim.progresssmall_round));
		// The activity implements OnRefreshListener2, so a pull down calls onPullDownToRefresh and
		// a pull up calls onPullUpToRefresh.
		lv_eaterhome.setOnRefreshListener(this);
		// Created before the adapter, which is built over this list.
		dynamics = new ArrayList<Dynamic>();
		adapter = new EaterHomeActivityAdapter(EaterHomeActivity.this,
				dynamics, getSupportFragmentManager());
		lv.setAdapter(adapter);
		// The dialog is cancelled in personalDynamicListForPhone.onPostExecute.
		showLoadDialog();
		// 下拉刷新动态
		onPullDownToRefresh(lv_eaterhome);
	}

	// 隐藏顶部的回复框
	private void hideTopView() {
		// Clears the text so the next reply starts empty, then hides the bar and the keyboard.
		et_recomand.setText("");
		et_recomand.clearFocus();
		// This hides the reply bar opened by showRecomand.
		rl_top.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(et_recomand.getWindowToken(), 0);
	}

	/**
	 * @title: 标题栏的初始化
	 */
	private void initTitle() {
		imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_include_topcontainer_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText(simpleUser.getHync());
		rl_right = findViewById(R.id.layout_frag_home_title_right_msg);
		rl_right.setVisibility(View.GONE);
		rl_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(EaterHomeActivity.this, "测试成功。。。。。。", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @title: 下拉刷新进行最新动态的显示
	 * @param refreshView
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Arguments are (time cursor, flush flag, member id); an empty cursor with "true" asks for
		// the newest page and replaces the list contents.
		new personalDynamicListForPhone().execute("", "true",
				simpleUser.getHyid());
	}

	/**
	 * @title: 加载更多
	 * @param refreshView
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Paging uses the publish time of the last loaded post as the cursor. For example, with 10
		// posts, dynamics.get(9).getFbSj() is sent with "false", so the results are appended.
		if (dynamics != null && dynamics.size() > 0) {
			String time = dynamics.get(dynamics.size() - 1).getFbSj();
			new personalDynamicListForPhone().execute(time, "false",
					simpleUser.getHyid());
		} else {
			// The pull-up spinner must be stopped here, because no task runs to stop it.
			lv_eaterhome.onRefreshComplete();

			Toast.makeText(EaterHomeActivity.this, "没有更多动态", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * @title: 显示加载框
	 */
	private void showLoadDialog() {
		// One dialog is created lazily and reused; the isShowing check avoids calling show twice.
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing())
			dialog.show();
	}

	/**
	 * 通过EventBus将删除的动态的id与之相匹配，相同，则删除，然后adapter数据刷新
	 */
	@SuppressWarnings("unused")
	@Subscriber(tag = "flush")
	private void flush(String id) {
		// Linear search by id that stops at the first match. For ids [a, b, c], "b" gives position
		// 1, which is removed. An unknown id leaves the list unchanged but still notifies.
		int position = -1;
		if (dynamics != null) {
			for (int i = 0; i < dynamics.size(); i++) {
				if (dynamics.get(i).getId().equals(id)) {
					position = i;
					break;
				}
			}

			if (position != -1)
				dynamics.remove(position);

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @Summary 通过EventBus将时间轴中更新过的动态进行替换
	 */
	@SuppressWarnings("unused")
	@Subscriber(tag = "repalce")
	private void repalceDynamic(Dynamic dynamic) {
		// Only the first post with the same id is replaced in place, and the adapter is notified
		// only when a match is found.
		if (dynamics != null) {
			for (int i = 0; i < dynamics.size(); i++) {
				if (dynamics.get(i).getId().equals(dynamic.getId())) {
					dynamics.set(i, dynamic);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * @Summary 通过EventBus将发表的动态添加到时间轴上进行显示
	 */
	@SuppressWarnings("unused")
	@Subscriber(tag = "insert")
	private void insertToAdapter(Dynamic dynamic) {
		System.out.println("接收到了消息。。。。。。。。。。。。。");

		// 刚刚发表的动态对象移除
		EventBus.getDefault().removeStickyEvent(Dynamic.class, "insert");

		// 将发表的动态显示在第一个位置
		adapter.getLists().add(0, dynamic);

		adapter.notifyDataSetChanged();
	}

	/**
	 * @title: 获得后台服务器上传的背景信息
	 */
	class GetBackgroundIMG extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings({ "deprecation", "unused" })
		@Override
		protected void onPostExecute(String result) {
			// "Net_Error" is the service's marker for a failed request and is checked before
			// parsing.
			if (result.equals("Net_Error"))
				Toast.makeText(EaterHomeActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT)
						.show();
			else {
				try {
					Gson gson = new Gson();
					// Parsed with JSONObject; the keys success, message and bglj are read by name.
					JSONObject object = new JSONObject(result);
					String status = object.getString("success");
					String message = object.getString("message");

					if (status.equals("true")) {
						String url = object.getString("bglj");
						// An empty bglj leaves the header image untouched.
						if (!TextUtils.isEmpty(url)) {
							MyApplication.imageLoader.displayImage(
									url, top_icon,
									options, new DisplayListener(
											(RelativeLayout) top, 13,
											EaterHomeActivity.this));
						}
					} else {
						Toast.makeText(EaterHomeActivity.this, message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// A missing key makes getString throw, so malformed replies end here and are
					// reported as a network error.
					System.out.println(e.toString());
					// 解析异常
					Toast.makeText(EaterHomeActivity.this, "网络异常，请检查网络！！！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// 得到背景的访问路径
			return UserService.getAppBgUrlById(params[0], params[1]);
		}
	}

	/**
	 * @title: 进行对动态的回复
	 */
	class RecomandAyskTask extends AsyncTask<String, Void, String> {
		/**
		 * Set in doInBackground; rzId is read again in onPostExecute to find the post whose
		 * comments changed.
		 */
		String content = " ";
		String rzId = "";
		String bplid = "";

		@Override
		protected String doInBackground(String... params) {
			content = params[1];
			rzId = params[0];
			bplid = params[2];
			// 第一个参数为吃货圈动态id,第二个为评论内容，第三个为被评论人的id
			return EaterGroupService.fbplForPhone(ConstantData.TOKEN, params[0],
					params[1], params[2]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// Cancels the dialog opened by onPreExecute, whatever the outcome.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}

			// 网络异常
			if (result.equals("Net_Error")) {
				Toast.makeText(EaterHomeActivity.this, "评论失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {// 没有异常
				try {
					Gson gson = new Gson();
					GetRecomandResult getRecomandResult = gson.fromJson(result,
							GetRecomandResult.class);
					// 获得请求结果
					String status = getRecomandResult.getSuccess();
					// 获得请求信息
					String msg = getRecomandResult.getMessage();
					// On success the reply bar is closed and the matching post's inline comments
					// are replaced with the returned list.
					if (status.equals("true")) {
						hideTopView();
						// 成功回复
						List<Recomand> lists = getRecomandResult.getDatas();
						// At most the first three returned comments are kept. For example, 5
						// returned gives subList(0, 3), which holds items 0 to 2; 2 returned are
						// set as they are.
						for (int i = 0; i < dynamics.size(); i++) {
							if (dynamics.get(i).getId().equals(rzId)) {
								// 显示前三个最新的评论
								if (lists.size() <= 3)
									dynamics.get(i).setRzpl(lists);
								else
									dynamics.get(i).setRzpl(
											lists.subList(0, 3));
								break;
							}
						}
						adapter.notifyDataSetChanged();
						Toast.makeText(EaterHomeActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					} else {// 请求失败
						Toast.makeText(EaterHomeActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(EaterHomeActivity.this, "评论失败，请检查网络！", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// Shows the shared loading dialog before the request starts.
			showLoadDialog();
			super.onPreExecute();
		}
	}

	/***
	 * @Summary 吃货个人动态列表
	 */
	class personalDynamicListForPhone extends
			AsyncTask<String, Void, String> {
		/**
		 * Starts as true from the initializer and is overwritten from params[1] in doInBackground,
		 * before onPostExecute reads it.
		 */
		private boolean flush;
		{
			flush = true;
		}

		@Override
		protected String doInBackground(String... params) {
			flush = "true".equals(params[1]);
			return EaterGroupService.personalDynamicListForPhone(
					ConstantData.TOKEN, params[0], params[2]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// Stopped first so the pull spinner ends on every branch, including errors.
			lv_eaterhome.onRefreshComplete();
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}

			// 网络异常
			if (result.equals("Net_Error")) {
				Toast.makeText(EaterHomeActivity.this, "获取动态失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {// 没有异常
				try {
					Gson gson = new Gson();
					GetSkqListResult skqListResult = gson.fromJson(result,
							GetSkqListResult.class);
					// 获得请求结果
					String status = skqListResult.getSuccess();
					// 获得请求信息
					String msg = skqListResult.getMessage();
					if (status.equals("true")) {
						// 成功
						List<Dynamic> lists = skqListResult.getDatas();
						// An empty page leaves the current list intact even on a refresh, because
						// the list is cleared only when new data arrives; the toast wording
						// depends on flush.
						if (lists != null && lists.size() > 0) {
							// 如果是刷新，之前必须清除之前动态的显示
							if (flush)
								dynamics.clear();

							// On refresh this refills the cleared list; on load-more it appends
							// after the cursor post.
							dynamics.addAll(lists);
							adapter.notifyDataSetChanged();
						} else {
							String s = flush ? "没有新的动态" : "没有更多的动态";
							Toast.makeText(EaterHomeActivity.this, s, Toast.LENGTH_SHORT).show();
						}
					} else {// 请求失败
						Toast.makeText(EaterHomeActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Covers JSON that Gson cannot map and a null success field.
					Toast.makeText(EaterHomeActivity.this, "获取动态失败，请检查网络！", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
