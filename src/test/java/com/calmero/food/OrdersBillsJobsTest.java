/*
 * Drives the order list and detail, card order, bill and recharge screens under Robolectric
 * against the local backend server, preparing users, addresses and paid orders through
 * TestSupport's direct service calls rather than through screens. A test that pays an order as the
 * seeded user either cancels its delivery on the detail screen or calls refund() at the end, so
 * the seeded user's balance is back where it started for later tests. Screens are opened with
 * setup(), their background loads are awaited by polling the main looper, and results are read
 * from toasts, list rows and the balance the server reports.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.balance;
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
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitAtLeast;
import static com.calmero.food.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.alratro.food.model.ConstantData;
import com.calmero.food.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

/** My orders, bills and recharge jobs (issue 11) through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersBillsJobsTest {

	/**
	 * Runs after every test, so that no login token and none of the sticky ordering events carry
	 * over into the next test.
	 */
	@org.junit.After
	public void forget() {
		TestSupport.forget();
	}

	/**
	 * Pays a fresh order, opens it from the first row of the order list and returns the detail
	 * screen once it lists at least one delivery; the caller has to cancel that delivery or refund
	 * the order.
	 */
	static OrderDetailActivity openDetail() throws Exception {
		paidOrder();
		CenterBOrderActivity list = open(CenterBOrderActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_uncomple);
		waitAtLeast(lv, 1);
		// The click starts the detail screen; next() checks that the started intent names
		// OrderDetailActivity and opens it with that intent.
		row(lv, 0).findViewById(R.id.rl_orderid_container).performClick();
		OrderDetailActivity detail = next(list, OrderDetailActivity.class);
		ListView ps = (ListView) detail.findViewById(R.id.lv);
		waitAtLeast(ps, 1);
		return detail;
	}

	@Test
	public void ordersListAndDetailShowTheOrderAndItsDelivery() throws Exception {
		OrderDetailActivity detail = openDetail();
		View delivery = row((ListView) detail.findViewById(R.id.lv), 0);
		// paidOrder() books one portion at 07:00, so the first delivery row shows those values,
		// and its cancel label is still active.
		assertEquals("1份", text(delivery, R.id.tv_send_num));
		assertEquals("送餐时间 : 07:00", text(delivery, R.id.tv_sendtime));
		assertEquals("退订", text(delivery, R.id.tv_cancel));
		delivery.findViewById(R.id.tv_cancel).performClick(); // leaves 10004's balance as it was
		// Waiting for the toast ensures that the refund call has finished before forget() runs
		// after the test.
		waitToast("退款成功！");
	}

	@Test
	public void orderDetailLeftTakesNoLaterOrder() throws Exception {
		login("13800000004");
		// The detail screen is built and fully destroyed before the event is posted, so it only
		// passes if the destroyed screen no longer takes the order and its id view stays blank.
		ActivityController<OrderDetailActivity> left = Robolectric.buildActivity(OrderDetailActivity.class).setup();
		left.pause().stop().destroy();
		org.simple.eventbus.EventBus.getDefault().post(new com.google.gson.Gson().fromJson("{\"id\":\"o9\",\"ddh\":\"DD-9\"}", com.alratro.food.model.ZaoCanOrder.class), "order_detail");
		// Delivers whatever the post queued on the main looper before the id view is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("", text(left.get(), R.id.tv_id));
	}

	@Test
	public void refundMarksTheDeliveryAndReturnsItsPrice() throws Exception {
		OrderDetailActivity detail = openDetail();
		// The balance is read after paying and before cancelling; cancelling the single delivery
		// must add its 15 back, e.g. 85 before gives 100 after.
		double before = balance();
		ListView ps = (ListView) detail.findViewById(R.id.lv);
		row(ps, 0).findViewById(R.id.tv_cancel).performClick();
		waitToast("退款成功！");
		assertEquals(before + 15, balance(), 0.001);
		// After the refund the row shows the refunded label and is no longer clickable, so the
		// same delivery cannot be cancelled a second time from this row.
		assertEquals("已退订", text(row(ps, 0), R.id.tv_cancel));
		assertTrue(!row(ps, 0).findViewById(R.id.tv_cancel).isClickable());
	}

	@Test
	public void cardOrderListsShowTheEmptyViewForANewUserAndTheSeededYearCardOrder() throws Exception {
		// A freshly registered user has no card orders: the batch screen must show its no-data
		// view, and the year card list must load with exactly zero rows.
		newUser("测试");
		CenterBBatchActivity batch = open(CenterBBatchActivity.class, null);
		final View empty = batch.findViewById(R.id.ll_nodata);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		CenterBAllyearActivity year = open(CenterBAllyearActivity.class, null);
		loaded(year, R.id.listview_center_b_allyear, 0);
		// The top-left button closes the screen.
		year.findViewById(R.id.imgbtn_include_topcontainer_left).performClick();
		assertTrue(year.isFinishing());
		// The seeded user has one year card order; loaded() waits for exactly one row before its
		// spec and time are read.
		login("13800000001");
		year = open(CenterBAllyearActivity.class, null);
		View card = row(loaded(year, R.id.listview_center_b_allyear, 1), 0);
		assertEquals("规格 :1份", text(card, R.id.tv_guige));
		assertEquals("07:30", text(card, R.id.tv_date));
	}

	@Test
	public void billListsTheQuickOrder() throws Exception {
		// The seeded user now has a paid quick order, so the quick list fills while the times list
		// stays hidden; tapping the quick header hides the quick section.
		String order = paidOrder();
		CenterBillActivity bill = open(CenterBillActivity.class, null);
		ListView quick = (ListView) bill.findViewById(R.id.listview_center_bill_quick);
		waitAtLeast(quick, 1);
		assertEquals(View.GONE, bill.findViewById(R.id.listview_center_bill_times).getVisibility());
		bill.findViewById(R.id.layout_center_bill_quick_activity).performClick();
		assertEquals(View.GONE, bill.findViewById(R.id.layout_center_bill_quick_showing).getVisibility());
		refund(order);
	}

	@Test
	public void billOpenedLoggedOutLoadsAfterLogin() throws Exception {
		String order = paidOrder();
		// Clears the token so that the bill screen opens as if logged out; the saved token is put
		// back once the login screen has been started.
		String token = ConstantData.TOKEN;
		ConstantData.TOKEN = "";
		ActivityController<CenterBillActivity> c = Robolectric.buildActivity(CenterBillActivity.class).setup();
		nextStarted(c.get(), LoginActivity.class);
		ConstantData.TOKEN = token; // logged in on the login screen
		// Walks the screen through the lifecycle it goes through when the login screen closes; the
		// quick list must load now that a token is set.
		c.pause().stop().restart().start().resume();
		waitAtLeast((ListView) c.get().findViewById(R.id.listview_center_bill_quick), 1);
		refund(order);
	}

	/** Real pixels for the scanner need the native graphics, which runs in a sandbox of its own with its own stand-in. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void voucherScanRaisesTheBalanceOnce() throws Exception {
		// The native graphics mode runs in its own sandbox, so the server property is set again
		// from the running server's port; the finally block removes the scan file setting and puts
		// back any earlier server value.
		String server = System.getProperty("hhj.server");
		System.setProperty("hhj.server", "http://127.0.0.1:" + TestSupport.server().port());
		try {
			scanVoucherTwice();
		} finally {
			System.clearProperty("hhj.scan.file");
			if (server != null) {
				System.setProperty("hhj.server", server);
			}
		}
	}

	/**
	 * Encodes the voucher text as a 200 by 200 QR matrix, paints each set module black and every
	 * other pixel white, saves the bitmap as PNG and hands its path over in hhj.scan.file before
	 * the scanner screen opens.
	 */
	private void scanVoucherTwice() throws Exception {
		newUser("测试");
		File png = File.createTempFile("voucher", ".png");
		BitMatrix m = new QRCodeWriter().encode("VOUCHER-20-0002", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("hhj.scan.file", png.getPath());
		RechargeAccountActivity recharge = open(RechargeAccountActivity.class, flag("mine"));
		// The same voucher is scanned twice: a fresh user at 0 has 20 after the first scan, and
		// after the second, which must report the voucher as used, still 20, so it is credited
		// only once.
		for (String toast : new String[] {"优惠券充值成功", "该代金券已使用"}) {
			recharge.findViewById(R.id.layout_recharge_djq).performClick();
			Intent scan = nextStarted(recharge, CaptureActivity.class);
			CaptureActivity capture = open(CaptureActivity.class, scan);
			// Hands the scanner screen's result code and intent back to the recharge screen as the
			// platform would when the scanner finishes.
			Shadows.shadowOf(recharge).receiveResult(scan, Shadows.shadowOf(capture).getResultCode(), Shadows.shadowOf(capture).getResultIntent());
			waitToast(toast);
			assertEquals(20, balance(), 0.001);
		}
		// Keeps only digits and points, then drops a trailing point and zeros, so a shown "￥20.0元"
		// becomes "20".
		assertEquals("20", text(recharge, R.id.tv_account).replaceAll("[^0-9.]", "").replaceAll("\\.0*$", ""));
	}

	@Test
	public void voucherRedeemedAfterTheRechargeTabWasLeftStartsNothing() throws Exception {
		newUser("测试");
		ActivityController<android.support.v4.app.FragmentActivity> c = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
		// Hosts the recharge fragment in a bare FragmentActivity and gives it the scanner's result
		// directly, without a scanner screen.
		android.support.v4.app.Fragment recharge = new com.alratro.food.fragment.RechargeAccountFragment(); // the home screen's recharge tab
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, recharge).commit();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		recharge.onActivityResult(1, 1, new Intent().putExtra("ScanResult", "VOUCHER-50-0001")); // as the scanner answers
		// The host is destroyed before the background redemption has finished; waitTasks() then
		// lets it complete and runs its result on the destroyed screen.
		c.pause().stop().destroy(); // left while the voucher is redeemed
		TestSupport.waitTasks();
		// The voucher must still be credited in full, 50 on a balance of 0.
		assertEquals(50, balance(), 0.001);
	}

	@Test
	public void rechargeByAlipayAndWechatStaysUnpaidAndEmptyAmountIsRefused() throws Exception {
		newUser("测试");
		RechargeAccountActivity recharge = open(RechargeAccountActivity.class, flag("mine"));
		recharge.findViewById(R.id.layout_recharge_zhifubao).performClick();
		ActivityController<SingleRechargeActivity> alipay = Robolectric.buildActivity(SingleRechargeActivity.class, nextStarted(recharge, SingleRechargeActivity.class)).setup();
		// Confirming with an empty amount is refused at once with a toast; no request is made.
		alipay.get().findViewById(R.id.tv_confirm).performClick();
		assertEquals("请输入充值金额", toast());
		type(alipay.get(), R.id.et_money, "30");
		alipay.get().findViewById(R.id.tv_confirm).performClick();
		// With an amount of 30 the Alipay payment ends in the failure toast.
		waitToast("支付失败");
		recharge.findViewById(R.id.layout_recharge_weixin).performClick();
		ActivityController<SingleRechargeActivity> wechat = Robolectric.buildActivity(SingleRechargeActivity.class, nextStarted(recharge, SingleRechargeActivity.class)).setup();
		type(wechat.get(), R.id.et_money, "30");
		wechat.get().findViewById(R.id.tv_confirm).performClick();
		final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		// The WeChat payment starts its screen through the application, so the wait looks at the
		// application's started activities rather than the recharge screen's.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.peekNextStartedActivity() != null;
			}
		});
		// Opens the started intent as WXPayEntryActivity, the screen through which the payment's
		// answer comes back.
		Robolectric.buildActivity(WXPayEntryActivity.class, app.getNextStartedActivity()).setup();
		// Pausing and resuming the WeChat recharge screen lets it react once the payment screen is
		// gone; it must end in the failure toast and leave the balance at 0.
		wechat.pause().resume();
		waitToast("支付失败");
		assertEquals(0, balance(), 0.001);
		// the recharge history lists neither unpaid order
		recharge.findViewById(R.id.layout_right_recharge_account).performClick();
		final ShowRechargeRecord history = next(recharge, ShowRechargeRecord.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return history.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void aDecimalPointIsNoAmountAndClosedRechargeScreensTakeNoEvents() throws Exception {
		newUser("测试");
		ActivityController<RechargeAccountActivity> recharge = Robolectric.buildActivity(RechargeAccountActivity.class, flag("order")).setup();
		recharge.get().findViewById(R.id.layout_recharge_weixin).performClick();
		ActivityController<SingleRechargeActivity> wechat = Robolectric.buildActivity(SingleRechargeActivity.class, nextStarted(recharge.get(), SingleRechargeActivity.class)).setup();
		// A lone decimal point counts as no amount and gets the same refusal toast as an empty
		// field.
		type(wechat.get(), R.id.et_money, ".");
		wechat.get().findViewById(R.id.tv_confirm).performClick();
		assertEquals("请输入充值金额", toast());
		// closed, neither screen answers the events it listens for
		wechat.pause().stop().destroy();
		recharge.pause().stop().destroy();
		// Both screens are destroyed, so these events must reach neither of them: the latest toast
		// is still the refusal, and the recharge screen has set no result.
		EventBus.getDefault().post(false, "payResult");
		EventBus.getDefault().post("", "getAccountAgain");
		ShadowLooper.idleMainLooper();
		assertEquals("请输入充值金额", toast());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(recharge.get()).getResultCode());
	}

	@Test
	public void balanceShowsOnTheRechargeScreenAndTheHomeTab() throws Exception {
		String order = paidOrder(); // the balance at login is 15 more than now
		// The expected text is built from the server's own balance with the screen's currency
		// prefix and suffix, so the recharge screen and the home tab must show exactly the server
		// value.
		final String shown = "￥" + me().getString("zhje") + "元";
		final RechargeAccountActivity recharge = open(RechargeAccountActivity.class, flag("mine"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.equals(text(recharge, R.id.tv_account));
			}
		});
		HomeActivity home = open(HomeActivity.class, null);
		((android.widget.RadioButton) home.findViewById(R.id.radio_home_shop_cart)).performClick();
		// Runs the tab switch posted by the radio click before the account text on the home screen
		// is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(shown, text(home, R.id.tv_account));
		refund(order);
	}
}
