/*
 * Checks the launch path on the local backend server: the first run shows the guide and reaches
 * the hub, and a second start in the same JVM skips the guide; it also checks that a guide page
 * rebuilt after a rotation or a process restore keeps its content.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.follow;
import static com.calmero.food.TestSupport.open;
import static com.calmero.food.TestSupport.server;
import static com.calmero.food.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the first run shows the guide from the stand-in and reaches the hub; a later start goes straight there. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideThenLaterStartGoesStraightToHub() throws Exception {
		server();
		// On the first run the splash screen's pager is filled with three guide pages, which
		// follow() pages through and leaves by the last page's button.
		List<Activity> first = follow(open(SplashActivity.class, null), HomeActivity.class);
		assertEquals(3, ((ViewPager) first.get(0).findViewById(R.id.pager)).getAdapter().getCount());
		assertHub(first);

		List<Activity> later = follow(open(SplashActivity.class, null), HomeActivity.class);
		// The second start leaves the pager without an adapter, showing no guide, and still
		// reaches the hub.
		assertNull(((ViewPager) later.get(0).findViewById(R.id.pager)).getAdapter());
		assertHub(later);
	}

	/** A guide page the system rebuilds keeps its picture on a rotation and, on the last page, its button after a process restore too. */
	@Test
	public void guidePageRebuiltByTheSystemKeepsPictureAndButton() {
		org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> c =
				org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.RGB_565);
		c.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, com.alratro.food.fragment.GuideFragment.newInstance(picture, true)).commit();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		c.recreate();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		android.widget.ImageView iv = (android.widget.ImageView) c.get().findViewById(R.id.iv_cycleplay);
		assertEquals(picture, ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap());
		assertEquals(android.view.View.VISIBLE, c.get().findViewById(R.id.entry).getVisibility());
		android.os.Bundle state = new android.os.Bundle();
		// Saves the state and builds a new activity from it as after a process restore; only the
		// button's visibility is checked there, not the picture.
		c.saveInstanceState(state);
		Activity restored = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup(state).get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(android.view.View.VISIBLE, restored.findViewById(R.id.entry).getVisibility());
	}

	/**
	 * follow() must have shown exactly two screens: the splash, already finishing, and then the
	 * hub showing the default area title.
	 */
	private static void assertHub(List<Activity> shown) {
		assertEquals(2, shown.size());
		assertTrue(shown.get(0).isFinishing());
		Activity hub = shown.get(1);
		assertTrue(hub instanceof HomeActivity);
		assertEquals("成都市区", text(hub, R.id.tv_title_select_area));
	}
}
