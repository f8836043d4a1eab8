/*
 * Order-done screen with two exits. The top-left image finishes it. The back-to-home text returns
 * to HomeActivity, finishing the activities above it and reusing the existing instance.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ComplOrdingActivity extends Activity implements View.OnClickListener{
	
	private View swipeLayout,top_title;
	
	private ImageView  imgbtn_left_allyear_card;
	private TextView tv_backtohome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; here it even precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complorder);
		init();
	}
	
	private void init(){
		swipeLayout = findViewById(R.id.adress_up);
		top_title = findViewById(R.id.top_title);
		// The back image is looked up inside the top_title view rather than in the whole layout.
		imgbtn_left_allyear_card = (ImageView) top_title.findViewById(R.id.imgbtn_left_allyear_card);
		imgbtn_left_allyear_card.setOnClickListener(this);
		tv_backtohome = (TextView)findViewById(R.id.tv_backtohome);
		tv_backtohome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_backtohome:
			Intent intent = new Intent(ComplOrdingActivity.this,HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.imgbtn_left_allyear_card:
			finish();
			break;
		}
		
	}
	
}
