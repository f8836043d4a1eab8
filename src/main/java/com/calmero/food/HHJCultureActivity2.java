/*
 * Opens the URL passed in the "url" extra, but only when its scheme is http or https; otherwise it
 * closes at once. Like the first level, it shows a loading animation until the page finishes or
 * fails, puts the page title in the header, and hands each clicked link to HHJCultureActivity3.
 * The left icon closes the activity directly. There is no WebView history walk and no Back-key
 * handling.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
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

public class HHJCultureActivity2 extends Activity {
	private ImageView iv_left;
	private TextView tv_center;
	private WebView webview;
	private View ll_load_top;
	private String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hhj_culture);
		ll_load_top = findViewById(R.id.ll_load_top);
	  	ll_load_top.setVisibility(View.VISIBLE);
	  	ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
	  	loadingImageView.getLayoutParams().width = MyApplication.width/4;
	  	loadingImageView.getLayoutParams().height = MyApplication.width/4;
	  	AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
	    loadingAnimation.start();
	    // A missing extra gives null, which isWebUrl rejects.
	    url=getIntent().getStringExtra("url");
	    if (!isWebUrl(url)) {
	    	finish();
	    	// The return stops onCreate here, so the WebView is never set up or loaded for a
	    	// rejected URL.
	    	return;
	    }
		iv_left=(ImageView)findViewById(R.id.iv_left_hhj_culture);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		tv_center=(TextView)findViewById(R.id.tv_center_hhj_culture);
		webview = (WebView)findViewById(R.id.webview_culture);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webSettings.setBuiltInZoomControls(true);// 设置使用内置的缩放设置
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setDefaultTextEncodingName("UTF-8"); 
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebChromeClient());
		// The checked URL is passed through HttpUtil.toServer, and its result is what gets loaded.
		webview.loadUrl(HttpUtil.toServer(url));
	}
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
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
			Intent intent=new Intent(HHJCultureActivity2.this, HHJCultureActivity3.class);
			intent.putExtra("url", url);
			startActivity(intent);
			// Returning true leaves this page in place while the link opens one level deeper.
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
			// The overlay is hidden on failure as well as on finish, so the animation never stays
			// up after a load attempt.
			ll_load_top.setVisibility(View.GONE);
			Toast.makeText(HHJCultureActivity2.this,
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
