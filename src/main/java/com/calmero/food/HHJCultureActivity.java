/*
 * Shows a fixed server page in a WebView, with the page title in the header and a loading
 * animation until the page finishes or fails. Links are not loaded here: each clicked URL goes to
 * HHJCultureActivity2 in the "url" extra. The left icon and the Back key step back through WebView
 * history, and close the activity once there is none.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.HttpUtil;

public class HHJCultureActivity extends Activity {
	private ImageView iv_left;
	private TextView tv_center;
	private WebView webview;
	private View ll_load_top;
	/**
	 * The start address is base_url followed by additional_url, and the joined string goes through
	 * HttpUtil.toServer before loading.
	 */
	private String base_url="http://203.0.113.10:8079";
	private String additional_url="/hhj/web/hhj/hhwh/fenleixiangqing.jsp";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hhj_culture);
		ll_load_top = findViewById(R.id.ll_load_top);
	  	// The overlay stays visible until onPageFinished or onReceivedError hides it.
	  	ll_load_top.setVisibility(View.VISIBLE);
	  	ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
	  	// The animation image is a square a quarter of MyApplication.width on each side: a width
	  	// of 1080 gives 270.
	  	loadingImageView.getLayoutParams().width = MyApplication.width/4;
	  	loadingImageView.getLayoutParams().height = MyApplication.width/4;
	  	AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
	    loadingAnimation.start();
		iv_left=(ImageView)findViewById(R.id.iv_left_hhj_culture);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// webview is assigned further down in onCreate, but this listener reads it only on
				// a click, after onCreate has finished.
				if (webview.canGoBack()) {
					webview.goBack(); // goBack()表示返回WebView的上一页面
					System.out.println(webview.getTitle());
				} else {
					finish();
				}
			}

		});
		tv_center=(TextView)findViewById(R.id.tv_center_hhj_culture);
		webview = (WebView)findViewById(R.id.webview_culture);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webSettings.setBuiltInZoomControls(true);// 设置使用内置的缩放设置
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setDefaultTextEncodingName("UTF-8"); 
		// Both clients are set before loadUrl so that the first page's title, finish and error
		// callbacks reach them.
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebChromeClient());
		webview.loadUrl(HttpUtil.toServer(base_url+additional_url));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history to go back to; otherwise the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); //goBack()表示返回WebView的上一页面 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			tv_center.setText(title);
		}
	}
	private class MyWebViewClient extends WebViewClient {
		// 每个链接都在新的页面中打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent=new Intent(HHJCultureActivity.this, HHJCultureActivity2.class);
			intent.putExtra("url", url);
			startActivity(intent);
			// Returning true keeps this WebView on its current page, since the link opens in a new
			// activity instead.
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
			// Hiding the overlay on failure too keeps the animation from covering the screen
			// forever.
			ll_load_top.setVisibility(View.GONE);
			Toast.makeText(HHJCultureActivity.this,
					"尊敬的用户，请查看网络...", Toast.LENGTH_SHORT)
					.show();
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			tv_center.setText(webview.getTitle());
			ll_load_top.setVisibility(View.GONE);
		}
	}
}
