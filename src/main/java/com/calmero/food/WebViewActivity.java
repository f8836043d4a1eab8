/*
 * Shows a web page in a WebView and lets the user share the matching article to QQ, Qzone, WeChat
 * chat or WeChat Moments. onCreate either loads the URL passed in the intent or, for the about-us
 * title, first asks the server for the page URL through GetGywmOneContentInfo. It then tries to
 * parse a contentId out of the intent URL and starts ShareOneArticleInAdvertisement to fetch the
 * share title, description, link and image path into the advertise_share_* fields, which the share
 * methods read later. TO_SHARE or a message to my_handler decides whether the share icon opens the
 * dialog at once or after a fresh fetch, and both tasks share one progress dialog through
 * showDialog and dismissDialog.
 */
package com.calmero.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ImplShareOneArticleInCulture;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.HttpUtil;
import com.alratro.food.service.UserService;
import com.alratro.food.view.CustomProgressDialog;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView的展示页面
 */
public class WebViewActivity extends Activity {
	private ImageView imgbtn_include_topcontainer_left; // 返回
	private TextView tv_include_topcontainer_center,tv_right; // 标题
	private WebView webview; // WebView
	/**
	 * Both come from intent extras in onCreate and may be null; the load button fetches again only
	 * when url is null or empty.
	 */
	private String url="",title="";
	/**
	 * ll_load_top is looked up only on the normal branch of onCreate, the same branch that
	 * installs MyWebViewClient, whose callbacks hide it.
	 */
	private View top_title,ll_load_top;
	private Button bt_load;// 加载按钮
	/**
	 * Created lazily by showDialog and reused by both AsyncTasks.
	 */
	CustomProgressDialog dialog;
	
