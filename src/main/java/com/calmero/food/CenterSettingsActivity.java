/*
 * Settings screen: onCreate registers with the default EventBus, shows the installed version name,
 * and InitUI wires the top bar, an about link and a logout button. Logout wipes the in-memory
 * login state in ConstantData and MyApplication and stores empty username and password
 * preferences. It then posts true under the tag when_logout_change_center_2_unlogin_state, so a
 * subscriber can switch to its logged-out view, and closes this screen. The public onClick(View)
 * handles the suggestion row and the back image by view id.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.PreferencesUtil;

import org.simple.eventbus.EventBus;

/**
 *	我的设置
 */
public class CenterSettingsActivity extends Activity {

	private TextView tv_verson_code;
	private TextView tv_title;
	private TextView tv_about;
	private ImageView imgbtn_left;
	private Button btn_center_settings_logout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center_settings);
		EventBus.getDefault().register(this);
		tv_verson_code = (TextView) findViewById(R.id.tv_center_settings_version);
		// Shows the text 1.0 when the package lookup fails, because getVersionName falls back to
		// it.
		tv_verson_code.setText(getVersionName());
		InitUI();
	}
	/**
	 * 初始化
	 */
	private void InitUI(){
		imgbtn_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		// The shared top bar image is made visible here; onClick below finishes the screen for
		// this id.
		imgbtn_left.setVisibility(View.VISIBLE);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CenterSettingsActivity.this, WebViewActivity.class);
				intent.putExtra("title", "关于我们");
				startActivity(intent);
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_title.setText(R.string.include_topcontainer_center_settings);
		btn_center_settings_logout = (Button)findViewById(R.id.btn_center_settings_logout);
		btn_center_settings_logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean LOGOUT_STATE = true;
				
				// All clears and preference writes finish before the post below, so a subscriber
				// that reads login state on delivery finds it already gone.
				ConstantData.clear();
				MyApplication.clear();
				PreferencesUtil.putString(CenterSettingsActivity.this, "username", "");
				PreferencesUtil.putString(CenterSettingsActivity.this, "password", "");
				
				// 二级主页面登录界面
				EventBus.getDefault().post(LOGOUT_STATE,"when_logout_change_center_2_unlogin_state");
				
				finish();
			}
		});
	}
	/**点击事件*/
	public void onClick(View view){
		switch(view.getId()){
		case R.id.layout_center_settings_suggestion:// 意见反馈
			Intent intent_suggestion = new Intent(this,SuggestionsActivity.class);
			startActivity(intent_suggestion);
			break;
		case R.id.imgbtn_include_topcontainer_left:// 退出
			finish();
			break;
		}
	}
	/** 获取当前版本号*/
	private String getVersionName(){
		PackageInfo packageInfo;
		String version="1.0";
		try{
			// The package name is written out instead of read from the context, so the lookup
			// succeeds only while the app is installed under that name; otherwise
			// NameNotFoundException leaves version at 1.0.
			packageInfo = getPackageManager().getPackageInfo("com.calmero.food", 0);
			version = packageInfo.versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return version;
	}
	
}
