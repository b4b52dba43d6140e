/*
 * Drives the account screens through Robolectric against the server AppTestBase starts, typing
 * into fields by view id, clicking, then idling the main looper until a toast, a finishing
 * activity or a visible view shows. SMS codes are read back from the server's console output.
 * sendCode notes the last code before it asks, so the same phone can ask twice. register chains
 * Login, Register and a fresh MainActivity to give a test a new logged-in account with password
 * 111111. Tests that register use distinct phone numbers, so no two of them meet the same account.
 */
package com.belratia.gxbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11 and 12: log in, register, reset and change the password, terms, my center, personal data, share. */
public class AccountTest extends AppTestBase {
	/** Ids of an SMS-code form: phone, password, password again, send code, code, submit. */
	private static final int[] REGISTER = { R.id.phone_num, R.id.password, R.id.password2, R.id.bt_register_check,
			R.id.et_register_verification, R.id.btn_register };
	/**
	 * Uses the same six-slot order as REGISTER, so sendCode and submit serve both forms: slots 0
	 * to 2 are typed, 3 is clicked, 4 gets the code and 5 submits.
	 */
	private static final int[] FORGET = { R.id.et_forget_phone, R.id.et_forget_pwd, R.id.et_forget_pwd2,
			R.id.bt_forget_check, R.id.et_forget_verification, R.id.bt_forget_confirm };

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** Fills the form, asks for a code and returns the new code the phone got. */
	private static String sendCode(Activity a, int[] ids, String phone, String pwd) {
		// The previous code is read before clicking so the wait below can tell a fresh code from
		// one an earlier request left in the console; it is null when the phone never got a code.
		String old = smsCode(phone);
		type(a, ids[0], phone);
		type(a, ids[1], pwd);
		type(a, ids[2], pwd);
		click(a, ids[3]);
		// smsCode rescans the whole console on every poll, and waitFor keeps idling the main
		// looper so the send can complete; the test fails after ten seconds with no new code.
		waitFor(() -> smsCode(phone) != null && !smsCode(phone).equals(old));
		return smsCode(phone);
	}

	private static void submit(Activity a, int[] ids, String code) {
		type(a, ids[4], code);
		click(a, ids[5]);
	}

	/** Registers phone with password 111111 from Login's register row; returns the my center it lands on. */
	private static ActivityController<MainActivity> register(String phone) {
		open(MainActivity.class);
		click(open(Login.class), R.id.tv_register);
		Register r = follow(Register.class);
		submit(r, REGISTER, sendCode(r, REGISTER, phone, "111111"));
		// Register finishing shows the server took the code; the Login screen it came from must be
		// finishing too, checked through Login's static loginActivity.
		waitFor(r::isFinishing);
		assertTrue(Login.loginActivity.isFinishing());
		// started consumes the next started intent and asserts it targets MainActivity; replaying
		// it in a new controller gives the caller a live my-center screen that it can pause and
		// resume.
		return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
	}

