/*
 * Shows the shop screen with a bottom radio group that switches sections by starting other
 * activities. Each section other than this one opens its own activity and then finishes this
 * screen, so the screen is replaced rather than stacked. The mine tab only finishes this screen,
 * which returns to whatever was underneath. The top bar's left image also closes it.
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

/**
 * 微商城界面
 */
public class VShopActivity extends Activity {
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_vshop);
		rp_vshop = (RadioGroup) findViewById(R.id.radiogroup_vshop_and_so_on);
		rb_vshop = (RadioButton) findViewById(R.id.radio_btn_vshop_vshop);
		rb_classify = (RadioButton) findViewById(R.id.radio_btn_vshop_classify);
		rb_brand = (RadioButton) findViewById(R.id.radio_btn_vshop_brand);
		rb_shop = (RadioButton) findViewById(R.id.radio_btn_vshop_shop);
		rb_shop_cart = (RadioButton) findViewById(R.id.radio_btn_vshop_shop_cart);
		rb_mine = (RadioButton) findViewById(R.id.radio_btn_vshop_mine);
		rp_vshop.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The vshop button has no case, so checking it falls to default and does nothing.
				switch (checkedId) {
				case R.id.radio_btn_vshop_classify:
					Intent intent_classify = new Intent(VShopActivity.this,
							ClassifyActivity.class);
					startActivity(intent_classify);
					VShopActivity.this.finish();
					break;
				case R.id.radio_btn_vshop_brand:
					Intent intent_brand = new Intent(VShopActivity.this,
							BrandActivity.class);
					startActivity(intent_brand);
					VShopActivity.this.finish();
					break;
				case R.id.radio_btn_vshop_shop:
					Intent intent_shop = new Intent(VShopActivity.this,
							ShopActivity.class);
					startActivity(intent_shop);
					VShopActivity.this.finish();
					break;
				case R.id.radio_btn_vshop_shop_cart:
					Intent intent_shop_cart = new Intent(VShopActivity.this,
							ShopCartActivity.class);
					startActivity(intent_shop_cart);
					VShopActivity.this.finish();
					break;
				case R.id.radio_btn_vshop_mine:
					// No activity is started here; finishing simply returns to the screen beneath.
					VShopActivity.this.finish();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Only the top bar's left image is handled, and it closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_left_vshop:
			finish();
			break;
		}
	}

}
