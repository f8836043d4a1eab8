/*
 * Registers a new account by phone number and then logs in with it automatically. The user first
 * requests an SMS code through GetYanzhengmaTask, then fills in the form, which check validates
 * before RegisterTask submits it. On success RegisterTask chains into LoginTask with the same
 * phone and password. A successful login stores the token and user in ConstantData, saves the
 * credentials with PreferencesUtil, returns RESULTCODE and finishes. All three tasks share one
 * lazily created progress dialog, and a back press cancels the running tasks together with that
 * dialog.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PreferencesUtil;
import com.alratro.food.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RegisterActivity extends Activity {

	private ImageView iv_register;
	private ImageView imgbtn_left_register;
	private EditText et_register_user;
	private EditText et_register_get_code;
	private TextView btn_register_send_code;
	private EditText et_register_pwd;
	private EditText et_register_confirm_pwd;
	private EditText et_register_name;
	private Button btn_register;
	private CustomProgressDialog loginAndRegistrDialog = null;
	private LoginTask loginTask;
	private RegisterTask registerTask;
	/**
	 * Result code returned to the caller after the automatic login succeeds.
	 */
	public final static int RESULTCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		EventBus.getDefault().register(this);
		iv_register = (ImageView) findViewById(R.id.iv_register);
		// Scales the image from a 1080-wide layout to the screen width, keeping the 329:368 ratio;
		// multiplying before the integer division keeps precision, e.g. a 720 width gives
		// 720*329/1080 = 219 and 720*368/1080 = 245.
		iv_register.getLayoutParams().width = MyApplication.width * 329 / 1080;
		iv_register.getLayoutParams().height = MyApplication.width * 368 / 1080;

		imgbtn_left_register = (ImageView) findViewById(R.id.imgbtn_left_register);
		et_register_user = (EditText) findViewById(R.id.et_register_account);
		et_register_get_code = (EditText) findViewById(R.id.et_register_code);
		btn_register_send_code = (TextView) findViewById(R.id.btn_register_send_code);
		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_register_confirm_pwd = (EditText) findViewById(R.id.et_register_confirm_pwd);
		et_register_name = (EditText) findViewById(R.id.et_register_name);
		btn_register = (Button) findViewById(R.id.btn_register_login);

		btn_register_send_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = et_register_user.getText().toString();
				System.out.println(username + "::::::username");
				// Accepts exactly 11 digits starting with 1 and then 3 to 8, so "13812345678"
				// passes while "12812345678" and a 10-digit number fail.
				if (username.matches("^(1[3-8])\\d{9}$")) {
					// The second argument "注册" is passed to the service as the purpose of the code
					// request.
					new GetYanzhengmaTask().execute(username, "注册");
				} else {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 
	 * @Description:退出按钮点击事件和注册按钮的点击事件
	 * 
	 * @param v
	 */

	public void registerClick(View v) {

		switch (v.getId()) {

		case R.id.imgbtn_left_register:
			finish();
			break;

		case R.id.btn_register_login:

			String user = et_register_user.getText().toString().trim();
			String pwd = et_register_pwd.getText().toString().trim();
			String confirm = et_register_confirm_pwd.getText().toString().trim();
			String code = et_register_get_code.getText().toString().trim();
			String nc = et_register_name.getText().toString().trim();
			if (check(user, pwd, confirm, code, nc)) {

				registerTask = new RegisterTask();
				// The confirm text is sent as the password; check has already required it to equal
				// pwd. The nickname goes as the third parameter, and the code is read by the task
				// itself.
				registerTask.execute(user, confirm, nc);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Tests run in a fixed order and only the first failure is toasted. The method returns true
	 * only when every test passes, and the password must be 6 to 20 ASCII letters or digits, e.g.
	 * "abc12" fails and "abc123" passes.
	 */
	private boolean check(String user, String pwd, String confirm, String code,
			String nc) {
		if (TextUtils.isEmpty(user)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(nc)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();

		} else if (!user.matches("^(1[3-8])\\d{9}$")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!pwd.matches("^[a-zA-Z0-9]{6,20}$")) {
			Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
		} else if (confirm == null || !confirm.equals(pwd)) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Only a focused EditText can trigger hiding; with any other focus, or none,
			// isShouldHideInput returns false.
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds use strict comparisons, so a touch exactly on the field's edge counts as
			// outside and hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	class GetYanzhengmaTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// The dialog is created once and shared by all three tasks; the isShowing check stops
			// a chained task from showing it a second time.
			if (loginAndRegistrDialog == null) {
				loginAndRegistrDialog = CustomProgressDialog
						.createDialog(RegisterActivity.this);
			}
			if (!loginAndRegistrDialog.isShowing()) {
				loginAndRegistrDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				Toast.makeText(RegisterActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.get("success").toString();
					String msg = jsonObject.get("message").toString();
					if (status.equals("true")) {
						Toast.makeText(RegisterActivity.this, "正在发验证码到手机，请稍后",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegisterActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(RegisterActivity.this, "网络异常，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// Dismissed on every outcome of the code request.
			loginAndRegistrDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... params) {
			// 请求服务器发送验证码
			return UserService.getYanzhengma(params[0], params[1]);
		}
	}

	/**
	 * 
	 * @Description:登录任务； 异步登陆实现类；加载进度等
	 */
	class LoginTask extends AsyncTask<String, Void, String> {

		private String username = "";
		private String password = "";

		@Override
		protected void onPreExecute() {
			if (loginAndRegistrDialog == null) {
				loginAndRegistrDialog = CustomProgressDialog
						.createDialog(RegisterActivity.this);
			}
			if (!loginAndRegistrDialog.isShowing()) {
				loginAndRegistrDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				Toast.makeText(RegisterActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.get("success").toString();
					String login_msg = jsonObject.get("message").toString();
					if (login_status.equals("true")) {
						// The token is read from "token" and the user object from the "hyxx" key
						// of the same reply.
						ConstantData.TOKEN = jsonObject.get("token").toString();
						// These fields were filled in doInBackground, which always finishes before
						// onPostExecute runs, so the stored values match what was sent.
						PreferencesUtil.putString(RegisterActivity.this,
								"username", username);
						PreferencesUtil.putString(RegisterActivity.this,
								"password", password);
						// Returns the caller's own intent together with RESULTCODE, then finishes
						// once the user has been parsed.
						RegisterActivity.this.setResult(RESULTCODE,
								RegisterActivity.this.getIntent());
						Gson gson = new Gson();
						ConstantData.loginUser = gson.fromJson(jsonObject.getString("hyxx"), LoginUser.class);
						RegisterActivity.this.finish();
					} else {
						Toast.makeText(RegisterActivity.this, login_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(RegisterActivity.this, "网络异常，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			loginAndRegistrDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... params) {

			this.username = params[0];
			this.password = params[1];
			// 请求服务器接口登陆
			return UserService.UserLogin(params[0], params[1]);
		}
	}

	/**
	 * 
	 * @Description: 异步注册实现类；加载进度等
	 */
	class RegisterTask extends AsyncTask<String, Void, String> {

		private String username = "";
		private String password = "";
		private String nc = "";

		@Override
		protected void onPreExecute() {
			if (loginAndRegistrDialog == null) {
				loginAndRegistrDialog = CustomProgressDialog
						.createDialog(RegisterActivity.this);
			}
			if (!loginAndRegistrDialog.isShowing()) {
				loginAndRegistrDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				// The dialog is dismissed only on failure paths. On success it stays up,
				// LoginTask's onPreExecute reuses it without showing it again, and LoginTask's
				// onPostExecute dismisses it.
				loginAndRegistrDialog.dismiss();
				Toast.makeText(RegisterActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.get("success").toString();
					String login_msg = jsonObject.get("message").toString();
					if (login_status.equals("true")) {
						// 注册成功，跳转登陆
						loginTask = new LoginTask();
						loginTask.execute(username, password);
						// A non-sticky "get_default_glqy_ad" event is posted right after the login
						// starts, without waiting for its result.
						EventBus.getDefault().post("", "get_default_glqy_ad");

					} else {
						loginAndRegistrDialog.dismiss();

						Toast.makeText(RegisterActivity.this, login_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					loginAndRegistrDialog.dismiss();
					Toast.makeText(RegisterActivity.this, "网络异常，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			this.username = params[0];
			this.password = params[1];
			this.nc = params[2];
			// 请求服务器接口注册
			return UserService
					.UserRegister(params[0], params[1], et_register_get_code
							.getText().toString(), params[2]);
		}
	}

	@Override
	public void onBackPressed() {
		// Tasks are cancelled only while the dialog is showing. A task that already finished is
		// unaffected, and super.onBackPressed still closes the screen either way.
		if ((loginAndRegistrDialog != null) && (loginAndRegistrDialog.isShowing())) {
			if (loginTask != null) {
				loginTask.cancel(true);
			}
			if (registerTask != null) {
				registerTask.cancel(true);
			}
			loginAndRegistrDialog.cancel();

		}
		super.onBackPressed();
	}

}
