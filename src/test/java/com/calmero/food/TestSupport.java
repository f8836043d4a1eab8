/*
 * Shared test helpers built around one local backend server per JVM: server() starts it, points
 * the hhj.server properties at its port and tees System.out so that smsCode() can read the codes
 * the server prints. User and order helpers call the app's service classes directly and keep the
 * token and user in ConstantData, where the screens read them, so they must run before the screen
 * under test opens, and forget() clears them afterwards. Wait helpers poll the main looper for up
 * to ten seconds, screen helpers open activities with Robolectric and read their views, and
 * follow() drives the launch from the splash screen to a target screen.
 */
package com.calmero.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.service.OrderService;
import com.alratro.food.service.PlaceService;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import standin.BackendServer;

/**
 * Test helpers: the backend stand-in on this machine, users registered and logged in on it, waiting for the
 * app's background work, and opening and reading screens.
 */
public final class TestSupport {
	/** The password of the seeded users and of the users the tests register. */
	public static final String PWD = "abc123";
	/**
	 * Holds everything printed since the tee was installed and is never cleared, so smsCode()
	 * scans all output of the JVM.
	 */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	private static final Random RANDOM = new Random();
	/**
	 * Null until the first server() call, then kept for the rest of the JVM; read and written only
	 * under the class lock.
	 */
	private static BackendServer server;

	private TestSupport() {
	}

	// ------------------------------------------------------------------ the stand-in and its users

