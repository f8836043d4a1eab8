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
import org.robolectric.annotation.Config;

/** The shop screens, which nothing starts from the hub, open and switch to each other by their tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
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
}
