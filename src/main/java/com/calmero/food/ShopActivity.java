/*
 * Shop tab screen whose bottom radio group acts as navigation: checking a tab starts that tab's
 * activity and finishes this one. Checking the shop tab itself matches no case and does nothing,
 * and the mine tab only finishes. onClick finishes the screen for the imgbtn_left_shop_cart id
 * only.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

public class ShopActivity extends Activity {

	RadioGroup rp_vshop;
	RadioButton rb_vshop, rb_classify,rb_brand, rb_shop,
			rb_shop_cart, rb_mine;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop);
		rp_vshop = (RadioGroup) findViewById(R.id.radiogroup_vshop_and_so_on);
		rb_vshop = (RadioButton) findViewById(R.id.radio_btn_vshop_vshop);
		rb_classify = (RadioButton) findViewById(R.id.radio_btn_vshop_classify);
		rb_brand = (RadioButton) findViewById(R.id.radio_btn_vshop_brand);
		rb_shop = (RadioButton) findViewById(R.id.radio_btn_vshop_shop);
		rb_shop_cart = (RadioButton) findViewById(R.id.radio_btn_vshop_shop_cart);
		rb_mine = (RadioButton) findViewById(R.id.radio_btn_vshop_mine);
		// Every tab switch below finishes this activity right after starting the next, so tab
		// screens replace each other instead of piling up on the back stack.
		rp_vshop.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				
				case R.id.radio_btn_vshop_vshop:
					Intent intent_vshop = new Intent(ShopActivity.this,
							VShopActivity.class);
					startActivity(intent_vshop);
					finish();
					break;
				case R.id.radio_btn_vshop_classify:
					Intent intent_classify = new Intent(ShopActivity.this,
							ClassifyActivity.class);
					startActivity(intent_classify);
					finish();
					break;
				case R.id.radio_btn_vshop_brand:
					Intent intent_brand = new Intent(ShopActivity.this,
							BrandActivity.class);
					startActivity(intent_brand);
					finish();
					break;
				case R.id.radio_btn_vshop_shop_cart:
					Intent intent_shop_cart = new Intent(ShopActivity.this,
							ShopCartActivity.class);
					startActivity(intent_shop_cart);
					finish();
					break;
				// Mine starts nothing; finishing returns to whatever screen lies beneath this one.
				case R.id.radio_btn_vshop_mine:
					finish();
					break;
				}
			}
		});
	}

	/**
	 * Any id other than imgbtn_left_shop_cart is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_left_shop_cart:
			finish();
			break;
		}
	}
}
