/*
 * Exercises the eater circle's friend screens under Robolectric, checking both what the screens
 * show and what the server reports through EaterGroupService. Each test registers fresh users with
 * newUser and may switch between them with login. Both replace the shared session in ConstantData
 * (loginUser and TOKEN), so whoever was made or logged in last is the actor for every later call.
 * Tests open EaterGroupActivity on a tab radio, or the add, search and profile activities. They
 * click rows built through row, wait for lists, toasts or texts, and then ask the service with the
 * current token what changed. settle is placed after steps whose background answers may still be
 * on their way.
 */
package com.alratro.food.eatergroup;

import static com.calmero.food.TestSupport.befriend;
import static com.calmero.food.TestSupport.itemView;
import static com.calmero.food.TestSupport.loaded;
import static com.calmero.food.TestSupport.login;
import static com.calmero.food.TestSupport.newUser;
import static com.calmero.food.TestSupport.open;
import static com.calmero.food.TestSupport.text;
import static com.calmero.food.TestSupport.toast;
import static com.calmero.food.TestSupport.type;
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitAtLeast;
import static com.calmero.food.TestSupport.waitStarted;
import static com.calmero.food.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alratro.food.eatergroup.model.JsonEaterNearFriend;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.baidu.mapapi.model.LatLng;
import com.calmero.food.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs of the eater circle's people: nearby, friend requests, friends, search, profile cards. */
@RunWith(RobolectricTestRunner.class)
public class EaterFriendJobsTest {

	/**
	 * Builds the view the adapter of the ListView with id list gives position i, so tests can read
	 * and click a row's children without scrolling.
	 */
	static View row(Activity a, int list, int i) {
		return itemView((ListView) a.findViewById(list), i);
	}

	/**
	 * Reads the id of whoever logged in last; since newUser and login both replace
	 * ConstantData.loginUser, callers must read it right after creating the user it is meant for.
	 */
	static String id() {
		return ConstantData.loginUser.getId();
	}

	/**
	 * Switches the shared session to the given phone before asking, so every later call in the
	 * test runs as that user. The raw answer is returned and tests only look for an id in it with
	 * contains.
	 */
	static String requestsOf(String phone) throws Exception {
		login(phone);
		return EaterGroupService.requestOfFriend(ConstantData.TOKEN);
	}