	/**
	 * Starts the stand-in once for the test JVM and points the app's server settings at it; tees System.out,
	 * where the stand-in prints the SMS codes it sends.
	 */
	public static synchronized BackendServer server() {
		// Installs the tee only once; wrapping a tee again would copy every byte into OUT twice.
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee(System.out));
		}
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("hhj.server", "http://127.0.0.1:" + server.port());
			System.setProperty("hhj.wx.server", "http://127.0.0.1:" + server.port());
		}
		return server;
	}

	private static final class Tee extends PrintStream {
		Tee(PrintStream out) {
			// Auto-flush is on, so printed lines reach the console and OUT at once.
			super(out, true);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			super.write(b, off, len);
			// Copies each written chunk into OUT under the class lock, the same lock smsCode()
			// holds while it reads.
			synchronized (TestSupport.class) {
				OUT.write(b, off, len);
			}
		}
	}

	/** The SMS code the stand-in "sent" (it prints it) to the phone last, or null. */
	public static synchronized String smsCode(String phone) {
		// Keeps the last match, so after a second code is printed for the same phone, for instance
		// 1111 and then 2222, it returns 2222; null means that no code was printed for that phone.
		Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(OUT.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	public static String freshPhone() {
		// "139" followed by eight zero-padded random digits, e.g. 42 gives "13900000042".
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Registers a user with a fresh phone on the stand-in (not through a screen), logs it in and returns its phone. */
	public static String newUser(String nick) throws Exception {
		String phone = freshPhone();
		server();
		// Asks for a registration code, which the server prints, then reads it from the captured
		// output; registering needs that code, and login needs the registered phone and PWD.
		UserService.getYanzhengma(phone, "注册");
		String code = smsCode(phone);
		assertNotNull("no SMS code for " + phone, code);
		assertEquals("true", new JSONObject(UserService.UserRegister(phone, PWD, code, nick)).getString("success"));
		login(phone);
		return phone;
	}

	/** Logs the user in (not through a screen): the token and the user are where the app keeps them. */
	public static void login(String phone) throws Exception {
		server();
		JSONObject answer = new JSONObject(UserService.UserLogin(phone, PWD));
		// Every helper and screen after this uses this token; the "hyxx" object of the answer is
		// parsed into the logged-in user.
		ConstantData.TOKEN = answer.getString("token");
		ConstantData.loginUser = new Gson().fromJson(answer.getString("hyxx"), LoginUser.class);
	}

	/** The logged-in user's data on the stand-in. */
	public static JSONObject me() throws Exception {
		return new JSONObject(UserService.UserInfo(ConstantData.TOKEN)).getJSONObject("datas");
	}

	public static double balance() throws Exception {
		// Balance field "zhje" of the logged-in user's data, parsed as a double.
		return Double.parseDouble(me().getString("zhje"));
	}

	/** Stores an address in Chengdu on the stand-in for the logged-in user (not through a screen). */
	public static void addAddress(String county, String area, String street, String name, String phone) {
		PlaceService.addAdress(ConstantData.TOKEN, "51", "5101", county, area, street, name, phone);
	}

	public static void addAddress() {
		addAddress("510104", "q1", "春熙路9号", "李四", "13900000009");
	}

	/** Seeded user 10004 with an address and a paid quick order for the day after tomorrow; returns the order id. */
	public static String paidOrder() throws Exception {
		login("13800000004");
		// Each call stores one more address; the order uses the first address the server lists.
		addAddress();
		String addr = new JSONObject(PlaceService.getAdress(ConstantData.TOKEN)).getJSONArray("datas").getJSONObject(0).getString("id");
		// One portion at 07:00 for the day two days ahead, so the order has exactly one delivery.
		String id = new JSONObject(OrderService.create_speed_order(ConstantData.TOKEN, "07:00", "1", Arrays.asList(DateUtil.getNextDay(2)), addr)).getString("orderId");
		OrderService.payRiliOrKuaisuZaocanDd(ConstantData.TOKEN, id, "false");
		return id;
	}

	/** Refunds the order's deliveries on the stand-in, so that 10004's balance is as before. */
	public static void refund(String orderId) throws Exception {
		// Uses the first delivery only, which suffices for orders from paidOrder(); the caller
		// must still be logged in as the order's owner.
		String ps = new JSONObject(OrderService.getOrderDetail(ConstantData.TOKEN, orderId)).getJSONObject("datas").getJSONArray("hhjDdPs").getJSONObject(0).getString("id");
		OrderService.tuikuanPsxx(ConstantData.TOKEN, ps);
	}

	/** Makes two members friends: a request from the first, accepted by the second; ends logged in as the first. */
	public static void befriend(String phone, String other) throws Exception {
		// Logs in as the other user to read its id, sends the request as the first, then logs in
		// as the other again to accept the first pending request listed.
		login(other);
		String id = ConstantData.loginUser.getId();
		login(phone);
		EaterGroupService.addFriend(ConstantData.TOKEN, id, "");
		login(other);
		JSONObject r = new JSONObject(EaterGroupService.requestOfFriend(ConstantData.TOKEN));
		EaterGroupService.requestOfFriendAllow(ConstantData.TOKEN, r.getJSONArray("datas").getJSONObject(0).getString("hyqqyzid"));
		login(phone);
	}

	/** Leaves no login and none of the sticky events the ordering screens post (nothing in the app removes some of them) to later tests. */
	public static void forget() {
		for (String tag : new String[] {"flushpersoninfo", "getAccountAgain", "tips_size", "selected_adress", "selectedadress", "update_",
				"payResult", "need_getadress", "modify_adress", "dismissDialog"}) {
			// Sticky events outlive the screens that posted them, so each listed tag is removed
			// before the next test.
			EventBus.getDefault().removeStickyEvent(Object.class, tag);
		}
		ConstantData.clear();
	}

	// ------------------------------------------------------------------ waiting

	/** Lets the background tasks started so far finish, then runs their results on the main looper. */
	public static void waitTasks() throws Exception {
		// The serial executor runs tasks one after another in order, so this marker runs only
		// after every task queued before it has finished; only tasks on that executor are waited
		// for.
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) {
			fail("background tasks not done in time");
		}
		// Runs what the finished tasks posted to the main looper, such as their results.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		// Wall-clock deadline: each round runs the main looper, checks the condition, then sleeps
		// 20 ms so that background threads can progress; an exception thrown by the condition
		// fails the test at once.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	public static void waitFinished(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Waits until the TextView shows some text. */
	public static void waitText(final Activity a, final int id) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).length() > 0;
			}
		});
	}

	/** Waits until the list has at least the given number of items. */
	public static void waitAtLeast(final AbsListView lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A list without an adapter counts as not loaded.
				return lv.getAdapter() != null && lv.getAdapter().getCount() >= n;
			}
		});
	}

	/** Waits until the list has the given number of items, and returns it. */
	public static <T extends AbsListView> T waitCount(final T lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exact count: a list that loads more items than n never matches and fails after
				// ten seconds.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
			}
		});
		return lv;
	}

	/** Waits until the list (or the grid of a pull-to-refresh grid) of the screen has the given number of items, and returns it. */
	public static AbsListView loaded(Activity a, int id, int count) {
		View v = a.findViewById(id);
		// A PullToRefreshGridView is unwrapped to its inner grid; any other view must be an
		// AbsListView.
		return waitCount(v instanceof PullToRefreshGridView ? ((PullToRefreshGridView) v).getRefreshableView() : (AbsListView) v, count);
	}

	// ------------------------------------------------------------------ screens

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through creation to resumed and visible; intent may be null.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the given one started next, which must be of the given type. */
	public static Intent nextStarted(Activity from, Class<?> type) {
		// Taking the next started intent removes it from the queue, so the following call sees the
		// start after it.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the given one started next, which must be of the given type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return open(type, nextStarted(from, type));
	}

	/** Waits until the given screen starts one, which must be of the given type. */
	public static Intent waitStarted(final Activity from, Class<?> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return nextStarted(from, type);
	}

	public static Intent flag(String flag) {
		return new Intent().putExtra("flag", flag);
	}

	public static String text(Activity a, int id) {
		// Searches from the decor view, so views anywhere in the window are found.
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Lays the list out so that its rows exist, and returns row i. */
	public static View row(AbsListView lv, int i) {
		// Gives the list a fixed 480 by 4000 pixel size; rows that do not fit in 4000 pixels are
		// not created and getChildAt returns null, and i is a child index, equal to the position
		// only while the list is not scrolled.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		return lv.getChildAt(i);
	}

	/** A view of item i made by the list's adapter, outside the list. */
	public static View itemView(AbsListView lv, int i) {
		// Passes no view to reuse, so the adapter always builds a new one.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The position of the first item whose JSON holds the label. */
	public static int position(AbsListView lv, String label) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Serializes each item to JSON and checks for the label as a substring, so a label
			// found in any field counts and the first such item wins.
			if (new Gson().toJson(lv.getAdapter().getItem(i)).contains(label)) {
				return i;
			}
		}
		throw new AssertionError(label + " not listed");
	}

	/** Taps the item with the label once the list has loaded. */
	private static void pick(AbsListView lv, String label) {
		waitAtLeast(lv, 1);
		int p = position(lv, label);
		// Clicks by position with no row view, using the position as the item id too.
		lv.performItemClick(null, p, p);
		ShadowLooper.idleMainLooper();
	}

	/** On the address form: the management area with this name, chosen on the screen the form opens. */
	public static void chooseArea(Activity form, String name) {
		form.findViewById(R.id.layout_modify_address_glqy).performClick();
		pick((AbsListView) next(form, HomeSelectAreaActivity.class).findViewById(R.id.listview_home_area), name);
	}

	/** On the address form: opens the province, city and county picker and returns it once its wheels have loaded. */
	public static View countyPicker(Activity form) {
		form.findViewById(R.id.tv_address_select02).performClick();
		// The picker's progress dialog shows while its data loads; the wait ends when none is
		// showing, then the last shown dialog holding the county wheel is returned, or null if
		// none.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof CustomProgressDialog && d.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
		View picker = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			picker = d.findViewById(R.id.country) != null ? d.getWindow().getDecorView() : picker;
		}
		return picker;
	}

	/** On the address form: the delivery area with this name, chosen on the screen the form opens; back on the form. */
	public static void chooseDeliveryArea(ActivityController<? extends Activity> form, String name) {
		form.get().findViewById(R.id.et_city).performClick();
		pick((AbsListView) next(form.get(), QuyuActivity.class).findViewById(R.id.country_lvcountry), name);
		// Pauses and resumes the form, as on returning from the area screen, then runs what that
		// posted.
		form.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	// ------------------------------------------------------------------ the start

	/**
	 * Lets the main looper run in step with the clock, opens each activity the current one starts, pages
	 * through the guide and taps its button like a person, and prints the screen whenever its texts
	 * change. Ends when the target screen has shown unchanged for 1.5 s (or after 20 s); returns the
	 * activities in the order they showed.
	 */
	public static List<Activity> follow(Activity current, Class<? extends Activity> target) throws Exception {
		List<Activity> shown = new ArrayList<Activity>();
		shown.add(current);
		String last = null;
		// Each round advances the looper clock by 50 ms; t stops the loop at 400 rounds, and quiet
		// grows by 50 only while the target screen shows the same texts, so 30 unchanged rounds in
		// a row end it and any change resets it to 0.
		for (int t = 0, quiet = 0; t < 20000 && quiet < 1500; t += 50) {
			// Starts are taken from the application, so a start by any activity, not only the
			// current one, is followed.
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				current = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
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
			// The sleep gives background threads time; the idle then runs everything on the main
			// looper that falls due within the next 50 ms.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return shown;
	}

	/** On the guide, a person pages to the last picture, then taps its button. */
	private static void enterFromGuide(ViewPager pager) {
		// The first call jumps to the last page; a later call, once the last page shows, taps
		// every visible entry button on the pager's pages.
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
	private static String texts(View v) {
		// Hidden views and their children add nothing; text views add their text in brackets, and
		// a pager adds its page counted from 1, e.g. " (page 2/3)".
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
