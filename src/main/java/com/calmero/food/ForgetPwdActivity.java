/*
 * Resets a forgotten password using a phone number, an SMS code and a new password, then signs the
 * user in with the new credentials. The send-code button checks the phone format and runs
 * GetYanzhengmaTask, while forgetPwdClick checks every field and runs ForgetPasswordTask. On
 * success that task chains LoginTask, which stores the token, the saved credentials and the user
 * model, then finishes with result code 2. All three tasks share one lazily created progress
 * dialog: each onPreExecute shows it, and it is dismissed on every end except a successful reset,
 * which leaves it open for the login task. In "modify" mode the header image becomes the user's
 * rounded avatar.
 */
package com.calmero.food;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends Activity {
	private ImageView imgbtn_left_forget_pwd;private ImageView iv_forget_pwd;
	private EditText et_forget_pwd_user,et_forget_pwd_get_code,et_forget_pwd_pwd,et_forget_pwd_confirm_pwd,et_forget_pwd_account;
	private TextView btn_forget_pwd_send_code;
	private Button btn_forget_pwd;
	/**
	 * Set from the "flag" extra and replaced by "" when the extra is absent, so the equals call
	 * below cannot throw.
	 */
	private String flag;
	private LoginTask loginTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		iv_forget_pwd = (ImageView) findViewById(R.id.iv_forget_pwd);
		// Sizes scale with screen width against a 1080 baseline: width 1080 gives 329×368, and
		// width 720 gives 219×245 after integer division.
		iv_forget_pwd.getLayoutParams().width = MyApplication.width*329/1080;
		iv_forget_pwd.getLayoutParams().height = MyApplication.width*368/1080;
		// Used only in modify mode when no avatar bitmap is cached; the corner radius is
		// width*329/2560, which is 138 for width 1080.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang_moren)
				.showImageForEmptyUri(R.drawable.touxiang_moren)
				.showImageOnFail(R.drawable.touxiang_moren)
				.cacheInMemory(true)// 设置下载的图片是否缓在存内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置成圆角图片
				.displayer(new RoundedBitmapDisplayer(MyApplication.width * 329 / (320 * 8)))
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		imgbtn_left_forget_pwd = (ImageView) findViewById(R.id.imgbtn_left_forget_pwd);
		et_forget_pwd_user = (EditText) findViewById(R.id.et_forget_pwd_account);
		et_forget_pwd_get_code = (EditText) findViewById(R.id.et_forget_pwd_code);
		btn_forget_pwd_send_code = (TextView) findViewById(R.id.btn_forget_pwd_send_code);
		et_forget_pwd_pwd = (EditText) findViewById(R.id.et_forget_pwd_pwd);
		et_forget_pwd_confirm_pwd = (EditText) findViewById(R.id.et_forget_pwd_confirm_pwd);
		et_forget_pwd_account = (EditText) findViewById(R.id.et_forget_pwd_account);
		btn_forget_pwd = (Button) findViewById(R.id.btn_forget_pwd_login);
		flag = getIntent().getStringExtra("flag");
		if(flag==null)
			flag = "";
		if(flag.equals("modify")){
			// Modify mode makes the image square: width 1080 gives 277×277.
			iv_forget_pwd.getLayoutParams().width = MyApplication.width*329/1280;
			iv_forget_pwd.getLayoutParams().height = MyApplication.width*329/1280;
			// Prefers the bitmap already held in memory; otherwise it loads from
			// ConstantData.loginUser's path, so loginUser must be set in this mode.
			if(MyApplication.person_icon!=null){
			    iv_forget_pwd.setImageBitmap(MyApplication.person_icon);
			}else{
				MyApplication.imageLoader.displayImage(ConstantData.loginUser.getHttpHytxPath(), iv_forget_pwd, options);
			}
		}
		btn_forget_pwd_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp_user = et_forget_pwd_account.getText().toString().trim();
				if (checkUser(tmp_user)) {
					// Passes the phone number and the literal "找回密码" as the two arguments that
					// UserService.getYanzhengma receives.
					new GetYanzhengmaTask().execute(new String[] { tmp_user, "找回密码" });
				}
			}
		});
	}
	
	/**
	 * Dispatches by view id: back closes the screen, and the submit button validates the fields
	 * before starting the reset.
	 */
	public void forgetPwdClick(View view){
		switch(view.getId()){
		case R.id.imgbtn_left_forget_pwd:
			finish();
			break;
		case  R.id.btn_forget_pwd_login:
			String user = et_forget_pwd_account.getText().toString().trim();
			String code = et_forget_pwd_get_code.getText().toString().trim();
			String pwd = et_forget_pwd_pwd.getText().toString().trim();
			String confirm = et_forget_pwd_confirm_pwd.getText().toString().trim();
			// The task receives user, confirm and code in that order; check has already made
			// confirm equal to pwd.
			if(check(user, code, pwd, confirm))
			new ForgetPasswordTask().execute(new String[]{user,confirm,code});
			
			break;
		}
	}
	
	/**
	 * The phone must be 11 digits: a 1, then a digit from 3 to 8, then nine more. "13800000000"
	 * passes, while "12800000000" or a 10-digit number fails.
	 */
	private boolean checkUser(String user) {
		if (TextUtils.isEmpty(user)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!user.matches("^(1[3-8])\\d{9}$")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}

	}
	
	class GetYanzhengmaTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.getYanzhengma(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			// A "Net_Error" result or a JSONException both show the same network toast, and the
			// dialog is dismissed afterwards in every case.
			if (result.equals("Net_Error")) {
				Toast.makeText(ForgetPwdActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Both "success" and "message" must be present; a missing key throws a
					// JSONException and takes the network-error branch.
					String status = jsonObject.get("success").toString();
					String msg = jsonObject.get("message").toString();
					if (status.equals("true")) {
						Toast.makeText(ForgetPwdActivity.this, "正在发验证码到手机，请稍后", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ForgetPwdActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
			loginAndModifyDialog.dismiss();
		}

	}
	
	/**
	 * Stops at the first failure, in this order: empty user, empty code, bad phone format, empty
	 * password, password not 6 to 20 letters or digits, then confirmation mismatch. Each failure
	 * shows exactly one toast.
	 */
	private boolean check(String user,String code,String pwd,String confirm){
		if (TextUtils.isEmpty(user)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if(TextUtils.isEmpty(code)){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if (!user.matches("^(1[3-8])\\d{9}$")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(pwd)){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if (!pwd.matches("^[a-zA-Z0-9]{6,20}$")) {
			Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(confirm==null||!confirm.equals(pwd)){
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	class ForgetPasswordTask extends AsyncTask<String, Void, String> {
		private String username = "";
		private String password = "";

		@Override
		protected String doInBackground(String... params) {
			// Keeps the credentials so onPostExecute can log in with the same user and new
			// password after the reset.
			username = params[0];
			password = params[1];
			return UserService.forgetPassword(params[0], params[1], params[2]);

		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				// Each failure branch dismisses the dialog here, because no later task will close
				// it.
				loginAndModifyDialog.dismiss();
				Toast.makeText(ForgetPwdActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.get("success").toString();
					String login_msg = jsonObject.get("message").toString();
					if (login_status.equals("true")) {
						// The dialog stays open, so LoginTask's showDialog finds it showing and
						// just reuses it.
						loginTask = new LoginTask();
						loginTask.execute(new String[] { username, password });
						Toast.makeText(ForgetPwdActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
					} else {
						loginAndModifyDialog.dismiss();
						Toast.makeText(ForgetPwdActivity.this, login_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					loginAndModifyDialog.dismiss();
					Toast.makeText(ForgetPwdActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
	} 
	
	class LoginTask extends AsyncTask<String, Void, String> {
       private String username = "";
       private String password = "";
		@Override
		protected String doInBackground(String... params) {
			username =params[0];
			password = params[1];
			return UserService.UserLogin(params[0], params[1]);

		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				Toast.makeText(ForgetPwdActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.get("success").toString();
					String login_msg = jsonObject.get("message").toString();
					if (login_status.equals("true")) {
						
						// A successful reply without "token" or "hyxx" throws a JSONException and
						// ends in the network-error toast.
						ConstantData.TOKEN = jsonObject.get("token").toString();
					
						// Saves the new credentials in preferences under "username" and
						// "password".
						PreferencesUtil.putString(ForgetPwdActivity.this, "username", username);
						PreferencesUtil.putString(ForgetPwdActivity.this, "password", password);
						// Returns result code 2 with the original launching intent.
						ForgetPwdActivity.this.setResult(2,getIntent());
						finish();
						Gson gson = new Gson();
		
						ConstantData.loginUser = gson.fromJson(jsonObject.getString("hyxx"),LoginUser.class);
						finish();
						
					} else {
						Toast.makeText(ForgetPwdActivity.this, login_msg, Toast.LENGTH_SHORT).show();
				    }
					
				} catch (JSONException e) {
					Toast.makeText(ForgetPwdActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// Runs on every path, which also closes the dialog that ForgetPasswordTask left open.
			loginAndModifyDialog.dismiss();
		}
	} 
	
	/**
	 * True only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. For example, a field at (100,200) that is 300×50 spans x 100–400 and y 200–250,
	 * so a touch at (150,220) keeps the keyboard and one at (50,220) hides it.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };

			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The strict comparisons mean a touch exactly on the border counts as outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	// 获取InputMethodManager，隐藏软键盘
	private void hideSoftInput(IBinder token) {
		// A null token, such as when no view has focus, skips hiding.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 获取触屏动作
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks only at ACTION_DOWN, so a drag that starts inside the field and moves out does
		// not close the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		// Always forwards the event, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);

	}
	// 对话框
		private CustomProgressDialog loginAndModifyDialog = null;
		DisplayImageOptions options;

		/**
		 * Builds the dialog once and shows it only if it is hidden, so a chained task calling this
		 * while it is open does not show it twice.
		 */
		private void showDialog() {
			if (loginAndModifyDialog == null)
				loginAndModifyDialog = CustomProgressDialog.createDialog(this);
			if (!loginAndModifyDialog.isShowing())
				loginAndModifyDialog.show();
		}
		
}
