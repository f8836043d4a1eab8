/*
 * Takes a recharge amount typed by the user and runs one of two payment flows, chosen by the
 * "isWeixin" intent extra. On the Alipay path, CreateChongzhiOrder asks ReChangeService for an
 * order, pay() builds and RSA-signs the order string, and PayTask runs on a worker thread.
 * mHandler then receives the result on the UI thread, and AlipayChongzhiWapReturn reports a
 * success back to the server. On the WeChat path, CreateWeChartBillTask fetches prepay fields and
 * hands a PayReq to the WeChat API; the outcome arrives later as the sticky "payResult" EventBus
 * event handled by getPayResult. One progress dialog is shared by both paths: it is shown when an
 * order task starts and dismissed on every exit path.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.CreateZhifubaoOrderResult;
import com.alratro.food.model.ImplWeiXinPay;
import com.alratro.food.model.JsonWeixinPay;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.PayResult;
import com.alratro.food.service.ReChangeService;
import com.alratro.food.utils.SignUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 充值页面
 */
public class SingleRechargeActivity extends Activity {
	private TextView tv_confirm;
	private EditText et_money;
	private TextView et_zhifubao_money;

	private View rl_rechange_money_container;
	private TextView tv_include_topcontainer_center;
	private View imgbtn_include_topcontainer_left;
	private View top_title;

	private String tmp_ip; // 微信充值使用此ip地址，为本机的ip地址
	// 创建对话狂
	private CustomProgressDialog dialog;
	/**
	 * Message codes that let mHandler tell a payment result (a result string) from an account
	 * check (a Boolean).
	 */
	private final static int SDK_PAY_FLAG = 1;
	private final static int SDK_CHECK_FLAG = 2;
	/**
	 * Set in onCreate before init() runs, because init() reads it to pick both the title and the
	 * branch taken on confirm.
	 */
	private boolean isWeixin = false;

