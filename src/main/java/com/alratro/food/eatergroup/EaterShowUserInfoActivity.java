/*
 * Shows one person's profile: it first fills the views from the SimpleUser passed as the
 * "simpleUser" intent extra, then fetches the full record by id with GetPersonInfoTask and
 * overwrites the same views through updatePersoninfo. The field user stays null until that fetch
 * succeeds. When the activity is opened with personInfoIsClickable set, tapping the content opens
 * EaterHomeActivity only once user is set, passing simpleUser after the fetch has copied the
 * nickname and both background paths into it. One progress dialog is created on demand and reused
 * by showDialog and dismissDialog.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.eatergroup.model.ImplEaterShowPersonInfo;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

/**
 * 显示好友资料，在EaterSearchFriendActivity中点击好友条目进入
 * 
 */
public class EaterShowUserInfoActivity extends Activity {

	private CircleImageView iv_hy_pic;
	private TextView tv_hy_nc, tv_hy_age, tv_hy_gender, tv_hy_hometown,
			tv_hy_introduce, tv_hy_signature;
	private CustomProgressDialog dialog;
	/**
	 * Read from the intent in showInfo, then partly updated from the fetched record in
	 * GetPersonInfoTask.
	 */
	private SimpleUser simpleUser;
	private TextView tv_center;
	private ImageView imgbtn_left;
	private LinearLayout ll_content;
	// 是否可点击资料进入个人主页
	private boolean personInfoIsClickable = false;
	/**
	 * Null until GetPersonInfoTask gets a successful response with a record; the content click
	 * handler uses it to decide whether to open the home page.
	 */
	private LoginUser user;
	private View scroll_eater_show_user;
	// 评论view
	private View show_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_eater_show_user_info);
		// Defaults to false when the extra is absent, in which case no click listener is attached
		// to the content.
		personInfoIsClickable = getIntent().getBooleanExtra(
				"personInfoIsClickable", false);
		scroll_eater_show_user = findViewById(R.id.scroll_eater_show_user);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		if (personInfoIsClickable) {
			ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Before the detail fetch succeeds, the tap only shows a toast asking the user
					// to reload.
					if (user != null) {
						// 跳转至个人主页
						Intent intent = new Intent(
								EaterShowUserInfoActivity.this,
								EaterHomeActivity.class);
						// Sends simpleUser, not user, so the home page gets the intent data plus
						// the nickname and background paths merged in by the fetch.
						intent.putExtra("simpleUser", simpleUser);
						startActivity(intent);
						Toast.makeText(EaterShowUserInfoActivity.this, "点击了", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(
								EaterShowUserInfoActivity.this,
								"获取好友详细信息失败，下拉重新获取详细信息", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		imgbtn_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		tv_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_hy_nc = (TextView) findViewById(R.id.tv_eater_show_user_hync_above);
		iv_hy_pic = (CircleImageView) findViewById(R.id.iv_eater_show_user_hypic);
		tv_hy_age = (TextView) findViewById(R.id.tv_eater_show_user_age_content);
		tv_hy_gender = (TextView) findViewById(R.id.tv_eater_show_user_gender_content);
		tv_hy_hometown = (TextView) findViewById(R.id.tv_eater_show_user_hometown_content);
		tv_hy_introduce = (TextView) findViewById(R.id.tv_eater_show_user_introduce_content);
		tv_hy_signature = (TextView) findViewById(R.id.tv_eater_show_user_sign_content);
		show_comment = findViewById(R.id.layout_show_comment);
		initTitle();
		// Every view is looked up above first, because showInfo writes to them directly and starts
		// the task whose result updates the same views.
		showInfo();
		show_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	// 初始化title标题栏
	private void initTitle() {
		imgbtn_left.setVisibility(View.VISIBLE);
		tv_center.setVisibility(View.VISIBLE);
		imgbtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_center.setText("个人资料");
	}

	// 资料展示
	private void showInfo() {
		// Null when the activity is started without this extra; then only a toast is shown and the
		// views keep their layout contents.
		simpleUser = (SimpleUser) getIntent().getSerializableExtra("simpleUser");
		if (simpleUser != null) {
			// 调用getPersonInfo接口获取详细信息
			new GetPersonInfoTask().execute(simpleUser.getHyid());
			if (TextUtils.isEmpty(simpleUser.getHync())) {
				tv_hy_nc.setText("游客");
			} else {
				tv_hy_nc.setText(simpleUser.getHync());
			}
			if (TextUtils.isEmpty(simpleUser.getHttpHytxPath())) {
				iv_hy_pic.setImageResource(R.drawable.weijiazai);
			} else {
				String img_url = simpleUser.getHttpHytxPath();
				PhotoUtils.loadPersonImage(img_url, iv_hy_pic);
			}
			// Empty fields fall back to fixed texts: age shows "18", sex "男", hometown "未知", and
			// the two text fields a default sentence; hometown is taken from getShengName.
			if (TextUtils.isEmpty(simpleUser.getAge())) {
				tv_hy_age.setText("18");

			} else {
				tv_hy_age.setText(simpleUser.getAge());
			}
			if (TextUtils.isEmpty(simpleUser.getSex())) {
				tv_hy_gender.setText("男");

			} else {
				tv_hy_gender.setText(simpleUser.getSex());
			}
			if (TextUtils.isEmpty(simpleUser.getShengName())) {
				tv_hy_hometown.setText("未知");

			} else {
				tv_hy_hometown.setText(simpleUser.getShengName());
			}
			if (TextUtils.isEmpty(simpleUser.getPersonalDescription())) {
				tv_hy_introduce.setText("这家伙很懒，什么都没有留下");

			} else {
				tv_hy_introduce.setText(simpleUser.getPersonalDescription());
			}
			if (TextUtils.isEmpty(simpleUser.getSignature())) {
				tv_hy_signature.setText("这家伙很懒，什么都没有留下");

			} else {
				tv_hy_signature.setText(simpleUser.getSignature());
			}
		} else {
			Toast.makeText(getApplicationContext(), "请重新登录...", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取好友信息
	 */
	class GetPersonInfoTask extends AsyncTask<String, Void, String> {
		@SuppressWarnings("unused")
		private String hyId;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog();
			// "Net_Error" is the failure string from UserService.getPersonInfo; anything else is
			// parsed as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(EaterShowUserInfoActivity.this,
						"获取详细信息失败，请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					Gson gson = new Gson();
					ImplEaterShowPersonInfo impl_show_p = gson.fromJson(result,
							ImplEaterShowPersonInfo.class);
					String show_msg = impl_show_p.getMessage();
					// A null success value throws here and is reported by the catch below as a
					// network failure.
					if (impl_show_p.getSuccess().equals("true")) {
						user = impl_show_p.getHyxx();
						if (user != null) {

							// Uses the same fallback texts as showInfo, so empty fields in the
							// full record still show the defaults.
							updatePersoninfo(user);
							// Only the nickname and the two background paths are copied back into
							// simpleUser; other fetched fields are displayed but not stored in it.
							simpleUser.setHync(user.getHync());
							simpleUser.setHttpAppChqBgPath(user
									.getHttpAppChqBgPath());
							simpleUser.setHttpAppSyBgPath(user
									.getHttpAppSyBgPath());
						} else {
							Toast.makeText(EaterShowUserInfoActivity.this,
									"获取详细信息失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(EaterShowUserInfoActivity.this, show_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(EaterShowUserInfoActivity.this,
							"获取详细信息失败，请检查网络！！！", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		protected String doInBackground(String... params) {
			this.hyId = params[0];
			// Runs off the UI thread; the returned string is handed to onPostExecute.
			return UserService.getPersonInfo(params[0]);
		}

	}

	/**
	 * 更新页面信息
	 * 
	 * @param p_info 好友详细信息
	 */
	private void updatePersoninfo(LoginUser p_info) {

		// A null record leaves the views as they were.
		if (p_info != null) {
			if (TextUtils.isEmpty(p_info.getHync())) {
				tv_hy_nc.setText("游客");
			} else {
				tv_hy_nc.setText(p_info.getHync());
			}
			if (TextUtils.isEmpty(p_info.getHttpHytxPath())) {
				iv_hy_pic.setImageResource(R.drawable.weijiazai);
			} else {
				String img_url = p_info.getHttpHytxPath();
				PhotoUtils.loadPersonImage(img_url, iv_hy_pic);
			}
			if (TextUtils.isEmpty(p_info.getAge())) {
				tv_hy_age.setText("18");

			} else {
				tv_hy_age.setText(p_info.getAge());
			}
			if (TextUtils.isEmpty(p_info.getSex())) {
				tv_hy_gender.setText("男");

			} else {
				tv_hy_gender.setText(p_info.getSex());
			}
			if (TextUtils.isEmpty(p_info.getShengName())) {
				tv_hy_hometown.setText("未知");

			} else {
				tv_hy_hometown.setText(p_info.getShengName());
			}
			if (TextUtils.isEmpty(p_info.getPersonalDescription())) {
				tv_hy_introduce.setText("这家伙很懒，什么都没有留下");

			} else {
				tv_hy_introduce.setText(p_info.getPersonalDescription());
			}
			if (TextUtils.isEmpty(p_info.getSignature())) {
				tv_hy_signature.setText("这家伙很懒，什么都没有留下");

			} else {
				tv_hy_signature.setText(p_info.getSignature());
			}
		}

	}

	private void showDialog() {
		// Created once on first use and reused for later calls.
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(this);
		}
		// Skips show when the dialog is already visible, so repeated calls do not show it again.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void dismissDialog() {
		// Does nothing when the dialog was never created or is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
