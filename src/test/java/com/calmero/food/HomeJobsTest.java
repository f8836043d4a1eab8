/*
 * Runs the home-side user journeys under Robolectric against the test server: the hub with its
 * list, carousel and tabs, and the management-area and delivery-area pickers. It also covers
 * reminders, sharing, culture and web pages, app update, the holiday screen and exit on a double
 * back press. Each test starts from a cleared ConstantData, opens screens through TestSupport's
 * open and next, and polls with waitFor because loading finishes asynchronously. Several tests
 * change process-wide state: the hhj.server system property, the default uncaught-exception
 * handler, saved preferences or the published app version. They restore it in finally blocks so
 * that later tests see the usual server.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.PWD;
import static com.calmero.food.TestSupport.itemView;
import static com.calmero.food.TestSupport.loaded;
import static com.calmero.food.TestSupport.login;
import static com.calmero.food.TestSupport.newUser;
import static com.calmero.food.TestSupport.next;
import static com.calmero.food.TestSupport.nextStarted;
import static com.calmero.food.TestSupport.open;
import static com.calmero.food.TestSupport.text;
import static com.calmero.food.TestSupport.toast;
import static com.calmero.food.TestSupport.waitCount;
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitTasks;
import static com.calmero.food.TestSupport.waitText;
import static com.calmero.food.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alratro.food.fragment.MineFragment;
import com.alratro.food.fragment.RechargeAccountFragment;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.JsonClassifyPsQyContent;
import com.alratro.food.model.RemainData;
import com.alratro.food.service.PlaceService;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PreferencesUtil;
import com.alratro.food.view.NestRadioGroup;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;


/** The home jobs, each from its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() {
		// The server is prepared before ConstantData is cleared, so each test starts logged out,
		// with no token left over.
		TestSupport.server();
		ConstantData.clear();
	}

	/** Opens the hub and waits for its home list. */
	private static HomeActivity hub() {
		final HomeActivity hub = open(HomeActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The hub is returned only after its home list has at least one row, so callers
				// can tap rows or read counts right away.
				return list(hub, R.id.lv).getAdapter().getCount() > 0;
			}
		});
		return hub;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static void tapRow(ListView lv, int position) {
		// The row's own position doubles as the item id passed to the click listener.
		lv.performItemClick(itemView(lv, position), position, position);
	}

	/** A user registered for the test, saved as the app's account, logged out again. */
	private static String savedUser(String glqyId) throws Exception {
		// newUser registers and logs in a user, which lets the area be written to that account
		// with its token before ConstantData.clear logs the app out again.
		String phone = newUser("home");
		if (glqyId != null) {
			PlaceService.updateXianGlqyId(ConstantData.TOKEN, glqyId);
		}
		ConstantData.clear();
		// Saving the phone and password in preferences lets a hub opened later log in silently.
		// The phone is returned for tests that log in directly to read the account.
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", phone);
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "password", PWD);
		return phone;
	}

	private static void waitDialog() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checked for null first, because no alert dialog exists until one has been shown.
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
	}

	private static void tapInDialog(int id) {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
	}

	private static void waitStarted(final Class<?> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeks at the next started intent. If it belongs to another class it is removed,
				// so a later poll sees the one behind it. The wait ends only when the intent at
				// the head names type.
				Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				if (i != null && !i.getComponent().getClassName().equals(type.getName())) {
					Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				return i != null && i.getComponent().getClassName().equals(type.getName());
			}
		});
	}

	private static String page(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes next() return the whole stream as a single token, giving the full
		// page body.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return html;
	}

	/** A person taps the first link of the page the web view shows. */
	private static void tapFirstLink(Activity a, int webviewId) throws Exception {
		WebView wv = (WebView) a.findViewById(webviewId);
		String url = Shadows.shadowOf(wv).getLastLoadedUrl();
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page(url));
		assertTrue(m.find());
		// The first href is unescaped from &amp; to & and resolved against the page's own URL, so
		// a relative link becomes absolute. It is then handed to the web view client just as a tap
		// would hand it, which starts the next screen.
		String link = new URL(new URL(url), m.group(1).replace("&amp;", "&")).toString();
		Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link);
	}

	/** Points the app at a port where no server listens (its requests fail); returns the old setting. */
	private static String serverDown() {
		String server = System.getProperty("hhj.server");
		// Port 1 on the local host has no listener, so every request the app makes fails. The
		// previous value is returned for the caller to restore in finally.
		System.setProperty("hhj.server", "http://127.0.0.1:1");
		return server;
	}

	// J1: the hub opens with the first management area and its content; with a saved account it logs in silently.
	@Test
	public void openHub() throws Exception {
		HomeActivity hub = hub();
		assertEquals("成都市区", text(hub, R.id.tv_title_select_area));
		assertEquals(4, list(hub, R.id.lv).getAdapter().getCount());
		assertEquals(3, ((ViewPager) hub.findViewById(R.id.vp_ad)).getAdapter().getCount());
		// Without a saved account the hub shows the first management area, and no login has taken
		// place.
		assertNull(ConstantData.TOKEN);

		savedUser("g2");
		// With a saved account whose area is g2, a second hub logs in by itself and shows that
		// user's area.
		hub = hub();
		assertEquals("江阴市", text(hub, R.id.tv_title_select_area));
		assertFalse(ConstantData.TOKEN.isEmpty());
	}

	// J1: the hub's token check keeps a logged-in user's own area.
	@Test
	public void tokenCheckKeepsTheUsersArea() throws Exception {
		savedUser("g2");
		final HomeActivity hub = hub();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "江阴市".equals(text(hub, R.id.tv_title_select_area));
			}
		});
		((TextView) hub.findViewById(R.id.tv_title_select_area)).setText("");
		// The title is cleared and the token-check task is run directly. It must fill the title
		// with the user's own area rather than the first one.
		hub.new LoginOrTimeoutState().execute(ConstantData.TOKEN); // what the hub runs on "TokenOK"
		waitText(hub, R.id.tv_title_select_area);
		assertEquals("江阴市", text(hub, R.id.tv_title_select_area));
	}

	// J1: the hub's home tab stops its carousel timer with its view, ignores an answer that comes once it is gone, and hears no more area events.
	@Test
	public void homeTabLetsGoWithItsView() throws Exception {
		android.support.v4.app.FragmentManager fm = open(android.support.v4.app.FragmentActivity.class, null).getSupportFragmentManager();
		com.alratro.food.fragment.HomeFragment home = new com.alratro.food.fragment.HomeFragment();
		// The home fragment is hosted in a bare FragmentActivity, so only its own view and
		// lifecycle are involved.
		fm.beginTransaction().add(android.R.id.content, home).commit();
		fm.executePendingTransactions();
		// The carousel executor is read by reflection before the view goes away, to check it
		// afterwards.
		java.lang.reflect.Field timer = home.getClass().getDeclaredField("scheduledExecutorService");
		timer.setAccessible(true);
		java.util.concurrent.ExecutorService first = (java.util.concurrent.ExecutorService) timer.get(home);
		// Replacing the fragment with a back-stack entry destroys its view, and popping the stack
		// builds a new one. The first executor must by then be shut down.
		fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		assertTrue(first.isShutdown());
		org.simple.eventbus.EventBus.getDefault().post("g1", "no_data_city_id");
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		fm.beginTransaction().remove(home).commit();
		fm.executePendingTransactions();
		// After the fragment is removed, an area-id event is posted and background tasks are
		// drained. glqy_id must stay null, so neither the event nor a late answer set it.
		org.simple.eventbus.EventBus.getDefault().post("g2", "id_from_select_to_HomeFragment");
		waitTasks();
		java.lang.reflect.Field area = home.getClass().getDeclaredField("glqy_id");
		area.setAccessible(true);
		assertNull(area.get(home));
	}

	// J2: a web row opens its page, a card row the card order, a carousel page its article.
	@Test
	public void tapHomeRowAndCarousel() {
		HomeActivity hub = hub();
		// Row 3 is a web row, and its page URL carries contentId=3. Row 2 opens the card order
		// screen instead.
		tapRow(list(hub, R.id.lv), 3);
		Intent web = nextStarted(hub, WebViewActivity.class);
		assertTrue(web.getStringExtra("url").contains("contentId=3&title"));
		tapRow(list(hub, R.id.lv), 2);
		next(hub, OrderBatchMealActivity.class);
		((ViewPager) hub.findViewById(R.id.vp_ad)).getChildAt(0).performClick();
		assertTrue(Shadows.shadowOf(hub).getNextStartedActivity().getStringExtra("url").contains("contentId=1&title"));
	}

	// J3: the chosen area is saved to the account and the hub shows it with its own content.
	@Test
	public void chooseManagementArea() throws Exception {
		// A saved user with no area set keeps the first management area on the hub.
		String phone = savedUser(null);
		final HomeActivity hub = hub();
		assertEquals("成都市区", text(hub, R.id.tv_title_select_area));
		hub.findViewById(R.id.tv_title_select_area).performClick();
		final HomeSelectAreaActivity select = next(hub, HomeSelectAreaActivity.class);
		loaded(select, R.id.listview_home_area, 2);
		tapRow(list(select, R.id.listview_home_area), 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when the chooser has closed, the title shows the new area, and row
				// 3 holds that area's own article (contentId=4).
				return select.isFinishing() && "江阴市".equals(text(hub, R.id.tv_title_select_area))
						&& ((RemainData) list(hub, R.id.lv).getAdapter().getItem(3)).getArticleUrl().contains("contentId=4&");
			}
		});
		// A fresh login reads the account from the server, which must now record the chosen area's
		// name.
		JSONObject login = new JSONObject(UserService.UserLogin(phone, PWD));
		assertEquals("江阴市", login.getJSONObject("hyxx").getString("xianGlqyName"));
	}

	// J3: a hub that is gone takes no later area name.
	@Test
	public void hubGoneTakesNoLaterAreaName() {
		org.robolectric.android.controller.ActivityController<HomeActivity> gone = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup();
		// The hub is fully destroyed before the area-name event is posted. Its title must not take
		// the name.
		gone.pause().stop().destroy();
		org.simple.eventbus.EventBus.getDefault().post("江阴市", "name_from_select_to_HomeActivity");
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse("江阴市".equals(text(gone.get(), R.id.tv_title_select_area)));
	}

	// J4: the badge counts the user's reminders, and the reminder list shows them.
	@Test
	public void reminderBadgeAndList() throws Exception {
		// This account is saved so the hub logs in at open. The badge must then equal the number
		// of reminders the server returns for the same token.
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", "13800000001");
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "password", PWD);
		final HomeActivity hub = hub();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hub.findViewById(R.id.tv_tips_num).getVisibility() == View.VISIBLE;
			}
		});
		final int count = new JSONObject(UserService.getBreakfastRemindForPhone(ConstantData.TOKEN)).getJSONArray("datas").length();
		assertEquals(String.valueOf(count), text(hub, R.id.tv_tips_num));
		hub.findViewById(R.id.btn_title_msg).performClick();
		final BreakFastTipsActivity tips = next(hub, BreakFastTipsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The reminder screen's list must end up with the same number of rows the badge
				// counted.
				return ((PullToRefreshListView) tips.findViewById(R.id.lv)).getRefreshableView().getCount() == count;
			}
		});
	}

	// J4: with the server unreachable, the hub's reminder count fails quietly.
	@Test
	public void reminderCountWithTheServerUnreachable() throws Exception {
		login("13800000001");
		final List<Throwable> failures = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions that reach the default handler on any thread are collected rather than ending
		// the run. This shows whether the failed request on a background thread escaped.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				failures.add(e);
			}
		});
		String server = serverDown();
		try {
			open(HomeActivity.class, null);
			// The sleep gives the hub's background request time to fail against the dead port
			// before the server setting and handler are restored.
			Thread.sleep(1000);
		} finally {
			System.setProperty("hhj.server", server);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("[]", failures.toString());
	}

	private static void waitTab(final HomeActivity hub, final Class<?> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home);
				// A tab counts as shown once its fragment is in the container and visible, and the
				// home list is no longer shown.
				return type.isInstance(f) && f.isVisible() && !hub.findViewById(R.id.lv).isShown();
			}
		});
	}

	// J5: each bottom tab and shortcut opens its tab or screen; without a login the ordering ones ask for it.
	@Test
	public void tabsAndShortcuts() {
		final HomeActivity hub = hub();
		hub.findViewById(R.id.radio_home_eat_group).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hub.findViewById(R.id.ll_nodata).isShown();
			}
		});
		// The reminders tab hides the hub's title bar and shows its own empty view, because no one
		// is logged in.
		assertFalse(hub.findViewById(R.id.layout_home_title).isShown());
		hub.findViewById(R.id.radio_home_mine).performClick();
		waitTab(hub, MineFragment.class);
		hub.findViewById(R.id.radio_home_shop_cart).performClick();
		waitTab(hub, RechargeAccountFragment.class);
		hub.findViewById(R.id.radio_home_home).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hub.findViewById(R.id.lv).isShown() && hub.findViewById(R.id.layout_home_title).isShown();
			}
		});
		// The ordering tab and the first two shortcuts all lead to the login screen while no one
		// is logged in. The culture shortcut and the personal-center button open their screens
		// directly.
		hub.findViewById(R.id.radio_home_gexingyuding).performClick();
		next(hub, LoginActivity.class);
		hub.findViewById(R.id.tv_home_func01).performClick();
		next(hub, LoginActivity.class);
		hub.findViewById(R.id.tv_home_func02).performClick();
		next(hub, LoginActivity.class);
		hub.findViewById(R.id.tv_home_func08).performClick();
		next(hub, HHJCultureActivity.class);
		hub.findViewById(R.id.imgbtn_right_personal_center).performClick();
		next(hub, CenterSettingsActivity.class);
	}

	// J5: the order tab checked in the tab group leaves the tabs working.
	@Test
	public void orderTabCheckedInTheGroup() {
		HomeActivity hub = hub();
		NestRadioGroup tabs = (NestRadioGroup) hub.findViewById(R.id.radiogroup_home);
		// Checking the order tab through the group, rather than by a click, must not stop a later
		// check from switching to the mine tab.
		tabs.check(R.id.radio_home_gexingyuding);
		tabs.check(R.id.radio_home_mine);
		waitTab(hub, MineFragment.class);
	}

	// J5: a pull on the reminders tab without a login ends the refresh at once.
	@Test
	public void pullOnRemindersTabWithoutLogin() {
		HomeActivity hub = hub();
		hub.findViewById(R.id.radio_home_eat_group).performClick();
		waitTab(hub, com.alratro.food.fragment.BreakFastTipsFragment.class);
		PullToRefreshListView ptr = (PullToRefreshListView) hub.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container_home).getView().findViewById(R.id.lv);
		// The toast record is reset so that toast() returns the one shown by this pull.
		org.robolectric.shadows.ShadowToast.reset();
		long t = android.os.SystemClock.uptimeMillis();
		// A synthetic drag from y 10 to y 400 pulls the list down. Without a login, it must show
		// the login toast and leave the refresh header (child 0) hidden.
		ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 400, 0));
		ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals("您还未登录!", toast());
		assertEquals(View.GONE, ptr.getChildAt(0).getVisibility());
	}

	// J6: sharing the app offers the targets and hands the page to WeChat.
	@Test
	public void shareApp() {
		HomeActivity hub = hub();
		hub.findViewById(R.id.tv_home_func07).performClick();
		waitDialog();
		tapInDialog(R.id.ll_wechat);
		waitStarted(com.calmero.food.wxapi.WXEntryActivity.class);
	}

	// J7: the delivery areas sorted by pinyin, narrowed by category; an area not served only says so.
	@Test
	public void chooseDeliveryArea() {
		QuyuActivity quyu = open(QuyuActivity.class, new Intent().putExtra("xian_id_from_modify", "510104"));
		// The list waits for the three delivery areas of county 510104, sorted so that the two
		// named here come first.
		ListView areas = waitCount(list(quyu, R.id.country_lvcountry), 3);
		assertEquals("春熙路", ((JsonClassifyPsQyContent) areas.getAdapter().getItem(0)).getQyMc());
		assertEquals("东门大桥", ((JsonClassifyPsQyContent) areas.getAdapter().getItem(1)).getQyMc());
		quyu.findViewById(R.id.tv_include_topcontainer_center).performClick();
		assertTrue(quyu.findViewById(R.id.ll_top).isShown());
		ListView kinds = list(quyu, R.id.lv);
		int k = 1;
		// The scan starts at 1 because row 0 of the category list is tapped later to undo the
		// narrowing.
		while (!"住宅区".equals(((com.alratro.food.model.JsonClassifyPsQy) kinds.getAdapter().getItem(k)).getQyFlMc())) {
			k++;
		}
		tapRow(kinds, k);
		// The category narrows the list to one area, which is not served. Tapping it only shows a
		// toast and leaves the screen open.
		assertEquals(1, areas.getAdapter().getCount());
		tapRow(areas, 0);
		assertEquals("东门大桥暂时没有开通服务", toast());
		assertFalse(quyu.isFinishing());
		tapRow(kinds, 0);
		tapRow(areas, 0);
		// Back on category 0, the first area is served, and tapping it closes the screen.
		assertTrue(quyu.isFinishing());
	}

	// J8: the culture pages three levels deep; an article is shared.
	@Test
	public void browseCultureAndShare() throws Exception {
		HHJCultureActivity c1 = open(HHJCultureActivity.class, null);
		// The culture start page is built from the hhj.server setting.
		assertEquals(System.getProperty("hhj.server") + "/hhj/web/hhj/hhwh/fenleixiangqing.jsp",
				Shadows.shadowOf((WebView) c1.findViewById(R.id.webview_culture)).getLastLoadedUrl());
		tapFirstLink(c1, R.id.webview_culture);
		// Each followed link opens the next culture level, three levels deep, and the last level
		// loads a full page.
		HHJCultureActivity2 c2 = next(c1, HHJCultureActivity2.class);
		tapFirstLink(c2, R.id.webview_culture);
		HHJCultureActivity3 c3 = next(c2, HHJCultureActivity3.class);
		assertTrue(page(Shadows.shadowOf((WebView) c3.findViewById(R.id.webview_culture)).getLastLoadedUrl()).contains("<title>"));
		c3.findViewById(R.id.tv_right_hhj_culture).performClick();
		waitDialog();
		tapInDialog(R.id.ll_wechat_culture);
		waitStarted(com.calmero.food.wxapi.WXEntryActivity.class);
	}

	// J9: "about us" loads the page the stand-in names; a web page loads from the server setting and is shared.
	@Test
	public void webPageAndAboutUs() {
		final WebViewActivity about = open(WebViewActivity.class, new Intent().putExtra("title", "关于我们"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String url = Shadows.shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
				return url != null && url.endsWith("/hhj/web/hhj/gywm.jsp");
			}
		});
		assertEquals("关于我们", text(about, R.id.tv_include_topcontainer_center));
		String path = "/hhj/web/hhj/hhwh/content.jsp?contentId=2&title=x";
		// The passed URL names another host. The page must load from the hhj.server setting with
		// the same path and query.
		WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("url", "http://203.0.113.10:8079" + path));
		assertEquals(System.getProperty("hhj.server") + path,
				Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitDialog();
		tapInDialog(R.id.ll_wechat_advertisement);
		waitStarted(com.calmero.food.wxapi.WXEntryActivity.class);
	}

	// J8, J9: on an article and a web page whose share request failed, a tap on share that fails too closes its
	// loading dialog; with the server back, a tap opens the share dialog.
	@Test
	public void shareAfterAFailedShareRequest() {
		String url = "http://203.0.113.10:8079/hhj/web/hhj/hhwh/content.jsp?contentId=2&title=x";
		String server = serverDown();
		Activity culture;
		Activity web;
		try {
			culture = open(HHJCultureActivity3.class, new Intent().putExtra("url", url));
			web = open(WebViewActivity.class, new Intent().putExtra("url", url));
			// With the server down, both screens' share requests fail, which shows the network
			// toast.
			waitToast("网络异常，请检查网络！");
			culture.findViewById(R.id.tv_right_hhj_culture).performClick();
			// A share tap that also fails must close its loading dialog rather than leave it
			// showing.
			waitClosed();
			web.findViewById(R.id.tv_include_topcontainer_right).performClick();
			waitClosed();
		} finally {
			System.setProperty("hhj.server", server);
		}
		culture.findViewById(R.id.tv_right_hhj_culture).performClick();
		waitDialog();
		tapInDialog(R.id.ll_wechat_culture);
		waitStarted(com.calmero.food.wxapi.WXEntryActivity.class);
		// The first share intent is consumed, so the second waitStarted sees the intent from the
		// web page rather than this one.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		web.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitDialog();
		tapInDialog(R.id.ll_wechat_advertisement);
		waitStarted(com.calmero.food.wxapi.WXEntryActivity.class);
	}

	/** Waits until the dialog shown last is closed. */
	private static void waitClosed() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This expects at least one dialog to have been shown, because getLatestDialog is
				// read without a null check.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	// J10: a newer version on the stand-in is offered and downloaded; the same version is not offered.
	@Test
	public void appUpdate() throws Exception {
		hub();
		// While the published version is "1", opening the hub offers no update.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Publishing version 99 makes the next hub offer an update. The finally block republishes
		// "1" so later hubs get no offer.
		TestSupport.server().publishApp("99", new byte[] {'P', 'K', 3, 4});
		try {
			hub();
			waitDialog();
		} finally {
			TestSupport.server().publishApp("1", new byte[] {'P', 'K', 3, 4});
		}
		tapInDialog(R.id.tv_confirm);
		final File dir = new File(android.os.Environment.getExternalStorageDirectory(), "hhj/apk");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				File[] apks = dir.listFiles();
				// Confirming downloads the four published bytes into a single file under hhj/apk
				// on external storage.
				return apks != null && apks.length == 1 && apks[0].length() == 4;
			}
		});
	}

	// J11: the holiday screen switches between its holiday and weekday lists.
	@Test
	public void holidayTabs() {
		HolidayActivity h = open(HolidayActivity.class, null);
		assertTrue(list(h, R.id.lv_holidays).isShown());
		// The holiday tab starts shown with 5 rows. The weekend tab hides it and shows the weekday
		// list with 2 rows.
		assertEquals(5, list(h, R.id.lv_holidays).getAdapter().getCount());
		h.findViewById(R.id.tv_weekend).performClick();
		assertFalse(list(h, R.id.lv_holidays).isShown());
		assertTrue(list(h, R.id.lv_weekdays).isShown());
		assertEquals(2, list(h, R.id.lv_weekdays).getAdapter().getCount());
	}

	// J12: back on the hub asks for a second press; a second one at once exits.
	@Test
	public void backTwiceExits() {
		HomeActivity hub = hub();
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only asks for a second press. A second press
		// straight after kills the process.
		assertTrue(hub.onKeyUp(KeyEvent.KEYCODE_BACK, up));
		assertEquals("再按一次退出应用", toast());
		hub.onKeyUp(KeyEvent.KEYCODE_BACK, up);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
