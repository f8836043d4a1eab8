/*
 * Starts the local backend server, opens the splash screen and lets follow() take the app to the
 * hub, printing each screen as its texts change; it asserts nothing beyond follow() ending.
 */
package com.calmero.food;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the backend stand-in on 127.0.0.1, then the launcher as a phone starts it (MyApplication
 * from the manifest, then SplashActivity), printing each screen that shows until the hub has settled.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		TestSupport.follow(TestSupport.open(SplashActivity.class, null), HomeActivity.class);
	}
}