	/** Lets the radar answers to the other members' nearby pages of this test run arrive too. */
	static void settle() {
		// The deadline is fixed before waiting, so waitFor's condition turns true only once 1500
		// ms have passed, whatever else happens during the wait.
		final long end = System.currentTimeMillis() + 1500;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	static EaterGroupActivity openTab(int radio) {
		// The radio click only queues the tab's fragment change; idling the main looper runs it,
		// so the tab's views exist when the caller looks them up.
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		a.findViewById(radio).performClick();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void peopleNearbyWithTheirDistancesWithoutFriendsOrThoseWhoLeft() throws Exception {
		// Each user opens the nearby tab at its own point before the next is made. The friend
		// stands where the viewer will; the stranger is 0.001 degree of latitude north, about 111
		// m away; 走人 is halfway, about 55 m.
		String friend = newUser("近友");
		MyApplication.pt = new LatLng(30.6000, 104.0000);
		openTab(R.id.radio_eater_near);
		String stranger = newUser("近人");
		String strangerId = id();
		MyApplication.pt = new LatLng(30.6010, 104.0000);
		openTab(R.id.radio_eater_near);
		newUser("走人"); // nearer than the stranger, but leaves the nearby tab
		MyApplication.pt = new LatLng(30.6005, 104.0000);
		EaterGroupActivity left = openTab(R.id.radio_eater_near);
		waitAtLeast((ListView) left.findViewById(R.id.listview_eater_near), 1);
		settle();
		// Removing the container's fragment by hand and running the transaction at once destroys
		// 走人's nearby tab, so it is no longer there when the viewer looks.
		FragmentManager fm = left.getSupportFragmentManager(); // the nearby tab is destroyed
		fm.beginTransaction().remove(fm.findFragmentById(R.id.fragment_container_eater)).commit();
		fm.executePendingTransactions();
		String me = newUser("我");
		// Befriending the friend before the viewer opens the tab means the nearest user, at
		// distance 0, must still be left out.
		befriend(me, friend);
		MyApplication.pt = new LatLng(30.6000, 104.0000);
		final EaterGroupActivity a = openTab(R.id.radio_eater_near);
		waitAtLeast((ListView) a.findViewById(R.id.listview_eater_near), 1);
		settle();
		ListView lv = (ListView) a.findViewById(R.id.listview_eater_near);
		// With the friend and 走人 excluded, the stranger is the nearest one left and so must be
		// first.
		assertEquals(strangerId, ((JsonEaterNearFriend) lv.getAdapter().getItem(0)).getId());
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			String name = ((JsonEaterNearFriend) lv.getAdapter().getItem(i)).getHync();
			assertFalse("近友".equals(name) || "走人".equals(name));
		}
		View r = row(a, R.id.listview_eater_near, 0);
		assertEquals("近人", text(r, R.id.tv_eater_near_friend_adapter_hync));
		// One degree of latitude is about 111 km, so the 0.001 degree gap gives the 111 m shown.
		assertEquals("距离111米", text(r, R.id.tv_eater_near_friend_adapter_km));
		r.findViewById(R.id.btn_eater_near_friend_adapter_add).performClick();
		waitToast("添加好友成功...");
		// The row is fetched again because the button label changes after the add succeeds.
		assertEquals("已添加", text(row(a, R.id.listview_eater_near, 0), R.id.btn_eater_near_friend_adapter_add));
		String myId = id();
		// myId is read before requestsOf, because requestsOf logs in as the stranger and replaces
		// loginUser.
		assertTrue(requestsOf(stranger).contains(myId));
	}

	@Test
	public void myFriendsFilteredByNameAndDeleted() throws Exception {
		String b = newUser("小明");
		String c = newUser("小红");
		String me = newUser("主人");
		befriend(me, b);
		befriend(me, c);
		// the circle entered once and left after its timeline loaded
		ActivityController<EaterGroupActivity> left = Robolectric.buildActivity(EaterGroupActivity.class).setup();
		waitToast("没有新的动态");
		left.destroy();
		final EaterGroupActivity a = openTab(R.id.radio_eater_friend);
		// loaded waits for the two friends befriended above before the search filter is typed.
		loaded(a, R.id.listview_eater_friend_list, 2);
		type(a, R.id.et_eater_friend_search, "小红");
		assertEquals(1, ((ListView) a.findViewById(R.id.listview_eater_friend_list)).getAdapter().getCount());
		View r = row(a, R.id.listview_eater_friend_list, 0);
		assertEquals("小红", text(r, R.id.tv_eater_friend_list_adapter_hyxm));
		// The delete asks for confirmation; the positive button of the latest dialog confirms it.
		r.findViewById(R.id.btn_delete_friend).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The filter still holds 小红, so after her removal the list is empty and the no-friend
		// prompt shows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.layout_eater_friend_content_no_friend_prompt_list).isShown();
			}
		});
		settle(); // the circle's timeline refreshes after the delete
		// The server's list confirms that only 小明 is left, under the current token, which is still
		// 主人's.
		JSONObject list = new JSONObject(EaterGroupService.listOfFriend(ConstantData.TOKEN));
		assertEquals(1, list.getJSONArray("datas").length());
		assertEquals("小明", list.getJSONArray("datas").getJSONObject(0).getString("hync"));
		// Clearing the filter last makes the screen rebuild its list from the remaining friends.
		type(a, R.id.et_eater_friend_search, "");
	}

	@Test
	public void theFriendsTabLeftBeforeItsListsCome() throws Exception {
		newUser("走开");
		// An expired token makes the friend tab's requests fail. Those answers come back after the
		// tab is removed.
		ConstantData.TOKEN = "expired";
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		a.findViewById(R.id.radio_eater_friend).performClick();
		FragmentManager fm = a.getSupportFragmentManager();
		fm.executePendingTransactions(); // the friend tab asks for its lists
		fm.beginTransaction().remove(fm.findFragmentById(R.id.fragment_container_eater)).commit();
		fm.executePendingTransactions(); // and is destroyed before they come
		// There is no assertion: the test passes if the late answers reach the destroyed tab
		// without throwing during settle.
		settle();
	}

	@Test
	public void incomingRequestsAcceptedAndRefused() throws Exception {
		String me = newUser("收件人");
		// The recipient's id is read now, before the two requesters replace the session.
		String myId = id();
		String b = newUser("请求甲");
		EaterGroupService.addFriend(ConstantData.TOKEN, myId, "一起吃早餐");
		String c = newUser("请求乙");
		// The second request carries an empty note, so rows with and without a note are both
		// covered.
		EaterGroupService.addFriend(ConstantData.TOKEN, myId, "");
		// Logs back in as the recipient, since each addFriend ran with a requester's token.
		login(me);
		final EaterGroupActivity a = openTab(R.id.radio_eater_friend);
		final TextView count = (TextView) a.findViewById(R.id.tv_eater_friend_request_count);
		// The request count arrives in the background; "2" matches the two requests sent above.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(count.getText().toString());
			}
		});
		a.findViewById(R.id.layout_eater_friend_checked_request).performClick();
		loaded(a, R.id.listview_eater_friend_request, 2);
		View r = row(a, R.id.listview_eater_friend_request, 0);
		assertEquals("请求甲", text(r, R.id.tv_eater_friend_request_adapter_hync));
		assertEquals("一起吃早餐", text(r, R.id.tv_eater_friend_request_adapter_fjxx));
		// Allowing removes the row and drops the count to 1; refusing the last row drops it to 0.
		r.findViewById(R.id.btn_eater_friend_request_allow).performClick();
		loaded(a, R.id.listview_eater_friend_request, 1);
		assertEquals("1", count.getText().toString());
		row(a, R.id.listview_eater_friend_request, 0).findViewById(R.id.btn_eater_friend_request_refuse).performClick();
		loaded(a, R.id.listview_eater_friend_request, 0);
		assertEquals("0", count.getText().toString());
		// The accepted requester is a friend on both sides and the refused one on neither, checked
		// by logging in as each.
		assertTrue(EaterGroupService.listOfFriend(ConstantData.TOKEN).contains("请求甲"));
		assertFalse(EaterGroupService.listOfFriend(ConstantData.TOKEN).contains("请求乙"));
		login(b);
		assertTrue(EaterGroupService.listOfFriend(ConstantData.TOKEN).contains("收件人"));
		login(c);
		assertFalse(EaterGroupService.listOfFriend(ConstantData.TOKEN).contains("收件人"));
	}

	@Test
	public void recommendedFriendsAndSearchByName() throws Exception {
		// A suffix from System.nanoTime() % 100000 (0 to 99999) makes the name likely unique, so
		// searching for it finds this user rather than one made with the same base name in another
		// run.
		String d = newUser("搜我" + System.nanoTime() % 100000);
		String dName = ConstantData.loginUser.getHync();
		String dId = id();
		String me = newUser("搜人");
		String myId = id();
		// The add-friend screen first loads recommended users; waiting for one row keeps that load
		// from overlapping the search.
		EaterAddFriendActivity a = open(EaterAddFriendActivity.class, null);
		waitAtLeast((ListView) a.findViewById(R.id.listview_eater_friend_from_server), 1);
		a.findViewById(R.id.btn_eater_add_friend_title_search).performClick();
		// An empty search box is refused with a toast before any request.
		assertEquals("搜索框不能为空...", toast());
		type(a, R.id.et_eater_add_friend_title_edit, dName);
		a.findViewById(R.id.btn_eater_add_friend_title_search).performClick();
		// Robolectric does not launch started activities itself, so the intent the search started
		// is taken with waitStarted and the search screen is built from it.
		EaterSearchFriendActivity s = open(EaterSearchFriendActivity.class, waitStarted(a, EaterSearchFriendActivity.class));
		View r = row(s, R.id.listview_eater_friend_search_result, 0);
		assertEquals(dName, text(r, R.id.tv_eater_add_friend_adapter_name));
		r.findViewById(R.id.btn_eater_add_friend_add).performClick();
		waitToast("添加好友成功...");
		assertEquals("已添加", text(row(s, R.id.listview_eater_friend_search_result, 0), R.id.btn_eater_add_friend_add));
		type(s, R.id.et_eater_friend_search_title_edit, "没有这个人xyz");
		s.findViewById(R.id.btn_eater_friend_search_title_search).performClick();
		waitToast("没有这个用户或已是好友^_^");
		// An unmatched name leaves the result list empty along with the toast.
		assertEquals(0, ((ListView) s.findViewById(R.id.listview_eater_friend_search_result)).getCount());
		assertTrue(requestsOf(d).contains(myId));
		// Once the two are friends, the same name search returns the same toast, so existing
		// friends are left out of results.
		befriend(me, d);
		type(s, R.id.et_eater_friend_search_title_edit, dName);
		s.findViewById(R.id.btn_eater_friend_search_title_search).performClick();
		waitToast("没有这个用户或已是好友^_^");
	}

	@Test
	public void aUsersProfileCard() throws Exception {
		newUser("看名片");
		// Only the id and nickname are passed; the empty fields are filled from the server for
		// user 10002.
		SimpleUser u = new SimpleUser("10002", "豆浆控", "", "", "", "", "", "", "");
		final EaterShowUserInfoActivity a = open(EaterShowUserInfoActivity.class, new Intent().putExtra("simpleUser", u));
		// The age text turning to "25" marks that the server's profile has been applied, so the
		// other fields can be read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "25".equals(text(a.getWindow().getDecorView(), R.id.tv_eater_show_user_age_content));
			}
		});
		View v = a.getWindow().getDecorView();
		assertEquals("豆浆控", text(v, R.id.tv_eater_show_user_hync_above));
		assertEquals("女", text(v, R.id.tv_eater_show_user_gender_content));
		assertEquals("一天不喝豆浆就难受", text(v, R.id.tv_eater_show_user_sign_content));
		assertEquals("设计师", text(v, R.id.tv_eater_show_user_introduce_content));
		a.findViewById(R.id.ll_content).performClick();
		// Clicking the card's content starts no screen, since nothing is left in the
		// started-activity queue.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
