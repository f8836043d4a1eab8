package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the backend stand-in on 127.0.0.1, then the launcher as a phone starts it (MyApplication
 * from the manifest, then SplashActivity), printing each screen that shows until the hub has settled.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
	}

	/**
	 * Lets the main looper run in step with the clock, opens each activity the current one starts, pages
	 * through the guide and taps its button like a person, and prints the screen whenever its texts
	 * change. Ends when the target screen has shown unchanged for 1.5 s (or after 20 s); returns the
	 * activities in the order they showed.
	 */
	static List<Activity> follow(Activity current, Class<? extends Activity> target) throws Exception {
		List<Activity> shown = new ArrayList<Activity>();
		shown.add(current);
		String last = null;
		for (int t = 0, quiet = 0; t < 20000 && quiet < 1500; t += 50) {
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				current = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				shown.add(current);
			}
			String screen = current.getClass().getSimpleName() + ": " + texts(current.getWindow().getDecorView());
			quiet = screen.equals(last) && target.isInstance(current) ? quiet + 50 : 0;
			if (!screen.equals(last)) {
				System.out.println("== " + screen);
				last = screen;
			} else if (current instanceof SplashActivity) {
				enterFromGuide((ViewPager) current.findViewById(R.id.pager));
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return shown;
	}

	/** On the guide, a person pages to the last picture, then taps its button. */
	private static void enterFromGuide(ViewPager pager) {
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		if (count > 0 && pager.getCurrentItem() < count - 1) {
			pager.setCurrentItem(count - 1);
		} else if (count > 0) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View entry = pager.getChildAt(i).findViewById(R.id.entry);
				if (entry != null && entry.isShown()) {
					entry.performClick();
				}
			}
		}
	}

	/** The texts a person sees in the view tree, and for a pager the page it shows. */
	static String texts(View v) {
		if (!v.isShown()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			sb.append(" (page ").append(((ViewPager) v).getCurrentItem() + 1).append('/')
					.append(((ViewPager) v).getAdapter().getCount()).append(')');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