	//分享时的变量
	private IWXAPI advertise_api;
	private Tencent advertise_mTencent;
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String APP_ID = "YOUR_WX_APP_ID"; // 微信分享
	/**
	 * Results of splitting url in onCreate to pull out the content id.
	 */
	private String[] url_parts,id_parts;
	/**
	 * Filled by ShareOneArticleInAdvertisement.onPostExecute with fallback text for empty values;
	 * they stay empty until a fetch succeeds.
	 */
	private String advertise_share_url = "", advertise_share_descrip = "", advertise_share_title = "",advertise_share_bitmap_String = "";
	/**
	 * Written from worker threads (the prefetch thread and the WeChat click threads) and read by
	 * sendWeChatUrl.
	 */
	private Bitmap advertise_share_bitmap ;
	/**
	 * Stays 0 when no id can be parsed; the share icon still passes it to the task.
	 */
	private int CONTENT_ID=0;
	/**
	 * Set true only by the fetch started in onCreate, once its image load has finished; after that
	 * the share icon opens the dialog without fetching again.
	 */
	private boolean TO_SHARE = false;
	/**
	 * Value of Message.what that asks my_handler to open the share dialog; the handler matches it
	 * by the literal 309.
	 */
	private int CAN_OPEN_SHARE = 309;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_webview);
		
		// The click listeners set up here read url, TO_SHARE and CONTENT_ID only when clicked, so
		// assigning those fields later in onCreate is enough.
		initTitle();
		
		webview = (WebView) findViewById(R.id.webview);
		
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		
		// The null check comes first because the extra may be absent.
		if(title != null&&title.equals("关于我们")){//此处是加载关于我们的逻辑
			tv_include_topcontainer_center.setText("关于我们");
			// INVISIBLE hides the share icon but keeps its space, so the centered title does not
			// shift.
			tv_right.setVisibility(View.INVISIBLE);
			new GetGywmOneContentInfo().execute("");
		}else{// 初始化
			ll_load_top = findViewById(R.id.ll_load_top);
			ll_load_top.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) findViewById(R.id.loadingImageView);
		
			// The loading image is a square a quarter of the screen width, e.g. 1080 px wide gives
			// 270 by 270.
			img.getLayoutParams().width = MyApplication.width / 4;
			img.getLayoutParams().height = MyApplication.width / 4;
			AnimationDrawable anima = (AnimationDrawable) img.getBackground();
			anima.start();// 动画

			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);// 支持内置缩放
			settings.setAllowFileAccess(true);//设置可以访问文件
			settings.setDefaultTextEncodingName("UTF-8");// 默认的编码方式

			// MyWebViewClient cancels every in-page navigation, so links tapped in the page do not
			// change the shown page.
			webview.setWebViewClient(new MyWebViewClient());
			webview.setWebChromeClient(new MyWebChromeClient());
			webview.loadUrl(HttpUtil.toServer(url));// 基本的操作
			
		}
		advertise_api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		
		advertise_mTencent = Tencent.createInstance(QQ_APP_ID, this);
		
		try {
			// Example: "...?contentId=42&title=x" splits to "42&title=x", then to "42", giving 42.
			// A null url, a missing contentId or a non-numeric id throws and is caught below,
			// leaving CONTENT_ID at 0 with no toast.
			url_parts = url.split("contentId=");
			id_parts = url_parts[1].split("&title");
			CONTENT_ID = Integer.valueOf(id_parts[0]);
			System.out.println("----在onCreate()中，获取到的ID是----" + CONTENT_ID);
			// Both tests together reduce to CONTENT_ID > 0.
			if (CONTENT_ID != 0&&CONTENT_ID>0) {
				// openDialog stays false here, so this fetch only prepares the share data and sets
				// TO_SHARE.
				new ShareOneArticleInAdvertisement().execute(CONTENT_ID);
			} else {
				Toast.makeText(this, "分享详情获取失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		top_title = this.findViewById(R.id.top_title);
		imgbtn_include_topcontainer_left = (ImageView) top_title.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		tv_include_topcontainer_center = (TextView) top_title.findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("详情");// 设置标题

		// 加载页面的按钮
		bt_load = (Button) findViewById(R.id.bt_load);
		// The button reruns the about-us fetch only when url is null or empty; with a non-empty
		// url a click does nothing.
		bt_load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(url)){
					new GetGywmOneContentInfo().execute("");
					return;
				} 
			}
		});
		
		tv_right = (TextView) findViewById(R.id.tv_include_topcontainer_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("");
		// The icon is sized to a fifteenth of the screen width, e.g. 72 px on a 1080 px screen;
		// setCompoundDrawables uses these bounds as given.
		Drawable drawable_left = getResources().getDrawable(R.drawable.fenxiang);    
		drawable_left.setBounds(0, 0,MyApplication.width/15,MyApplication.width/15);    
		tv_right.setCompoundDrawables(drawable_left, null, null, null); 
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享
				//1.点了先从网络取值；2.若在onCreate()中已经取过图片了，就直接分享，不再从网络获取
				if(!TO_SHARE){
					showDialog();
					ShareOneArticleInAdvertisement task = new ShareOneArticleInAdvertisement();
					task.openDialog = true;
					task.execute(CONTENT_ID);
				}else{
					createDialogListInAdvertisement(WebViewActivity.this);
				}
			}
		});
	}


	/**
	 * 
	 * @param context 上下文
	 * 弹出分享对话框
	 */
	public void createDialogListInAdvertisement(Context context) {
		final AlertDialog d = new AlertDialog.Builder(context).create();// 创建一个AlertDialog对象
		
		// The window is resized and its content replaced after show(), so the custom layout takes
		// the place of the default AlertDialog content.
		d.show();// 显示它
		Window win = d.getWindow();// 再将我们自定义的xml加入
		win.getDecorView().setPadding(0, 0, 0, 0);// 设置对话框的大小
		WindowManager.LayoutParams lp = win.getAttributes();
		// Full screen width, height wrapping the share options.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		
		d.getWindow().setContentView(R.layout.dialog_advertisement);
		TextView llQQ = (TextView) d.getWindow().findViewById(R.id.ll_qq_advertisement);
		TextView llQzone = (TextView) d.getWindow().findViewById(R.id.ll_qzone_advertisement);
		TextView llWechat = (TextView) d.getWindow().findViewById(R.id.ll_wechat_advertisement);
		TextView llWxcircle = (TextView) d.getWindow().findViewById(R.id.ll_wxcircle_advertisement);
		View ll_cancel = d.getWindow().findViewById(R.id.ll_cancel_advertisement);
		
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d.cancel();
				
			}
		});
		
		llQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQQUrl();
				d.dismiss();
			}
		});
		llQzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQzoneUrl();
				d.dismiss();
			}
		});
		llWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 微信
				if (advertise_api.isWXAppInstalled()) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (advertise_share_bitmap == null) {
								advertise_share_bitmap = MyApplication.imageLoader.loadImageSync(advertise_share_bitmap_String, new ImageSize(60, 60));
							}
							shareToWeiXin("WXSceneSession");
						}
					}).start();
					d.dismiss();
				} else {
					Toast.makeText(WebViewActivity.this, "您没有安装微信",Toast.LENGTH_SHORT).show();
				}
			}
		});
		llWxcircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 朋友圈
				if (advertise_api.isWXAppInstalled()) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (advertise_share_bitmap == null) {
								advertise_share_bitmap = MyApplication.imageLoader.loadImageSync(advertise_share_bitmap_String, new ImageSize(60, 60));
							}
							shareToWeiXin("WXSceneTimeline");
						}
					}).start();
					d.dismiss();
				} else {
					Toast.makeText(WebViewActivity.this, "您没有安装微信",Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void shareToWeiXin(String flag) {
		// The flag picks the WeChat scene; any string other than these two sends nothing.
		if (flag.equals("WXSceneSession")) {
			sendWeChatUrl(advertise_share_url, advertise_share_title, advertise_share_descrip, SendMessageToWX.Req.WXSceneSession);
			System.out.println("----WX_Session:share_url----"+advertise_share_url);
			System.out.println("----WX_Session:share_content----"+advertise_share_descrip);
			System.out.println("----WX_Session:share_bitmap_String----"+advertise_share_bitmap_String);
			System.out.println("----WX_Session:share_title----"+advertise_share_title);
		}
		if (flag.equals("WXSceneTimeline")) {
			sendWeChatUrl(advertise_share_url, advertise_share_title, advertise_share_descrip, SendMessageToWX.Req.WXSceneTimeline);
			System.out.println("----WX_Circle:share_url----"+advertise_share_url);
			System.out.println("----WX_Circle:share_content----"+advertise_share_descrip);
			System.out.println("----WX_Circle:share_bitmap_String----"+advertise_share_bitmap_String);
			System.out.println("----WX_Circle:share_title----"+advertise_share_title);
		}
	}

	public void sendWeChatUrl(String url, String title, String desc, int scene) {
		System.out.println("----sendWeChatUrl:share_url----"+url);
		System.out.println("----sendWeChatUrl:share_content----"+advertise_share_descrip);
		System.out.println("----sendWeChatUrl:share_bitmap_String----"+advertise_share_bitmap_String);
		System.out.println("----sendWeChatUrl:share_title----"+title);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;

		// Runs on a worker thread; a missing thumbnail only raises a toast and the request is
		// still sent without one.
		if (advertise_share_bitmap == null) {
			// 本方法在子线程中调用，Toast需要在主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(WebViewActivity.this, "图片不能为空", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// The thumbnail is re-encoded below about 32 KB before it is attached.
			msg.setThumbImage(compressImage(advertise_share_bitmap));
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// "webpage" plus the current milliseconds, so each request gets its own transaction id.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		advertise_api.sendReq(req);
	}

	// 压缩图片文件
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Size is checked in whole KB by integer division, so 33,700 bytes counts as 32 and stops
		// the loop. Passes use quality 100, 90, 80 and so on: a 40 KB image is first re-encoded at
		// 100 again, then at 90, until the result drops to 32 KB or less.
		int options = 100;
		while (baos.toByteArray().length / 1024 > 32) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The bytes are decoded back so the caller gets a Bitmap rather than JPEG data.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	private String buildTransaction(String type) {
		// A null type yields just the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * QQ分享（创建分享的信息）
	 */
	private void shareQQUrl() {
		ArrayList<String> img = new ArrayList<String>();
		img.add(advertise_share_bitmap_String);
		// QQ takes the image as a single URL string; the cflag hides the Qzone item, and the app
		// name is fixed text.
		Bundle params = new Bundle();
		params.putString("title", advertise_share_title);
		params.putString("summary", advertise_share_descrip);
		params.putString("targetUrl",advertise_share_url);
		params.putString("imageUrl",advertise_share_bitmap_String);
		System.out.println("----QQUrl qq image url----" + advertise_share_bitmap_String);
		params.putString("appName", "食客坊");
		params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		// The outcome of the share is reported to BaseUiListener.
		advertise_mTencent.shareToQQ(this, params, new BaseUiListener());
		System.out.println("----QQ_Url:share_url----"+advertise_share_url);
		System.out.println("----QQ_Url:share_content----"+advertise_share_descrip);
		System.out.println("----QQ_Url:share_bitmap_String----"+advertise_share_bitmap_String);
		System.out.println("----QQ_Url:share_title----"+advertise_share_title);
	}

	/**
	 * QQ空间分享 （创建分享的信息）
	 */
	private void shareQzoneUrl() {
		ArrayList<String> img = new ArrayList<String>();
		img.add(advertise_share_bitmap_String);
		Bundle params = new Bundle();
		// Qzone is sent as an image-text share, with the one image path wrapped in a list.
		params.putInt("req_type", QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString("title", advertise_share_title);
		params.putString("summary", advertise_share_descrip);
		params.putString("targetUrl", advertise_share_url);
		params.putStringArrayList("imageUrl", img);
		advertise_mTencent.shareToQzone(this, params, new BaseUiListener());
		System.out.println("----Qzone_Url:share_url----"+advertise_share_url);
		System.out.println("----Qzone_Url:share_content----"+advertise_share_descrip);
		System.out.println("----Qzone_Url:share_bitmap_String----"+advertise_share_bitmap_String);
		System.out.println("----Qzone_Url:share_title----"+advertise_share_title);
	}
	
	private void showDialog(){
		// Creates the dialog once and shows it only if hidden, so repeated calls never stack
		// dialogs; dismissDialog likewise cancels only a showing dialog.
		if (dialog == null) {// 创建dialog
			dialog = CustomProgressDialog.createDialog(this);// 内部已经设置过样式了。
		}
		if (!dialog.isShowing()) {// 显示dialog
			dialog.show();
		}
	}
	
	private void dismissDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	/**
	 * Takes the content id and returns the raw response string, where "Net_Error" marks a network
	 * failure; openDialog tells it whether to open the share dialog when done.
	 */
	class ShareOneArticleInAdvertisement extends AsyncTask<Integer,Void,String>{
		boolean openDialog = false;

		@Override
		protected String doInBackground(Integer... params) {
			
			return UserService.shareOneArticle(params[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("Net_Error")){
				dismissDialog();
				Toast.makeText(WebViewActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}else{
				Gson gson = new Gson();
				// The JSON is mapped into ImplShareOneArticleInCulture, and success is compared as
				// the string "true".
				ImplShareOneArticleInCulture impl_culture = gson.fromJson(result, ImplShareOneArticleInCulture.class);
				String msg = impl_culture.getMessage();
				if(impl_culture.getSuccess().equals("true")){
					if (TextUtils.isEmpty(impl_culture.getArticleUrl())) {
						advertise_share_url = "";
					} else {
						advertise_share_url = impl_culture.getArticleUrl();
					}
					// Empty link and image path become "", while an empty description or title
					// gets fixed fallback text so the share card never has blank text.
					if (TextUtils.isEmpty(impl_culture.getArticleDescription())) {
						advertise_share_descrip = "暂无描述";
					} else {
						advertise_share_descrip = impl_culture.getArticleDescription();
					}
					if (TextUtils.isEmpty(impl_culture.getArticleImgHttpPath())) {
						advertise_share_bitmap_String = "";
					} else {
						advertise_share_bitmap_String = impl_culture.getArticleImgHttpPath();
					}
					if (TextUtils.isEmpty(impl_culture.getArticleTitle())) {
						advertise_share_title = "食客坊餐饮";
					} else {
						advertise_share_title = impl_culture.getArticleTitle();
					}
					System.out.println("----AsyncTask:share_url----"+advertise_share_url);
					System.out.println("----AsyncTask:share_content----"+advertise_share_descrip);
					System.out.println("----AsyncTask:share_bitmap_String----"+advertise_share_bitmap_String);
					System.out.println("----AsyncTask:share_title----"+advertise_share_title);
					/**
					 * 获取图片的网络对象
					 */
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							advertise_share_bitmap = MyApplication.imageLoader.loadImageSync(advertise_share_bitmap_String, new ImageSize(60, 60));
							Message msg = new Message();
							// The fetch from onCreate only marks the share data as ready. One
							// started by tapping the share icon before that opens the dialog
							// itself, whichever finishes first. So a tap ends in the share dialog
							// even when the onCreate fetch is still running or has failed.
							if(!openDialog){
								TO_SHARE = true;
							}else{
								msg.what = CAN_OPEN_SHARE ;
								my_handler.sendMessage(msg);
								dismissDialog();
							}
						}
					}).start();
					
				}else{
					dismissDialog();
					Toast.makeText(WebViewActivity.this, msg+"不能分享", Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}
	
	/**
	 * Built with no Looper argument during activity construction, so it binds to the main thread
	 * and the share dialog is created on the UI thread.
	 */
	private Handler my_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 309:
				createDialogListInAdvertisement(WebViewActivity.this);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 自定义WebViewClient
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the navigation, so the WebView stays on the current page.
			return true;// 拦截所有链接，不在页面内跳转
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// Hiding the overlay on error keeps the loading animation from covering the page
			// indefinitely.
			ll_load_top.setVisibility(View.GONE);
			Toast.makeText(WebViewActivity.this, "尊敬的用户，请查看网络...", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The header takes the loaded page's title; onReceivedTitle below may have set the
			// same text earlier.
			tv_include_topcontainer_center.setText(webview.getTitle());
			ll_load_top.setVisibility(View.GONE);
		}

	}

	/**
	 * 自定义的WebChromeClient,用来设置网页的标题
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			tv_include_topcontainer_center.setText(title);
		}
	}

	/**
	 * 请求接口     加载关于我们的内容
	 */
	class GetGywmOneContentInfo extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return UserService.getGywmOneContentInfo();
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog();
			if (result.equals("Net_Error")) {// 网络错误
				// A network failure leaves the retry button visible so the user can fetch again.
				bt_load.setVisibility(View.VISIBLE);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					String message = jsonObject.getString("message");
					String url = jsonObject.getString("url");
					if (status.equals("true")) {
						bt_load.setVisibility(View.GONE);
						// This path sets no WebViewClient or WebChromeClient, so the header keeps
						// the fixed about-us title from onCreate.
						webview.loadUrl(HttpUtil.toServer(url));
					} else {
						Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
						bt_load.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					bt_load.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Completion and cancellation are ignored; only errors are printed with their code, message
	 * and detail.
	 */
	private class BaseUiListener implements IUiListener {// 自己类监听QQ分享
		@Override
		public void onComplete(Object o) {
		}

		@Override
		public void onError(UiError e) {
			System.out.println("code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
		}
	}
}
