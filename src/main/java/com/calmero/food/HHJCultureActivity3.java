/*
 * Shows an article page in a WebView loaded from the intent's "url" extra and lets the user share
 * that article to QQ, Qzone, WeChat friends or the WeChat timeline. onCreate parses a content id
 * out of the url and starts ShareOneArticleInfo. That task fetches the share data, fills the
 * culture_share_* fields and loads a 60x60 thumbnail on a worker thread. The share button reads
 * TO_SHARE to decide between opening the choice dialog at once and fetching again, in which case
 * the dialog opens through my_handler once the data is in. The dialog items call shareQQUrl,
 * shareQzoneUrl or, on a worker thread, shareToWeiXin, which passes the same fields to
 * sendWeChatUrl.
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

public class HHJCultureActivity3 extends Activity {

	// APP_ID 替换为你的应用从官方网站申请到的合法appID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * The QQ id goes to Tencent.createInstance and APP_ID goes to WXAPIFactory.createWXAPI, both
	 * in onCreate.
	 */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private ImageView iv_left; // 返回按钮
	private TextView tv_center;
	private TextView tv_right;

	/**
	 * Shown in onCreate and hidden by MyWebViewClient when the page finishes or fails to load.
	 */
	private View ll_load_top;// 加载中的界面

	private WebView webview;

	/**
	 * Holds the intent's "url" extra, which is loaded through HttpUtil.toServer and also parsed
	 * for the content id.
	 */
	private String url = "";
	
	//分享相关参数
	private Tencent culture_mTencent; // Qzone和QQ分享
	private IWXAPI culture_api; // 微信分享相关
	
	/**
	 * These four fields stay empty until a fetch succeeds. It then sets the url and image path
	 * (empty if the server gives none), the description and the title (fixed fallback text), so
	 * none of them is ever null.
	 */
	private String culture_share_url = "";
	private String culture_share_descrip = "";
	private String culture_share_title = "";
	/**
	 * Remote image path, passed as-is as the QQ and Qzone image and loaded into
	 * culture_share_bitmap for WeChat.
	 */
	private String culture_share_bitmap_String = "";
	/**
	 * Loaded on worker threads from culture_share_bitmap_String. It stays null until a load
	 * finishes with a result, and the WeChat items try the load again while it is null.
	 */
	private Bitmap culture_share_bitmap;
	private String[] url_parts;
	private String[] id_parts;
	/**
	 * Parsed once in onCreate. Share taps pass it to new fetches even when it is 0 or negative.
	 */
	private int CONTENT_ID = 0;//获取传递过来的ID值
	
	/**
	 * Only the fetch started in onCreate sets this to true, on its worker thread after the
	 * thumbnail load returns.
	 */
	private boolean TO_SHARE = false;//判断用于分享的btimap是否有值
	/**
	 * Must equal the 0x135 case in my_handler, or the posted message is ignored.
	 */
	private int CAN_OPEN_SHARE = 0x135;//分享功能具备实现条件 ----Handler的Message.what的值
	
	/**
	 * Created lazily by showCultureDialog and closed by dismissDialog.
	 */
	private CustomProgressDialog dialog_share_in_culture; // 分享时的加载控件
	
	/**
	 * 在主线程打开分享对话框的Handler对象
	 */
	private Handler my_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x135://可以开启分享功能
				createDialogListInCulture(HHJCultureActivity3.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hhj_culture);

		ll_load_top = findViewById(R.id.ll_load_top);
		ll_load_top.setVisibility(View.VISIBLE);// 显示加载界面

		// 设置动画背景
		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		// The spinner is a square one quarter of the screen width, so a width of 1080 gives
		// 270x270.
		loadingImageView.getLayoutParams().width = MyApplication.width / 4;
		loadingImageView.getLayoutParams().height = MyApplication.width / 4;
		// The cast assumes the layout gives this view an AnimationDrawable background.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		animationDrawable.start();

		// 获取传过来的url
		url = getIntent().getStringExtra("url");

		iv_left = (ImageView) findViewById(R.id.iv_left_hhj_culture);
		tv_center = (TextView) findViewById(R.id.tv_center_hhj_culture);
		tv_right = (TextView) findViewById(R.id.tv_right_hhj_culture);

		// 返回上一层
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//微信分享初始化
		culture_api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		//QQ分享初始化
		culture_mTencent = Tencent.createInstance(QQ_APP_ID, this);
		
		//获取到url中的id，然后通过异步方法，来获取分享所需内容
		url_parts = url.split("contentId=");
		// The url must hold "contentId=" then the id then "&title"; "...?contentId=42&title=x"
		// gives 42. Without "contentId=" url_parts has one element and [1] throws. A non-numeric id
		// makes Integer.valueOf throw NumberFormatException.
		id_parts = url_parts[1].split("&title");
		CONTENT_ID = Integer.valueOf(id_parts[0]);
		System.out.println("----在onCreate()中，获取到的ID是----"+CONTENT_ID);
		// Only a positive id starts the fetch. For 0 or a negative id the toast is shown and
		// TO_SHARE stays false, so every share tap goes through a new fetch.
		if (CONTENT_ID != 0 && CONTENT_ID > 0) {
			new ShareOneArticleInfo().execute(CONTENT_ID);
		} else {
			Toast.makeText(HHJCultureActivity3.this, "分享详情获取失败", Toast.LENGTH_LONG)
					.show();
		}
		
		//分享按钮事件
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("");
		Drawable drawable_left = getResources().getDrawable(R.drawable.fenxiang);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first. With a
		// width of 1080 the icon is 72x72.
		drawable_left.setBounds(0, 0, MyApplication.width/15, MyApplication.width/15);
		tv_right.setCompoundDrawables(drawable_left, null, null, null);
		// Until the fetch started here has completed, a tap shows the loading dialog and starts
		// another fetch, and that fetch opens the share dialog when it finishes. After that, taps
		// open the share dialog directly.
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享之前，先判断是否具备分享条件
				if(!TO_SHARE){//在没有获取分享信息前，不应启动分享
					System.out.println("----分享按钮，通过TO_SHARE的值，来判断bitmap是否有值----"+TO_SHARE);
					showCultureDialog();
					//获取分享所需内容
					ShareOneArticleInfo task = new ShareOneArticleInfo();
					// Set before execute so the worker thread in onPostExecute takes the branch
					// that opens the dialog.
					task.openDialog = true;
					task.execute(CONTENT_ID);
				}else{//加载完成后，可以启动分享
					createDialogListInCulture(HHJCultureActivity3.this);
					System.out.println("----分享按钮，通过TO_SHARE的值，来判断bitmap是否有值----"+TO_SHARE);
				}
			}
		});

		webview = (WebView) findViewById(R.id.webview_culture);
		// 相关配置
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setBuiltInZoomControls(true);// 支持缩放
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setDefaultTextEncodingName("UTF-8");// 设置网页支持的编码格式

		// MyWebViewClient blocks in-page navigation and hides the loader, and MyWebChromeClient
		// puts the page title in the header.
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebChromeClient());
		// 加载url
		webview.loadUrl(HttpUtil.toServer(url));
	}

	
	/**
	 * 分享方式选择对话框
	 */
	public void createDialogListInCulture(final Context context) {
		// show() comes first so the AlertDialog installs its own layout before setContentView
		// replaces it. The window is then stretched to full width with no decor padding.
		final AlertDialog culture_d = new AlertDialog.Builder(context).create();
		culture_d.show();
		final Window culture_win = culture_d.getWindow();
		culture_win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = culture_win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		culture_win.setAttributes(lp);
		culture_d.getWindow().setContentView(R.layout.dialog_culture);
		
		// The four share items are cast to TextView, so dialog_culture must declare them as
		// TextView or a subclass.
		TextView culture_llQQ = (TextView) culture_d.getWindow().findViewById(R.id.ll_qq_culture);
		TextView culture_llQzone = (TextView) culture_d.getWindow().findViewById(R.id.ll_qzone_culture);
		TextView culture_llWechat = (TextView) culture_d.getWindow().findViewById(R.id.ll_wechat_culture);
		TextView culture_llWxcircle = (TextView) culture_d.getWindow().findViewById(R.id.ll_wxcircle_culture);
		View culture_ll_cancel = culture_d.getWindow().findViewById(R.id.ll_cancel_culture);
		culture_ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				culture_d.cancel();
			}
		});
		// 空间，QQ
		culture_llQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share call gets the activity, not the dialog, so dismissing the dialog right
				// after does not cut it off.
				shareQQUrl(); // 分享链接
				culture_d.dismiss();
			}
		});
		culture_llQzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQzoneUrl(); // 分享链接
				culture_d.dismiss();
			}
		});

		// 微信朋友圈、好友
		culture_llWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thumbnail load can block, so it and the send run on a new thread while the
				// dialog closes at once.
				if(culture_api.isWXAppInstalled()){
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Retries the thumbnail when the fetch's own load has not produced a
							// bitmap. If it is still null, sendWeChatUrl shows a toast and sends
							// without an image.
							if(culture_share_bitmap==null){
								culture_share_bitmap = MyApplication.imageLoader.loadImageSync(culture_share_bitmap_String, new ImageSize(60, 60));
							}
							// 微信分享
							shareToWeiXin("WXSceneSession");
						}
					}).start();
					culture_d.dismiss();
				}else{
					Toast.makeText(HHJCultureActivity3.this, "您没有安装微信", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Same as the friend item except for the timeline scene.
		culture_llWxcircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(culture_api.isWXAppInstalled()){
					new Thread(new Runnable() {
						@Override
						public void run() {
							if(culture_share_bitmap==null){
								culture_share_bitmap = MyApplication.imageLoader.loadImageSync(culture_share_bitmap_String, new ImageSize(60, 60));
							}
							// 微信分享
							shareToWeiXin("WXSceneTimeline");
						}
					}).start();
					culture_d.dismiss();
				}else{
					Toast.makeText(HHJCultureActivity3.this, "您没有安装微信", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 按标识分享到微信好友或朋友圈
	 * @param flag 用于标识好友和朋友圈
	 */
	private void shareToWeiXin(String flag){
		// flag must be exactly "WXSceneSession" or "WXSceneTimeline", and any other value sends
		// nothing.
		if(flag.equals("WXSceneSession")){//分享到好友
			// Both branches send the same shared fields; only the scene constant differs.
			sendWeChatUrl(culture_share_url, culture_share_title,
					culture_share_descrip, SendMessageToWX.Req.WXSceneSession);
			System.out.println("----WX_Session:share_url----"+culture_share_url);
			System.out.println("----WX_Session:share_content----"+culture_share_descrip);
			System.out.println("----WX_Session:share_bitmap_String----"+culture_share_bitmap_String);
			System.out.println("----WX_Session:share_title----"+culture_share_title);
		}
		
		if(flag.equals("WXSceneTimeline")){//分享到朋友圈
			sendWeChatUrl(culture_share_url, culture_share_title,
					culture_share_descrip, SendMessageToWX.Req.WXSceneTimeline);
			System.out.println("----WX_Circle:share_url----"+culture_share_url);
			System.out.println("----WX_Circle:share_content----"+culture_share_descrip);
			System.out.println("----WX_Circle:share_bitmap_String----"+culture_share_bitmap_String);
			System.out.println("----WX_Circle:share_title----"+culture_share_title);
		}
	}
	
	/**
	 * 微信分享
	 * @param url 分享页面URL链接
	 * @param title 分享页面标题
	 * @param desc 分享页面描述
	 * @param scene 
	 * WXSceneSession : 发送链接到好友 
	 * WXSceneTimeline : 发送到 朋友圈
	 */
	public void sendWeChatUrl(String url, String title, String desc, int scene) {
		// Reached from worker threads started by the dialog's WeChat items, so any UI work below
		// must be posted to the main thread.
		System.out.println("----sendWeChatUrl:share_url----"+url);
		System.out.println("----sendWeChatUrl:share_content----"+culture_share_descrip);
		System.out.println("----sendWeChatUrl:share_bitmap_String----"+culture_share_bitmap_String);
		System.out.println("----sendWeChatUrl:share_title----"+title);
		
		// The message wraps a webpage object that points at url, with title and desc as the card
		// text.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// A missing thumbnail does not stop the send: the toast is posted and the request goes out
		// without an image.
		if(culture_share_bitmap==null){
			// 本方法在子线程中调用，提示需在主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(HHJCultureActivity3.this, "图片不能为空", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			 msg.setThumbImage(compressImage(culture_share_bitmap));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The tag is "webpage" followed by the current millisecond count, which keeps successive
		// requests apart.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		// Hands the request to the WeChat app; the return value is not read here.
		culture_api.sendReq(req);
	}
	
	/**
	 * 质量压缩图片，直到不大于32kb
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {
		// Starts with a quality-100 encode, then each loop pass clears the buffer, re-encodes at
		// options and lowers it by 10. The qualities tried are 100, 100, 90, 80 and so on.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// The size is checked in whole kilobytes, so anything up to 33791 bytes (33791/1024 = 32)
		// ends the loop.
		while (baos.toByteArray().length / 1024 > 32) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		// The bytes are decoded into a new Bitmap, so the returned image carries the JPEG loss. An
		// image already within the limit gets only the first encode.
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	
	/**
	 * A null type gives just the millisecond count; any other type is used as a prefix.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * QQ好友
	 */
	private void shareQQUrl() {
		ArrayList<String> img = new ArrayList<String>();
		img.add(culture_share_bitmap_String);
		
		// These keys are the QQ share parameters. imageUrl takes the remote path, so this path
		// does not depend on culture_share_bitmap.
		Bundle params = new Bundle();
		params.putString("title", culture_share_title);
		params.putString("summary", culture_share_descrip);
		params.putString("targetUrl", culture_share_url);
		params.putString("imageUrl",culture_share_bitmap_String);
		params.putString("appName", "美食坊");
		params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		// Results go to BaseUiListener, which only logs errors.
		culture_mTencent.shareToQQ(HHJCultureActivity3.this, params, new BaseUiListener());
		System.out.println("----QQ_Url:share_url----"+culture_share_url);
		System.out.println("----QQ_Url:share_content----"+culture_share_descrip);
		System.out.println("----QQ_Url:share_bitmap_String----"+culture_share_bitmap_String);
		System.out.println("----QQ_Url:share_title----"+culture_share_title);
	}
	/**
	 * QQ Qzone
	 */
	private void shareQzoneUrl() {
		final ArrayList<String> img = new ArrayList<String>();
		img.add(culture_share_bitmap_String);
		
		Bundle params = new Bundle();
		// Qzone takes the image as a list under imageUrl, here holding the single remote path.
		params.putInt("req_type", QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString("title", culture_share_title); // 分享者的标题
		params.putString("summary", culture_share_descrip); // 分享内容
		params.putString("targetUrl", culture_share_url); // 点击分享内容的跳转地址
		params.putStringArrayList("imageUrl", img);

		culture_mTencent.shareToQzone(HHJCultureActivity3.this, params, new BaseUiListener());
		System.out.println("----Qzone_Url:share_url----"+culture_share_url);
		System.out.println("----Qzone_Url:share_content----"+culture_share_descrip);
		System.out.println("----Qzone_Url:share_bitmap_String----"+culture_share_bitmap_String);
		System.out.println("----Qzone_Url:share_title----"+culture_share_title);
	}
	
	/**
	 * 自定义WebView的展现效果
	 */
	private class MyWebViewClient extends WebViewClient {
		
		/**
		 * Returning true for every URL keeps the WebView on the first page, so tapped links load
		 * nothing here or elsewhere.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 返回true，拦截页面内的链接跳转，不加载新页面
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			ll_load_top.setVisibility(View.GONE);//隐藏加载界面
			Toast.makeText(HHJCultureActivity3.this, "尊敬的用户，请查看网络...", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Reads the title of the finished page, replacing whatever onReceivedTitle set
			// earlier.
			tv_center.setText(webview.getTitle());
			ll_load_top.setVisibility(View.GONE);//隐藏加载页面
		}
	}

	/**
	 * 自定义WebChromeClient的网页特征改变的监听回调
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			tv_center.setText(title);
		}
	}
	
	/**
	 * 获取所需分享的数据
	 */
	class ShareOneArticleInfo extends AsyncTask<Integer, Void, String> {
		/**
		 * True only for fetches started by the share button. It decides whether a finished fetch
		 * opens the dialog or just sets TO_SHARE.
		 */
		boolean openDialog = false;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onPostExecute(String result) {
			
			// "Net_Error" is the result string treated as a network failure; any other string is
			// parsed as JSON.
			if (result.equals("Net_Error")) {
				dismissDialog();
				Toast.makeText(HHJCultureActivity3.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				ImplShareOneArticleInCulture impl_culture = gson.fromJson(result,
						ImplShareOneArticleInCulture.class);
				String msg = impl_culture.getMessage();
				// Success is compared as the string "true", not parsed as a boolean.
				if (impl_culture.getSuccess().equals("true")) {//操作成功的话
					
					if (TextUtils.isEmpty(impl_culture.getArticleUrl())) {
						culture_share_url = "";
					} else {
						culture_share_url = impl_culture.getArticleUrl();
					}
					
					if (TextUtils.isEmpty(impl_culture.getArticleDescription())) {
						culture_share_descrip = "暂无描述";
					} else {
						culture_share_descrip = impl_culture.getArticleDescription();
					}
					
					if (TextUtils.isEmpty(impl_culture.getArticleImgHttpPath())) {
							culture_share_bitmap_String = "";
							System.out.println("----获取数据的异步方法，所得到图片的path为null或 空串");
					} else {
						culture_share_bitmap_String = impl_culture.getArticleImgHttpPath();
					}
					
					if (TextUtils.isEmpty(impl_culture.getArticleTitle())) {
						culture_share_title = "美食坊餐饮";
					} else {
						culture_share_title = impl_culture.getArticleTitle();
					}
					
					System.out.println("----AsyncTask:share_url----"+culture_share_url);
					System.out.println("----AsyncTask:share_content----"+culture_share_descrip);
					System.out.println("----AsyncTask:share_bitmap_String----"+culture_share_bitmap_String);
					System.out.println("----AsyncTask:share_title----"+culture_share_title);
					
					//通过开子线程，加载所获取到URL对应的图片
					new Thread(new Runnable() {
						@Override
						public void run() {
							culture_share_bitmap = MyApplication.imageLoader.loadImageSync(culture_share_bitmap_String, new ImageSize(60, 60));
							//不是第一次进入时，发Message开启分享
							Message msg = new Message();
							// Two fetches can complete: the one started in onCreate and one
							// started by tapping share before the data arrived. The one from
							// onCreate only marks the data as ready. One started by a tap opens the
							// share dialog through my_handler, because this runs on a worker thread,
							// and closes the loading dialog.
							if(!openDialog){//第一次进入
								System.out.println("----异步方法中，第一次进入，TO_SHARE的值是----"+TO_SHARE);
								TO_SHARE = true;
								System.out.println("----异步方法中，第一次进入后，对TO_SHARE再次赋值----"+TO_SHARE);
							}else{
								msg.what = CAN_OPEN_SHARE;
								my_handler.sendMessage(msg);
								dismissDialog();
								System.out.println("----异步方法中，不是第一次进入，将TO_SHARE的值，改变为----"+TO_SHARE);
							}
						}
					}).start();
					
				} else {//操作不成功的话
					// On failure the loading dialog is closed and the server message shown;
					// TO_SHARE is left unchanged.
					dismissDialog();
					Toast.makeText(HHJCultureActivity3.this, msg + "不能分享", Toast.LENGTH_LONG)
							.show();
				}
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the main thread, with the id passed as the single argument to execute.
			return UserService.shareOneArticle(params[0]);
		}
	}
	
	/**
	 * 显示分享时的加载框
	 */
	private void showCultureDialog() {
		// Reuses one dialog and shows it only when hidden, so repeated taps do not stack dialogs.
		if (dialog_share_in_culture == null) {
			dialog_share_in_culture = CustomProgressDialog.createDialog(this);
		}
		if (!dialog_share_in_culture.isShowing()) {
			dialog_share_in_culture.show();
		}
	}

	private void dismissDialog() {
		// Does nothing when the dialog was never created or is already hidden, as for the fetch
		// from onCreate.
		if (dialog_share_in_culture != null && dialog_share_in_culture.isShowing()) {
			dialog_share_in_culture.cancel();
		}
	}
	/**
	 * 腾讯 回调监听
	 */
	private class BaseUiListener implements IUiListener {
		/**
		 * Only onError acts, printing the code, message and detail; completion and cancel are
		 * ignored.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError error) {
			System.out.println("code:" + error.errorCode + ", msg:"
					+ error.errorMessage + ", detail:" + error.errorDetail);
		}
	}

}
