/*
 * Opens the shop screens directly with Robolectric and no server, checking that the classify tab
 * of the vshop screen starts ClassifyActivity and finishes itself, and that each shop screen's
 * back button closes it.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.nextStarted;
import static com.calmero.food.TestSupport.open;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop screens, which nothing starts from the hub, open and switch to each other by their tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabsTest {

	@Test
	public void vshopTabOpensClassifyAndFinishes() {
		VShopActivity vshop = open(VShopActivity.class, null);
		((RadioButton) vshop.findViewById(R.id.radio_btn_vshop_classify)).setChecked(true);
		// Checking the classify tab must start ClassifyActivity and finish the vshop screen; the
		// started intent is then opened to show the classify screen builds from it.
		Intent next = nextStarted(vshop, ClassifyActivity.class);
		assertTrue(vshop.isFinishing());
		open(ClassifyActivity.class, next);
	}

	@Test
	public void eachShopScreenOpensAndItsBackButtonCloses() {
		// screens and backs are parallel arrays: entry i is the screen and the id of its back
		// button, so adding a screen needs an entry in both at the same index.
		Class<?>[] screens = { VShopActivity.class, ClassifyActivity.class, BrandActivity.class, ShopActivity.class, ShopCartActivity.class };
		int[] backs = { R.id.imgbtn_left_vshop, R.id.imgbtn_left_vshop, R.id.imgbtn_left_vshop, R.id.imgbtn_left_shop_cart, R.id.imgbtn_left_shop_cart };
		for (int i = 0; i < screens.length; i++) {
			android.app.Activity a = open(screens[i].asSubclass(android.app.Activity.class), null);
			a.findViewById(backs[i]).performClick();
			// The screen's simple name is the assertion message, so a failure names the screen
			// that stayed open.
			assertTrue(screens[i].getSimpleName(), a.isFinishing());
		}
	}
}
