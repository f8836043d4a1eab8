/*
 * Holds the bottom radio tab bar for the brand screen. Checking another tab starts that tab's
 * activity and finishes this one, so the screen is replaced rather than stacked. The "mine" tab
 * and the left title button only close this screen, and the brand tab itself has no case.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 品牌列表
 */
public class BrandActivity extends Activity {
	private RadioButton rb_vshop, rb_classify, rb_brand, rb_shop, rb_shop_cart,
			rb_mine;
	private RadioGroup rp_vshop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brand);
		rp_vshop = (RadioGroup) findViewById(R.id.radiogroup_vshop_and_so_on);
		rb_vshop = (RadioButton) findViewById(R.id.radio_btn_vshop_vshop);
		rb_classify = (RadioButton) findViewById(R.id.radio_btn_vshop_classify);
		rb_brand = (RadioButton) findViewById(R.id.radio_btn_vshop_brand);
		rb_shop = (RadioButton) findViewById(R.id.radio_btn_vshop_shop);
		rb_shop_cart = (RadioButton) findViewById(R.id.radio_btn_vshop_shop_cart);
		rb_mine = (RadioButton) findViewById(R.id.radio_btn_vshop_mine);
		// Fires only on a change of checked button, so tapping the tab that is already checked
		// does nothing.
		rp_vshop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_btn_vshop_vshop:
					Intent intent_vshop = new Intent(BrandActivity.this,
							VShopActivity.class);
					startActivity(intent_vshop);
					finish();
					break;
				case R.id.radio_btn_vshop_classify:
					Intent intent_classify = new Intent(BrandActivity.this,
							ClassifyActivity.class);
					startActivity(intent_classify);
					finish();
					break;
				case R.id.radio_btn_vshop_shop:
					Intent intent_shop = new Intent(BrandActivity.this,
							ShopActivity.class);
					startActivity(intent_shop);
					finish();
					break;
				case R.id.radio_btn_vshop_shop_cart:
					Intent intent_shop_cart = new Intent(BrandActivity.this,
							ShopCartActivity.class);
					startActivity(intent_shop_cart);
					finish();
					break;
				// Starts nothing, so it returns to whatever screen lies beneath this one on the
				// back stack.
				case R.id.radio_btn_vshop_mine:
					finish();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Public and taking a single View, the signature a layout's onClick attribute needs; only the
	 * left title button id does anything here.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtn_left_vshop:
			finish();
			break;

		default:
			break;
		}
	}
}
