/*
 * Signs a user in with a phone number and password checked by UserService on a background task, or
 * through QQ or WeChat authorization, and closes itself once a login succeeds. Saved credentials
 * prefill the fields, and button clicks route through LoginClick. A single progress dialog field
 * is shown before each login path and closed by whichever callback ends it. On success the parsed
 * user and token go into ConstantData, and sticky EventBus posts ask profile and home subscribers
 * to refresh. Tagged events received after registerSticky in onResume drive the WeChat path and
 * remote finish requests.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PreferencesUtil;
import com.alratro.food.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录界面
 */
@SuppressLint("NewApi")
public class LoginActivity extends Activity {

	/**
	 * Request code shared by the forget-password and register screens; onActivityResult finishes
	 * this screen when either returns result 1 or 2.
	 */
	private static final int REQUESTCODE = 1;// 忘记密码的requestCode
	private ImageView imgbtn_left;// 标题栏返回按钮
	private EditText et_user;// 用户名
	private EditText et_pwd;// 密码
	private Button btn_forget_pwd;// 忘记密码按钮
	private Button btn_login;// 登录按钮
	private Button btn_register;// 注册按钮
	private LoginTask loginTask;// 登录异步任务
	/**
	 * Shared by password login and the third-party paths: LoginTask replaces it with a fresh
	 * dialog, while showDialog reuses the existing one; onBackPressed checks it to decide whether
	 * to cancel loginTask.
	 */
	private CustomProgressDialog loginDialog = null;// 登陆进度条
	private ImageButton imgbtn_qq;
	private ImageButton imgbtn_weixin;
	/**
	 * Set from the QQ openid once user info is fetched, then passed to the account-binding screen.
	 */
	private String openid;
	private ImageView iv_login;
	/**
	 * Used when loading the WeChat avatar; loading, empty-URI and failure cases all show the
	 * touxiang_moren drawable.
	 */
	DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Content is set only after the no-title feature was requested; requesting window features
		// after this call throws an AndroidRuntimeException.
		setContentView(R.layout.activity_login);
		
		iv_login = (ImageView) findViewById(R.id.iv_login);
		
		// Sizes scale a 1080-wide design to the screen width with integer division; at width 720
		// this gives 720*329/1080 = 219 by 720*368/1080 = 245.
		iv_login.getLayoutParams().width = MyApplication.width * 329 / 1080;
		iv_login.getLayoutParams().height = MyApplication.width * 368 / 1080;

		// 获得标题栏左边的按钮
		imgbtn_left = (ImageView) findViewById(R.id.imgbtn_left_login);

