package com.calmero.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The shop screens, which nothing starts from the hub, open and switch to each other by their tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabsTest {

	@Test
	public void vshopTabOpensClassifyAndFinishes() {
		VShopActivity vshop = Robolectric.buildActivity(VShopActivity.class).setup().get();
		((RadioButton) vshop.findViewById(R.id.radio_btn_vshop_classify)).setChecked(true);
		Intent next = Shadows.shadowOf(vshop).getNextStartedActivity();
		assertEquals(ClassifyActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(vshop.isFinishing());
		Robolectric.buildActivity(ClassifyActivity.class, next).setup();
	}

	@Test
	public void eachShopScreenOpensAndItsBackButtonCloses() {
		Class<?>[] screens = { VShopActivity.class, ClassifyActivity.class, BrandActivity.class, ShopActivity.class, ShopCartActivity.class };
		int[] backs = { R.id.imgbtn_left_vshop, R.id.imgbtn_left_vshop, R.id.imgbtn_left_vshop, R.id.imgbtn_left_shop_cart, R.id.imgbtn_left_shop_cart };
		for (int i = 0; i < screens.length; i++) {
			android.app.Activity a = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class)).setup().get();
			a.findViewById(backs[i]).performClick();
			assertTrue(screens[i].getSimpleName(), a.isFinishing());
		}
	}
}
