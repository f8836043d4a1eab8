package com.calmero.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the first run shows the guide from the stand-in and reaches the hub; a later start goes straight there. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideThenLaterStartGoesStraightToHub() throws Exception {
		TestSupport.server();
		List<Activity> first = Start.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
		assertEquals(3, ((ViewPager) first.get(0).findViewById(R.id.pager)).getAdapter().getCount());
		assertHub(first);

		List<Activity> later = Start.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
		assertNull(((ViewPager) later.get(0).findViewById(R.id.pager)).getAdapter());
		assertHub(later);
	}

	private static void assertHub(List<Activity> shown) {
		assertEquals(2, shown.size());
		assertTrue(shown.get(0).isFinishing());
		Activity hub = shown.get(1);
		assertTrue(hub instanceof HomeActivity);
		assertEquals("成都市区", ((TextView) hub.findViewById(R.id.tv_title_select_area)).getText().toString());
	}
}
