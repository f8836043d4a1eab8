/*
 * Drives the address screens under Robolectric against the test server set up by TestSupport, with
 * a fresh user registered before each test. The tests cover adding an address through the
 * management-area, county and delivery-area pickers, editing, deleting after a confirmation,
 * setting a default, and picking an address in select mode for the order calendar. Activities are
 * opened through start or next, which idle the main looper so posted work runs first. The list and
 * wheel helpers then poll until the views are filled. What the screens show is checked against the
 * server's own list, read back through stored.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.addAddress;
import static com.calmero.food.TestSupport.chooseArea;
import static com.calmero.food.TestSupport.chooseDeliveryArea;
import static com.calmero.food.TestSupport.countyPicker;
import static com.calmero.food.TestSupport.newUser;
import static com.calmero.food.TestSupport.nextStarted;
import static com.calmero.food.TestSupport.text;
import static com.calmero.food.TestSupport.toast;
import static com.calmero.food.TestSupport.type;
import static com.calmero.food.TestSupport.waitFinished;
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAdressResult;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.service.PlaceService;
import com.alratro.food.view.MultiLineRadioGroup;
import com.alratro.food.view.WheelView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

/** The address jobs, from the address screens against the backend stand-in, for a user registered per test. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	@Before
	public void setUp() throws Exception {
		// The server is prepared first and ConstantData is cleared next, so no token or choice
		// left by an earlier test reaches the user registered below.
		TestSupport.server();
		ConstantData.clear();
		// MyApplication.flag_glqy_id is static and shared by every test in the process, so it is
		// reset to "g1" each time.
		MyApplication.flag_glqy_id = "g1";
		// store and stored both act for the user whose token sits in ConstantData.TOKEN, so each
		// test needs the user registered here.
		newUser("收货人");
	}

	// ------------------------------------------------------------------ helpers

	/** Stores an address on the stand-in for the logged-in user (not through a screen). */
	private static void store(String street, String county, String area) {
		// The arguments are reordered: store takes the street first, while addAddress takes
		// county, area and street, then a fixed contact name and phone. editAddressThenListed
		// expects that name back in the form.
		addAddress(county, area, street, "王五", "13700000000");
	}

	private static List<OrderAdress> stored() {
		// Reads the user's addresses straight from the server with whatever token
		// ConstantData.TOKEN holds at the time, bypassing the screens, and returns the datas list
		// of the parsed result.
		return new Gson().fromJson(PlaceService.getAdress(ConstantData.TOKEN), GetAdressResult.class).getDatas();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		// setup() runs create, start and resume. Idling the main looper afterwards lets work
		// posted from those callbacks run before the caller inspects views.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// nextStarted returns the intent that from fired for type, so the new activity gets the
		// same extras, such as the "select" flag checked in
		// deliveryTimeAndChosenAddressReachCalendar.
		return start(type, nextStarted(from, type));
	}

	/** The address list once loaded with the given number of rows. */
	private static ListView list(final AdressesActivity a, final int rows) {
		final ListView lv = (ListView) a.findViewById(R.id.listview_address);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Robolectric lays nothing out by itself, so each poll measures and lays the list
				// out in a 480 by 2000 box. The list counts as loaded only once both the adapter
				// and the laid-out children hold the expected rows, which makes getChildAt(i)
				// usable afterwards.
				lv.measure(0, 0);
				lv.layout(0, 0, 480, 2000);
				return lv.getAdapter().getCount() == rows && lv.getChildCount() == rows;
			}
		});
		return lv;
	}

	private static String row(ListView lv, int i, int id) {
		return text(lv.getChildAt(i), id);
	}

	/** The text of the wheel's current item, once it has items. */
	private static String wheel(final View dialog, int id) {
		final WheelView w = (WheelView) dialog.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return w.getChildCount() > 0;
			}
		});
		// The middle child is read as the selected item: with 5 children this is index 5 / 2 = 2.
		return text(w.getChildAt(w.getChildCount() / 2), R.id.tv_text1);
	}

	/** Whether the event bus still holds this subscriber. */
	private static boolean subscribed(Object o) throws Exception {
		// Reads EventBus internals by reflection: the mSubscriptions list of the default bus, and
		// each entry's ref field, which holds a WeakReference. A cleared reference yields null and
		// so never matches o.
		Field f = EventBus.class.getDeclaredField("mSubscriptions");
		f.setAccessible(true);
		for (Object s : (List<?>) f.get(EventBus.getDefault())) {
			Field ref = s.getClass().getDeclaredField("ref");
			ref.setAccessible(true);
			if (((WeakReference<?>) ref.get(s)).get() == o) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void addAddressWithPickersThenListed() {
		AdressesActivity list = start(AdressesActivity.class, null).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for the empty-list view shows that the first load has finished before
				// the add button is pressed.
				return ((View) list.findViewById(R.id.ll_nodata)).getVisibility() == View.VISIBLE;
			}
		});
		list.findViewById(R.id.tv_include_topcontainer_right).performClick();
		ActivityController<ModifyAdressActivity> c = next(list, ModifyAdressActivity.class);
		ModifyAdressActivity edit = c.get();

		// The management area is chosen first, because the county and delivery-area pickers are
		// refused without one (see addressFormRules).
		chooseArea(edit, "成都市区");
		assertEquals("成都市区", text(edit, R.id.tv_show_select_quyu_city));
		View dialog = countyPicker(edit);
		assertEquals("四川省", wheel(dialog, R.id.country));
		assertEquals("成都市", wheel(dialog, R.id.city));
		assertEquals("锦江区", wheel(dialog, R.id.xian));
		// Confirming the dialog copies the county from the wheel into the form, which the next
		// assertion reads.
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("锦江区", text(edit, R.id.tv_address_select02));
		chooseDeliveryArea(c, "春熙路");
		assertEquals("春熙路", text(edit, R.id.et_city));

		type(edit, R.id.et_link_name, "赵六");
		type(edit, R.id.et_phone, "12345");
		type(edit, R.id.et_adress, "红星路3号");
		edit.findViewById(R.id.tv_include_topcontainer_right).performClick();
		// A five-digit phone number is refused on save and the form stays open, so the number can
		// be corrected in place.
		waitToast("请输入正确的联系电话");
		type(edit, R.id.et_phone, "13712345678");
		// a new management area clears the county: refused until it is picked again
		chooseArea(edit, "成都市区");
		chooseDeliveryArea(c, "春熙路");
		edit.findViewById(R.id.tv_include_topcontainer_right).performClick();
		// The save click shows this refusal at once, so toast() can read it without waiting.
		assertEquals("省市县不能为空", toast());
		countyPicker(edit).findViewById(R.id.tv_confirm).performClick();
		chooseDeliveryArea(c, "春熙路");
		edit.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitFinished(edit);
		assertEquals(1, stored().size());
		// The finished form's result is handed to the list by hand, with the form's intent as the
		// request. The list reloads on that result and must then show the single new row.
		Shadows.shadowOf(list).receiveResult(edit.getIntent(),
				Shadows.shadowOf(edit).getResultCode(), null);
		ListView rows = list(list, 1);
		assertEquals(View.GONE, list.findViewById(R.id.ll_nodata).getVisibility());
		assertEquals("联系人:赵六", row(rows, 0, R.id.tv_link_man));
		// endsWith is used because the address row may start with other text before province,
		// city, county and street.
		assertTrue(row(rows, 0, R.id.tv_address).endsWith("四川省成都市锦江区红星路3号"));
		assertEquals("春熙路", stored().get(0).getHhjPsQy().getQyMc());
		assertEquals("13712345678", stored().get(0).getLxdh());
	}

	@Test
	public void leftAddressScreensStopListening() throws Exception {
		ActivityController<AdressesActivity> list = start(AdressesActivity.class, null);
		ActivityController<ModifyAdressActivity> form = start(ModifyAdressActivity.class, new Intent().putExtra("flag", "add"));
		// Both screens are destroyed in reverse order of opening. After that, the list must no
		// longer appear among the bus's subscriptions.
		form.pause().stop().destroy();
		list.pause().stop().destroy();
		assertFalse(subscribed(list.get()));
		// a management area chosen on a later form reaches that form alone
		ModifyAdressActivity edit = start(ModifyAdressActivity.class, new Intent().putExtra("flag", "add")).get();
		chooseArea(edit, "江阴市");
		assertEquals("江阴市", text(edit, R.id.tv_show_select_quyu_city));
		// The destroyed first form must keep an empty area field, showing that the area event
		// reached only the live form.
		assertEquals("", text(form.get(), R.id.tv_show_select_quyu_city));
	}

	@Test
	public void setDefaultMovesToTop() {
		store("一号", "510104", "q1");
		store("二号", "510107", "q4");
		AdressesActivity a = start(AdressesActivity.class, null).get();
		ListView lv = list(a, 2);
		// With two stored addresses, the first row carries the default label before anything is
		// tapped.
		assertEquals("默认", row(lv, 0, R.id.tv_set_default_adress));
		lv.getChildAt(1).findViewById(R.id.tv_set_default_adress).performClick();
		waitToast("设置默认地址成功");
		lv = list(a, 2);
		assertTrue(row(lv, 0, R.id.tv_address).endsWith("二号"));
		assertEquals("默认", row(lv, 0, R.id.tv_set_default_adress));
		// The server returns the new default first, with sfmr "true", matching the reordered list
		// on screen.
		assertEquals("二号", stored().get(0).getXxdz());
		assertEquals("true", stored().get(0).getSfmr());
	}

	@Test
	public void aReusedRowShowsItsOwnDefaultLabel() {
		store("一号", "510104", "q1");
		store("二号", "510107", "q4");
		AdressesActivity a = start(AdressesActivity.class, null).get();
		ListView lv = list(a, 2);
		assertEquals("默认", row(lv, 0, R.id.tv_set_default_adress));
		// the list hands the default row's view over to the other address, as it does on scrolling
		View reused = lv.getAdapter().getView(1, lv.getChildAt(0), lv);
		assertEquals("设为默认", text(reused, R.id.tv_set_default_adress));
	}

	@Test
	public void deleteAfterConfirmation() {
		store("一号", "510104", "q1");
		store("二号", "510107", "q4");
		AdressesActivity a = start(AdressesActivity.class, null).get();
		ListView lv = list(a, 2);
		lv.getChildAt(1).findViewById(R.id.bt_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the confirmation must leave both addresses on the server.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, stored().size());
		lv.getChildAt(1).findViewById(R.id.bt_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the positive button deletes. The list reloads to one row, and the address that
		// remains is the first one stored.
		lv = list(a, 1);
		assertEquals(1, stored().size());
		assertEquals("一号", stored().get(0).getXxdz());
	}

	@Test
	public void editAddressThenListed() {
		store("一号", "510104", "q1");
		AdressesActivity a = start(AdressesActivity.class, null).get();
		ListView lv = list(a, 1);
		lv.getChildAt(0).findViewById(R.id.bt_edit).performClick();
		ModifyAdressActivity edit = next(a, ModifyAdressActivity.class).get();
		assertEquals("王五", text(edit, R.id.et_link_name));
		assertEquals("春熙路", text(edit, R.id.et_city));
		type(edit, R.id.et_adress, "一号三楼");
		edit.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitFinished(edit);
		Shadows.shadowOf(a).receiveResult(edit.getIntent(),
				Shadows.shadowOf(edit).getResultCode(), null);
		// The server is polled first for the changed street, and the row text afterwards. The list
		// is laid out again on each poll because it rebinds after the reload.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "一号三楼".equals(stored().get(0).getXxdz());
			}
		});
		final ListView edited = list(a, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				edited.layout(0, 0, 480, 2000);
				return row(edited, 0, R.id.tv_address).endsWith("一号三楼");
			}
		});
	}

	@Test
	public void deliveryTimeAndChosenAddressReachCalendar() {
		store("一号", "510104", "q1");
		store("二号", "510107", "q4");
		ActivityController<FoodOrder2Calendar> cal = start(FoodOrder2Calendar.class, null);
		cal.get().findViewById(R.id.tv_calendar_setting_top).performClick();
		ActivityController<SettingSendInfo> c = next(cal.get(), SettingSendInfo.class);
		final SettingSendInfo info = c.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.findViewById(R.id.ll_adress_container).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(text(info, R.id.tv_address).endsWith("一号"));

		// choose the second address in select mode
		info.findViewById(R.id.layout_adress).performClick();
		AdressesActivity select = next(info, AdressesActivity.class).get();
		assertEquals("select", select.getIntent().getStringExtra("flag"));
		ListView lv = list(select, 2);
		// In select mode a row tap finishes the chooser at once rather than opening an editor.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertTrue(select.isFinishing());
		// Pausing and resuming mimics a return to the settings screen, whose resume path must show
		// the address chosen in the chooser.
		c.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(text(info, R.id.tv_address).endsWith("二号"));

		((MultiLineRadioGroup) info.findViewById(R.id.content)).getBoxAtindex(2).performClick();
		// Tapping box 2 stores its index in ConstantData.default_postion, which the calendar reads
		// after the settings screen closes.
		assertEquals(2, ConstantData.default_postion);
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(info.isFinishing());
		cal.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("送餐时间: 06:30", text(cal.get(), R.id.tv_sendtime));
		assertTrue(text(cal.get(), R.id.tv_adress).endsWith("二号"));
	}

	@Test
	public void addressFormRules() {
		ModifyAdressActivity edit = start(ModifyAdressActivity.class,
				new Intent().putExtra("flag", "add")).get();
		// The county and delivery-area fields are each refused with their own toast while no
		// management area is set.
		edit.findViewById(R.id.tv_address_select02).performClick();
		assertEquals("请先选择管理区域！", toast());
		edit.findViewById(R.id.et_city).performClick();
		assertEquals("请设先置管理区域，再设置省市县！", toast());
		// On save the contact name is checked before the county, so the first refusal is about the
		// empty name.
		edit.findViewById(R.id.tv_include_topcontainer_right).performClick();
		assertEquals("姓名不能为空", toast());
		type(edit, R.id.et_link_name, "赵六");
		type(edit, R.id.et_phone, "13712345678");
		type(edit, R.id.et_adress, "红星路3号");
		edit.findViewById(R.id.tv_include_topcontainer_right).performClick();
		assertEquals("省市县不能为空", toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void pickersFollowTheManagementAreaChosenLast() {
		ModifyAdressActivity edit = start(ModifyAdressActivity.class, new Intent().putExtra("flag", "add")).get();
		String[] provinces = new String[2];
		String[] areas = {"江阴市", "成都市区"};
		// Each round chooses an area, reads the province from a fresh county picker, then cancels.
		// The second picker must follow the second area rather than keep the first.
		for (int i = 0; i < 2; i++) {
			chooseArea(edit, areas[i]);
			View dialog = countyPicker(edit);
			provinces[i] = wheel(dialog, R.id.country);
			dialog.findViewById(R.id.tv_cancel).performClick();
		}
		assertEquals("江苏省", provinces[0]);
		assertEquals("四川省", provinces[1]);
	}

	@Test
	public void setDefaultFailureKeepsOrder() {
		store("一号", "510104", "q1");
		store("二号", "510107", "q4");
		AdressesActivity a = start(AdressesActivity.class, null).get();
		ListView lv = list(a, 2);
		assertFalse(stored().get(1).getSfmr().equals("true"));
		// Replacing the token makes the set-default call fail with the login-timeout toast. The
		// list must keep its order, with the second address still in row 1.
		ConstantData.TOKEN = "expired";
		lv.getChildAt(1).findViewById(R.id.tv_set_default_adress).performClick();
		waitToast("登录超时，请重新登录");
		lv = list(a, 2);
		assertTrue(row(lv, 1, R.id.tv_address).endsWith("二号"));
	}
}
