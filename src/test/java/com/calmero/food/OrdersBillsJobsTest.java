package com.calmero.food;

import static com.calmero.food.OrderingJobsTest.balance;
import static com.calmero.food.OrderingJobsTest.flag;
import static com.calmero.food.OrderingJobsTest.freshUser;
import static com.calmero.food.OrderingJobsTest.login;
import static com.calmero.food.OrderingJobsTest.next;
import static com.calmero.food.OrderingJobsTest.row;
import static com.calmero.food.OrderingJobsTest.text;
import static com.calmero.food.OrderingJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.service.OrderService;
import com.alratro.food.service.PlaceService;
import com.alratro.food.utils.DateUtil;
import com.calmero.food.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** My orders, bills and recharge jobs (issue 11) through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersBillsJobsTest {

	@org.junit.After
	public void forget() {
		new OrderingJobsTest().forget();
	}

	static void waitToast(final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Seeded user 10004 with an address and a paid quick order for the day after tomorrow; returns the order id. */
	static String paidOrder() throws Exception {
		login("13800000004");
		OrderingJobsTest.addAddress();
		String addr = new JSONObject(PlaceService.getAdress(ConstantData.TOKEN)).getJSONArray("datas").getJSONObject(0).getString("id");
		String id = new JSONObject(OrderService.create_speed_order(ConstantData.TOKEN, "07:00", "1", Arrays.asList(DateUtil.getNextDay(2)), addr)).getString("orderId");
		OrderService.payRiliOrKuaisuZaocanDd(ConstantData.TOKEN, id, "false");
		return id;
	}

	/** Refunds the order's deliveries on the stand-in, so that 10004's balance is as before. */
	static void refund(String orderId) throws Exception {
		String ps = new JSONObject(OrderService.getOrderDetail(ConstantData.TOKEN, orderId)).getJSONObject("datas").getJSONArray("hhjDdPs").getJSONObject(0).getString("id");
		OrderService.tuikuanPsxx(ConstantData.TOKEN, ps);
	}

	static OrderDetailActivity openDetail() throws Exception {
		paidOrder();
		CenterBOrderActivity list = Robolectric.buildActivity(CenterBOrderActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_uncomple);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
			}
		});
		row(lv, 0).findViewById(R.id.rl_orderid_container).performClick();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(list, OrderDetailActivity.class)).setup().get();
		final ListView ps = (ListView) detail.findViewById(R.id.lv);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ps.getAdapter() != null && ps.getAdapter().getCount() > 0;
			}
		});
		return detail;
	}

	@Test
	public void ordersListAndDetailShowTheOrderAndItsDelivery() throws Exception {
		OrderDetailActivity detail = openDetail();
		View delivery = row((ListView) detail.findViewById(R.id.lv), 0);
		assertEquals("1份", ((android.widget.TextView) delivery.findViewById(R.id.tv_send_num)).getText().toString());
		assertEquals("送餐时间 : 07:00", ((android.widget.TextView) delivery.findViewById(R.id.tv_sendtime)).getText().toString());
		assertEquals("退订", ((android.widget.TextView) delivery.findViewById(R.id.tv_cancel)).getText().toString());
		delivery.findViewById(R.id.tv_cancel).performClick(); // leaves 10004's balance as it was
		waitToast("退款成功！");
	}

	@Test
	public void refundMarksTheDeliveryAndReturnsItsPrice() throws Exception {
		OrderDetailActivity detail = openDetail();
		double before = balance();
		ListView ps = (ListView) detail.findViewById(R.id.lv);
		row(ps, 0).findViewById(R.id.tv_cancel).performClick();
		waitToast("退款成功！");
		assertEquals(before + 15, balance(), 0.001);
		assertEquals("已退订", ((android.widget.TextView) row(ps, 0).findViewById(R.id.tv_cancel)).getText().toString());
		assertTrue(!row(ps, 0).findViewById(R.id.tv_cancel).isClickable());
	}

	@Test
	public void cardOrderListsShowTheEmptyViewForANewUser() throws Exception {
		freshUser();
		CenterBBatchActivity batch = Robolectric.buildActivity(CenterBBatchActivity.class).setup().get();
		final View empty = batch.findViewById(R.id.ll_nodata);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		CenterBAllyearActivity year = Robolectric.buildActivity(CenterBAllyearActivity.class).setup().get();
		OrderingJobsTest.loaded(year, R.id.listview_center_b_allyear, 0);
		year.findViewById(R.id.imgbtn_include_topcontainer_left).performClick();
		assertTrue(year.isFinishing());
	}

	@Test
	public void billListsTheQuickOrder() throws Exception {
		String order = paidOrder();
		CenterBillActivity bill = Robolectric.buildActivity(CenterBillActivity.class).setup().get();
		final ListView quick = (ListView) bill.findViewById(R.id.listview_center_bill_quick);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return quick.getAdapter() != null && quick.getAdapter().getCount() > 0;
			}
		});
		assertEquals(View.GONE, bill.findViewById(R.id.listview_center_bill_times).getVisibility());
		bill.findViewById(R.id.layout_center_bill_quick_activity).performClick();
		assertEquals(View.GONE, bill.findViewById(R.id.layout_center_bill_quick_showing).getVisibility());
		refund(order);
	}

	/** Real pixels for the scanner need the native graphics, which runs in a sandbox of its own with its own stand-in. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void voucherScanRaisesTheBalanceOnce() throws Exception {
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

	private void scanVoucherTwice() throws Exception {
		freshUser();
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
		RechargeAccountActivity recharge = Robolectric.buildActivity(RechargeAccountActivity.class, flag("mine")).setup().get();
		for (String toast : new String[] {"优惠券充值成功", "该代金券已使用"}) {
			recharge.findViewById(R.id.layout_recharge_djq).performClick();
			Intent scan = next(recharge, CaptureActivity.class);
			CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
			Shadows.shadowOf(recharge).receiveResult(scan, Shadows.shadowOf(capture).getResultCode(), Shadows.shadowOf(capture).getResultIntent());
			waitToast(toast);
			assertEquals(20, balance(), 0.001);
		}
		assertEquals("20", text(recharge, R.id.tv_account).replaceAll("[^0-9.]", "").replaceAll("\\.0*$", ""));
	}

	@Test
	public void rechargeByAlipayAndWechatStaysUnpaidAndEmptyAmountIsRefused() throws Exception {
		freshUser();
		RechargeAccountActivity recharge = Robolectric.buildActivity(RechargeAccountActivity.class, flag("mine")).setup().get();
		recharge.findViewById(R.id.layout_recharge_zhifubao).performClick();
		ActivityController<SingleRechargeActivity> alipay = Robolectric.buildActivity(SingleRechargeActivity.class, next(recharge, SingleRechargeActivity.class)).setup();
		alipay.get().findViewById(R.id.tv_confirm).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) alipay.get().findViewById(R.id.et_money)).setText("30");
		alipay.get().findViewById(R.id.tv_confirm).performClick();
		waitToast("支付失败");
		recharge.findViewById(R.id.layout_recharge_weixin).performClick();
		ActivityController<SingleRechargeActivity> wechat = Robolectric.buildActivity(SingleRechargeActivity.class, next(recharge, SingleRechargeActivity.class)).setup();
		((EditText) wechat.get().findViewById(R.id.et_money)).setText("30");
		wechat.get().findViewById(R.id.tv_confirm).performClick();
		final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.peekNextStartedActivity() != null;
			}
		});
		Robolectric.buildActivity(WXPayEntryActivity.class, app.getNextStartedActivity()).setup();
		wechat.pause().resume();
		waitToast("支付失败");
		assertEquals(0, balance(), 0.001);
		// the recharge history lists both orders, unpaid
		recharge.findViewById(R.id.layout_right_recharge_account).performClick();
		ShowRechargeRecord history = Robolectric.buildActivity(ShowRechargeRecord.class, next(recharge, ShowRechargeRecord.class)).setup().get();
		final ListView lv = (ListView) history.findViewById(R.id.lv);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 2;
			}
		});
		assertEquals("微信", ((android.widget.TextView) row(lv, 0).findViewById(R.id.tv_recharge_record_recharge_kind)).getText().toString());
		assertEquals("￥30元", ((android.widget.TextView) row(lv, 1).findViewById(R.id.tv_recharge_record_recharge_money)).getText().toString());
	}

	@Test
	public void balanceShowsOnTheRechargeScreenAndTheHomeTab() throws Exception {
		String order = paidOrder(); // the balance at login is 15 more than now
		final String shown = "￥" + OrderingJobsTest.me().getString("zhje") + "元";
		final RechargeAccountActivity recharge = Robolectric.buildActivity(RechargeAccountActivity.class, flag("mine")).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.equals(text(recharge, R.id.tv_account));
			}
		});
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((android.widget.RadioButton) home.findViewById(R.id.radio_home_shop_cart)).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(shown, text(home, R.id.tv_account));
		refund(order);
	}
}
