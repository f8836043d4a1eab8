/*
 * Shows the marketing account balance and routes the user to three top-up paths: two
 * SingleRechargeActivity paths told apart by the isWeixin extra, and a voucher path that scans a
 * QR code and submits it through SaomiaoAsyncTask. Every top-up path first checks
 * ConstantData.TOKEN and sends a user without one to LoginActivity. The caller's "flag" extra
 * decides what follows a successful top-up: for "mine" the balance is refreshed in place,
 * otherwise the activity returns result code 2 and closes. getUserInfoAsyncTask reloads the user
 * from the server into ConstantData.loginUser and the balance label. A sticky "getAccountAgain"
 * event, delivered while registered from onResume until onDestroy, starts the same after-top-up
 * handling.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.ReChangeService;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 充值营销账户页面
 * 
 * @Description: 充值营销账户页面
 */
public class RechargeAccountActivity extends Activity {

	/** 充值营销账户当前页的返回页面的按钮 */
	private View imgbtn_left_recharge_account;
	/** 充值营销账户当前页的顶部标题栏视图 */
	private View include_top_recharge_account;
	/** 右上角的充值记录 */
	private View layout_recharge_record;
	/** 微信充值 */
	private View layout_recharge_weixin;
	/** 支付宝充值 */
	private View layout_recharge_zhifubao;
	/** 代金券充值 */
	private View layout_recharge_djq;
	private TextView tv_account;
	/**
	 * Caller's context flag, forwarded unchanged to SingleRechargeActivity and compared against
	 * "mine", "batch" and "ScanOrder" after a top-up.
	 */
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_account);
		// 获取上一页的参数
		flag = getIntent().getStringExtra("flag");
		// 初始化控件
		layout_recharge_weixin = findViewById(R.id.layout_recharge_weixin);
		layout_recharge_djq = findViewById(R.id.layout_recharge_djq);

		// 充值记录按钮的点击监听事件
		layout_recharge_record = findViewById(R.id.layout_right_recharge_account);
		layout_recharge_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到充值记录界面
				RechargeAccountActivity.this.startActivity(new Intent(
						RechargeAccountActivity.this,
						ShowRechargeRecord.class));
			}
		});

		layout_recharge_zhifubao = findViewById(R.id.layout_recharge_zhifubao);
		include_top_recharge_account = findViewById(R.id.include_top_recharge_account);
		imgbtn_left_recharge_account = include_top_recharge_account
				.findViewById(R.id.imgbtn_left_recharge_account);
		imgbtn_left_recharge_account.setVisibility(View.VISIBLE);
		// 左上角的返回按钮监听
		imgbtn_left_recharge_account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁当前Activity
				RechargeAccountActivity.this.finish();
			}
		});
		// 优惠券充值点击事件
		layout_recharge_djq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					// 跳转到登陆界面
					RechargeAccountActivity.this
							.startActivity(new Intent(
									RechargeAccountActivity.this,
									LoginActivity.class));
				} else {
					// 跳转二维码识别界面
					Intent openCameraIntent = new Intent(
							RechargeAccountActivity.this, CaptureActivity.class);
					// Request code 1 must match the check in onActivityResult, which also requires
					// the scanner to return result code 1.
					startActivityForResult(openCameraIntent, 1);

				}
			}
		});
		// 支付宝点击事件
		layout_recharge_zhifubao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					// 跳转到登陆界面
					RechargeAccountActivity.this
							.startActivity(new Intent(
									RechargeAccountActivity.this,
									LoginActivity.class));
				} else {
					// 设置充值标识为支付宝
					Intent intent = new Intent(RechargeAccountActivity.this,
							SingleRechargeActivity.class);
					intent.putExtra("isWeixin", false);
					intent.putExtra("flag", flag);
					RechargeAccountActivity.this.startActivity(intent);
				}
			}
		});
		// 微信点击事件
		layout_recharge_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(ConstantData.TOKEN)) {
					// 跳转到登陆界面
					RechargeAccountActivity.this
							.startActivity(new Intent(
									RechargeAccountActivity.this,
									LoginActivity.class));
				} else {
					// 设置充值标识为微信
					Intent intent = new Intent(RechargeAccountActivity.this,
							SingleRechargeActivity.class);
					intent.putExtra("isWeixin", true);
					intent.putExtra("flag", flag);
					RechargeAccountActivity.this.startActivity(intent);
				}
			}
		});
		// 获取账户信息
		new getUserInfoAsyncTask().execute("");
		tv_account = (TextView) findViewById(R.id.tv_account);
		// Shows the cached balance from ConstantData.loginUser right away, until the server reply
		// overwrites it.
		if (!TextUtils.isEmpty(ConstantData.TOKEN))
			tv_account.setText("￥" + ConstantData.loginUser.getZhje() + "元");
	}

	@Override
	protected void onResume() {
		// Sticky registration means a "getAccountAgain" posted while this screen was in the
		// background is delivered as soon as the user comes back to it.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * @Description:二维码识别后，获取二维码后，跳转到新的Activity后得到返回的结果页面
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 1; any other outcome, such as leaving the scanner without a result,
		// is ignored.
		if (requestCode == 1 && resultCode == 1) {
			String QRCode = data.getStringExtra("ScanResult");
			new SaomiaoAsyncTask().execute(QRCode);
		}

	};
	/**
	 * @Description: EventBus接收到消息
	 * 
	 */
	@Subscriber(tag = "getAccountAgain")
	private void getAccount(String ss) {
		System.out.println("收到消息啦+getAccountAgain");
		// Removing the sticky copy stops the same event from being delivered again on the next
		// onResume.
		EventBus.getDefault().removeStickyEvent(String.class, "getAccountAgain");
		if (flag.equals("mine")) {
			// 发送刷新个人信息的数据
			EventBus.getDefault().postSticky("", "flushpersoninfo");
			// 获取账户信息
			new getUserInfoAsyncTask().execute("");
		} else {
			// Result code 2 tells the calling screen that a top-up went through.
			setResult(2);
			finish();
		}
	}

	/**
	 * @Description: 提交扫描到的二维码进行优惠券充值
	 * 
	 */
	class SaomiaoAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Created and shown in onPreExecute, then cancelled first thing in onPostExecute, so it
		 * spans the whole request.
		 */
		CustomProgressDialog dialog;

		@Override
		protected String doInBackground(String... params) {
			return ReChangeService.saoma(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// "Net_Error" is checked before any JSON parsing and gets its own network-failure
			// toast.
			if (result.equals("Net_Error")) {
				Toast.makeText(RechargeAccountActivity.this, "优惠券充值失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					String msg = jsonObject.getString("message");
					if (status.equals("true")) {
						// For "batch" and "ScanOrder" callers, any pending sticky refresh is
						// dropped and the activity returns result 2 at once, so the balance is not
						// refreshed here.
						if (flag.equals("batch") || flag.equals("ScanOrder")) {
							EventBus.getDefault().removeStickyEvent(
									String.class, "getAccountAgain");
							setResult(2);
							finish();
						} else {
							// For other callers: open the record list, confirm with a toast,
							// reload the balance, and post a sticky "flushpersoninfo" for other
							// screens.
							RechargeAccountActivity.this
									.startActivity(new Intent(
											RechargeAccountActivity.this,
											ShowRechargeRecord.class));
							Toast.makeText(RechargeAccountActivity.this,
									"优惠券充值成功", Toast.LENGTH_LONG).show();
							// 获取账户信息
							new getUserInfoAsyncTask().execute("");
							// 发送刷新个人信息的数据
							EventBus.getDefault().postSticky("",
									"flushpersoninfo");
						}
					} else {
						// On a server refusal, the server's own message is shown.
						Toast.makeText(RechargeAccountActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any parse failure, including a missing "success" or "message" key, shows the
					// same text as a network error.
					Toast.makeText(RechargeAccountActivity.this, "优惠券充值失败，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = CustomProgressDialog.createDialog(RechargeAccountActivity.this);
			dialog.show();
		}
	}

	/**
	 * 点击后，当前界面的接受的点击事件监听
	 */

	public void onClick(View v) {
		switch (v.getId()) {
		// 若点击左上角的返回按钮，销毁当前界面
		case R.id.imgbtn_left_recharge_account:
			finish();
			break;
		case R.id.layout_recharge_djq:
			finish();
			break;
		case R.id.layout_recharge_weixin:
			finish();
			break;
		case R.id.layout_recharge_zhifubao:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 根据Token标识，到服务器上获取当前账户的各类信息
	 * 
	 */
	class getUserInfoAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.UserInfo(ConstantData.TOKEN);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a success reply updates state; on any failure the old balance and
			// ConstantData.loginUser stay as they were.
			if (!result.equals("Net_Error")) {
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.getString("message");
					String status = object.getString("success");
					if (status.equals("true")) {
						Gson gson = new Gson();
						LoginUser user = gson.fromJson(
								object.getString("datas"), LoginUser.class);
						// Replaces the shared user object, so other screens reading
						// ConstantData.loginUser see the new balance too.
						ConstantData.loginUser = user;
						tv_account.setText("￥" + user.getZhje() + "元");
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
