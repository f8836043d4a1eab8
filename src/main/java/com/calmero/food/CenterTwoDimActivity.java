/*
 * Shows the logged-in user's code image, titled 我的二维码, in a square view half the screen wide, with
 * a back button that finishes the screen. The image comes from ConstantData.loginUser's
 * HttpErpicPath through PhotoUtils.loadPersonImage2, and the placeholder drawable weijiazai is
 * used when that path is null or empty.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.PhotoUtils;

/**
 * 我的二维码
 */
public class CenterTwoDimActivity extends Activity {

	private ImageView iv_two_dim;
	private ImageView imgbtn_left_two_dim;
	private TextView tv_title_center_two_dim;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center_two_dim);
		
		tv_title_center_two_dim = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		imgbtn_left_two_dim = (ImageView)findViewById(R.id.imgbtn_include_topcontainer_left);
		iv_two_dim = (ImageView) findViewById(R.id.iv_center_two_dim);
		// Integer division: a screen width of 1080 gives a 540 by 540 view, and 1081 also gives
		// 540.
		iv_two_dim.getLayoutParams().width = MyApplication.width/2;
		iv_two_dim.getLayoutParams().height = MyApplication.width/2;
		initTitle();
		
		// ConstantData.loginUser is read without a null check, so a user must be logged in before
		// this screen opens.
		if(TextUtils.isEmpty(ConstantData.loginUser.getHttpErpicPath())){
			iv_two_dim.setImageResource(R.drawable.weijiazai);
		}else{
			String two_dime_url = ConstantData.loginUser.getHttpErpicPath();
			PhotoUtils.loadPersonImage2(two_dime_url, iv_two_dim);
		}
	}
	/**初始化title*/
	private void initTitle(){
		imgbtn_left_two_dim.setVisibility(View.VISIBLE);
		tv_title_center_two_dim.setVisibility(View.VISIBLE);
		tv_title_center_two_dim.setText("我的二维码");
		imgbtn_left_two_dim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
