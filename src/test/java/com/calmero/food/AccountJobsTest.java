/*
 * Runs the account jobs through their screens: login, input rules, registration, password reset
 * and change, QQ and WeChat sign-in with phone binding, the "mine" panel, profile and avatar
 * editing, settings, feedback and logout. setUp starts TestSupport.server, clears the session and
 * blanks the stored credentials, so every test starts logged out with an empty login form.
 * Robolectric does not launch started activities itself. Helpers such as next, started and
 * waitStarted therefore pull the started intent and open its screen, and receiveResult feeds
 * results back. The system properties hhj.qq.openid, hhj.wx.openid and hhj.wx.server steer social
 * sign-in. Tests set them and restore them in finally, so later tests see the defaults.
 */
package com.calmero.food;

import static com.calmero.food.TestSupport.PWD;
import static com.calmero.food.TestSupport.freshPhone;
import static com.calmero.food.TestSupport.newUser;
import static com.calmero.food.TestSupport.next;
import static com.calmero.food.TestSupport.nextStarted;
import static com.calmero.food.TestSupport.open;
import static com.calmero.food.TestSupport.smsCode;
import static com.calmero.food.TestSupport.text;
import static com.calmero.food.TestSupport.toast;
import static com.calmero.food.TestSupport.type;
import static com.calmero.food.TestSupport.waitFinished;
import static com.calmero.food.TestSupport.waitFor;
import static com.calmero.food.TestSupport.waitStarted;
import static com.calmero.food.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alratro.food.model.ConstantData;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.PreferencesUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The account jobs, each from its screen against the backend stand-in, on users registered for them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		// server() is called before ConstantData.clear drops the token and user. The stored
		// username and password are blanked so LoginActivity cannot prefill or log in from an
		// earlier test's values.
		TestSupport.server();
		ConstantData.clear();
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "username", "");
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "password", "");
	}

	// ------------------------------------------------------------------ helpers

	/** Taps the send-code control and returns the code the stand-in sent. */
	static String sendCode(Activity a, int id, String phone) {
		// Clicks, waits for the sending toast, then reads the code sent to that phone, so the code
		// exists before smsCode asks.
		a.findViewById(id).performClick();
		waitToast("正在发验证码到手机，请稍后");
		return smsCode(phone);
	}

	static String wrong(String code) {
		// Always returns a six-digit code unlike code: "111111" maps to "222222", and anything
		// else, "222222" included, maps to "111111".
		return code.equals("111111") ? "222222" : "111111";
	}

	/** Stands for the home screen: what it would learn by the "login_success" event. */
	public static class Home {
		/**
		 * Stays null until a "login_success" event reaches this subscriber; the login test only
		 * checks that it was set.
		 */
		String[] area;

		/**
		 * Receives the event only while the instance is registered with EventBus.getDefault(), and
		 * only for this exact tag.
		 */
		@Subscriber(tag = "login_success")
		private void loggedIn(String[] area) {
			this.area = area;
		}
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		String phone = newUser("登录者");
		// newUser leaves the user logged in, so the session is cleared to force the login through
		// the screen.
		ConstantData.clear();
		Home home = new Home();
		EventBus.getDefault().register(home);
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_login_account, phone);
		type(login, R.id.et_login_pwd, "wrong99");
		login.findViewById(R.id.btn_login_login).performClick();
		waitToast("账号或密码错误");
		// A wrong password shows an error and the screen stays open for another try.
		assertFalse(login.isFinishing());

		type(login, R.id.et_login_pwd, PWD);
		login.findViewById(R.id.btn_login_login).performClick();
		// A correct login finishes the screen. It also sets the token and user, saves both
		// credentials and posts the event Home records.
		waitFinished(login);
		assertTrue(ConstantData.TOKEN.length() > 0);
		assertEquals(phone, ConstantData.loginUser.getHyzh());
		assertEquals(phone, PreferencesUtil.getString(login, "username"));
		assertEquals(PWD, PreferencesUtil.getString(login, "password"));
		assertNotNull(home.area);
	}

	@Test
	public void inputRulesRefuseBeforeAsking() {
		LoginActivity login = open(LoginActivity.class, null);
		// These rule checks show their toasts at once without a request, so toast() is read
		// directly rather than waited for.
		type(login, R.id.et_login_account, "12345678901");
		type(login, R.id.et_login_pwd, PWD);
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.et_login_account, freshPhone());
		type(login, R.id.et_login_pwd, "ab1");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("请输入正确的密码", toast());

		RegisterActivity reg = open(RegisterActivity.class, null);
		type(reg, R.id.et_register_account, freshPhone());
		type(reg, R.id.et_register_code, "123456");
		type(reg, R.id.et_register_name, "某人");
		type(reg, R.id.et_register_pwd, PWD);
		// The confirm field differs from PWD, so registration stops at the mismatch check and the
		// screen stays open.
		type(reg, R.id.et_register_confirm_pwd, "abc124");
		reg.findViewById(R.id.btn_register_login).performClick();
		assertEquals("两次密码输入不一致", toast());
		assertFalse(reg.isFinishing());

		ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
		type(forget, R.id.et_forget_pwd_account, freshPhone());
		// A fresh phone is unregistered, so asking for a reset code is refused.
		forget.findViewById(R.id.btn_forget_pwd_send_code).performClick();
		waitToast("该手机号尚未注册");
	}

	@Test
	public void registerWithSmsCode() {
		String phone = freshPhone();
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.btn_login_register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.et_register_account, phone);
		String code = sendCode(reg, R.id.btn_register_send_code, phone);
		// A wrong code is submitted first; it is refused and the form stays open for the right
		// one.
		type(reg, R.id.et_register_code, wrong(code));
		type(reg, R.id.et_register_pwd, PWD);
		type(reg, R.id.et_register_confirm_pwd, PWD);
		type(reg, R.id.et_register_name, "新用户");
		reg.findViewById(R.id.btn_register_login).performClick();
		waitToast("验证码错误");
		assertFalse(reg.isFinishing());

		type(reg, R.id.et_register_code, code);
		reg.findViewById(R.id.btn_register_login).performClick();
		waitFinished(reg);
		// Registration finishes with result code 2. Feeding 2 back to the login screen makes it
		// finish too.
		assertEquals(2, Shadows.shadowOf(reg).getResultCode());
		assertEquals("新用户", ConstantData.loginUser.getHync());
		assertTrue(ConstantData.TOKEN.length() > 0);
		Shadows.shadowOf(login).receiveResult(reg.getIntent(), 2, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPasswordThenLogIn() throws Exception {
		String phone = newUser("忘记者");
		ConstantData.clear();
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.btn_login_forget_pwd).performClick();
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		type(forget, R.id.et_forget_pwd_account, phone);
		String code = sendCode(forget, R.id.btn_forget_pwd_send_code, phone);
		type(forget, R.id.et_forget_pwd_code, code);
		type(forget, R.id.et_forget_pwd_pwd, "new456");
		type(forget, R.id.et_forget_pwd_confirm_pwd, "new456");
		forget.findViewById(R.id.btn_forget_pwd_login).performClick();
		waitFinished(forget);
		assertEquals(2, Shadows.shadowOf(forget).getResultCode());

		ConstantData.clear();
		LoginActivity again = open(LoginActivity.class, null);
		// The new login screen comes prefilled with the reset password from the stored
		// preferences, so it logs in without typing.
		assertEquals("new456", text(again, R.id.et_login_pwd));
		again.findViewById(R.id.btn_login_login).performClick();
		waitFinished(again);
		assertEquals(phone, ConstantData.loginUser.getHyzh());
		// The old password PWD no longer logs in.
		assertEquals("false", new JSONObject(UserService.UserLogin(phone, PWD)).getString("success"));
	}

	@Test
	public void qqSignInKnownAndUnknownOpenid() throws Exception {
		String phone = newUser("QQ用户");
		// The openid is built from the phone, so it is unknown to the server until this test binds
		// it.
		String openid = "QQ-TEST-" + phone;
		ConstantData.clear();
		System.setProperty("hhj.qq.openid", openid);
		try {
			// unknown openid: the bind screen opens; binding an existing phone with its code logs in
			LoginActivity login = open(LoginActivity.class, null);
			login.findViewById(R.id.imgbtn_login_qq).performClick();
			AccountBindActivity bind = open(AccountBindActivity.class, waitStarted(login, AccountBindActivity.class));
			// Method "0" marks QQ. The nickname field shows "QQ" followed by the openid.
			assertEquals("0", bind.getIntent().getStringExtra("method"));
			assertEquals("QQ" + openid, text(bind, R.id.tv_nickname));
			type(bind, R.id.et_register_account, phone);
			String code = sendCode(bind, R.id.btn_register_send_code, phone);
			type(bind, R.id.et_register_code, code);
			bind.findViewById(R.id.btn_register_login).performClick();
			// Binding a registered phone with its code logs that account in and finishes with
			// result code 2.
			waitFinished(bind);
			assertEquals(2, Shadows.shadowOf(bind).getResultCode());
			assertEquals(phone, ConstantData.loginUser.getHyzh());

			// now known: QQ sign-in logs straight in
			ConstantData.clear();
			LoginActivity again = open(LoginActivity.class, null);
			again.findViewById(R.id.imgbtn_login_qq).performClick();
			waitFinished(again);
			assertEquals(phone, ConstantData.loginUser.getHyzh());
			assertTrue(ConstantData.TOKEN.length() > 0);
		} finally {
			// The property is cleared even when an assertion fails, so other tests run without a
			// QQ openid.
			System.clearProperty("hhj.qq.openid");
		}
	}

	@Test
	public void qqSignInCancelledClosesTheProgressDialog() {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.imgbtn_login_qq).performClick();
		// With no openid property set, the progress dialog shows on the click and is gone once the
		// main looper idles. The login screen stays open.
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(progress.isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void weChatSignInUnknownThenKnown() throws Exception {
		String phone = newUser("微信用户");
		ConstantData.clear();
		System.setProperty("hhj.wx.openid", "WX-TEST-" + phone);
		// The configured server is saved so both the recovery step and the finally block can put
		// it back.
		String wxServer = System.getProperty("hhj.wx.server");
		try {
			// WeChat's web API is reached through its own setting: pointed where nothing answers, sign-in stops there
			System.setProperty("hhj.wx.server", wxServer + "/none");
			LoginActivity off = open(LoginActivity.class, null);
			off.findViewById(R.id.imgbtn_login_weixin).performClick();
			open(com.calmero.food.wxapi.WXEntryActivity.class, started(off, com.calmero.food.wxapi.WXEntryActivity.class.getName()));
			waitToast("网络异常，请检查网络！!!!!!!!");
			System.setProperty("hhj.wx.server", wxServer);

			// unknown openid: WXEntryActivity leads to the bind screen; binding logs in and closes the login
			org.robolectric.android.controller.ActivityController<LoginActivity> c =
					Robolectric.buildActivity(LoginActivity.class).setup();
			c.get().findViewById(R.id.imgbtn_login_weixin).performClick();
			com.calmero.food.wxapi.WXEntryActivity wx = open(com.calmero.food.wxapi.WXEntryActivity.class,
					started(c.get(), com.calmero.food.wxapi.WXEntryActivity.class.getName()));
			AccountBindActivity bind = open(AccountBindActivity.class, waitStarted(wx, AccountBindActivity.class));
			assertEquals("1", bind.getIntent().getStringExtra("method"));
			type(bind, R.id.et_register_account, phone);
			type(bind, R.id.et_register_code, sendCode(bind, R.id.btn_register_send_code, phone));
			bind.findViewById(R.id.btn_register_login).performClick();
			waitFinished(bind);
			// The bind screen's result code is handed to WXEntryActivity, which then finishes.
			Shadows.shadowOf(wx).receiveResult(bind.getIntent(), Shadows.shadowOf(bind).getResultCode(), null);
			assertTrue(wx.isFinishing());
			// The login screen finishes only after a pause and resume, so the login done on the
			// bind screen is picked up on resume.
			c.pause().resume();
			waitFinished(c.get());
			assertEquals(phone, ConstantData.loginUser.getHyzh());

			// now known: WeChat sign-in logs straight in
			ConstantData.clear();
			c = Robolectric.buildActivity(LoginActivity.class).setup();
			c.get().findViewById(R.id.imgbtn_login_weixin).performClick();
			com.calmero.food.wxapi.WXEntryActivity wx2 = open(com.calmero.food.wxapi.WXEntryActivity.class,
					started(c.get(), com.calmero.food.wxapi.WXEntryActivity.class.getName()));
			// With the openid now bound, WXEntryActivity logs in and finishes by itself, without
			// opening the bind screen.
			waitFinished(wx2);
			c.pause().resume();
			waitFinished(c.get());
			assertEquals(phone, ConstantData.loginUser.getHyzh());
			assertTrue(ConstantData.TOKEN.length() > 0);
		} finally {
			System.clearProperty("hhj.wx.openid");
			// Restores the original server even if the test fails partway.
			System.setProperty("hhj.wx.server", wxServer);
		}
	}

	/** Binds an unknown openid (method "0" QQ, "1" WeChat) to a new phone through the bind form; the phone. */
	private static String bindToNewAccount(String openidPrefix, String method, String nickname) {
		// A fresh phone has no account. The first submit therefore asks for a password and reveals
		// its container, and the second submit registers the account and finishes the screen.
		String phone = freshPhone();
		Intent intent = new Intent().putExtra("openid", openidPrefix + phone).putExtra("method", method)
				.putExtra("nickname", nickname).putExtra("url", "");
		AccountBindActivity bind = open(AccountBindActivity.class, intent);
		type(bind, R.id.et_register_account, phone);
		String code = sendCode(bind, R.id.btn_register_send_code, phone);
		type(bind, R.id.et_register_code, code);
		bind.findViewById(R.id.btn_register_login).performClick();
		waitToast("请输入密码进行注册");
		assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_password_container).getVisibility());
		type(bind, R.id.et_register_pwd, "Doujiang2024");
		type(bind, R.id.et_register_confirm_pwd, "Doujiang2024");
		bind.findViewById(R.id.btn_register_login).performClick();
		waitFinished(bind);
		return phone;
	}

	@Test
	public void bindQqToNewAccount() throws Exception {
		String phone = bindToNewAccount("QQ-NEW-", "0", "新QQ");
		assertEquals("新QQ", ConstantData.loginUser.getHync());
		assertEquals("true", new JSONObject(UserService.QQOpenUserLogin("QQ-NEW-" + phone)).getString("isBoundPhone"));
		assertEquals("true", new JSONObject(UserService.UserLogin(phone, "Doujiang2024")).getString("success"));
	}

	@Test
	public void bindWeChatToNewAccount() throws Exception {
		String phone = bindToNewAccount("WX-NEW-", "1", "新微信");
		// the registration links the WeChat openid, so WeChat sign-in finds the account
		assertEquals("true", new JSONObject(UserService.WXOpenUserLogin("WX-NEW-" + phone)).getString("isBoundPhone"));
	}

	// ------------------------------------------------------------------ the "mine" panel and what it opens

	/** Opens the hub and its "mine" tab, and waits for the panel to show the logged-in user. */
	static HomeActivity mine(final String name) {
		// The panel fills in the background; the null check comes first because the name view does
		// not exist until the tab's fragment is in place.
		final HomeActivity hub = open(HomeActivity.class, null);
		hub.findViewById(R.id.radio_home_mine).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hub.findViewById(R.id.tv_personal_login_p_name) != null
						&& name.equals(text(hub, R.id.tv_personal_login_p_name));
			}
		});
		return hub;
	}

	/** Pops the screens started so far until one of the given class or action; fails if none. */
	static Intent started(Activity from, String classOrAction) {
		// Each getNextStartedActivity call removes one intent from the queue, so intents that do
		// not match are consumed and later calls will not see them. A match is an equal action or,
		// for explicit intents, an equal component class name.
		for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null;) {
			if (classOrAction.equals(i.getAction())
					|| i.getComponent() != null && i.getComponent().getClassName().equals(classOrAction)) {
				return i;
			}
		}
		throw new AssertionError(classOrAction + " not started");
	}

	@Test
	public void minePanelShowsUserAndOpensEntries() throws Exception {
		newUser("面板用户");
		HomeActivity hub = mine("面板用户");
		assertEquals("余额: 0元", text(hub, R.id.tv_personal_login_p_balance_content));
		assertEquals("卡次数: 0", text(hub, R.id.tv_personal_times_content));
		assertEquals("积分: 0", text(hub, R.id.tv_personal_login_p_integral_content));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_personal_login_tmp02).getVisibility());
		// ids and opens run in parallel: clicking ids[i] must start opens[i]. Both rl_container
		// and the personal entry open CenterPersonalActivity, and the change-password entry opens
		// ForgetPwdActivity.
		int[] ids = {R.id.rl_container, R.id.layout_personal_center_b_order, R.id.layout_personal_center_b_alllyear,
				R.id.layout_personal_center_b_batch, R.id.layout_personal_center_recharge, R.id.layout_personal_center_bill,
				R.id.layout_personal_center_address, R.id.layout_personal_center_change_pwd,
				R.id.layout_personal_center_personal, R.id.layout_personal_center_code, R.id.layout_personal_center_set,
				R.id.layout_personal_center_b_vshop};
		Class<?>[] opens = {CenterPersonalActivity.class, CenterBOrderActivity.class, CenterBAllyearActivity.class,
				CenterBBatchActivity.class, RechargeAccountActivity.class, CenterBillActivity.class, AdressesActivity.class,
				ForgetPwdActivity.class, CenterPersonalActivity.class, CenterTwoDimActivity.class, CenterSettingsActivity.class,
				VShopActivity.class};
		for (int i = 0; i < ids.length; i++) {
			hub.findViewById(ids[i]).performClick();
			nextStarted(hub, opens[i]);
		}

		// logged out, each entry asks for the login
		ConstantData.clear();
		// With the session cleared, the new hub's panel is logged out, and tapping the address
		// entry opens LoginActivity instead.
		final HomeActivity out = open(HomeActivity.class, null);
		out.findViewById(R.id.radio_home_mine).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return out.findViewById(R.id.layout_personal_center_address) != null;
			}
		});
		out.findViewById(R.id.layout_personal_center_address).performClick();
		started(out, LoginActivity.class.getName());
	}

	@Test
	public void minePanelWithATokenButNoUserYetSurvivesARefusedRefresh() throws Exception {
		newUser("面板用户");
		// A token with no loaded user makes the panel's refresh run with an expired token. The
		// assertion requires the logged-in layout to stay visible after the tasks finish.
		ConstantData.loginUser = null; // a token held before the user is loaded, as after registering
		ConstantData.TOKEN = "expired";
		HomeActivity hub = open(HomeActivity.class, null);
		hub.findViewById(R.id.radio_home_mine).performClick();
		TestSupport.waitTasks();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_personal_login_tmp02).getVisibility());
	}

	@Test
	public void changePasswordFromMinePanel() throws Exception {
		String phone = newUser("改密者");
		HomeActivity hub = mine("改密者");
		hub.findViewById(R.id.layout_personal_center_change_pwd).performClick();
		ForgetPwdActivity change = next(hub, ForgetPwdActivity.class);
		// The "modify" flag is what marks a password change, as opposed to the forgotten-password
		// path that opens the same screen.
		assertEquals("modify", change.getIntent().getStringExtra("flag"));
		type(change, R.id.et_forget_pwd_account, phone);
		type(change, R.id.et_forget_pwd_code, sendCode(change, R.id.btn_forget_pwd_send_code, phone));
		type(change, R.id.et_forget_pwd_pwd, "chg789");
		type(change, R.id.et_forget_pwd_confirm_pwd, "chg789");
		change.findViewById(R.id.btn_forget_pwd_login).performClick();
		waitFinished(change);
		assertEquals("true", new JSONObject(UserService.UserLogin(phone, "chg789")).getString("success"));
	}

	@Test
	public void editProfileAndAvatar() throws Exception {
		newUser("旧昵称");
		HomeActivity hub = mine("旧昵称");
		hub.findViewById(R.id.layout_personal_center_personal).performClick();
		final CenterPersonalActivity personal = next(hub, CenterPersonalActivity.class);
		assertEquals("旧昵称", text(personal, R.id.et_center_p_name_content));
		type(personal, R.id.et_center_p_name_content, "新昵称");
		// An age of 150 is refused as it is typed and the field is cleared; 30 is then accepted.
		type(personal, R.id.et_center_p_age_content, "150");
		assertEquals("请填写正确的年龄...", toast());
		assertEquals("", text(personal, R.id.et_center_p_age_content));
		type(personal, R.id.et_center_p_age_content, "30");
		type(personal, R.id.et_center_p_hometown_content, "重庆");
		type(personal, R.id.et_center_p_introduce_content, "爱吃早餐");
		type(personal, R.id.et_center_p_signture_content, "早安");
		// Index 1 on the gender wheel gives 女 once the choose button is clicked.
		personal.findViewById(R.id.tv_center_p_gender_content).performClick();
		android.app.Dialog gender = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((com.alratro.food.view.WheelView) gender.findViewById(R.id.wheelview01)).setCurrentItem(1);
		gender.findViewById(R.id.btn_choose_gender).performClick();
		assertEquals("女", text(personal, R.id.tv_center_p_gender_content));

		// the avatar: a picture from the gallery, cropped, uploaded
		Intent pick = pickFromGallery(personal);
		// A gallery result carrying a content URI makes the screen start a crop intent, which
		// started finds by its action.
		Shadows.shadowOf(personal).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		Intent crop = started(personal, "com.android.camera.action.CROP");
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(150, 150, android.graphics.Bitmap.Config.ARGB_8888);
		// The crop result carries a 150 by 150 bitmap in "data". The upload runs in the
		// background, so the server is polled until the avatar path holds "/files/up/".
		Shadows.shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		final String token = ConstantData.TOKEN;
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new JSONObject(UserService.UserInfo(token)).getJSONObject("datas").getString("httpHytxPath").contains("/files/up/");
			}
		});

		// The right title button saves and finishes the screen; each field is then compared with
		// the server's copy.
		personal.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitFinished(personal);
		JSONObject saved = new JSONObject(UserService.UserInfo(token)).getJSONObject("datas");
		assertEquals("新昵称", saved.getString("hync"));
		assertEquals("女", saved.getString("sex"));
		assertEquals("30", saved.getString("age"));
		assertEquals("重庆", saved.getString("hometown"));
		assertEquals("爱吃早餐", saved.getString("personalDescription"));
		assertEquals("早安", saved.getString("signature"));
	}

	/** Opens the avatar sheet and picks the gallery (the app's cache folder is on the card); the gallery's intent. */
	private static Intent pickFromGallery(final CenterPersonalActivity personal) {
		// The folder is created before the sheet opens; mkdirs simply returns false if it already
		// exists.
		new java.io.File(android.os.Environment.getExternalStorageDirectory(), "hhj/Cache").mkdirs();
		personal.findViewById(R.id.rl_change_photo_head).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The sheet appears after the click is handled, so the wait lasts until a view
				// with the gallery option's text exists.
				return find(personal.getWindow().getDecorView(), "从相册中选取") != null;
			}
		});
		find(personal.getWindow().getDecorView(), "从相册中选取").performClick();
		return started(personal, Intent.ACTION_PICK);
	}

	@Test
	public void avatarPickCancelledThenBackUploadsNothing() throws Exception {
		newUser("取消头像");
		final String token = ConstantData.TOKEN;
		final CenterPersonalActivity personal = open(CenterPersonalActivity.class, null);
		Shadows.shadowOf(personal).receiveResult(pickFromGallery(personal), Activity.RESULT_CANCELED, null);
		personal.findViewById(R.id.imgbtn_include_topcontainer_left).performClick();
		assertTrue(personal.isFinishing());
		// A fixed sleep and an idle main looper let any upload posted by the cancelled pick
		// finish, so the unchanged path proves none was sent.
		Thread.sleep(1500); // an upload, if one were started, is done by now
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(new JSONObject(UserService.UserInfo(token)).getJSONObject("datas").getString("httpHytxPath").contains("/files/up/"));
	}

	static View find(View v, String text) {
		// Android matches views whose text contains text, ignoring case; the first found is
		// returned, or null when none matches.
		java.util.ArrayList<View> out = new java.util.ArrayList<View>();
		v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.isEmpty() ? null : out.get(0);
	}

	@Test
	public void settingsFeedbackAndLogout() throws Exception {
		String phone = newUser("设置者");
		// This test logs in through the screen so the credentials are stored; logout is then shown
		// to clear them.
		ConstantData.clear();
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_login_account, phone);
		type(login, R.id.et_login_pwd, PWD);
		login.findViewById(R.id.btn_login_login).performClick();
		waitFinished(login);
		final HomeActivity hub = mine("设置者");
		hub.findViewById(R.id.layout_personal_center_set).performClick();
		CenterSettingsActivity settings = next(hub, CenterSettingsActivity.class);
		assertEquals("1.0", text(settings, R.id.tv_center_settings_version));
		settings.findViewById(R.id.tv_about).performClick();
		assertEquals("关于我们", started(settings, WebViewActivity.class.getName()).getStringExtra("title"));

		settings.findViewById(R.id.layout_center_settings_suggestion).performClick();
		SuggestionsActivity feedback = next(settings, SuggestionsActivity.class);
		feedback.findViewById(R.id.tv_include_topcontainer_right).performClick();
		assertEquals("请先输入意见再提交", toast());
		type(feedback, R.id.et_center_settings_suggestion_content, "希望多些粥品");
		// The count hint shows the typed length: 希望多些粥品 is six characters, hence "6".
		assertEquals("6", ((TextView) feedback.findViewById(R.id.tv_center_settings_suggestion_count)).getHint().toString());
		feedback.findViewById(R.id.tv_include_topcontainer_right).performClick();
		waitFinished(feedback);
		assertEquals("感谢您的宝贵意见，我们会不断努力的!", toast());

		// Logout finishes settings, empties the token and blanks the stored password, so a new
		// login screen shows an empty password. The hub's panel switches to its logged-out layout
		// in the background.
		settings.findViewById(R.id.btn_center_settings_logout).performClick();
		assertTrue(settings.isFinishing());
		assertTrue(android.text.TextUtils.isEmpty(ConstantData.TOKEN));
		assertEquals("", text(open(LoginActivity.class, null), R.id.et_login_pwd));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hub.findViewById(R.id.layout_personal_unlogin_tmp01).getVisibility() == View.VISIBLE;
			}
		});

		// the next start is logged out: the hub shows the first area instead of logging in
		final HomeActivity next = open(HomeActivity.class, null);
		// With no token, a new hub shows the first area's name rather than logging in, and the
		// token stays empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "成都市区".equals(text(next, R.id.tv_title_select_area));
			}
		});
		assertTrue(android.text.TextUtils.isEmpty(ConstantData.TOKEN));
	}

	@Test
	public void minePanelLeftTakesNoLaterLogout() throws Exception {
		newUser("面板用户");
		// MineFragment is hosted in a bare FragmentActivity, so only the fragment's own reaction
		// to the event is tested.
		org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> c = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
		final android.support.v4.app.FragmentActivity hub = c.get();
		hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.alratro.food.fragment.MineFragment()).commit();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hub.findViewById(R.id.tv_personal_login_p_name) != null
						&& "面板用户".equals(text(hub, R.id.tv_personal_login_p_name));
			}
		});
		// The view reference is taken before destruction, so it can still be checked afterwards.
		View unlogin = hub.findViewById(R.id.layout_personal_unlogin_tmp01);
		c.pause().stop().destroy();
		// The logout event is posted after the fragment is destroyed. The view staying INVISIBLE
		// shows the destroyed panel did not react.
		EventBus.getDefault().post(true, "when_logout_change_center_2_unlogin_state"); // a logout from the other mine panel
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, unlogin.getVisibility());
	}

	@Test
	public void myQrCodeAndHelp() throws Exception {
		newUser("二维码");
		HomeActivity hub = mine("二维码");
		hub.findViewById(R.id.layout_personal_center_code).performClick();
		final CenterTwoDimActivity qr = next(hub, CenterTwoDimActivity.class);
		assertEquals("我的二维码", text(qr, R.id.tv_include_topcontainer_center));
		// The QR picture's URL comes from the logged-in user; the loader's memory cache holding a
		// key with it shows the image loaded.
		final String url = ConstantData.loginUser.getHttpErpicPath();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().keys().toString().contains(url);
			}
		});

		// Opened with flag "speed", the breakfast center's right title opens help titled for quick
		// booking, and its left button closes it.
		BreakfastCenterActivity center = open(BreakfastCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BreakfastCenterActivity.class).putExtra("flag", "speed"));
		center.findViewById(R.id.tv_right_breakfast).performClick();
		HelpActivity help = next(center, HelpActivity.class);
		assertEquals("快速预定帮助", text(help, R.id.tv_center_breakfast));
		help.findViewById(R.id.imgbtn_left_breakfast).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void mineActivityOpensAndSwitchesTab() {
		MineActivity mine = open(MineActivity.class, null);
		((android.widget.RadioButton) mine.findViewById(R.id.radio_btn_vshop_brand)).setChecked(true);
		nextStarted(mine, BrandActivity.class);
		assertTrue(mine.isFinishing());
	}
}
