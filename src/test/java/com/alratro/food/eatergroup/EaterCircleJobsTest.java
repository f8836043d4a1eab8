/*
 * Robolectric tests that drive the eater-circle screens against the server the app's services
 * reach. Each test starts with a new member from setUp. Posts are seeded through the upload form
 * in post or directly through EaterGroupService. The tests then open activities, click views found
 * by id or by shown text, and poll until asynchronous answers reach the list adapters. Offline
 * behaviour is checked by setting ConstantData.TOKEN to a refused value and reopening the circle,
 * so only cached rows can appear. tearDown drains pending work so that one test's late answers run
 * before the next test's set-up.
 */
package com.alratro.food.eatergroup;

import static com.calmero.food.TestSupport.befriend;
import static com.calmero.food.TestSupport.itemView;
import static com.calmero.food.TestSupport.login;
import static com.calmero.food.TestSupport.newUser;
import static com.calmero.food.TestSupport.next;
import static com.calmero.food.TestSupport.nextStarted;
import static com.calmero.food.TestSupport.open;
import static com.calmero.food.TestSupport.text;
import static com.calmero.food.TestSupport.toast;
import static com.calmero.food.TestSupport.type;
import static com.calmero.food.TestSupport.waitCount;
import static com.calmero.food.TestSupport.waitFinished;
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alratro.food.adapter.SelectedVideoAdapter;
import com.alratro.food.eatergroup.fragment.EaterHomeFragment;
import com.alratro.food.fragment.MineFragment;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.GetSkqListResult;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.FileUtils;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.utils.HttpClientUtils;
import com.alratro.food.view.MovieRecorderView;
import com.calmero.food.CenterSettingsActivity;
import com.calmero.food.R;
import com.calmero.food.TestSupport;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Jobs of the eater circle: timeline, comments, likes, reports, deleting, publishing, details. */
@RunWith(RobolectricTestRunner.class)
public class EaterCircleJobsTest {

	/**
	 * Writes a valid 40x30 JPEG at f, creating parent folders first, so code that decodes or
	 * uploads it gets real image bytes. The same helper also writes files with .mp4 names, whose
	 * content is still JPEG.
	 */
	static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** Publishes a text post as the logged-in member through the post upload. */
	static void post(String text) throws Exception {
		// Delegates with an empty file map, so the form carries only the token, an empty rzBt and
		// the text as rzNr.
		post(text, new HashMap<String, File>());
	}