	@Test
	public void loginShowsMyCenterAndRefusesWrongPassword() {
		Login login = open(Login.class);
		click(login, R.id.btn_login_submit);
		waitForToast("账号或密码不能为空");
		type(login, R.id.et_login_account, "13800000001");
		type(login, R.id.et_login_pwd, "654321");
		click(login, R.id.btn_login_submit);
		waitForToast("用户或密码有误");
		assertFalse(login.isFinishing());

		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.btn_login_submit);
		waitFor(login::isFinishing);
		MainActivity main = follow(MainActivity.class);
		waitFor(() -> text(main, R.id.usertype).equals("普通个人用户"));
		assertEquals("13800000001", text(main, R.id.name));
		assertEquals("100", text(main, R.id.balance));
		assertEquals(View.VISIBLE, visibility(main, R.id.logined));
		assertEquals(View.GONE, visibility(main, R.id.unlogin));
	}

	@Test
	public void registerWithSmsCodeLandsLoggedIn() {
		Register taken = open(Register.class);
		String code = sendCode(taken, REGISTER, "13800000002", "111111");
		// Appending a digit makes the code wrong, e.g. 1234 becomes 12349, which must be refused
		// with a toast.
		submit(taken, REGISTER, code + "9");
		waitForToast("验证码无效");
		// The count is taken after the wrong-code attempt. 13800000002 is an existing account that
		// logs in later, so submitting the right code must only show the reminder view, with
		// PersonRegister calls unchanged.
		int registers = soapCalls("PersonRegister");
		submit(taken, REGISTER, code);
		waitFor(() -> visibility(taken, R.id.reminder) == View.VISIBLE);
		assertEquals(registers, soapCalls("PersonRegister"));

		click(taken, R.id.tv_protocol);
		ProtocolActivity terms = follow(ProtocolActivity.class);
		ArrayList<View> shown = new ArrayList<>();
		terms.getWindow().getDecorView().findViewsWithText(shown, terms.getString(R.string.protocol),
				View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view on the terms screen carries the full protocol string resource.
		assertEquals(1, shown.size());

		MainActivity main = register("18906060001").get();
		assertEquals("18906060001", text(main, R.id.name));
		waitFor(() -> text(main, R.id.usertype).equals("普通个人用户"));
		assertEquals("0", text(main, R.id.balance));
	}

	@Test
	public void registerSendsCodeToEveryMobileRange() {
		// Each number starts with a different prefix (147, 177, 181, 199); sendCode times out if
		// any of them gets no code.
		for (String phone : new String[] { "14706060001", "17706060001", "18106060001", "19906060001" }) {
			sendCode(open(Register.class), REGISTER, phone, "111111");
		}
	}

	@Test
	public void forgottenPasswordIsResetWithCode() {
		ForgetPwdActivity unknown = open(ForgetPwdActivity.class);
		// 18906060012 has no account, so the code is sent but submitting only shows the reminder
		// view, and the ResetPwd count must stay the same.
		int resets = soapCalls("ResetPwd");
		submit(unknown, FORGET, sendCode(unknown, FORGET, "18906060012", "222222"));
		waitFor(() -> visibility(unknown, R.id.reminder) == View.VISIBLE);
		assertEquals(resets, soapCalls("ResetPwd"));

		// register leaves a logged-in session; the test then reaches the forget row through
		// MainActivity and Login, the way a user would.
		register("18906060002");
		open(MainActivity.class);
		click(open(Login.class), R.id.tv_forget);
		ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
		submit(forget, FORGET, sendCode(forget, FORGET, "18906060002", "222222"));
		waitFor(forget::isFinishing);
		// After the reset the app starts MainActivity with tab "3"; logging in with 222222 then
		// proves the new password took effect.
		assertEquals("3", started(MainActivity.class).getStringExtra("tab"));
		login("18906060002", "222222");
	}

	@Test
	public void passwordIsChangedFromMyCenter() {
		MainActivity main = register("18906060003").get();
		click(main, R.id.change_pwd);
		ChangePwdActivity change = follow(ChangePwdActivity.class);
		type(change, R.id.old_pwd, "000000");
		type(change, R.id.new_pwd, "333333");
		type(change, R.id.new_pwd2, "333333");
		click(change, R.id.btn_save);
		// A wrong old password is refused by a toast and the screen stays open, so the retry only
		// retypes the old password and reuses the two new ones.
		waitForToast("密码错误");
		assertFalse(change.isFinishing());
		type(change, R.id.old_pwd, "111111");
		click(change, R.id.btn_save);
		waitFor(change::isFinishing);
		login("18906060003", "333333");
	}

	@Test
	public void expiredLoginLogsOut() {
		// Writes straight into the "user" preferences the app reads, so the app starts with a user
		// name and a token the server refuses.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Activity.MODE_PRIVATE).edit()
				.putString("UserName", "13800000001").putString("Token", "expired").commit();
		// Tab 3 is the my-center tab; with the refused token it toasts, finishes and starts
		// MainActivity again in the logged-out state checked below.
		MainActivity main = open(MainActivity.class, new Intent().putExtra("tab", "3"));
		waitForToast("登录过期，请重新登录");
		assertTrue(main.isFinishing());
		MainActivity again = follow(MainActivity.class);
		assertEquals(View.GONE, visibility(again, R.id.logined));
		assertEquals(View.GONE, visibility(again, R.id.change_pwd));
		click(again, R.id.btn_login);
		started(Login.class);
	}

	@Test
	public void personalDataSavesAndShows() {
		ActivityController<MainActivity> center = register("18906060004");
		MainActivity main = center.get();
		waitFor(() -> text(main, R.id.usertype).length() > 0);
		click(main, R.id.persondata);
		PersonData data = follow(PersonData.class);
		assertEquals("18906060004", text(data, R.id.tv_account));
		assertTrue(data.findViewById(R.id.et_name).isEnabled());
		assertEquals(View.VISIBLE, visibility(data, R.id.btn_save));
		type(data, R.id.et_name, "王五");
		type(data, R.id.et_address, "示例路6号");
		type(data, R.id.et_phone, "02000000006");
		type(data, R.id.et_email, "w@example.com");
		click(data, R.id.btn_save);
		waitFor(data::isFinishing);

		((TextView) main.findViewById(R.id.usertype)).setText("");
		// Clearing usertype first and then cycling pause and resume makes the wait below see text
		// reloaded on resume rather than the earlier text.
		center.pause().resume();
		waitFor(() -> text(main, R.id.usertype).length() > 0);
		click(main, R.id.persondata);
		PersonData shown = follow(PersonData.class);
		assertEquals("王五", text(shown, R.id.et_name));
		assertEquals("示例路6号", text(shown, R.id.et_address));
		assertEquals("02000000006", text(shown, R.id.et_phone));
		assertEquals("w@example.com", text(shown, R.id.et_email));

		// Switching to the existing 13800000002 account, whose data the server already holds,
		// checks the read-only form: the name cannot be edited and save is gone.
		login("13800000002", "123456");
		MainActivity certified = open(MainActivity.class, new Intent().putExtra("tab", "3"));
		waitFor(() -> text(certified, R.id.usertype).equals("认证个人用户"));
		click(certified, R.id.persondata);
		PersonData readOnly = follow(PersonData.class);
		assertEquals("李四", text(readOnly, R.id.et_name));
		assertFalse(readOnly.findViewById(R.id.et_name).isEnabled());
		assertEquals(View.GONE, visibility(readOnly, R.id.btn_save));
	}

	@Test
	public void shareOpensChooserWithAppText() {
		MainActivity main = open(MainActivity.class, new Intent().putExtra("tab", "3"));
		click(main, R.id.rl_mycenter_share);
		// The share row starts a chooser that wraps an ACTION_SEND intent; its text must start
		// with the app's description and end with the package-name query.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("广信宝，是向企业提供低成本、高效率的网络营销服务"));
		assertTrue(text.endsWith("pkgname=com.belratia.gxbao"));
	}
}
