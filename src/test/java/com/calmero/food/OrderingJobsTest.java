/*
 * Robolectric tests that drive the breakfast-ordering screens end to end against a live server:
 * each test creates or logs in a user through TestSupport, opens an activity whose "flag" extra
 * picks the tab, clicks views, waits for asynchronous loads and asserts on texts, adapter counts,
 * started intents and the account balance read back from the server. The static helpers build on
 * one another: quickOrderToCheckout ends on a checkout that several tests pay from, and
 * calendarCell, inDays and setDelivery serve the calendar-style orders. Tests change static state
 * (ConstantData lists, MyApplication caches, EventBus sticky events, a system property) and rely
 * on the @After hook to reset it. Tests that spend a seeded user's money refund their orders so
 * later runs see the same balance.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.addAddress;
import static com.calmero.food.TestSupport.balance;
import static com.calmero.food.TestSupport.chooseArea;
import static com.calmero.food.TestSupport.chooseDeliveryArea;
import static com.calmero.food.TestSupport.countyPicker;
import static com.calmero.food.TestSupport.flag;
import static com.calmero.food.TestSupport.loaded;
import static com.calmero.food.TestSupport.login;
import static com.calmero.food.TestSupport.me;
import static com.calmero.food.TestSupport.newUser;
import static com.calmero.food.TestSupport.next;
import static com.calmero.food.TestSupport.nextStarted;
import static com.calmero.food.TestSupport.open;
import static com.calmero.food.TestSupport.paidOrder;
import static com.calmero.food.TestSupport.refund;
import static com.calmero.food.TestSupport.row;
import static com.calmero.food.TestSupport.text;
import static com.calmero.food.TestSupport.toast;
import static com.calmero.food.TestSupport.type;
import static com.calmero.food.TestSupport.waitFinished;
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitTasks;
import static com.calmero.food.TestSupport.waitStarted;
import static com.calmero.food.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.view.MultiLineRadioGroup;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ordering jobs (issue 9) through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {

	// ---- users on the stand-in: fresh ones, or seeded 10004 (balance 50) with net-zero or relative checks

	/** Leaves no login and none of the sticky events these screens post (nothing in the app removes some of them) to later tests. */
	@org.junit.After
	public void forget() {
		// All cleanup is delegated to TestSupport; JUnit runs this after every test, including
		// failed ones, so a failing test cannot leave a login behind.
		TestSupport.forget();
	}

	/** Quick-order tab: the address loads, a date two days ahead and the portions are picked, confirm leads to checkout. */
	static org.robolectric.android.controller.ActivityController<ScanOrderActivity> quickOrderToCheckout(int portionIndex) {
		// The caller must already have a user and a saved address, because the two-argument
		// overload waits for the address text before doing anything else.
		return quickOrderToCheckout(open(BreakfastCenterActivity.class, flag("speed")), portionIndex);
	}

	/**
	 * Taking an already open centre lets a test reuse its activity after changing addresses.
	 * portionIndex counts from one portion: box 0 gives one portion (15 at checkout), box 1 two
	 * and box 2 three (45.0 for three portions at 15 each).
	 */
	static org.robolectric.android.controller.ActivityController<ScanOrderActivity> quickOrderToCheckout(BreakfastCenterActivity center, int portionIndex) {
		// Waits until the tab's address request has filled tv_address, so the portion and date
		// clicks below act on a loaded tab. Date box 2 is two days ahead, since box 0 is today and
		// box 1 tomorrow.
		waitText(center, R.id.tv_address);
		((MultiLineRadioGroup) center.findViewById(R.id.content)).getBoxAtindex(portionIndex).performClick();
		((MultiLineRadioGroup) center.findViewById(R.id.content_date)).getBoxAtindex(2).performClick();
		// nextStarted only gives back the intent the confirm started, not a running activity, so
		// the checkout is built by hand from that intent.
		center.findViewById(R.id.tv_confirm).performClick();
		// Building through a controller with setup() runs create, start and resume, and the
		// returned controller lets callers pause and resume the checkout later, as the low-balance
		// test does.
		org.robolectric.android.controller.ActivityController<ScanOrderActivity> scan = Robolectric.buildActivity(ScanOrderActivity.class, nextStarted(center, ScanOrderActivity.class)).setup();
		// tv_batch_content is the balance field, filled once checkout's own request returns;
		// callers see a loaded screen only because of this wait.
		waitText(scan.get(), R.id.tv_batch_content);
		return scan;
	}

	@Test
	public void quickOrderRefusesTodayShowsTheDaysDishesAndGoesToCheckout() throws Exception {
		// A fresh user starts with no address and a zero balance, so addAddress is needed before
		// the address field can fill.
		newUser("测试");
		addAddress();
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag("speed"));
		waitText(center, R.id.tv_address);
		MultiLineRadioGroup dates = (MultiLineRadioGroup) center.findViewById(R.id.content_date);
		CheckBox today = dates.getBoxAtindex(0);
		// Today is always refused: the click leaves the box unchecked and shows a toast.
		today.performClick();
		assertFalse(today.isChecked());
		assertEquals("不能订今天的早餐", toast());
		CheckBox tomorrow = dates.getBoxAtindex(1);
		tomorrow.performClick(); // refused from 17:00 on
		// Whether tomorrow is accepted depends on the clock, so the expected state is computed
		// from the current hour rather than fixed.
		assertEquals(new java.util.Date().getHours() < 17, tomorrow.isChecked());
		// Tomorrow is unchecked again so that only one day is in the order, which the single
		// checkout row asserted below depends on.
		if (tomorrow.isChecked()) {
			tomorrow.performClick();
		}
		// Selecting the day three ahead titles the menu with DateUtil.getNextDay(3) and fills the
		// gv grid with that day's dishes.
		dates.getBoxAtindex(3).performClick();
		assertEquals(com.alratro.food.utils.DateUtil.getNextDay(3) + "的食谱", text(center, R.id.tv_look_food));
		assertTrue(((android.widget.AdapterView<?>) center.findViewById(R.id.gv)).getAdapter().getCount() > 0);
		((MultiLineRadioGroup) center.findViewById(R.id.content)).getBoxAtindex(2).performClick();
		// Box 2 means three portions on one day, so checkout must show 3 portions and 3 × 15 =
		// 45.0.
		center.findViewById(R.id.tv_confirm).performClick();
		ScanOrderActivity scan = next(center, ScanOrderActivity.class);
		waitText(scan, R.id.tv_batch_content);
		assertEquals("快速预订", text(scan, R.id.tv_include_topcontainer_center));
		assertEquals("3份", text(scan, R.id.tv_total_num));
		assertEquals("45.0元", text(scan, R.id.tv_money));
		assertEquals(1, ((ListView) scan.findViewById(R.id.lv)).getAdapter().getCount());
	}

	/**
	 * The quick-order fragment is hidden before its menu arrives, and the calendar tab asks for
	 * the same menu, so two responses can land in the shared cache; the test checks each dish is
	 * cached once.
	 */
	@Test
	public void quickOrderTabHiddenWhileItsMenuLoadsListsEachDishOnce() throws Exception {
		newUser("测试");
		// With the cache empty the screens have to fetch the menu instead of reading it from
		// MyApplication.
		com.alratro.food.model.MyApplication.lists.clear(); // no menu fetched yet
		final java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1), fetched = new java.util.concurrent.CountDownLatch(1);
		// This runnable occupies AsyncTask's serial executor, so the screens' background tasks
		// queue behind it until slow is released; the 10-second timeout keeps a stuck test from
		// hanging forever.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() { // a slow network: the menu is still on its way
			public void run() {
				try {
					slow.await(10, java.util.concurrent.TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag("speed"));
		// onHiddenChanged is called directly on the fragment to reproduce the tab being hidden
		// while its request is still waiting.
		center.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onHiddenChanged(true); // hidden before the menu came
		center.findViewById(R.id.radio_btn_breakfastcenter_calendar).performClick(); // the calendar tab asks for the menu too
		slow.countDown();
		// A marker queued after the screens' tasks on the same serial executor: that executor runs
		// one task at a time in order, so when the marker runs every earlier task has finished its
		// background part.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				fetched.countDown();
			}
		});
		assertTrue(fetched.await(10, java.util.concurrent.TimeUnit.SECONDS));
		// The tasks' result callbacks are posted to the main looper, so it is idled before the
		// cache is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		int dishes = 0;
		// The expected count comes from a direct service call: every entry with a non-empty
		// getTcRq counts as one dish.
		for (com.alratro.food.model.CallenderFood f : new com.google.gson.Gson().fromJson(com.alratro.food.service.FoodService.getWeekFood(ConstantData.TOKEN),
				com.alratro.food.model.getCallendarFoodResult.class).getDatas()) {
			dishes += android.text.TextUtils.isEmpty(f.getTcRq()) ? 0 : 1;
		}
		// Sums the sizes of every cached group; if both responses had been appended, this would be
		// twice the dish count.
		int cached = 0;
		for (int i = 0; i < com.alratro.food.model.MyApplication.lists.size(); i++) {
			cached += com.alratro.food.model.MyApplication.lists.valueAt(i).size();
		}
		// Guards against the equality passing vacuously with zero dishes on both sides.
		assertTrue(dishes > 0);
		assertEquals(dishes, cached);
	}

	/**
	 * The seeded account is shared across runs, so the balance is checked relative to its value
	 * before the order.
	 */
	@Test
	public void checkoutPaysFromTheBalanceAndShowsTheDoneScreen() throws Exception {
		login("13800000004");
		addAddress();
		double before = balance();
		// Portion box 0 means one portion, so exactly 15 is due.
		ScanOrderActivity scan = quickOrderToCheckout(0).get();
		scan.findViewById(R.id.btn_confirm).performClick();
		// waitStarted returns the intent for the done screen once the payment has gone through,
		// which is why the balance is read only after it.
		Intent done = waitStarted(scan, ComplCalendarOrdingActivity.class);
		assertEquals(before - 15, balance(), 0.001);
		// The done screen is opened from the intent checkout built, so its totals (one portion,
		// 15.0) come from the order just paid.
		ComplCalendarOrdingActivity compl = open(ComplCalendarOrdingActivity.class, done);
		assertEquals("共1份", text(compl, R.id.tv_center));
		assertEquals("共15.0元", text(compl, R.id.tv_right));
		assertEquals(1, ((ListView) compl.findViewById(R.id.lv_order)).getAdapter().getCount());
		// Continue returns to the centre on the quick-order tab, and back goes to the home screen.
		compl.findViewById(R.id.tv_continue).performClick();
		assertEquals("speed", nextStarted(compl, BreakfastCenterActivity.class).getStringExtra("flag"));
		compl.findViewById(R.id.tv_back).performClick();
		nextStarted(compl, HomeActivity.class);
	}

	@Test
	public void checkoutWithTooLittleBalanceOffersRechargeAndKeepsTheOrder() throws Exception {
		// A fresh user has a zero balance, which the checkout shows as "0元" below.
		newUser("测试");
		addAddress();
		org.robolectric.android.controller.ActivityController<ScanOrderActivity> checkout = quickOrderToCheckout(0);
		ScanOrderActivity scan = checkout.get();
		assertEquals("0元", text(scan, R.id.tv_batch_content));
		assertEquals(View.VISIBLE, scan.findViewById(R.id.tv_attention_balance_not_enough).getVisibility());
		// With too little balance, the confirm button is not clickable and the warning is visible.
		assertFalse(scan.findViewById(R.id.btn_confirm).isClickable());
		scan.findViewById(R.id.btn_recharge).performClick();
		assertEquals("ScanOrder", nextStarted(scan, RechargeAccountActivity.class).getStringExtra("flag"));
		checkout.pause().resume(); // back from the recharge screen: the order's days are still listed
		// Waits for the balance field again before counting rows, so the check sees the screen
		// after the resume has settled.
		waitText(scan, R.id.tv_batch_content);
		assertEquals(1, ((ListView) scan.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void quickOrderWhosePaymentFailsStaysOpenAndIsPaidOnRetry() throws Exception {
		login("13800000004");
		addAddress();
		// The checkout is opened while the balance still covers one portion, before the balance is
		// spent below.
		ScanOrderActivity scan = quickOrderToCheckout(0).get();
		// meanwhile the balance is spent on another order, so this one is made but its payment fails
		String addr = new org.json.JSONObject(com.alratro.food.service.PlaceService.getAdress(ConstantData.TOKEN)).getJSONArray("datas").getJSONObject(0).getString("id");
		// Orders as many portions as the balance buys at 15 each, truncated: with a balance of 50
		// that is 3 portions (45), leaving 5, which is less than the 15 this checkout needs.
		String spent = new org.json.JSONObject(com.alratro.food.service.OrderService.create_speed_order(ConstantData.TOKEN, "07:00", String.valueOf((int) (balance() / 15)),
				java.util.Arrays.asList(com.alratro.food.utils.DateUtil.getNextDay(2)), addr)).getString("orderId");
		// The competing order is paid directly through the service, so the screen's own payment
		// now fails.
		com.alratro.food.service.OrderService.payRiliOrKuaisuZaocanDd(ConstantData.TOKEN, spent, "false");
		scan.findViewById(R.id.btn_confirm).performClick();
		// After the click the order exists but its payment is refused; the screen must show the
		// toast and stay open for a retry.
		TestSupport.waitToast("账户余额不足，请先充值");
		assertFalse(scan.isFinishing());
		// Refunding the competing order restores the money; before is taken after the refund, so
		// the retry is measured from the restored balance.
		refund(spent);
		double before = balance();
		// The retry is expected to charge exactly one portion, 15.
		scan.findViewById(R.id.btn_confirm).performClick();
		waitStarted(scan, ComplCalendarOrdingActivity.class);
		assertEquals(before - 15, balance(), 0.001);
		// orderId is private, so reflection reads the order the screen made, and refunding it
		// restores the shared account's balance.
		java.lang.reflect.Field made = ScanOrderActivity.class.getDeclaredField("orderId");
		made.setAccessible(true);
		refund((String) made.get(scan)); // 10004's balance as it was
	}

	@Test
	public void breakfastCentreShowsTheFlaggedTabSwitchesAndOpensHelp() {
		// Each pair is the flag the centre is opened with and the flag the help screen should
		// receive while that tab is current.
		String[][] cases = {{"speed", "speed"}, {"calendar", "cal"}, {"batch", "batch"}, {"menu", "food"}};
		int[] radios = {R.id.radio_btn_breakfastcenter_speed, R.id.radio_btn_breakfastcenter_calendar, R.id.radio_btn_breakfastcenter_batch, R.id.radio_btn_breakfastcenter_food};
		// The view expected to be shown on each tab, in the same order as cases and radios.
		int[] pages = {R.id.content_date, R.id.pager, R.id.layout_gridview_batch, R.id.gv_foods};
		// For each tab i: open on it, check its radio and its help flag, switch to tab (i + 1) % 4
		// (wrapping from the menu tab to quick order) and check that help follows the new tab,
		// then switch back and check the page is shown again.
		for (int i = 0; i < cases.length; i++) {
			BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag(cases[i][0]));
			assertEquals(radios[i], ((android.widget.RadioGroup) center.findViewById(R.id.radiogroup_breakfastcenter)).getCheckedRadioButtonId());
			center.findViewById(R.id.tv_right_breakfast).performClick();
			assertEquals(cases[i][1], nextStarted(center, HelpActivity.class).getStringExtra("flag"));
			((android.widget.RadioButton) center.findViewById(radios[(i + 1) % 4])).performClick();
			// Idling lets the tab switch's fragment work finish before help is opened, so the help
			// flag reflects the new tab.
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			center.findViewById(R.id.tv_right_breakfast).performClick();
			assertEquals(cases[(i + 1) % 4][1], nextStarted(center, HelpActivity.class).getStringExtra("flag"));
			((android.widget.RadioButton) center.findViewById(radios[i])).performClick(); // and back, e.g. calendar, cards, calendar
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			assertTrue(center.findViewById(pages[i]).isShown());
		}
	}

	/** The cell of the given day on the calendar card of its month (the pager is moved there first). */
	static View calendarCell(Activity a, java.util.Calendar day) {
		// The page index is taken to be the number of months from now to the given day. For
		// example, a day in January with today in December of the year before gives (Y+1)·12+0 −
		// (Y·12+11) = 1.
		int page = (day.get(java.util.Calendar.YEAR) * 12 + day.get(java.util.Calendar.MONTH))
				- (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) * 12 + java.util.Calendar.getInstance().get(java.util.Calendar.MONTH));
		((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(page);
		// Idling lets the pager attach the cards of the new page before they are searched.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Calendar.MONTH counts from 0, so 1 is added to match the card's header text.
		String month = day.get(java.util.Calendar.YEAR) + "年" + (day.get(java.util.Calendar.MONTH) + 1) + "月";
		android.view.ViewGroup pager = (android.view.ViewGroup) a.findViewById(R.id.pager);
		// The pager keeps neighbouring pages as children too, and not in page order, so each
		// child's header is matched against the month instead of relying on position.
		for (int p = 0; p < pager.getChildCount(); p++) {
			View card = pager.getChildAt(p).findViewById(R.id.calendarcard);
			if (month.equals(text(card, R.id.tv_top))) {
				// Six week rows of seven cells each; row may return null for a position without a
				// cell, which is skipped.
				for (int r : new int[] {R.id.gv_row01, R.id.gv_row02, R.id.gv_row03, R.id.gv_row04, R.id.gv_row05, R.id.gv_row06}) {
					android.widget.AbsListView grid = (android.widget.AbsListView) card.findViewById(r);
					for (int c = 0; c < 7; c++) {
						View cell = row(grid, c);
						if (cell != null && String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)).equals(text(cell, R.id.date))) {
							return cell;
						}
					}
				}
			}
		}
		// Reached only when no card of that month holds a cell with the day's number.
		throw new AssertionError("no cell for " + day.getTime());
	}

	/**
	 * inDays(0) is now; Calendar.add rolls over month and year ends, so calendarCell picks the
	 * right card.
	 */
	static java.util.Calendar inDays(int n) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, n);
		return c;
	}

	/** Delivery settings through SettingSendInfo, whose address comes back as "update_" when the screen resumes. */
	static void setDelivery(org.robolectric.android.controller.ActivityController<? extends Activity> screen) {
		// The top setting view opens SettingSendInfo.
		screen.get().findViewById(R.id.tv_calendar_setting_top).performClick();
		final SettingSendInfo setting = next(screen.get(), SettingSendInfo.class);
		// The settings screen must have its address loaded before confirm, or nothing useful is
		// sent back.
		waitText(setting, R.id.tv_address);
		setting.findViewById(R.id.btn_confirm).performClick();
		// Pausing and resuming the calling screen makes its resume handling pick up the delivery
		// settings just confirmed.
		screen.pause().resume();
		// This screen's address field id is tv_adress, which is not the same id as tv_address on
		// the other screens.
		waitText(screen.get(), R.id.tv_adress);
	}

	@Test
	public void calendarOrderTakesDaysWithCountsAndTimesToCheckout() throws Exception {
		newUser("测试");
		addAddress();
		// The chosen days are kept in a static list, so it is cleared to keep days from earlier
		// tests out of this order.
		ConstantData.calendarOrderBuyModels.clear();
		org.robolectric.android.controller.ActivityController<BreakfastCenterActivity> c = Robolectric.buildActivity(BreakfastCenterActivity.class, flag("calendar")).setup();
		BreakfastCenterActivity center = c.get();
		// Confirm with no days chosen only shows a toast.
		center.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请选择要订的份数", toast());
		// Today counts as a past date and is refused.
		calendarCell(center, inDays(0)).performClick();
		assertEquals("不能选择今天以前的日期", toast());
		// Picks the day two ahead and adds twice, so the count shown after iv_next is 2.
		calendarCell(center, inDays(2)).performClick();
		center.findViewById(R.id.iv_add).performClick();
		center.findViewById(R.id.iv_add).performClick();
		center.findViewById(R.id.iv_next).performClick();
		assertEquals("2", text(center, R.id.tv_num));
		setDelivery(c);
		center.findViewById(R.id.tv_confirm).performClick();
		ScanOrderActivity scan = next(center, ScanOrderActivity.class);
		waitText(scan, R.id.tv_batch_content);
		assertEquals("日历预订", text(scan, R.id.tv_include_topcontainer_center));
		assertEquals("2份", text(scan, R.id.tv_total_num));
		View day = row((ListView) scan.findViewById(R.id.lv), 0);
		// The first day's delivery time is expected to be the entry one past default_postion in
		// ALL_SEND_FOOD_TIME.
		assertEquals(ConstantData.ALL_SEND_FOOD_TIME.get(ConstantData.default_postion + 1), text(day, R.id.tv_time));
	}

	/** A calendar page the system rebuilds (rotation, process restore) shows its month again. */
	@Test
	public void calendarPageRebuiltByTheSystemShowsItsMonth() {
		// A bare FragmentActivity hosts the calendar fragment, so only the fragment's own state
		// handling is tested.
		org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> c = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
		c.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, com.alratro.food.fragment.CalendarFragment.newInstance(java.util.Calendar.getInstance(), 1, true)).commit();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// recreate destroys the activity and builds it again from saved state, which is how the
		// system restores the fragment.
		c.recreate();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The expected header is one month ahead of now, in the card's year年month月 form with MONTH
		// shifted from 0-based.
		java.util.Calendar month = inDays(0);
		month.add(java.util.Calendar.MONTH, 1);
		assertEquals(month.get(java.util.Calendar.YEAR) + "年" + (month.get(java.util.Calendar.MONTH) + 1) + "月", text(c.get(), R.id.tv_top));
	}

	@Test
	public void dishFirstOrderMarksTheDaysServingTheDishAndGoesToCheckout() throws Exception {
		newUser("测试");
		addAddress();
		// The dish-first order's chosen days are static too and are cleared before the test.
		ConstantData.calendarFoodOrderBuyModels.clear();
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag("menu"));
		// loaded waits until the grid holds 7 dishes, so the row index below refers to a fixed
		// dish.
		android.widget.AbsListView grid = loaded(center, R.id.gv_foods, 7);
		row(grid, 3).performClick(); // 皮蛋瘦肉粥, served three and six days ahead
		center.findViewById(R.id.tv_into).performClick();
		// Built through a controller because setDelivery has to pause and resume this screen.
		org.robolectric.android.controller.ActivityController<FoodOrder2Calendar> c = Robolectric.buildActivity(FoodOrder2Calendar.class, nextStarted(center, FoodOrder2Calendar.class)).setup();
		FoodOrder2Calendar calendar = c.get();
		// iv_concern marks the days that serve the chosen dish; a day without it must hide the
		// mark but keep its space (INVISIBLE, not GONE).
		assertEquals(View.VISIBLE, calendarCell(calendar, inDays(3)).findViewById(R.id.iv_concern).getVisibility());
		assertEquals(View.INVISIBLE, calendarCell(calendar, inDays(4)).findViewById(R.id.iv_concern).getVisibility());
		// Choosing that day and adding once gives a one-portion order at checkout.
		calendarCell(calendar, inDays(3)).performClick();
		calendar.findViewById(R.id.iv_add).performClick();
		setDelivery(c);
		calendar.findViewById(R.id.tv_confirm).performClick();
		ScanOrderActivity scan = next(calendar, ScanOrderActivity.class);
		waitText(scan, R.id.tv_batch_content);
		assertEquals("1份", text(scan, R.id.tv_total_num));
	}

	/** The dish grid rebuilt on return from the back stack shows each cached dish once. */
	@Test
	public void dishGridBackFromTheBackStackShowsEachDishOnce() {
		TestSupport.server();
		// The fragment is hosted alone, so the count below depends only on its own adapter
		// handling.
		android.support.v4.app.FragmentActivity a = host(new com.alratro.food.fragment.FoodOrderFragment());
		loaded(a, R.id.gv_foods, 7);
		android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
		// Replacing with an empty fragment on the back stack destroys the dish grid's view but
		// keeps the fragment; popping builds the view again from the cache.
		fm.beginTransaction().replace(android.R.id.content, new android.support.v4.app.Fragment()).addToBackStack(null).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		// Still 7 after the view is rebuilt; 14 would mean the cached dishes were added to the
		// adapter a second time.
		assertEquals(7, ((com.handmark.pulltorefresh.library.PullToRefreshGridView) a.findViewById(R.id.gv_foods)).getRefreshableView().getAdapter().getCount());
	}

	static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment f) {
		// Opens a plain host activity with no intent.
		android.support.v4.app.FragmentActivity a = open(android.support.v4.app.FragmentActivity.class, null);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// The commit only takes effect when the main looper runs, so it is idled before the
		// activity is returned.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void timesCardIsBoughtFromTheBalanceAndItsUsesPayAtCheckout() throws Exception {
		newUser("测试");
		addAddress();
		// The two scanned codes must together leave 150 on the balance, as the buy screen asserts
		// below.
		com.alratro.food.service.ReChangeService.saoma(ConstantData.TOKEN, "VOUCHER-100-0003");
		com.alratro.food.service.ReChangeService.saoma(ConstantData.TOKEN, "VOUCHER-50-0001");
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag("batch"));
		// Opens the first of the two times cards in the batch grid.
		row(loaded(center, R.id.layout_gridview_batch, 2), 0).performClick();
		OrderBatchMealActivity buy = next(center, OrderBatchMealActivity.class);
		waitText(buy, R.id.tv_batch_meal_balance_content);
		assertEquals("150元", text(buy, R.id.tv_batch_meal_balance_content));
		assertEquals("10份", text(buy, R.id.tv_batch_meal_count_details));
		buy.findViewById(R.id.btn_batch_meal_confirm_order).performClick();
		CompleteOrderBatchActivity done = open(CompleteOrderBatchActivity.class, waitStarted(buy, CompleteOrderBatchActivity.class));
		// Buying the card leaves 15 of the 150, so it cost 135, and ltcSyfs shows its 10 uses.
		assertEquals(15, balance(), 0.001);
		assertEquals("10", me().getString("ltcSyfs"));
		done.findViewById(R.id.tv_takeOrder).performClick();
		assertEquals("batch", nextStarted(done, BreakfastCenterActivity.class).getStringExtra("flag"));
		done.findViewById(R.id.tv_back_firstpag_now).performClick();
		nextStarted(done, HomeActivity.class);
		// The user's times-card orders list must hold the one card just bought.
		loaded(open(CenterBBatchActivity.class, null), R.id.listview_center_b_batch, 1); // my times-card orders
		// two portions at checkout: with the card switched on nothing is due, and two uses are spent
		ScanOrderActivity scan = quickOrderToCheckout(1).get();
		assertEquals("10次", text(scan, R.id.tv_timescard_num));
		scan.findViewById(R.id.swith_select).performClick();
		assertEquals("0元", text(scan, R.id.tv_money));
		scan.findViewById(R.id.btn_confirm).performClick();
		waitStarted(scan, ComplCalendarOrdingActivity.class);
		assertEquals(15, balance(), 0.001);
		assertEquals("8", me().getString("ltcSyfs"));
	}

	@Test
	public void timesCardScreenRecreatedAfterRotationKeepsItsCard() throws Exception {
		newUser("测试");
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag("batch"));
		row(loaded(center, R.id.layout_gridview_batch, 2), 0).performClick();
		org.robolectric.android.controller.ActivityController<OrderBatchMealActivity> buy = Robolectric.buildActivity(OrderBatchMealActivity.class, nextStarted(center, OrderBatchMealActivity.class)).setup();
		waitText(buy.get(), R.id.tv_batch_meal_balance_content);
		// recreate rebuilds the screen from saved state, and the card's portion count must still
		// show afterwards.
		buy.recreate();
		waitText(buy.get(), R.id.tv_batch_meal_balance_content);
		assertEquals("10份", text(buy.get(), R.id.tv_batch_meal_count_details));
		// The top picture opens a WebViewActivity.
		buy.get().findViewById(R.id.iv_topbg).performClick();
		nextStarted(buy.get(), WebViewActivity.class);
	}

	@Test
	public void timesCardTabLeftTakesNoReloadFromALaterLogin() throws Exception {
		newUser("测试");
		org.robolectric.android.controller.ActivityController<BreakfastCenterActivity> c = Robolectric.buildActivity(BreakfastCenterActivity.class, flag("batch")).setup();
		loaded(c.get(), R.id.layout_gridview_batch, 2);
		// A reference to the times-card fragment is kept so it can be checked after its activity
		// is gone.
		android.support.v4.app.Fragment cards = c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		c.pause().stop().destroy();
		// Clears the record of shown dialogs, so only dialogs opened in response to the event
		// below are checked.
		org.robolectric.shadows.ShadowDialog.reset();
		org.simple.eventbus.EventBus.getDefault().post("login_ok_get_times_card", "times_card"); // as a login posts it
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// Every dialog shown after the event must belong to some other context than the
			// destroyed centre.
			assertTrue(((android.content.ContextWrapper) d.getContext()).getBaseContext() != c.get()); // no loading dialog on the left screen
		}
		assertFalse(cards.isAdded());
	}

	@Test
	public void yearCardScreensChainFromTheListToTheDoneScreen() throws Exception {
		newUser("测试");
		android.support.v4.app.FragmentActivity a = host(new com.alratro.food.fragment.AllYearOrderFragment());
		// The buy button sits inside the first year card's grid item, so the click goes to that
		// child view rather than the row.
		row(loaded(a, R.id.layout_gridview_allyear, 2), 0).findViewById(R.id.tv_gridview_item_allyear_buy).performClick();
		OrderYearMealActivity buy = next(a, OrderYearMealActivity.class);
		waitText(buy, R.id.tv_allyear_meal_balance_content);
		assertEquals("1份/天", text(buy, R.id.tv_allyear_meal_count_details));
		// A fresh user's zero balance shows the warning and leaves confirm unclickable.
		assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_allyear_meal_attention_balance_not_enough).getVisibility());
		assertFalse(buy.findViewById(R.id.btn_allyear_meal_confirm_order).isClickable());
		buy.findViewById(R.id.btn_allyear_meal_confirm_order).performClick(); // as far as the code goes: no purchase call
		// Although the button is not clickable, performClick still runs its listener, which opens
		// the done screen.
		CompleteYearCardActivity done = next(buy, CompleteYearCardActivity.class);
		done.findViewById(R.id.tv_setting_now).performClick();
		SettingYearCardActivity setting = next(done, SettingYearCardActivity.class);
		setting.findViewById(R.id.tv_allyear_card_holiday_contianer).performClick();
		nextStarted(setting, HolidayActivity.class);
		setting.findViewById(R.id.tv_allyear_card_send_address_contianer).performClick();
		assertEquals("select", nextStarted(setting, AdressesActivity.class).getStringExtra("flag"));
		setting.findViewById(R.id.btn_allyear_card_confirm_order).performClick();
		ComplOrdingActivity ok = next(setting, ComplOrdingActivity.class);
		ok.findViewById(R.id.tv_backtohome).performClick();
		nextStarted(ok, HomeActivity.class);
		// the times-card delivery settings and the fragment copy of the centre open as well
		OrderBatchPortionActivity portion = open(OrderBatchPortionActivity.class, null);
		portion.findViewById(R.id.btn_times_card_confirm_order).performClick();
		nextStarted(portion, ComplOrdingActivity.class);
		// Hosting the fragment form of the centre must still load the two times cards.
		android.support.v4.app.FragmentActivity shell = host(new com.alratro.food.fragment.BreakfastCenterFragment());
		loaded(shell, R.id.layout_gridview_batch, 2);
	}

	@Test
	public void yearCardDoneScreenRecreatedAfterRotationKeepsItsCard() throws Exception {
		newUser("测试");
		android.support.v4.app.FragmentActivity a = host(new com.alratro.food.fragment.AllYearOrderFragment());
		row(loaded(a, R.id.layout_gridview_allyear, 2), 0).findViewById(R.id.tv_gridview_item_allyear_buy).performClick();
		OrderYearMealActivity buy = next(a, OrderYearMealActivity.class);
		waitText(buy, R.id.tv_allyear_meal_balance_content);
		buy.findViewById(R.id.btn_allyear_meal_confirm_order).performClick();
		// Built through a controller so the done screen can be recreated as on rotation.
		org.robolectric.android.controller.ActivityController<CompleteYearCardActivity> done = Robolectric.buildActivity(CompleteYearCardActivity.class, nextStarted(buy, CompleteYearCardActivity.class)).setup();
		done.recreate();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// After recreate the year card's portions per day must still show.
		assertEquals("1份/天", text(done.get(), R.id.tv_allyear_meal_count_details));
		done.get().findViewById(R.id.tv_setting_now).performClick();
		nextStarted(done.get(), SettingYearCardActivity.class);
	}

	@Test
	public void orderScreensLeftTakeNoLaterEvents() throws Exception {
		newUser("测试");
		// Nine order screens, each opened and loaded, then destroyed before the events are posted.
		org.robolectric.android.controller.ActivityController<?>[] left = {
				Robolectric.buildActivity(SettingSendInfo.class, new Intent().putExtra("shoudGetAdressFromNet", false)).setup(),
				Robolectric.buildActivity(SettingYearCardActivity.class).setup(), Robolectric.buildActivity(OrderBatchPortionActivity.class).setup(),
				Robolectric.buildActivity(SpeedSchedule.class).setup(), Robolectric.buildActivity(SpeedScheduleBuy.class).setup(),
				Robolectric.buildActivity(ScanOrderActivity.class, flag("speed")).setup(), Robolectric.buildActivity(CompleteOrderBatchActivity.class).setup(),
				Robolectric.buildActivity(CompleteYearCardActivity.class).setup(), Robolectric.buildActivity(OrderBatchMealActivity.class).setup()};
		// shown[i] is the view whose text is compared for left[i]; the two arrays must stay in the
		// same order.
		int[] shown = {R.id.tv_address, R.id.tv_allyear_card_send_address_hint, R.id.tv_times_card_send_address_hint, R.id.tv_address, R.id.tv_total_num,
				R.id.tv_total_num, R.id.tv_timescard_meal_count_details, R.id.tv_allyear_meal_count_details, R.id.tv_batch_meal_count_details};
		waitText((Activity) left[5].get(), R.id.tv_batch_content); // the screens' loading is over before they are left
		waitText((Activity) left[8].get(), R.id.tv_batch_meal_balance_content);
		// SpeedSchedule (index 3) has finished loading once its add-address view shows, since this
		// user has no address.
		final Activity quick = (Activity) left[3].get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return quick.findViewById(R.id.add_adress).getVisibility() == View.VISIBLE;
			}
		});
		// Each text is recorded just before its screen is destroyed, so only changes after
		// destruction are detected.
		String[] before = new String[left.length];
		for (int i = 0; i < left.length; i++) {
			before[i] = text((Activity) left[i].get(), shown[i]);
			left[i].pause().stop().destroy();
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		// The payloads, built with Gson, carry counts of 7 and a new address, one for each tag
		// these events are posted under.
		com.alratro.food.model.OrderAdress adress = gson.fromJson("{\"id\":\"a9\",\"xxdz\":\"别处9号\"}", com.alratro.food.model.OrderAdress.class);
		java.util.HashMap<String, com.alratro.food.model.CalendarOrderBuyModel> days = new java.util.HashMap<String, com.alratro.food.model.CalendarOrderBuyModel>();
		days.put("2030-01-01", gson.fromJson("{\"num\":\"7\",\"time\":\"07:00\"}", com.alratro.food.model.CalendarOrderBuyModel.class));
		com.alratro.food.model.SpeedOrder speed = gson.fromJson("{\"mtfs\":\"7\",\"scsj\":\"07:00\",\"ydrqs\":[\"2030-01-01\"]}", com.alratro.food.model.SpeedOrder.class);
		speed.setAdress(adress);
		com.alratro.food.model.TimesCard card = gson.fromJson("{\"id\":\"c9\",\"zfs\":\"7\",\"xje\":\"7\"}", com.alratro.food.model.TimesCard.class);
		org.simple.eventbus.EventBus bus = org.simple.eventbus.EventBus.getDefault();
		bus.post(adress, "selected_adress");
		bus.post(days, "calender_orders");
		bus.post(speed, "speedOrder");
		bus.post(card, "buy_timesCard");
		bus.post(gson.fromJson("{\"id\":\"y9\",\"mtFs\":\"7\",\"xje\":\"7\"}", com.alratro.food.model.AllyearCard.class), "yearCard");
		bus.post(card, "BatchBreakfast");
		// Idling delivers any posting that was queued to the main thread.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Collects the names of all screens whose text changed, so one failure reports every
		// screen that reacted.
		String changed = "";
		for (int i = 0; i < left.length; i++) {
			changed += before[i].equals(text((Activity) left[i].get(), shown[i])) ? "" : left[i].get().getClass().getSimpleName() + " ";
		}
		assertEquals("", changed);
	}

	@Test
	public void tappingADishOpensItsPicturesWithTitles() throws Exception {
		newUser("测试");
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class, flag("speed"));
		((MultiLineRadioGroup) center.findViewById(R.id.content_date)).getBoxAtindex(3).performClick();
		android.widget.AbsListView gv = (android.widget.AbsListView) center.findViewById(R.id.gv);
		int dishes = gv.getAdapter().getCount();
		// Tapping the second dish (index 1) must open the picture pager at that index.
		row(gv, 1).performClick();
		Intent pictures = nextStarted(center, SingleFoodImagePagerActivity.class);
		assertEquals(1, pictures.getIntExtra("image_index", -1));
		SingleFoodImagePagerActivity pager = open(SingleFoodImagePagerActivity.class, pictures);
		// The pager title is the dish's title, two spaces, then position+1 over the count: the
		// second of 5 dishes reads "<title>  2/5".
		assertEquals(pictures.getStringArrayListExtra("image_titles").get(1) + "  2/" + dishes, text(pager, R.id.tv_title));
	}

	@Test
	public void remindersListTheComingDeliveries() throws Exception {
		// paidOrder gives the user a paid order, so the reminders list has a coming delivery to
		// show; it is refunded at the end.
		String order = paidOrder();
		BreakFastTipsActivity tips = open(BreakFastTipsActivity.class, null);
		android.widget.AbsListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tips.findViewById(R.id.lv)).getRefreshableView();
		final android.widget.Adapter adapter = lv.getAdapter();
		// The list fills asynchronously, so the test waits until the adapter holds at least one
		// row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() > 0;
			}
		});
		// With rows present the no-data view must be GONE.
		assertEquals(View.GONE, tips.findViewById(R.id.ll_nodata).getVisibility());
		refund(order);
	}

	/** The reminders, the calendar and the dish grid, left before their request fails, stay quiet. */
	@Test
	public void screensLeftBeforeTheirRequestFailsStayQuiet() throws Exception {
		TestSupport.server();
		// Both caches are emptied so that each fragment has to send a request.
		com.alratro.food.model.MyApplication.lists.clear();
		com.alratro.food.model.MyApplication.singleFoods = null;
		ConstantData.TOKEN = "t";
		android.support.v4.app.FragmentManager fm = open(android.support.v4.app.FragmentActivity.class, null).getSupportFragmentManager();
		// The old value is saved so the finally block can restore it.
		String server = System.getProperty("hhj.server");
		// Points the hhj.server property at loopback port 1 so the fragments' requests fail.
		System.setProperty("hhj.server", "http://127.0.0.1:1");
		try {
			for (android.support.v4.app.Fragment f : new android.support.v4.app.Fragment[] {new com.alratro.food.fragment.BreakFastTipsFragment(),
					new com.alratro.food.fragment.CalendarOrdierFragment(), new com.alratro.food.fragment.FoodOrderFragment()}) {
				// Each fragment is added and removed at once, so its request fails only after it
				// has left.
				fm.beginTransaction().add(android.R.id.content, f).commit();
				fm.executePendingTransactions();
				fm.beginTransaction().remove(f).commit();
				fm.executePendingTransactions();
			}
			// Waits for the background tasks, so their failure callbacks run while the failing
			// server is still set; the test passes if none of them throws.
			waitTasks();
		} finally {
			System.setProperty("hhj.server", server);
		}
	}

	@Test
	public void quickOrderAddressIsAddedThenChosen() throws Exception {
		newUser("测试");
		org.robolectric.android.controller.ActivityController<BreakfastCenterActivity> c = Robolectric.buildActivity(BreakfastCenterActivity.class, flag("speed")).setup();
		final BreakfastCenterActivity center = c.get();
		// A fresh user has no address, so the tab shows its add-address view once loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return center.findViewById(R.id.add_adress).getVisibility() == View.VISIBLE;
			}
		});
		center.findViewById(R.id.add_adress).performClick();
		Intent add = nextStarted(center, ModifyAdressActivity.class);
		// The form is opened to add, with the quick-order tab named as its source.
		assertEquals("add", add.getStringExtra("flag"));
		assertEquals("SpeedSchedule", add.getStringExtra("source"));
		// the address added on the form comes back to the tab whole, and an order goes to it
		com.alratro.food.model.MyApplication.flag_glqy_id = "g1"; // as the home screen sets it
		org.robolectric.android.controller.ActivityController<ModifyAdressActivity> form = Robolectric.buildActivity(ModifyAdressActivity.class, add).setup();
		// Fills the form through the area, county and delivery-area pickers and the three text
		// fields, then saves with the top-right button.
		chooseArea(form.get(), "成都市区");
		countyPicker(form.get()).findViewById(R.id.tv_confirm).performClick();
		chooseDeliveryArea(form, "春熙路");
		type(form.get(), R.id.et_link_name, "李四");
		type(form.get(), R.id.et_phone, "13900000009");
		type(form.get(), R.id.et_adress, "春熙路9号");
		form.get().findViewById(R.id.tv_include_topcontainer_right).performClick();
		// The form finishes once the address is saved.
		waitFinished(form.get());
		// Resuming the centre makes the tab show the address just added.
		c.pause().resume();
		// Funds the new user so the quick order below can be paid.
		com.alratro.food.service.ReChangeService.saoma(ConstantData.TOKEN, "VOUCHER-20-0002");
		// Reuses the same centre, so the order goes to the address the tab now shows.
		ScanOrderActivity scan = quickOrderToCheckout(center, 0).get();
		scan.findViewById(R.id.btn_confirm).performClick();
		waitStarted(scan, ComplCalendarOrdingActivity.class);
		addAddress("510104", "q2", "太古里8号", "王五", "13900000008"); // the tab reloads when shown again
		((android.widget.RadioButton) center.findViewById(R.id.radio_btn_breakfastcenter_calendar)).performClick();
		((android.widget.RadioButton) center.findViewById(R.id.radio_btn_breakfastcenter_speed)).performClick();
		// After the tab reloads, the first address must still be shown even though a second one
		// exists.
		waitText(center, R.id.tv_address);
		assertTrue(text(center, R.id.tv_address).endsWith("春熙路9号"));
		// Tapping the address area opens the address list in select mode.
		center.findViewById(R.id.include).performClick();
		Intent choose = nextStarted(center, AdressesActivity.class);
		assertEquals("select", choose.getStringExtra("flag"));
		AdressesActivity list = open(AdressesActivity.class, choose);
		ListView lv = (ListView) loaded(list, R.id.listview_address, 2);
		// Choosing the second address (row, position and id 1) must close the list.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(list.isFinishing());
		// After the resume the tab is expected to switch to the chosen address; the wait covers
		// its reload.
		c.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(center, R.id.tv_address).endsWith("太古里8号");
			}
		});
	}
}