	/**
	 * Holds the data part of the last successful WeChat bill response.
	 */
	private JsonWeixinPay json_wx_pay;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string that PayTask.pay returned in pay().
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SingleRechargeActivity.this, "支付成功", 0).show();
					// Uses the order stored by CreateChongzhiOrder; in this class pay() is called
					// only right after that field is assigned, so it is set when a pay result
					// arrives.
					new AlipayChongzhiWapReturn().execute(createZhifubaoOrderResult.getOut_trade_no(), createZhifubaoOrderResult.getSeller_id());
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(SingleRechargeActivity.this, "支付结果确认中", 0).show();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(SingleRechargeActivity.this, "支付失败", 0).show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(SingleRechargeActivity.this, "检查结果为：" + msg.obj, 0).show();
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Last order parsed from the server; pay() and the success report both read it.
	 */
	private CreateZhifubaoOrderResult createZhifubaoOrderResult;
	/**
	 * Kept so onBackPressed can cancel a running WeChat bill request.
	 */
	private CreateWeChartBillTask wx_bill_task;
	private Map<String, String> wx_map;

	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(CreateZhifubaoOrderResult createZhifubaoOrderResult) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + createZhifubaoOrderResult.getParter() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + createZhifubaoOrderResult.getSeller_id() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + createZhifubaoOrderResult.getOut_trade_no() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + createZhifubaoOrderResult.getSubject() + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + createZhifubaoOrderResult.getBody() + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + createZhifubaoOrderResult.getTotal_fee() + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + createZhifubaoOrderResult.getNotify_url() + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and joined with '&', with no escaping; for
		// example, out_trade_no R1 and total_fee 0.01 appear as &out_trade_no="R1" and
		// &total_fee="0.01".
		return orderInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_singlerecharge);
		// getStringExtra gives null when the extra is absent, which replaces the "" default; the
		// flag checks later treat null as the normal flow.
		isWeixin = getIntent().getBooleanExtra("isWeixin", false);
		flag=getIntent().getStringExtra("flag");
		init();
	}

	@Override
	protected void onResume() {
		// Sticky registration hands over any "payResult" posted while the user was in another app;
		// the dialog is closed here so the spinner does not stay up after returning from payment.
		EventBus.getDefault().registerSticky(this);
		dismissDialog();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Ends the EventBus subscription made in onResume, so a destroyed activity gets no more
		// events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * "ScanOrder" or "batch" means the screen was opened from another flow, so a success just
	 * finishes instead of opening ShowRechargeRecord.
	 */
	private String flag="";

	private void init() {
		top_title = findViewById(R.id.top_title);
		tv_include_topcontainer_center = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_center);
		imgbtn_include_topcontainer_left = top_title.findViewById(R.id.imgbtn_include_topcontainer_left);
		if (isWeixin) {
			tv_include_topcontainer_center.setText("微信充值");
		} else {
			tv_include_topcontainer_center.setText("支付宝充值");
		}
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Looked up once here and sent with every WeChat bill request; it may be null when no
		// suitable interface exists.
		tmp_ip = getLocalIpAddress();
		et_money = (EditText) findViewById(R.id.et_money);
		rl_rechange_money_container = findViewById(R.id.rl_rechange_money_container);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		et_zhifubao_money = (TextView) findViewById(R.id.et_zhifubao_money);
		// The balance line is filled only when a user is logged in; otherwise it keeps its layout
		// text.
		if (ConstantData.loginUser != null)
			et_zhifubao_money.setText("￥" + ConstantData.loginUser.getZhje() + "元");
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = et_money.getText().toString();
				// The pattern accepts "12", "12.", "12.5" and ".5" and rejects "-1" or "1.2.3", so
				// Float.parseFloat below gets only a plain decimal.
				if (TextUtils.isEmpty(money) || !money.matches("\\d+\\.?\\d*|\\.\\d+")) {
					Toast.makeText(SingleRechargeActivity.this, "请输入充值金额", 0).show();
				} else {
					if (isWeixin) {	//微信充值
						wx_bill_task = new CreateWeChartBillTask();
						wx_bill_task.execute(Float.parseFloat(money));
					} else {	//支付宝充值
						new CreateChongzhiOrder().execute(Float.parseFloat(money));
					}
				}
			}
		});
	}

	private void showDialog() {
		// Created lazily once and reused; the isShowing check stops a second show when a task
		// starts while the dialog is up.
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(SingleRechargeActivity.this);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from another activity ends any wait, so the spinner is removed.
		dismissDialog();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content, String RSA_PRIVATE) {
		// The private key comes from the server's order response, not from this class.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		// Appended as the last pair of payInfo, after the sign value.
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, 0).show();
	}

	/**
	 * pay the order. 支付(饭店)
	 * 
	 * @param createZhifubaoOrderResult
	 */
	public void pay(final CreateZhifubaoOrderResult createZhifubaoOrderResult) {
		// 订单
		String orderInfo = getOrderInfo(createZhifubaoOrderResult);

		// 对订单做RSA 签名
		String sign = sign(orderInfo, createZhifubaoOrderResult.getRsa_private_key());
		// UTF-8 is a charset every Java platform must support, so this catch is not reached in
		// practice.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			dismissDialog();
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks until the user finishes in the Alipay UI, so it runs off the main
		// thread and sends its result back as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SingleRechargeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 * @param v
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(SingleRechargeActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				// The boolean is boxed, so the toast in mHandler shows "true" or "false".
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * Returns the first address, in interface order, that is neither loopback nor link-local; this
	 * can be IPv4 or IPv6, and it is null when none is found or enumeration throws.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	@Subscriber(tag = "payResult")
	private void getPayResult(boolean paySuccess) {
		dismissDialog();
		EventBus.getDefault().removeStickyEvent(Boolean.class, "payResult");
		if (paySuccess) {
			// Sticky, so subscribers to "getAccountAgain" that register later still reload the
			// account.
			EventBus.getDefault().postSticky("", "getAccountAgain");
			if (flag == null || (!flag.equals("ScanOrder")&&!flag.equals("batch"))) {
				startActivity(new Intent(SingleRechargeActivity.this, ShowRechargeRecord.class));
				Toast.makeText(getApplicationContext(), "支付成功", 0).show();
			}
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "支付失败", 0).show();
		}
	}


	@Override
	public void onBackPressed() {
	// Only the WeChat request task is cancelled; an Alipay PayTask thread already started keeps
	// running.
	if (dialog != null && dialog.isShowing()) {
		if (wx_bill_task != null)
			wx_bill_task.cancel(true);
		dialog.cancel();
	}
	super.onBackPressed();
}


	/**
	 * params[0] is out_trade_no and params[1] is seller_id, passed from mHandler after a "9000"
	 * status.
	 */
	class AlipayChongzhiWapReturn extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return ReChangeService.alipayChongzhiWapReturn(params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// "Net_Error" is the service's marker for a failed request, checked before any JSON
			// parsing.
			if (result.equals("Net_Error")) {
				Toast.makeText(SingleRechargeActivity.this, "网路异常，请稍候重试", 0).show();
			} else {
				try {
					JSONObject jo = new JSONObject(result);
					String success = jo.getString("success");
					if (success.equals("true")) {
						EventBus.getDefault().postSticky("", "getAccountAgain");
						// Because && binds tighter than ||, this has the same meaning as the check
						// in getPayResult: null flag, or flag neither "ScanOrder" nor "batch".
						if(flag==null||(!flag.equals("ScanOrder") ) && !flag.equals("batch")){
							startActivity(new Intent(SingleRechargeActivity.this, ShowRechargeRecord.class));
						Toast.makeText(getApplicationContext(), "支付成功",0).show();}
						finish();
					} else {
						Toast.makeText(SingleRechargeActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	// 支付宝充值订单创建
	class CreateChongzhiOrder extends AsyncTask<Float, Void, String> {

		@Override
		protected String doInBackground(Float... params) {
			return ReChangeService.createChongzhiOrder(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPreExecute() {
			// The dialog stays up through pay() and is closed by mHandler once PayTask returns, or
			// by the failure branches below.
			showDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				dismissDialog();
				Toast.makeText(SingleRechargeActivity.this, "网路异常，请稍候重试", 0).show();
			} else {
				try {
					Gson gson = new Gson();
					// Gson returns null for empty input, which the null branch below reports as a
					// network error.
					createZhifubaoOrderResult = gson.fromJson(result, CreateZhifubaoOrderResult.class);
					if (createZhifubaoOrderResult != null) {
						if (createZhifubaoOrderResult.getSuccess().equals("true")) {
							pay(createZhifubaoOrderResult);
						} else {
							dismissDialog();
							Toast.makeText(SingleRechargeActivity.this, createZhifubaoOrderResult.getMessage(), 0)
									.show();
						}
					} else {
						dismissDialog();
						Toast.makeText(SingleRechargeActivity.this, "网路异常，请稍候重试", 0).show();
					}

				} catch (JsonSyntaxException e) {
					Toast.makeText(SingleRechargeActivity.this, "网路异常，请稍候重试", 0).show();
					dismissDialog();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	class CreateWeChartBillTask extends AsyncTask<Float, Void, String> {

		@Override
		protected String doInBackground(Float... params) { // 远程交互
			return ReChangeService.createWeXinBill(ConstantData.TOKEN, params[0], tmp_ip);
		}

		@Override
		protected void onPreExecute() {
			// The dialog opened here stays up after sendReq; onResume or the payResult event
			// closes it.
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Net_Error")) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), "网络错误！", 1).show();
			} else {
				try {
					Gson gson = new Gson();
					// 因为package是关键字，所以在实体类中必须将其改为其他变量名，但由于json解析的影响，此处自定义实体类必须和数据库一样，所以要将json数据变化一下
					result = result.replaceAll("package", "package_tmp");
					ImplWeiXinPay impl_wx_pay = gson.fromJson(result, ImplWeiXinPay.class);

					// The message is picked before the success check, so a failed response shows
					// the server's own text and a null parse shows the fixed failure text.
					String wx_msg = impl_wx_pay == null ? "微信充值失败" : impl_wx_pay.getMessage();
					if (impl_wx_pay != null && impl_wx_pay.getSuccess().equals("true")) {
						json_wx_pay = impl_wx_pay.getData();
						System.out.println("----wwwwww----" + json_wx_pay);
						PayReq req = new PayReq();
						req.appId = json_wx_pay.getAppid();
						req.partnerId = json_wx_pay.getPartnerid();
						req.prepayId = json_wx_pay.getPrepayid();
						req.packageValue = json_wx_pay.getPackage_tmp();
						req.nonceStr = json_wx_pay.getNoncestr();
						req.timeStamp = json_wx_pay.getTimestamp();
						req.sign = json_wx_pay.getSign();
						// Hands the signed request to the WeChat app; the result comes back later
						// only through the "payResult" event, not through this task.
						MyApplication.mWeiXinAPI.sendReq(req);
					} else {
						dismissDialog();
						Toast.makeText(SingleRechargeActivity.this, wx_msg, 1).show();
					}
				} catch (JsonSyntaxException e) {
					dismissDialog();
					Toast.makeText(SingleRechargeActivity.this, "微信充值失败", 1).show();
					e.printStackTrace();
				}
			}
		}

	}

}
