/*
 * Shows one eater-circle post, taken from the "id" intent extra, with its author, relative publish
 * time, text, media grid, praise grid and comment list. Data arrives two ways: a sticky "Dynamic"
 * event delivered at registration, or skqRzDetailsForPhoneAyskTask, and both end in
 * initByDynamicInfo, which rebinds every view. A popup offers complaint, praise toggle and
 * comment; tapping a comment row starts a reply, and recomand_content carries the target from that
 * click to the send button. Successful comments and praises set modify, which makes back
 * navigation post the updated post under the "repalce" tag; deleting finishes the screen and posts
 * the id under "flush".
 */
package com.alratro.food.eatergroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.EaterHomeRecomandAdapter;
import com.alratro.food.eatergroup.adapter.EaterHomeContentAdapter;
import com.alratro.food.eatergroup.adapter.EaterHomePriaseAdapter;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.GetSkqListResult;
import com.alratro.food.eatergroup.model.Priase;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.view.ActionSheet;
import com.alratro.food.view.ActionSheet.ActionSheetListener;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.ExpandableTextView;
import com.alratro.food.view.ListViewForScrollView;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 推荐详情
 */
public class RecommandInfoActivity extends FragmentActivity implements OnClickListener, ActionSheetListener {

	/**
	 * Post currently on screen; it stays null until the sticky event or the detail fetch arrives,
	 * yet the popup, comment-row and delete handlers all dereference it.
	 */
	Dynamic dynamic;
	private String id;

