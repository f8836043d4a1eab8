/*
 * Category tab screen whose RadioGroup switches between sections. Checking the vshop, brand, shop
 * or cart button starts that activity and finishes this one, so tab screens replace each other
 * instead of piling up on the back stack. Checking mine only finishes this screen. The public
 * onClick(View) finishes the screen for the top-left image id.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ClassifyActivity extends Activity {

	private RadioGroup rp_vshop;
	private RadioButton rb_vshop;
	private RadioButton rb_classify;
	private RadioButton rb_brand;
	private RadioButton rb_shop;
	private RadioButton rb_shop_cart;
	private RadioButton rb_mine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_classify);
		rp_vshop = (RadioGroup) findViewById(R.id.radiogroup_vshop_and_so_on);
		rb_vshop = (RadioButton) findViewById(R.id.radio_btn_vshop_vshop);
		rb_classify = (RadioButton) findViewById(R.id.radio_btn_vshop_classify);
		rb_brand = (RadioButton) findViewById(R.id.radio_btn_vshop_brand);
		rb_shop = (RadioButton) findViewById(R.id.radio_btn_vshop_shop);
		rb_shop_cart = (RadioButton) findViewById(R.id.radio_btn_vshop_shop_cart);
		rb_mine = (RadioButton) findViewById(R.id.radio_btn_vshop_mine);
		rp_vshop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// RadioGroup calls this only when the checked button changes, so tapping the
				// button that is already checked starts nothing.
				switch (checkedId) {
				case R.id.radio_btn_vshop_vshop:
					Intent intent_vshop = new Intent(ClassifyActivity.this,VShopActivity.class);
					startActivity(intent_vshop);
					finish();
					break;
					
				case R.id.radio_btn_vshop_brand:
					Intent intent_brand = new Intent(ClassifyActivity.this,BrandActivity.class);
					startActivity(intent_brand);
					finish();
					break;
				case R.id.radio_btn_vshop_shop:
					Intent intent_shop = new Intent(ClassifyActivity.this,ShopActivity.class);
					startActivity(intent_shop);
					finish();
					break;
				case R.id.radio_btn_vshop_shop_cart:
					Intent intent_shop_cart = new Intent(ClassifyActivity.this,ShopCartActivity.class);
					startActivity(intent_shop_cart);
					finish();
					break;
				// Unlike the other tabs, mine starts no activity and just returns to whatever
				// screen lies below.
				case R.id.radio_btn_vshop_mine:
					finish();
					break;
					
				// The classify button has no case and ends here, leaving this screen in place.
				default:
					break;
				}
			}
	    });
	}
	/**
	 * 点击事件
	 * @param view UI
	 */
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.imgbtn_left_vshop:
			finish();
			break;

		default:
			break;
		}
	}
}