	/**
	 * The form goes out with the current ConstantData.TOKEN, so the post belongs to whoever is
	 * logged in at call time. The file map keys are the upload field names, such as uploadPic_0,
	 * uploadVideo_0 or uploadVideo_0_thumb. A false result from postForm fails the test at once.
	 */
	static void post(String text, Map<String, File> files) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("token", ConstantData.TOKEN);
		p.put("rzBt", "");
		p.put("rzNr", text);
		assertTrue(HttpClientUtils.postForm(ConstantData.UPLOAD_URL, p, files));
	}

	/**
	 * The PullToRefreshListView wraps the real ListView, and the adapter helpers below work on the
	 * inner one.
	 */
	static ListView timeline(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_eaterhome)).getRefreshableView();
	}

	/**
	 * Rows are Dynamic objects. In these tests index 0 is the newest post.
	 */
	static Dynamic item(ListView lv, int i) {
		return (Dynamic) lv.getAdapter().getItem(i);
	}

	static int count(ListView lv) {
		// Returns 0 before an adapter is set, so polling can start before the first page has
		// loaded.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** Clicks the view with this text that was added last (buttons of action sheets). */
	static void click(View root, String text) {
		View v = find(root, text);
		// The message names the missing text, so a failure reads more clearly than a
		// NullPointerException.
		assertTrue("no view shows " + text, v != null);
		v.performClick();
	}

	/**
	 * Depth-first search that visits children from last to first, so among several TextViews with
	 * equal text the one added latest is returned. deleteMyOwnPostButNotAnothers relies on this:
	 * the confirm sheet's 删除 button is found rather than the row's own 删除 label.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static View decor(Activity a) {
		// Runs pending main-looper work first, so a dialog or sheet requested by the last click is
		// attached before its tree is searched.
		ShadowLooper.idleMainLooper();
		return a.getWindow().getDecorView();
	}

	static View popup() {
		// Content of the latest PopupWindow recorded by the shadow application. The row menus with
		// tv_praise, tv_recomand and tv_tousu are looked up here.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Id and phone of the member created in setUp. myPhone lets a test log back in after acting as
	 * another member.
	 */
	private String me;
	private String myPhone;

	@Before
	public void setUp() throws Exception {
		myPhone = newUser("eater");
		// Read after newUser, so this is the id of the member just created.
		me = ConstantData.loginUser.getId();
	}

	@After
	public void tearDown() throws Exception {
		// Answers still on their way (timeline pages, pictures) run in this test, not in the next one's set-up.
		TestSupport.waitTasks();
		// waitTasks may return before a finishing task has posted its result. The pause and the
		// final idle run those posts here.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Each radio button changes which page of fragment_container_eater is shown. Pages are checked
	 * with isShown, since hidden pages can stay attached, while the mine tab puts a MineFragment
	 * in the container.
	 */
	@Test
	public void enterTheCircleAndSwitchTabs() {
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		assertTrue(a.findViewById(R.id.lv_eaterhome).isShown());
		a.findViewById(R.id.radio_eater_near).performClick();
		// Idling after each click lets the fragment transaction commit before views are looked up.
		ShadowLooper.idleMainLooper();
		assertTrue(a.findViewById(R.id.listview_eater_near) != null);
		assertFalse(a.findViewById(R.id.lv_eaterhome).isShown());
		a.findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.findViewById(R.id.et_eater_discuss).isShown());
		a.findViewById(R.id.radio_eater_friend).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.findViewById(R.id.layout_eater_friend_checked_list).isShown());
		a.findViewById(R.id.radio_eater_mine).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_eater) instanceof MineFragment);
		assertFalse(a.findViewById(R.id.layout_eater_friend_checked_list).isShown());
		a.findViewById(R.id.radio_eater_home).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.findViewById(R.id.lv_eaterhome).isShown());
		assertFalse(a.findViewById(R.id.et_eater_discuss).isShown());
	}

	/**
	 * After the comment and friend tabs are visited, three pages exist. Recreating the activity
	 * must restore exactly those three, keep the friend page visible and add none when home is
	 * chosen again.
	 */
	@Test
	public void theCircleTurnedShowsOneFragmentPerTab() {
		ActivityController<EaterGroupActivity> c = Robolectric.buildActivity(EaterGroupActivity.class).setup();
		c.get().findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		c.get().findViewById(R.id.radio_eater_friend).performClick();
		ShadowLooper.idleMainLooper();
		// recreate destroys the activity and rebuilds it from saved state, as a configuration
		// change would.
		EaterGroupActivity a = c.recreate().get();
		ShadowLooper.idleMainLooper();
		ViewGroup box = (ViewGroup) a.findViewById(R.id.fragment_container_eater);
		assertEquals(3, box.getChildCount());
		assertTrue(a.findViewById(R.id.layout_eater_friend_checked_list).isShown());
		assertFalse(a.findViewById(R.id.lv_eaterhome).isShown());
		assertFalse(a.findViewById(R.id.et_eater_discuss).isShown());
		a.findViewById(R.id.radio_eater_home).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, box.getChildCount());
		assertTrue(a.findViewById(R.id.lv_eaterhome).isShown());
		assertFalse(a.findViewById(R.id.layout_eater_friend_checked_list).isShown());
	}

	@Test
	public void timelineShowsCachedRowsThenPagesOfTheServer() throws Exception {
		// Eleven posts are made so that paging is needed: the first page shows ten, one pull up
		// loads the eleventh, and a further pull finds nothing.
		for (int i = 0; i < 11; i++) {
			post("post " + i);
			// 1001 ms keeps every post in its own second of publish time, which fixes their order.
			Thread.sleep(1001);
		}
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		final ListView lv = timeline(a);
		waitCount(lv, 10);
		assertEquals("post 10", item(lv, 0).getRzNr());
		EaterHomeFragment f = (EaterHomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_eater);
		// The fragment's pull-up handler is called directly to ask for the next page; the view
		// argument is null because no gesture happens.
		f.onPullUpToRefresh(null);
		waitCount(lv, 11);
		assertEquals("post 0", item(lv, 10).getRzNr());
		f.onPullUpToRefresh(null);
		waitToast("没有更多的动态");
		// A refused token leaves only the rows cached by the first visit.
		ConstantData.TOKEN = "expired";
		// With the refused token the 11 rows cached by the first visit are present before the
		// timeout toast and are still there after it.
		ListView cached = timeline(open(EaterGroupActivity.class, null));
		assertEquals(11, count(cached));
		waitToast("登录超时，请重新登录");
		assertEquals(11, count(cached));
	}

	/**
	 * Builds n bare posts with ids c<from> up to c<from+n-1> and fbSj times one minute apart from
	 * 00:00, so a higher index is newer. For example, i = 61 gives 2026-01-01 01:01:00. Only id
	 * and time are set.
	 */
	static List<Dynamic> posts(int from, int n) {
		List<Dynamic> l = new ArrayList<Dynamic>();
		for (int i = from; i < from + n; i++) {
			Dynamic d = new Dynamic();
			d.setId("c" + i);
			d.setFbSj(String.format("2026-01-01 %02d:%02d:00", i / 60, i % 60));
			l.add(d);
		}
		return l;
	}

	@Test
	public void theTimelineCacheKeepsTheNewestFifty() throws Exception {
		// Opens the cache database and table keyed by me.
		DbUtils db = Hhj_DbUtils.createDbAndTable(RuntimeEnvironment.getApplication(), "_db", me);
		Hhj_DbUtils.saveDynamics(db, posts(0, 51), false);
		// a page larger than fifty replaces what was cached
		Hhj_DbUtils.saveDynamics(db, posts(51, 60), false);
		// 60 rather than 111 shows that the first batch, c0 to c50, was replaced rather than added
		// to.
		assertEquals(60, db.count(Dynamic.class));
		// one more post leaves the newest fifty, the oldest among them dropped too
		Hhj_DbUtils.saveDynamics(db, posts(111, 1), false);
		assertEquals(50, db.count(Dynamic.class));
		// Of c51 to c111, the newest fifty are c62 to c111, so the oldest row, c51, must be gone.
		assertEquals(0, db.findAll(Selector.from(Dynamic.class).where("id", "=", "c51")).size());
	}

	@Test
	public void changeMyCoverPictureFromAPictureFile() throws Exception {
		// The first run stays on screen until the success toast. The second run destroys its
		// activity while the upload is still on its way.
		coverFromAPictureFile(open(EaterGroupActivity.class, null));
		waitToast("修改背景图成功...");
		coverSaved();
		// left while the cover uploads: the upload's answer still saves the cover's address
		ActivityController<EaterGroupActivity> left = Robolectric.buildActivity(EaterGroupActivity.class).setup();
		coverFromAPictureFile(left.get());
		left.pause().stop().destroy();
		coverSaved();
	}

	/** Picks a picture file from the gallery for the circle's cover and crops it, which starts the upload. */
	private void coverFromAPictureFile(EaterGroupActivity a) throws Exception {
		// before is captured first, so coverSaved can tell when the address has changed.
		before = ConstantData.loginUser.getHttpAppChqBgPath();
		a.findViewById(R.id.top_icon).performClick();
		// top_icon opens a sheet, and its gallery button starts an ACTION_PICK request for a
		// result.
		click(decor(a), "从相册中选取");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = jpeg(new File(a.getCacheDir(), "picked.jpg"));
		// Returning a file Uri as the pick result makes the activity start a crop request.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file through EXTRA_OUTPUT. A JPEG is written there, and
		// an OK result with no data then starts the upload.
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}

	/**
	 * Cover address read before a change. coverFromAPictureFile sets it and coverSaved compares
	 * against it, so the two must be called in that order.
	 */
	private String before;

	/** Waits until the user's cover address changes, then checks it is the one the server keeps. */
	private void coverSaved() throws Exception {
		// Polls until the logged-in user's cover address differs from before, then compares it
		// with the bglj field the server returns for this member's 吃货圈 background.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ConstantData.loginUser.getHttpAppChqBgPath().equals(before);
			}
		});
		assertEquals(new JSONObject(UserService.getAppBgUrlById(me, "吃货圈")).getString("bglj"),
				ConstantData.loginUser.getHttpAppChqBgPath());
	}

	@Test
	public void commentOnAPostAndReplyToTheComment() throws Exception {
		post("comment me");
		final EaterGroupActivity a = open(EaterGroupActivity.class, null);
		ListView lv = timeline(a);
		waitCount(lv, 1);
		// tv_more opens the row's popup menu, and its tv_recomand entry shows the comment bar
		// rl_top.
		itemView(lv, 0).findViewById(R.id.tv_more).performClick();
		popup().findViewById(R.id.tv_recomand).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.findViewById(R.id.rl_top).isShown());
		type(a, R.id.et_recomand, "好吃");
		a.findViewById(R.id.tv_send).performClick();
		waitToast("评论成功");
		Dynamic d = item(lv, 0);
		assertEquals("好吃", d.getRzpl().get(0).getPlNr());
		String first = d.getRzpl().get(0).getId();
		ListView comments = (ListView) itemView(lv, 0).findViewById(R.id.lv);
		// Tapping the first comment turns the input into a reply to that comment's author, here
		// the member itself, as the hint shows.
		comments.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		EditText et = (EditText) a.findViewById(R.id.et_recomand);
		assertEquals("回复" + ConstantData.loginUser.getHync() + "说:", et.getHint().toString());
		et.setText("谢谢");
		a.findViewById(R.id.tv_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return item(timeline(a), 0).getRzpl().size() == 2;
			}
		});
		// The reply is listed first, and it points back to the first comment through bplId.
		Recomand reply = item(lv, 0).getRzpl().get(0);
		assertEquals("谢谢", reply.getPlNr());
		assertEquals(first, reply.getBplId());
		// A fresh row view from the comment adapter, so the check reads what is rendered now.
		View r = ((ListView) itemView(lv, 0).findViewById(R.id.lv)).getAdapter().getView(0, null, lv);
		assertTrue(text(r, R.id.tv_recomand_title).contains("回复"));
	}

	/**
	 * A personal timeline is opened and destroyed, and so is a circle that had its comment page
	 * open; then a third circle sends comment and photo events. The destroyed screens must not
	 * react: the personal screen's comment bar stays GONE and the EventBus tag logs nothing.
	 */
	@Test
	public void screensLeftTakeNoMoreEvents() throws Exception {
		post("still here");
		// SimpleUser with only the id set, here the member itself; every other field is an empty
		// string.
		SimpleUser u = new SimpleUser(me, "", "", "", "", "", "", "", "");
		ActivityController<EaterHomeActivity> person = Robolectric.buildActivity(EaterHomeActivity.class,
				new Intent().putExtra("simpleUser", u)).setup();
		waitCount(timeline(person.get()), 1);
		person.pause().stop().destroy();
		ActivityController<EaterGroupActivity> left = Robolectric.buildActivity(EaterGroupActivity.class).setup();
		waitCount(timeline(left.get()), 1);
		left.get().findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		left.pause().stop().destroy();
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		ListView lv = timeline(a);
		waitCount(lv, 1);
		itemView(lv, 0).findViewById(R.id.tv_more).performClick();
		popup().findViewById(R.id.tv_recomand).performClick();
		a.findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		View page = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_eater).getView();
		// Taps the first cell of the live screen's photo grid while the earlier screens' pages are
		// destroyed.
		itemView((GridView) page.findViewById(R.id.gridview_eater_select_photo), 0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, person.get().findViewById(R.id.rl_top).getVisibility());
		assertEquals("[]", ShadowLog.getLogsForTag("EventBus").toString());
		assertTrue(left.get().isDestroyed());
	}

	@Test
	public void likeAndUnlikeAPost() throws Exception {
		post("like me");
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		final ListView lv = timeline(a);
		waitCount(lv, 1);
		itemView(lv, 0).findViewById(R.id.tv_more).performClick();
		// The menu entry reads 赞 before liking and 已赞 after, as checked again below.
		assertEquals("赞", text(popup(), R.id.tv_praise));
		popup().findViewById(R.id.tv_praise).performClick();
		// Waits for both the flag and the single like entry to change in the row's Dynamic.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return item(lv, 0).isDz() && item(lv, 0).getRzdz().size() == 1;
			}
		});
		// detail asks the server again, so this proves the like was stored and not only shown.
		assertTrue(detail(item(lv, 0).getId()).isDz());
		itemView(lv, 0).findViewById(R.id.tv_more).performClick();
		assertEquals("已赞", text(popup(), R.id.tv_praise));
		popup().findViewById(R.id.tv_praise).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !item(lv, 0).isDz() && item(lv, 0).getRzdz().isEmpty();
			}
		});
		assertEquals(0, detail(item(lv, 0).getId()).getRzdz().size());
	}

	/**
	 * Liking row 1 and then opening row 0's menu before the answer arrives checks that the answer
	 * updates the post it was sent for, not the row the popup now belongs to.
	 */
	@Test
	public void aLikeStaysWithItsPostWhenAnotherMenuOpensBeforeTheAnswer() throws Exception {
		post("liked");
		post("not liked");
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		final ListView lv = timeline(a);
		waitCount(lv, 2);
		// The older post, at index 1. The object is kept because the answer is expected to update
		// this very instance.
		final Dynamic liked = item(lv, 1);
		Dynamic other = item(lv, 0);
		itemView(lv, 1).findViewById(R.id.tv_more).performClick();
		popup().findViewById(R.id.tv_praise).performClick();
		View row = itemView(lv, 0);
		row.findViewById(R.id.tv_more).performClick();
		// the menu opens to the left of the row's more button
		int[] at = new int[2];
		row.findViewById(R.id.ll_more_container).getLocationOnScreen(at);
		assertTrue(((WindowManager.LayoutParams) popup().getRootView().getLayoutParams()).x < at[0]);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return liked.isDz();
			}
		});
		// Checked after liked has changed, so the answer has arrived and did not touch the other
		// post.
		assertFalse(other.isDz());
		assertTrue(other.getRzdz().isEmpty());
	}

	/**
	 * Fetches one post by id straight from the service with the current token and returns the
	 * first datas entry. It fails if the answer holds no post.
	 */
	static Dynamic detail(String id) {
		return new Gson().fromJson(EaterGroupService.skqRzDetailsForPhone(ConstantData.TOKEN, id),
				GetSkqListResult.class).getDatas().get(0);
	}

	/**
	 * Id of the first post on the first timeline page the service returns, which the tests use as
	 * the newest post.
	 */
	static String newest() {
		return new Gson().fromJson(EaterGroupService.skqListForPhone(ConstantData.TOKEN, ""),
				GetSkqListResult.class).getDatas().get(0).getId();
	}

	@Test
	public void reportAPostWithTheCheckedReasons() throws Exception {
		post("report me");
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		ListView lv = timeline(a);
		waitCount(lv, 1);
		itemView(lv, 0).findViewById(R.id.tv_more).performClick();
		popup().findViewById(R.id.tv_tousu).performClick();
		// The reported post's id travels to the complaint screen as the extra id.
		Intent i = nextStarted(a, ComplaintsActivity.class);
		assertEquals(item(lv, 0).getId(), i.getStringExtra("id"));
		ComplaintsActivity c = open(ComplaintsActivity.class, i);
		// Two reasons, cb_01 and cb_03, are ticked before the header's right button sends the
		// complaint.
		c.findViewById(R.id.cb_01).performClick();
		c.findViewById(R.id.cb_03).performClick();
		c.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitToast("投诉成功，管理人员将尽快处理！");
		c.findViewById(R.id.tv_check_info).performClick();
		nextStarted(c, ComplaintsInfoActivity.class);
	}

	@Test
	public void deleteMyOwnPostButNotAnothers() throws Exception {
		// other is created after the member, so theirs is posted as other. Logging back in with
		// myPhone then makes mine the member's post.
		String other = newUser("other");
		post("theirs");
		// The pause separates publish times, so mine is newest at index 0.
		Thread.sleep(1001);
		login(myPhone);
		post("mine");
		// Befriending is what brings the other member's post into the member's circle, as the
		// count of 2 checks.
		befriend(myPhone, other);
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		final ListView lv = timeline(a);
		waitCount(lv, 2);
		assertEquals("mine", item(lv, 0).getRzNr());
		// The delete label is hidden on a post by another member.
		assertEquals(View.GONE, itemView(lv, 1).findViewById(R.id.tv_delete).getVisibility());
		TextView del = (TextView) itemView(lv, 0).findViewById(R.id.tv_delete);
		assertEquals("删除", del.getText().toString());
		del.performClick();
		click(decor(a), "删除");
		waitCount(lv, 1);
		assertEquals("theirs", item(lv, 0).getRzNr());
		// The server's own list also holds one post, so the delete reached the server and not only
		// the screen.
		assertEquals(1, new Gson().fromJson(EaterGroupService.skqListForPhone(ConstantData.TOKEN, ""),
				GetSkqListResult.class).getDatas().size());
	}

	@Test
	public void openAPostsDetailWithAllItsComments() throws Exception {
		post("detail me");
		String id = newest();
		for (int i = 0; i < 4; i++) {
			// Four comments are added through the service so the row has more than it shows.
			EaterGroupService.fbplForPhone(ConstantData.TOKEN, id, "评论" + i, "");
		}
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		ListView lv = timeline(a);
		waitCount(lv, 1);
		// The row shows three of the four comments and reveals the container for the rest.
		assertEquals(3, item(lv, 0).getRzpl().size());
		View r = itemView(lv, 0);
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_recomand_container_more).getVisibility());
		r.performClick();
		Intent i = nextStarted(a, RecommandInfoActivity.class);
		assertEquals(id, i.getStringExtra("id"));
		final RecommandInfoActivity d = open(RecommandInfoActivity.class, i);
		assertTrue(find(d.findViewById(R.id.tv_gridview_content), "detail me") != null);
		// The detail screen loads all four comments.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) d.findViewById(R.id.lv)).getAdapter().getCount() == 4;
			}
		});
		// deleted here, the post is gone from the cache the circle shows offline too
		d.findViewById(R.id.tv_delete).performClick();
		click(decor(d), "删除");
		waitToast("删除成功，管理人员将尽快处理！");
		// The refused token keeps the circle from loading, so the count reflects the cache alone.
		ConstantData.TOKEN = "expired";
		assertEquals(0, count(timeline(open(EaterGroupActivity.class, null))));
	}

	@Test
	public void viewAPostsPicturesOrPlayItsVideo() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Map<String, File> pics = new HashMap<String, File>();
		// Two picture fields make one post with two pictures. uploadVideo_0 together with its
		// _thumb field makes a second post with a clip and a thumbnail.
		pics.put("uploadPic_0", jpeg(new File(dir, "p0.jpg")));
		pics.put("uploadPic_1", jpeg(new File(dir, "p1.jpg")));
		post("pictures", pics);
		Thread.sleep(1001);
		Map<String, File> video = new HashMap<String, File>();
		video.put("uploadVideo_0", jpeg(new File(dir, "v.mp4")));
		video.put("uploadVideo_0_thumb", jpeg(new File(dir, "v.jpg")));
		post("video", video);
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		ListView lv = timeline(a);
		waitCount(lv, 2);
		// The picture post is older, so it sits at index 1 after the 1001 ms gap.
		GridView grid = (GridView) itemView(lv, 1).findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the second picture opens the pager at it, showing the indicator 2/2 and no edit
		// button, since the post is already published.
		grid.performItemClick(null, 1, 1);
		Intent i = nextStarted(a, ImagePagerActivity.class);
		assertEquals(item(lv, 1).getRztp().get(1).getDtpDz(), i.getStringArrayListExtra("image_urls").get(1));
		ImagePagerActivity p = open(ImagePagerActivity.class, i);
		assertEquals("2/2", text(p, R.id.tv_image_pager_indicator));
		assertEquals(View.GONE, p.findViewById(R.id.btn_image_pager_edit).getVisibility());
		grid = (GridView) itemView(lv, 0).findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// A video cell starts ACTION_VIEW on the clip's address with type video/mp4 instead of the
		// pager.
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("video/mp4", i.getType());
		assertEquals(item(lv, 0).getRzsp().get(0).getSpDz(), i.getData().toString());
	}

	@Test
	public void aUsersPersonalTimelineWithItsHeader() throws Exception {
		newUser("person");
		post("person post");
		// person's id is taken while person is logged in, before logging back in as the member.
		String id = ConstantData.loginUser.getId();
		login(myPhone);
		post("not in it");
		SimpleUser u = new SimpleUser(id, "", "", "", "", "", "", "", "");
		Intent i = new Intent().putExtra("simpleUser", u).putExtra("personInfoIsClickable", true);
		final EaterShowUserInfoActivity card = open(EaterShowUserInfoActivity.class, i);
		// Polls until the card's loaded name starts with the text person.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(card, R.id.tv_eater_show_user_hync_above).startsWith("person");
			}
		});
		card.findViewById(R.id.ll_content).performClick();
		EaterHomeActivity h = next(card, EaterHomeActivity.class);
		ListView lv = timeline(h);
		waitCount(lv, 1);
		// Only person's post is listed, not the member's own post.
		assertEquals("person post", item(lv, 0).getRzNr());
	}

	@Test
	public void aPersonalTimelineFetchesACoverNotPassedToIt() {
		// The SimpleUser carries no cover address. The wait ends once top_icon is sized to
		// MyApplication.width.
		SimpleUser u = new SimpleUser(me, "", "", "", "", "", "", "", "");
		final EaterHomeActivity h = open(EaterHomeActivity.class, new Intent().putExtra("simpleUser", u));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return h.findViewById(R.id.top_icon).getLayoutParams().width == MyApplication.width;
			}
		});
	}

	/** The phone's picture library: the pictures a test puts in it. */
	public static class Pictures extends ContentProvider {
		/**
		 * Paths that every query returns, one per row in the DATA column, in insertion order. The
		 * list is static, so a test clears it before adding paths.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores projection, selection and sort order and returns every path; the write methods
		 * below do nothing.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : PATHS) {
				c.addRow(new Object[] { path });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void publishAPostWithAPictureChosenPreviewedAndCropped() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Pictures.PATHS.clear();
		Pictures.PATHS.add(jpeg(new File(dir, "lib0.jpg")).getPath());
		Pictures.PATHS.add(jpeg(new File(dir, "lib1.jpg")).getPath());
		// Registered under the media authority, so MediaStore queries in the screens under test
		// reach Pictures.
		Robolectric.setupContentProvider(Pictures.class, "media");
		final EaterGroupActivity a = open(EaterGroupActivity.class, null);
		a.findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		View page = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_eater).getView();
		page.findViewById(R.id.tv_include_topcontainer_right).performClick();
		// Sending with empty text only shows a toast and posts nothing.
		assertEquals("请填写要发布的内容", toast());
		((EditText) page.findViewById(R.id.et_eater_discuss)).setText("早餐照片");
		GridView grid = (GridView) page.findViewById(R.id.gridview_eater_select_photo);
		// With nothing chosen, the only cell opens the source sheet. After one picture the grid
		// holds the picture and that cell, two in all.
		itemView(grid, 0).performClick();
		click(decor(a), "照片");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		SelectPictureActivity sel = open(SelectPictureActivity.class, pick);
		GridView lib = (GridView) sel.findViewById(R.id.gridview_select_picture);
		assertEquals(2, lib.getAdapter().getCount());
		lib.performItemClick(null, 1, 1);
		TextView done = (TextView) sel.findViewById(R.id.tv_include_topcontainer_right);
		// The done button counts the chosen pictures against a limit of nine: 完成(1/9).
		assertEquals("完成(1/9)", done.getText().toString());
		done.performClick();
		// The picker's result intent is handed back to the circle as its pick result.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());
		itemView(grid, 0).performClick();
		// Tapping the chosen picture opens a preview, whose edit button makes the circle start a
		// crop request for a result.
		ImagePagerActivity preview = next(a, ImagePagerActivity.class);
		preview.findViewById(R.id.btn_image_pager_edit).performClick();
		ShadowLooper.idleMainLooper();
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The crop input is the second library path, the one tapped at position 1.
		assertEquals(Uri.fromFile(new File(Pictures.PATHS.get(1))), crop.getData());
		CropImageActivity c = open(CropImageActivity.class, crop);
		// CropImageActivity finishes with OK here, and its result intent is passed back to the
		// circle.
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(2, grid.getAdapter().getCount());
		final String cropped = Crop.getOutput(crop).getPath();
		// The cropped file takes the picked one's place, and the grid still has two cells.
		assertEquals(cropped, grid.getAdapter().getItem(0));
		page.findViewById(R.id.tv_include_topcontainer_right).performClick();
		// Waits until the single row is no longer a pending upload and its picture address comes
		// back from the server as http.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = timeline(a);
				return count(lv) == 1 && !item(lv, 0).isForUpload() && item(lv, 0).getRztp().size() == 1
						&& item(lv, 0).getRztp().get(0).getDtpDz().startsWith("http");
			}
		});
		assertEquals("早餐照片", item(timeline(a), 0).getRzNr());
		assertTrue(a.findViewById(R.id.lv_eaterhome).isShown());
	}

	@Test
	public void recordAVideoForAPost() throws Exception {
		ActivityController<EaterGroupActivity> circle = Robolectric.buildActivity(EaterGroupActivity.class).setup();
		final EaterGroupActivity a = circle.get();
		a.findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		final View page = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_eater).getView();
		GridView grid = (GridView) page.findViewById(R.id.gridview_eater_select_photo);
		itemView(grid, 0).performClick();
		click(decor(a), "视频");
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		// The circle is paused and stopped while VideoActivity is in front, then restarted, as
		// when a user comes back from another screen.
		circle.pause().stop();
		VideoActivity v = open(VideoActivity.class, i);
		View shoot = v.findViewById(R.id.shoot_button);
		shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A press released at once is refused as too short.
		shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("视频录制时间太短", toast());
		shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// What the camera writes (MediaRecorder writes nothing under Robolectric) and what the decoder reads from it.
		String clip = ((MovieRecorderView) v.findViewById(R.id.movieRecorderView)).getmVecordFile().getPath();
		jpeg(new File(clip));
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// A frame registered at 1,000,000 microseconds, one second into the 2000 ms clip, lets a
		// thumbnail be decoded.
		ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		// Holding for 2.5 s passes the minimum length that the first tap did not reach.
		Thread.sleep(2500);
		shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFinished(v);
		circle.restart().resume();
		ShadowLooper.idleMainLooper();
		// After the return, the publish grid uses SelectedVideoAdapter for the recorded clip.
		assertTrue(((GridView) page.findViewById(R.id.gridview_eater_select_photo)).getAdapter() instanceof SelectedVideoAdapter);
		((EditText) page.findViewById(R.id.et_eater_discuss)).setText("早餐视频");
		page.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = timeline(a);
				return count(lv) == 1 && !item(lv, 0).isForUpload() && item(lv, 0).getRzsp().size() == 1;
			}
		});
		Dynamic d = detail(item(timeline(a), 0).getId());
		assertEquals("早餐视频", d.getRzNr());
		// The server keeps an .mp4 clip address and an http thumbnail address.
		assertTrue(d.getRzsp().get(0).getSpDz().endsWith(".mp4") && d.getRzsp().get(0).getSltDz().startsWith("http"));
		assertTrue(a.findViewById(R.id.lv_eaterhome).isShown());
		// then a text alone
		a.findViewById(R.id.radio_eater_comment).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) page.findViewById(R.id.et_eater_discuss)).setText("只有文字");
		page.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = timeline(a);
				// both posts may share their second, which leaves their order to the server
				return count(lv) == 2 && !item(lv, 0).isForUpload() && !item(lv, 1).isForUpload()
						&& ("只有文字".equals(item(lv, 0).getRzNr()) || "只有文字".equals(item(lv, 1).getRzNr()));
			}
		});
	}

	@Test
	public void postsThatFailToUploadShowOnceEach() throws Exception {
		final EaterGroupActivity a = open(EaterGroupActivity.class, null);
		// Waits for the first, empty refresh to finish before the token is refused.
		waitToast("没有新的动态");
		ConstantData.TOKEN = "expired";
		final ListView lv = timeline(a);
		// Each text is sent with the refused token. The wait ends when that text is the top row
		// and the row is no longer loading.
		for (final String text : new String[] { "第一条", "第二条" }) {
			a.findViewById(R.id.radio_eater_comment).performClick();
			ShadowLooper.idleMainLooper();
			View page = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_eater).getView();
			((EditText) page.findViewById(R.id.et_eater_discuss)).setText(text);
			page.findViewById(R.id.tv_include_topcontainer_right).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return count(lv) > 0 && text.equals(item(lv, 0).getRzNr()) && !item(lv, 0).isLoading();
				}
			});
		}
		// Two rows rather than more: each failed post is listed once, the newest first.
		assertEquals(2, count(lv));
		assertEquals("第一条", item(lv, 1).getRzNr());
	}

	@Test
	public void aChosenVideosThumbnailAfterLoggingOut() throws Exception {
		String clip = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.mp4")).getPath();
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		List<String> chosen = new ArrayList<String>();
		chosen.add(clip);
		// Logs out through the settings screen before the adapter builds the thumbnail; one file
		// is still written into thumbCacheFile.
		open(CenterSettingsActivity.class, null).findViewById(R.id.btn_center_settings_logout).performClick();
		new SelectedVideoAdapter(RuntimeEnvironment.getApplication(), chosen).getView(0, null, null);
		assertEquals(1, MyApplication.thumbCacheFile.list().length);
		// with the folder gone the thumbnail still shows, only no file is saved
		FileUtils.deleteFile(MyApplication.thumbCacheFile);
		// This call must not throw, even though the folder is gone.
		new SelectedVideoAdapter(RuntimeEnvironment.getApplication(), chosen).getView(0, null, null);
	}

	@Test
	public void cachedPostsKeepTheirPicturesVideosLikesAndComments() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		for (int i = 0; i < 4; i++) {
			Map<String, File> files = new HashMap<String, File>();
			// Posts 0 and 1 carry a picture, while posts 2 and 3 carry a clip and its thumbnail.
			// Each post gets one comment 评i and a like from the member.
			files.put(i < 2 ? "uploadPic_0" : "uploadVideo_0_thumb", jpeg(new File(dir, "t" + i + ".jpg")));
			if (i >= 2) {
				files.put("uploadVideo_0", jpeg(new File(dir, "c" + i + ".mp4")));
			}
			post("cached " + i, files);
			EaterGroupService.fbplForPhone(ConstantData.TOKEN, newest(), "评" + i, "");
			EaterGroupService.dzForPhone(ConstantData.TOKEN, newest(), true);
			Thread.sleep(1001);
		}
		ListView lv = timeline(open(EaterGroupActivity.class, null));
		waitCount(lv, 4);
		// From here on, only the cache written by the load just before can fill the list.
		ConstantData.TOKEN = "expired";
		ListView cached = timeline(open(EaterGroupActivity.class, null));
		for (int i = 0; i < 4; i++) {
			Dynamic d = item(cached, i);
			// Row i holds post 3-i. Row 0 is cached 3, a video post, so rows 0 and 1 check rzsp
			// and rows 2 and 3 check rztp.
			assertEquals("cached " + (3 - i), d.getRzNr());
			assertEquals(1, (i < 2 ? d.getRzsp() : d.getRztp()).size());
			assertEquals("评" + (3 - i), d.getRzpl().get(0).getPlNr());
			assertEquals(me, d.getRzdz().get(0).getDzYhId());
		}
	}

	@Test
	public void commentsNeedTextAndALivePost() throws Exception {
		post("gone soon");
		EaterGroupActivity a = open(EaterGroupActivity.class, null);
		ListView lv = timeline(a);
		waitCount(lv, 1);
		// The post is deleted on the server while it is still shown, so a comment sent next meets
		// a missing post.
		EaterGroupService.delrzForPhone(ConstantData.TOKEN, item(lv, 0).getId());
		itemView(lv, 0).findViewById(R.id.tv_more).performClick();
		popup().findViewById(R.id.tv_recomand).performClick();
		ShadowLooper.idleMainLooper();
		// An empty comment is refused with a toast before the post is checked.
		a.findViewById(R.id.tv_send).performClick();
		assertEquals("回复内容不能为空", toast());
		type(a, R.id.et_recomand, "还在吗");
		a.findViewById(R.id.tv_send).performClick();
		waitToast("该动态已被删除");
		// The comment bar stays open after the failure.
		assertTrue(a.findViewById(R.id.rl_top).isShown());
	}
}