	private ExpandableTextView tv_gridview_content;
	private TextView tv_priase, tv_reconmand, tv_gridview_title, tv_publish_time, tv_recomand;
	private ImageView tv_more;
	private CircleImageView iv_icon_title;
	List<Recomand> recomands;
	List<Priase> priases;
	private EaterHomePriaseAdapter adapter;
	private EaterHomeRecomandAdapter recomandadapter;
	private GridView gridview;
	private EaterHomeContentAdapter contentAdapter;
	private GridView gridview_priase;
	private DisplayImageOptions options;
	private ListViewForScrollView lv;
	private InputMethodManager imm;
	private EditText et_recomand;
	private View ll_raisecontainer;
	private View ll_recomandcontainer;
	private TextView tv_send;
	/**
	 * Pending comment target: index 0 is the post id, index 1 is the id of the comment being
	 * replied to (empty for a top-level comment), and index 2 is that comment's author name; the
	 * send button passes only indexes 0 and 1.
	 */
	private String[] recomand_content = new String[3];
	private View rl_top;
	private View view_bg;
	PopupWindow popupWindow;
	View popupWindow_view;
	private TextView tv_tousu;
	private TextView tv_praise;
	private ImageView tv_praise_tips;
	private TextView tv_delete;
	/**
	 * Becomes true after a successful comment or praise, and decides whether leaving the screen
	 * broadcasts the changed post.
	 */
	private boolean modify = false;
	private View ll_more_container;
	private View top_title;
	private View imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center;
	private TextView tv_include_topcontainer_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommandinfo);
		id = getIntent().getStringExtra("id");
		// Shared avatar options: the default avatar covers loading, empty and failed images, and
		// RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.touxiang_moren)
				.showImageForEmptyUri(R.drawable.touxiang_moren).showImageOnFail(R.drawable.touxiang_moren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// init must run before the sticky registration below, because a pending event is delivered
		// at once and initByDynamicInfo writes to tv_praise, which only exists after
		// initPopuptWindow.
		init_title();
		init();

		// Delivers any pending sticky "Dynamic" event right away, so a cached post can be shown
		// while the detail request below is still running.
		EventBus.getDefault().registerSticky(this);
		new skqRzDetailsForPhoneAyskTask().execute(id);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscriber(tag = "Dynamic")
	private void initData(Dynamic item) {
		// Clears the sticky event so that the next instance of this screen does not receive the
		// same post again.
		EventBus.getDefault().removeStickyEvent(Dynamic.class, "Dynamic");
		initByDynamicInfo(item);
	}

	private void init() {
		ll_raisecontainer = findViewById(R.id.ll_raisecontainer);
		ll_recomandcontainer = findViewById(R.id.ll_recomandcontainer);
		et_recomand = (EditText) findViewById(R.id.et_recomand);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_recomand.getEditableText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(RecommandInfoActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					imm.hideSoftInputFromWindow(et_recomand.getWindowToken(), 0);
					// Sends the post id, the trimmed text and the reply target id; for a top-level
					// comment the target id is the empty string set by the popup's comment action.
					new RecomandAyskTask().execute(recomand_content[0], et_recomand.getText().toString().trim(), recomand_content[1]);
				}
			}
		});
		rl_top = findViewById(R.id.rl_top);
		view_bg = findViewById(R.id.view_bg);
		// Tapping the dimmed background cancels the input: it hides the overlay and keyboard and
		// drops any typed text.
		view_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_top.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(et_recomand.getWindowToken(), 0);
				et_recomand.setText("");
			}
		});
		iv_icon_title = (CircleImageView) findViewById(R.id.iv_icon_title);
		tv_gridview_title = (TextView) findViewById(R.id.tv_gridview_title);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showActionSheet();
			}
		});
		tv_more = (ImageView) findViewById(R.id.tv_more);
		tv_praise_tips = (ImageView) findViewById(R.id.tv_praise_tips);
		ll_more_container = findViewById(R.id.ll_more_container);
		lv = (ListViewForScrollView) findViewById(R.id.lv);
		// The position indexes recomands directly, which stays valid because initByDynamicInfo
		// sets that list and this list view's adapter together.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				rl_top.setVisibility(View.VISIBLE);
				Recomand recomand = recomands.get(position);
				et_recomand.requestFocus();
				imm.showSoftInput(et_recomand, InputMethodManager.SHOW_FORCED);
				// The hint reads as the logged-in nickname, then "回复", then the nickname of the
				// comment's author.
				et_recomand.setHint(new StringBuilder(String.valueOf(ConstantData.loginUser.getHync())).append("回复")
						.append(recomand.getPlYhNc()).toString());
				recomand_content[0] = dynamic.getId();
				recomand_content[1] = recomand.getId();
				recomand_content[2] = recomand.getPlYhXm();
			}
		});
		gridview = (GridView) findViewById(R.id.gridview);
		gridview_priase = (GridView) findViewById(R.id.gridview_priase);
		tv_gridview_content = (ExpandableTextView) findViewById(R.id.tv_gridview_content);
		initPopuptWindow();
		tv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Places the popup so that its right edge meets the left edge of the container.
				// The popup is measured first so its width is known before it is shown; for
				// example, a container at x=600 and a popup 240 wide put the popup at x=360.
				int[] location = new int[2];
				ll_more_container.getLocationOnScreen(location);
				popupWindow_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				popupWindow.showAtLocation(ll_more_container, Gravity.NO_GRAVITY, location[0] - popupWindow_view.getMeasuredWidth(), location[1]);
			}
		});

	}

	/**
	 * Rebinds the whole screen from one post and builds new adapters on every call, so a refetch
	 * after commenting replaces the old lists completely. Praise and comment sections are hidden
	 * when their list is null or empty.
	 */
	private void initByDynamicInfo(Dynamic dynamic) {
		this.dynamic = dynamic;
		recomands = dynamic.getRzpl();
		priases = dynamic.getRzdz();
		List<Rzsp> rzsps = dynamic.getRzsp();
		List<Rztp> rztps = dynamic.getRztp();
		if (priases != null && priases.size() > 0) {
			ll_raisecontainer.setVisibility(View.VISIBLE);
		} else {
			ll_raisecontainer.setVisibility(View.GONE);
		}
		if (recomands != null && recomands.size() > 0) {
			ll_recomandcontainer.setVisibility(View.VISIBLE);
		} else {
			ll_recomandcontainer.setVisibility(View.GONE);
		}
		adapter = new EaterHomePriaseAdapter(RecommandInfoActivity.this, priases, options);
		contentAdapter = new EaterHomeContentAdapter(RecommandInfoActivity.this, rzsps, rztps);
		recomandadapter = new EaterHomeRecomandAdapter(RecommandInfoActivity.this, recomands, true);
		lv.setAdapter(recomandadapter);
		gridview.setAdapter(contentAdapter);
		gridview_priase.setAdapter(adapter);
		tv_gridview_title.setText(dynamic.getYhNc());
		tv_gridview_content.setText(dynamic.getRzNr().trim());
		// Formats the publish time as Chinese relative text and strips every space from the
		// result.
		PrettyTime pt_zh = new PrettyTime(new Locale("zh"));
		String time = pt_zh.format(DateUtil.stringToDate(dynamic.getFbSj()));
		tv_publish_time.setHint(time.replaceAll(" ", ""));
		// The delete entry is shown only when the post's author id matches the logged-in user's
		// id.
		if (dynamic.getYhId().equals(ConstantData.loginUser.getId())) {
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			tv_delete.setVisibility(View.GONE);
		}
		// tv_praise lives in the popup layout, so this line relies on initPopuptWindow having run
		// earlier.
		tv_praise.setText(dynamic.isDz() ? "已赞" : "赞");
		MyApplication.imageLoader.displayImage(dynamic.getHttpHytxPath(), iv_icon_title, options);
	}

	private void init_title() {
		top_title = findViewById(R.id.top_title);
		imgbtn_include_topcontainer_left = top_title.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		tv_include_topcontainer_center = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("评论详情");
		tv_include_topcontainer_right = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_right);
	}

	/**
	 * Hands the changed post back under the "repalce" tag before leaving, but only if a comment or
	 * praise succeeded here.
	 */
	public void onBackPressed() {
		if (modify) {
			EventBus.getDefault().post(dynamic, "repalce");
		}
		super.onBackPressed();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_include_topcontainer_left:
				if (modify) {
					EventBus.getDefault().post(dynamic, "repalce");
				}
				finish();
				break;
			default:
				break;
		}

	}

	private CustomProgressDialog dialog;

	/**
	 * One progress dialog is created lazily and shared by all tasks, and it is shown only when not
	 * already visible.
	 */
	private void showLoadDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		if (!dialog.isShowing())
			dialog.show();
	}

	/**
	 * Posts a comment or reply. A result of "Net_Error" means a network failure; any other result
	 * must be JSON with "success" and "message" strings. On success the input is cleared and the
	 * post is fetched again so the new comment appears.
	 */
	class RecomandAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return EaterGroupService.fbplForPhone(ConstantData.TOKEN, params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(RecommandInfoActivity.this, "评论失败，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws when a key is missing, which lands in the catch below and
					// shows the network-failure toast.
					String status = jsonObject.getString("success");
					String msg = jsonObject.getString("message");
					if (status.equals("true")) {
						modify = true;
						rl_top.setVisibility(View.GONE);
						et_recomand.setText("");
						new skqRzDetailsForPhoneAyskTask().execute(id);
					} else {
						Toast.makeText(RecommandInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(RecommandInfoActivity.this, "评论失败，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		};

		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		};
	}

	/**
	 * Builds the action popup once per activity with complaint, praise and comment entries; the
	 * PopupWindow is created focusable through its last constructor argument.
	 */
	protected void initPopuptWindow() {
		// 找到弹出视图控件
		popupWindow_view = LayoutInflater.from(this).inflate(R.layout.item_priase, null, false);
		tv_tousu = (TextView) popupWindow_view.findViewById(R.id.tv_tousu);
		tv_praise = (TextView) popupWindow_view.findViewById(R.id.tv_praise);
		tv_recomand = (TextView) popupWindow_view.findViewById(R.id.tv_recomand);
		tv_tousu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecommandInfoActivity.this, ComplaintsActivity.class);
				intent.putExtra("id", dynamic.getId());
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		tv_praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Requests the opposite of the current praise state as a string, which
				// doInBackground parses back into a boolean.
				new dzForPhoneAyskTask().execute(dynamic.getId(), String.valueOf(!dynamic.isDz()));
			}
		});
		tv_recomand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A top-level comment has no reply target, so both target fields are empty.
				recomand_content[0] = dynamic.getId();
				recomand_content[1] = "";
				recomand_content[2] = "";
				popupWindow.dismiss();
				et_recomand.requestFocus();
				et_recomand.setHint("评论");
				imm.showSoftInput(et_recomand, InputMethodManager.SHOW_FORCED);
				rl_top.setVisibility(View.VISIBLE);
			}
		});
		// 构造一个PopupWindow
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置弹出视图触摸事件
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			// Any touch on the popup content dismisses it, and returning false lets the touched
			// entry still receive its click.
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 点赞
	 */
	class dzForPhoneAyskTask extends AsyncTask<String, Void, String> {
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * main thread.
		 */
		boolean isDz;

		@Override
		protected String doInBackground(String... params) {
			isDz = Boolean.parseBoolean(params[1]);
			System.out.println(new StringBuilder(String.valueOf(isDz)).append("::是否点赞").toString());
			return EaterGroupService.dzForPhone(ConstantData.TOKEN, params[0], isDz);
		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike commenting, a praise updates the local list instead of refetching, and it
			// shows no dialog or toast on failure. Removing a praise deletes the first entry whose
			// user id is the logged-in user's, so [A, me, B] becomes [A, B]; adding one appends an
			// entry built from the login user.
			boolean netError = result.equals("Net_Error");
			try {
				if (!netError) {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					if (!TextUtils.isEmpty(status)) {
						if (status.equals("true")) {
							modify = true;
							if (isDz) {
								ll_raisecontainer.setVisibility(View.VISIBLE);
							}
							tv_praise.setText(isDz ? "已赞" : "赞");
							System.out.println(new StringBuilder(String.valueOf(isDz)).append("点赞成功").toString());
							if (dynamic != null) {
								dynamic.setDz(isDz);
								List<Priase> lists = dynamic.getRzdz();
								if (!isDz) {
									int p = -1;
									for (int i = 0; i < lists.size(); i++) {
										Priase priase = lists.get(i);
										if (priase.getDzYhId().equals(ConstantData.loginUser.getId())) {
											p = i;
											break;
										}
									}
									if (p != -1) {
										lists.remove(p);
									}
									// Hides the praise section once the last praise is gone.
									if (lists.size() == 0){
										ll_raisecontainer.setVisibility(View.GONE);
									}
								} else {
									Priase priase = new Priase();
									priase.setDzYhId(ConstantData.loginUser.getId());
									priase.setDzYhXm(ConstantData.loginUser.getHyxm());
									priase.setHttpHytxPath(ConstantData.loginUser.getHttpHytxPath());
									priase.setRzId(dynamic.getId());
									priase.setHttpErpicPath(ConstantData.loginUser.getHttpErpicPath());
									priase.setDzYhNc(ConstantData.loginUser.getHync());
									// The praise time uses the device locale's format instead of
									// the server's format.
									priase.setDzRq(new Date().toLocaleString());
									lists.add(priase);
								}
							}
							// Refreshes the praise grid from its adapter's list after the change.
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		protected void onPreExecute() {
			super.onPreExecute();
		};
	}

	/**
	 * 删除食客圈的问题
	 */
	class delrzForPhoneAyskTask extends AsyncTask<String, Void, String> {
		/**
		 * Deletes the current post on the server using its id.
		 */
		@Override
		protected String doInBackground(String... params) {
			return EaterGroupService.delrzForPhone(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(RecommandInfoActivity.this, "删除失败，请检查网络！", Toast.LENGTH_LONG).show();

			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					if (!TextUtils.isEmpty(status) && status.equals("true")) {
						Toast.makeText(RecommandInfoActivity.this, "删除成功，管理人员将尽快处理！", Toast.LENGTH_SHORT).show();
						// On success the post is removed from the local database, the screen
						// finishes, and the id is posted under "flush" so other screens can drop
						// the post.
						Hhj_DbUtils.deleteDynamic(ConstantData.db, dynamic);
						finish();
						EventBus.getDefault().post(dynamic.getId(), "flush");
					} else {
						Toast.makeText(RecommandInfoActivity.this, "删除失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(RecommandInfoActivity.this, "删除失败，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		};

		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		};
	}

	public void showActionSheet() {
		// The ActionSheet takes its look from the activity theme, so the style is applied before
		// the sheet is built.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("删除")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * Dismissing the sheet needs no action here.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	/**
	 * The sheet has a single other button ("删除"), so the index is not checked, and any
	 * other-button press starts the delete.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		new delrzForPhoneAyskTask().execute(dynamic.getId());
	}

	/**
	 * 获取食客圈详情
	 */
	class skqRzDetailsForPhoneAyskTask extends AsyncTask<String, Void, String> {
		/**
		 * Loads the post's details, run once from onCreate and again after each successful
		 * comment.
		 */
		@Override
		protected String doInBackground(String... params) {
			return EaterGroupService.skqRzDetailsForPhone(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Cancels the dialog without a null check, which relies on onPreExecute having created
			// it through showLoadDialog.
			dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(RecommandInfoActivity.this, "获取详情失败，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					// Gson maps the response into GetSkqListResult. Only the first post in datas
					// is shown, and an empty or null list leaves the screen unchanged.
					GetSkqListResult skqListResult = gson.fromJson(result, GetSkqListResult.class);
					String status = skqListResult.getSuccess();
					String msg = skqListResult.getMessage();
					if (status.equals("true")) {
						List<Dynamic> lists = skqListResult.getDatas();
						if (lists != null && lists.size() > 0) {
							dynamic = lists.get(0);
							initByDynamicInfo(dynamic);
						}
					} else {
						Toast.makeText(RecommandInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(RecommandInfoActivity.this, "获取详情失败，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		};

		/**
		 * Shows the shared dialog, which creates it before onPostExecute cancels it.
		 */
		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		};
	}

}
