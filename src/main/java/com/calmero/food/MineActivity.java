/*
 * Shows the personal screen with a bottom navigation bar that switches to another top-level screen
 * by starting it and finishing this one, plus a title-bar back button.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MineActivity extends Activity {
	RadioGroup rp_vshop;
	/**底部导航*/
	RadioButton rb_vshop,rb_classify,rb_brand,rb_shop,rb_shop_cart,rb_mine;
	
	/**
	 * Views are looked up once here; the listener reacts only to changes, so the tab checked at
	 * start triggers nothing.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request precedes setContentView, which it must do to take effect without
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine);
		
		rp_vshop = (RadioGroup) findViewById(R.id.radiogroup_vshop_and_so_on);
		
		rb_vshop = (RadioButton) findViewById(R.id.radio_btn_vshop_vshop);
		rb_classify = (RadioButton) findViewById(R.id.radio_btn_vshop_classify);
		rb_brand = (RadioButton) findViewById(R.id.radio_btn_vshop_brand);
		rb_shop = (RadioButton) findViewById(R.id.radio_btn_vshop_shop);
		rb_shop_cart = (RadioButton) findViewById(R.id.radio_btn_vshop_shop_cart);
		rb_mine = (RadioButton) findViewById(R.id.radio_btn_vshop_mine);
		
		/**底部导航的监听事件*/
		rp_vshop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Each listed tab starts its screen and finishes this one, so tabs do not pile up
				// on the back stack; rb_mine and any other id fall to default and do nothing.
				switch (checkedId) {
				case R.id.radio_btn_vshop_vshop:
					Intent intent_vshop = new Intent(MineActivity.this, VShopActivity.class);
					startActivity(intent_vshop);
					finish();
					break;
				case R.id.radio_btn_vshop_classify:
					Intent intent_classify = new Intent(MineActivity.this, ClassifyActivity.class);
					startActivity(intent_classify);
					finish();
					break;
				case R.id.radio_btn_vshop_brand:
					Intent intent_brand = new Intent(MineActivity.this, BrandActivity.class);
					startActivity(intent_brand);
					finish();
					break;
				case R.id.radio_btn_vshop_shop:
					Intent intent_shop = new Intent(MineActivity.this, ShopActivity.class);
					startActivity(intent_shop);
					finish();					
					break;
				case R.id.radio_btn_vshop_shop_cart:
					Intent intent_shop_cart = new Intent(MineActivity.this, ShopCartActivity.class);
					startActivity(intent_shop_cart);
					finish();
					break;

				default:
					break;
				}
				
			}
		});
		
		
	}
	
	/**
	 * 标题栏的监听事件
	 */
	public void onClick(View v) {
		
		// Only the title-bar back id is handled; other views passed here are ignored.
		switch (v.getId()) {

		case R.id.imgbtn_left_mine:// 标题栏“返回”按钮
			finish();			
			break;
		
		}
		
	}
}