		et_user = (EditText) findViewById(R.id.et_login_account);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);

		btn_forget_pwd = (Button) findViewById(R.id.btn_login_forget_pwd);
		btn_login = (Button) findViewById(R.id.btn_login_login);
		btn_register = (Button) findViewById(R.id.btn_login_register);
		
		
		imgbtn_qq = (ImageButton) findViewById(R.id.imgbtn_login_qq);
		
		// Both social buttons are square at 156/1080 of the screen width, e.g. 104 pixels at width
		// 720.
		imgbtn_qq.getLayoutParams().width = MyApplication.width * 156 / 1080;
		imgbtn_qq.getLayoutParams().height = MyApplication.width * 156 / 1080;
		
		imgbtn_weixin = (ImageButton) findViewById(R.id.imgbtn_login_weixin);
		
		imgbtn_weixin.getLayoutParams().width = MyApplication.width * 156 / 1080;
		imgbtn_weixin.getLayoutParams().height = MyApplication.width * 156 / 1080;

		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang_moren)
				// -------设置要显示的图片图像Uri，是空的或不正确时
				.showImageForEmptyUri(R.drawable.touxiang_moren)
				.showImageOnFail(R.drawable.touxiang_moren)
				// --------启用内存缓存
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// -------设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				.build();// 创建DisplayImageOptions对象

		
		// 获得用户登录在本地的数据
		String name = PreferencesUtil.getString(getApplicationContext(),
				"username");
		// TextUtils.isEmpty below treats null and empty alike, so a missing saved value leaves the
		// field blank.
		String password = PreferencesUtil.getString(getApplicationContext(),
				"password");

		// 判断是否为空
		if (!TextUtils.isEmpty(name)) {
			et_user.setText(name);
		}
		if (!TextUtils.isEmpty(password)) {
			et_pwd.setText(password);
		}

	}

	@Override
	protected void onResume() {
		// Sticky registration also delivers tagged events posted while this screen was not
		// resumed; unregistering happens only in onDestroy.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	// 根据不同的id对应不同的处理方式
	public void LoginClick(View v) {

		// Dispatches on the clicked view's id; ids with no case do nothing.
		switch (v.getId()) {

		// 点击返回按钮，回到上一个Activity
		case R.id.imgbtn_left_login:
			finish();

			break;

		// 点击忘记密码按钮，进入到ForgetPwdActivity界面
		case R.id.btn_login_forget_pwd:
			Intent intent_forget = new Intent(this, ForgetPwdActivity.class);
			intent_forget.putExtra("flag", "forget");
			
			// Started for a result so onActivityResult can close this screen when that flow
			// reports back.
			startActivityForResult(intent_forget, REQUESTCODE);
			break;
		
		// 点击登录按钮
		case R.id.btn_login_login:
			String tmp_user = et_user.getText().toString().trim();// 用户名
			String tmp_pwd = et_pwd.getText().toString().trim();// 密码

			// 判断用户名和密码是否符合规则
			boolean isValid = check(tmp_user, tmp_pwd);

			// A failed check has already shown its own toast, so nothing else happens here.
			if (isValid == true) {

				// A new task is built per click because an AsyncTask instance can execute only
				// once; it keeps the credentials it was given for saving on success.
				loginTask = new LoginTask();
				loginTask.execute(tmp_user, tmp_pwd);

			}
			break;

		// 点击注册按钮，进入到RegisterActivity界面
		case R.id.btn_login_register:
			Intent intent_register = new Intent(this, RegisterActivity.class);


			startActivityForResult(intent_register, REQUESTCODE);
			break;
			//这个是qq登录的按钮啊
		case R.id.imgbtn_login_qq:
			// The dialog is shown before handing control to the Tencent login; loginListener's
			// callbacks close it on error, cancel or failure.
			showDialog();
			MyApplication.mTencent.login(LoginActivity.this, "all",loginListener);
			break;
			//这个是微信登录的按钮啊
		case R.id.imgbtn_login_weixin:
			showDialog();
			// Without the WeChat client installed the request cannot be sent, so the dialog is
			// closed and the method returns at once.
			if(!MyApplication.mWeiXinAPI.isWXAppInstalled()){
				dismissDialog();
				Toast.makeText(LoginActivity.this,"请下载安装微信客户端！" , Toast.LENGTH_LONG).show();
				return;
			}
	        SendAuth.Req req = new SendAuth.Req();
	        req.scope = "snsapi_userinfo";
	        req.state = "hwjweicatlogin";
			// Nothing comes back synchronously; this screen waits for the tagged events handled
			// below to close the dialog, show the avatar or finish.
			MyApplication.mWeiXinAPI.sendReq(req);
			break;
		}

	}
	
	//这个是针对微信登录的
	@Subscriber(tag = "dismissDialog")
	private void wxDialogCancle(String str){
		System.out.println("进来拉阿拉啦啦啦啦啦啦啦啦啦！！！！");
		// Removing the sticky event keeps it from being delivered again on the next registerSticky
		// in onResume.
		EventBus.getDefault().removeStickyEvent(String.class,"dismissDialog");
		dismissDialog();
	}
	
	 @Override 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// This check is separate from the chain below: REQUESTCODE with result 2 posts the refresh
		// events and finishes, while result 1 reaches the later branch and only finishes.
		if(requestCode==REQUESTCODE&&resultCode==2){
			EventBus.getDefault().postSticky("", "update_person_info");
			EventBus.getDefault().postSticky("", "update_homeInfo");
			finish();
		}
		 
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				// Passing the result back through loginListener lets its onComplete continue into
				// initOpenidAndToken.
				Tencent.handleResultData(data, loginListener);
			}
		} else if (requestCode == 10102) {
			if (resultCode == 10101) {

				Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_LONG).show();
				
				
				
			} 
		} else if (requestCode == REQUESTCODE) {
			if (resultCode == 1) {
				finish();
			}
		}else if(requestCode == 2&&resultCode==2){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data); 
		
	}
		
	
	
	
	// 判断用户名是否合法，密码是否符合规则
	private boolean check(String user, String pwd) {
		// Rules are tried in order and only the first failing one shows a toast, so an empty name
		// hides any password problem.
		boolean isValid = false;

		// 判断用户名是否为空，或不是手机号码
		if (user.equals("")) {
			Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (!user.matches("^(1[3-8])\\d{9}$")) {
			Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (pwd.equals("")) {
			Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!pwd.matches("^[a-zA-Z0-9]{6,20}$")){
			Toast.makeText(LoginActivity.this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
		}else{
			isValid=true;
		}

		return isValid;

	}

	// 解决EditText与InputMethod的冲突，点击其他区域，InputMethod隐藏
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is tested, and the event always continues to super so views still
		// receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 判断点击事件的坐标是否在EditText的范围内
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can trigger hiding; with no focus or another view focused the
		// keyboard is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds test is strict, so a touch exactly on an edge counts as outside and hides
			// the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 隐藏输入法
	private void hideSoftInput(IBinder token) {
		// A view not attached to a window has a null token, and then nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 实现Activity的back按键
	@Override
	public void onBackPressed() {

		// The login is cancelled only while its dialog is showing; a cancelled AsyncTask skips
		// onPostExecute, so its result is not applied after leaving.
		if(loginDialog!=null && loginDialog.isShowing() && loginTask!=null){
			loginTask.cancel(true);
		}
		super.onBackPressed();
	}

	// 内部类LoginTask，用于实现异步加载
	class LoginTask extends AsyncTask<String, Void, String> {

		/**
		 * Copied from the execute arguments in doInBackground and read back in onPostExecute to
		 * save the credentials.
		 */
		private String username = "";
		private String password = "";

		@Override
		protected void onPreExecute() {

			loginDialog = CustomProgressDialog.createDialog(LoginActivity.this);
			loginDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {

			// The Net_Error string is treated as a network failure; anything else is parsed as
			// JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(LoginActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.get("success").toString();
					String login_msg = jsonObject.get("message").toString();
					// success, message and hyxx are all read before the status check; if any is
					// absent, JSONException sends control to the network toast.
					String user_json = jsonObject.get("hyxx").toString();
					Gson gson = new Gson();
					// The user is stored before success is checked, so a failed login still
					// replaces ConstantData.loginUser with whatever hyxx held.
					ConstantData.loginUser = gson.fromJson(user_json,
							LoginUser.class);

					// 若login_status为true，则登录成功
					if (login_status.equals("true")) {

						// Sticky posts let subscribers that register later still receive the
						// refresh.
						EventBus.getDefault().postSticky(login_status, "update_person_info");
						EventBus.getDefault().postSticky(login_status, "update_homeInfo");
						// 存储token
						ConstantData.TOKEN = jsonObject.get("token").toString();

						// 保存用户名和密码在本地，用于下次自动填写
						PreferencesUtil.putString(getApplicationContext(),
								"username", username);
						PreferencesUtil.putString(getApplicationContext(),
								"password", password);

						// 通知登录成功并关闭当前Activity，这里应用了EventBus
						String[] glqy_id_and_name = { ConstantData.loginUser.getXianGlqyId(),
								ConstantData.loginUser.getXianGlqyName() };
						// A plain, non-sticky post, so only subscribers registered at this moment
						// receive the id and name pair.
						EventBus.getDefault().post(glqy_id_and_name, "login_success");
						EventBus.getDefault().post("login_ok_get_times_card", "times_card");
						LoginActivity.this.finish();

					} else { // 登录失败，反馈给用户
						Toast.makeText(getApplicationContext(), login_msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(LoginActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
					
					e.printStackTrace();
				}
			}

			// Reached after both the parsed and the JSONException branches, so the dialog from
			// onPreExecute closes either way.
			loginDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... params) {

			// 传递用户名、密码
			username = params[0];
			password = params[1];
			// Runs off the main thread; onPostExecute reads the returned string as either
			// Net_Error or a JSON body.
			return UserService.UserLogin(params[0], params[1]);
		}

	}

	
	
	// QQ登录相关
	private void showDialog() {
		// Reuses an existing dialog, possibly the one LoginTask created, instead of building
		// another.
		if(loginDialog==null){
			loginDialog = CustomProgressDialog.createDialog(this);
		}
		loginDialog.show();
	}



	 /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * onComplete完成 onError错误 onCancel取消
     */
	IUiListener loginListener = new IUiListener() {
			
			@Override
			public void onError(UiError error) {
				dismissDialog();
				Toast.makeText(LoginActivity.this, "QQ登录失败!", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Object response) {
				// A null or empty response counts as failure; otherwise initOpenidAndToken reads
				// the token fields from it.
				if (null == response) {
					dismissDialog();
					Toast.makeText(LoginActivity.this, "QQ登录失败!", Toast.LENGTH_LONG).show();
					return;
				}
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) {
					dismissDialog();
					Toast.makeText(LoginActivity.this, "QQ登录失败!", Toast.LENGTH_LONG).show();
					return;
				}

				initOpenidAndToken(jsonResponse);

			}

			@Override
			public void onCancel() {
				dismissDialog();
			}


		};
	
	
    
    private void dismissDialog() {
		// Checking isShowing lets several callbacks call this without harm when the dialog is
		// already hidden or was never created.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.cancel();
		}

	}
    
 
    
    /*
     * 实现JSONObject Response接口，返回动作的实现，可以写在里面每次调用，也可以自己写在外面
     */
    private class BaseApiListener implements IUiListener {
    	/**
    	 * Scope and re-auth flag are handed to every listener created for a retry, so a chain of
    	 * re-authorizations keeps the same settings.
    	 */
    	private String mScope = "all";
    	  private Boolean mNeedReAuth = false;

    	  public BaseApiListener(String scope, boolean needReAuth) {
    	    mScope = scope;
    	    mNeedReAuth = needReAuth;
    	  }

    	  
         protected void doComplete(JSONObject response) {

             try {
            	 
              // Only ret 100030 with mNeedReAuth set starts reAuth, on a new thread; other values
              // do nothing and a missing ret key reaches the catch.
              if (response.getInt("ret") == 100030) {//判断是否需要重新授权需要，则进行再次授权
            	  if (mNeedReAuth) {
            	        Runnable r = new Runnable() {
            	          public void run() {
            	            MyApplication.mQQAuth.reAuth(LoginActivity.this, mScope,
        	                new BaseApiListener(mScope, mNeedReAuth));
            	          }
            	        };
            	        new Thread(r).start();
            	   }
            	}
            	
             } catch (JSONException e) {
                 e.printStackTrace();
             }

             
        }

		@Override
		public void onComplete(Object response) {
			if(response!=null){
				
				doComplete((JSONObject)response);
				System.out.println(response+"::::::(JSONObject)response");
			}
			
			
		}

		@Override
		public void onError(UiError error) {
			
			
		}

		@Override
		public void onCancel() {
			
			
		}
     };
     
     /*
      * 这里是qq登陆可以获得token值得方法,通过token再次请求数据
      */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is missing, which lands in the outer catch and closes
            // the dialog without a toast.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            final String openId = jsonObject.getString("openid");
            
            // All three values must be non-empty before the Tencent instance gets the session;
            // otherwise the dialog closes with a failure toast.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
            	MyApplication.mTencent.setAccessToken(token, expires);
            	MyApplication.mTencent.setOpenId(openId);
            	
            	// User info is requested with the token just set, so setAccessToken and setOpenId
            	// must come first.
            	UserInfo info=new UserInfo(getApplicationContext(),MyApplication.mTencent.getQQToken());
            	info.getUserInfo(new IUiListener() {
					
					@Override
					public void onError(UiError error) {
						dismissDialog();
					}
					
					@Override
					public void onComplete(Object response) {
						JSONObject json=(JSONObject)response;
						try {
							// Nickname, avatar URL and openid are kept in fields for the binding
							// screen that QQOpenLoginTask opens when no phone is bound.
							nickName=json.getString("nickname");
							url=json.getString("figureurl_qq_2");
							openid=openId;
							// The task starts only after the fields above are set, since its
							// onPostExecute reads them.
							new QQOpenLoginTask().execute(openId);
						} catch (JSONException e) {
							dismissDialog();
							e.printStackTrace();
						}
						
						
					}
					
					@Override
					public void onCancel() {
						dismissDialog();
					}
				});
 
            }  else{
            	dismissDialog();
            	Toast.makeText(LoginActivity.this,"登录失败" , Toast.LENGTH_LONG).show();
            }
        }  catch(Exception ex){
        	dismissDialog();
        	System.out.println("出异常了");
        }

    }
	/**
	 * Filled by the QQ user-info callback and passed as extras to AccountBindActivity.
	 */
	String nickName="";
	String url="";
	class QQOpenLoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			// The dialog closes before the result is examined, whichever branch follows.
			dismissDialog();
			if (result.equals("Net_Error")) {
				Toast.makeText(LoginActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String login_status = jsonObject.getString("success");
					String login_msg = jsonObject.get("message").toString();
					
					// isBoundPhone decides the path: true completes login here, anything else
					// hands openid, nickname and avatar URL to AccountBindActivity with method 0.
					if(jsonObject.getString("isBoundPhone").equals("true")){
						
						String user_json = jsonObject.get("hyxx").toString();
						Gson gson = new Gson();
						ConstantData.loginUser = gson.fromJson(user_json,LoginUser.class);

						EventBus.getDefault().postSticky(login_status, "update_person_info");
						EventBus.getDefault().postSticky("", "update_homeInfo");
						// 存储token
						ConstantData.TOKEN = jsonObject.get("token").toString();

						LoginActivity.this.finish();
						
					}else{
						// 未绑定手机号，进入账号绑定界面
						Intent intent=new Intent(LoginActivity.this,AccountBindActivity.class);
						intent.putExtra("openid", openid);
						intent.putExtra("method", "0");
						intent.putExtra("nickname", nickName);
						intent.putExtra("url", url);
						// Request code 2 makes onActivityResult finish this screen when binding
						// returns result 2.
						startActivityForResult(intent, 2);
						
					}
					

				} catch (JSONException e) {
					Toast.makeText(LoginActivity.this, "网络异常，请检查网络！!!!!!!!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

		
		}

		@Override
		protected String doInBackground(String... params) {
				System.out.println(params[0]+"::::::这是返回的opendid");
				return UserService.QQOpenUserLogin(params[0]);
		}
	}

	
	    //这里是针对微信登录的
	@Subscriber(tag = "userInfo")
	private void updateUserIconByWeix(String str){
		// The sticky event is cleared first so the avatar is not loaded again on the next resume.
		EventBus.getDefault().removeStickyEvent(String.class,"userInfo");
		try {
			JSONObject json=new JSONObject(str);
			String username=json.getString("nickname");
			String headImage=json.getString("headimgurl");
			// The view becomes square at 329/1280 of the screen width, e.g. 185 pixels at width
			// 720, replacing the size from onCreate.
			iv_login.getLayoutParams().width = MyApplication.width * 329 / 1280;
			iv_login.getLayoutParams().height = MyApplication.width * 329 / 1280;
			// Loading goes through options, so an empty or failing headimgurl shows the default
			// drawable.
			MyApplication.imageLoader.displayImage(headImage, iv_login, options);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Subscriber(tag = "WEICAT_LOGIN_SUCCESS")
	private void isLogin_quit(String str){
		// Same refresh-and-close as a REQUESTCODE result 2, but triggered by an event instead of
		// an activity result.
		EventBus.getDefault().removeStickyEvent(String.class,"WEICAT_LOGIN_SUCCESS");
		EventBus.getDefault().postSticky("", "update_person_info");
		EventBus.getDefault().postSticky("", "update_homeInfo");
		finish();
	}
	
	
	@Subscriber(tag = "finishLoginActivity")
	private void finishLoginactivity(String str){
		// The sticky copy is removed so it is not delivered again on a later registerSticky.
		EventBus.getDefault().removeStickyEvent(String.class,"finishLoginActivity");
		finish();
	}
}
