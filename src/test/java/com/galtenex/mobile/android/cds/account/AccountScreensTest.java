/*
 * Drives the login, register, bind, reset and change-password screens under Robolectric against a
 * local test backend. Each test gets a fresh server with Wi-Fi switched on and stops it
 * afterwards, so request indexes start at 0 in every test. The tests check validation messages,
 * the requests sent and the toasts shown. Where a click throws before it can send, the test
 * asserts the exception and then runs the screen's private step or inner task by reflection
 * through Accounts. awaitRequests then waits until the expected request count is reached.
 */
package com.galtenex.mobile.android.cds.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtenex.mobile.android.cds.TestBackend;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2ChangePasswordActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginBindActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QuickRegisterActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2RegisterActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2ResetPasswordActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RegisterUserReqDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;

import backend.BackendServer;

/**
 * Login, register, quick register, bind, reset and change password. The backend
 * stand-in answers every POST with an empty object, so each server call ends on its failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * Fresh for each test; requests() lists the calls in arrival order, so get(0) is the first
	 * call this test made.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Starting the server also saves its scheme, host and port in preferences, so it must run
		// before any screen is built.
		server = TestBackend.start();
		// With Wi-Fi off, several screens show a Wi-Fi-off toast instead of sending, as
		// bindAccount and changePasswordByOldPassword show.
		TestBackend.wifi(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logInWithNameAndPassword() throws Exception {
		V2LoginActivity login = Robolectric.buildActivity(V2LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), V2LoginActivity.class)).setup().get();
		assertEquals("Login", Accounts.text(login, R.id.tv_head));
		assertEquals(View.GONE, login.findViewById(R.id.passLay3).getVisibility());
		// checkInput returns the message to show, or something else when input passes: here, an
		// empty name gives the username hint and an empty password gives the password hint.
		assertEquals(Accounts.str(R.string.hint_username), login.checkInput("", "secret", ""));
		assertEquals(Accounts.str(R.string.hint_pwd), login.checkInput("ann", "", ""));

		Accounts.type(login, R.id.username, "ann");
		Accounts.type(login, R.id.password, "secret");
		// The click stops in hideSoftInput: the input service is asked for by a hidden name.
		assertThrows(NullPointerException.class, () -> login.findViewById(R.id.btn_login).performClick());
		// The click threw before sending, so the private login step is invoked directly to produce
		// the request.
		Accounts.call(login, "loginAsynchTask");
		// Waits for one request, at most 10 s, then idles the looper about 300 ms (15 × 20 ms) so
		// the reply's toast is posted before it is read.
		TestBackend.awaitRequests(server, 1);
		BackendServer.Request request = server.requests().get(0);
		assertEquals("POST", request.method);
		assertTrue(request.body.length() > 0);
		// The body is non-empty yet never holds the typed password as plain text.
		assertFalse(request.body.contains("secret"));
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// The failed reply leaves the login screen open.
		assertFalse(login.isFinishing());

		// Forgot password opens the reset screen for a result.
		login.findViewById(R.id.tv_reset).performClick();
		// Pops the recorded startActivityForResult; the reset screen uses request code 1.
		ShadowActivity.IntentForResult reset = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(V2ResetPasswordActivity.class.getName(), reset.intent.getComponent().getClassName());
		assertEquals(1, reset.requestCode);
	}

	@Test
	public void registerWithMailCodeCountdown() throws Exception {
		V2LoginActivity login = Robolectric.buildActivity(V2LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		// Register also uses request code 1, the same as reset.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		// Builds the register screen from the intent the login screen recorded, as Android would
		// launch it.
		V2RegisterActivity reg = Robolectric.buildActivity(V2RegisterActivity.class, started.intent).setup().get();
		assertEquals("Register", Accounts.text(reg, R.id.tv_head));

		reg.findViewById(R.id.rl_sex).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = pop.getContentView().findViewById(R.id.lv_pop_list);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 of the three-item list picks the lady entry and closes the popup.
		list.performItemClick(null, 2, 2);
		assertEquals(Accounts.str(R.string.item_lady), Accounts.text(reg, R.id.tv_sex));
		assertFalse(pop.isShowing());

		reg.findViewById(R.id.rl_age).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1990, 4, 17) is 17 May and shows as "1990-05-17"
		// with the month padded.
		picker.updateDate(1990, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the date listener posted, so the label is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-17", Accounts.text(reg, R.id.tv_age));

		assertEquals(Accounts.str(R.string.hint_username), reg.checkRegister("", "Ann", "ann@example.com", "pw", "pw",
				"5550100", ""));
		Accounts.type(reg, R.id.reg_eamil, "ann@example.com");
		// The address pattern is a hidden string, so no address passes the check.
		reg.findViewById(R.id.btn_code).performClick();
		// The address check fails before any request, so the toast is msg_email and the server
		// sees nothing.
		assertEquals(Accounts.str(R.string.msg_email), ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests().isEmpty());

		// Sends the mail-code request directly with the address, bypassing the failing check.
		Accounts.call(reg, "sendMailCodeAsynchTask", "ann@example.com");
		TestBackend.awaitRequests(server, 1);
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// A failed code request starts no countdown, so the code button stays visible.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.btn_code).getVisibility());

		// The two-minute countdown that a sent code starts.
		reg.findViewById(R.id.btn_code).setVisibility(View.GONE);
		// Puts the screen into the state the countdown expects: code button hidden, countdown
		// label shown.
		reg.findViewById(R.id.tv_code).setVisibility(View.VISIBLE);
		Class<?> myCount = Class.forName(V2RegisterActivity.class.getName() + "$MyCount");
		// MyCount is a non-static inner class, so its constructor takes the outer screen first,
		// then total and interval in ms: 120000 ms ticking every 1000 ms.
		Constructor<?> c = myCount.getDeclaredConstructor(V2RegisterActivity.class, long.class, long.class);
		c.setAccessible(true);
		((android.os.CountDownTimer) c.newInstance(reg, 120000L, 1000L)).start();
		// After 61 s, 120 − 61 = 59 s remain, so the label reads re_get followed by 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(Accounts.text(reg, R.id.tv_code).startsWith(Accounts.str(R.string.re_get)));
		assertTrue(Accounts.text(reg, R.id.tv_code).contains("59"));
		// 121 s in total passes the 120 s limit, so onFinish swaps the label back to the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.btn_code).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.tv_code).getVisibility());

		Accounts.type(reg, R.id.reg_username, "ann");
		Accounts.type(reg, R.id.reg_password, "pw");
		Accounts.type(reg, R.id.reg_password_again, "pw");
		Accounts.call(reg, "registerAsynchTask");
		// The registration is the second request (index 1), because the mail-code call is index 0.
		TestBackend.awaitRequests(server, 2);
		assertEquals("/cds/apiSimone/user/customer", server.requests().get(1).path);
		assertFalse(reg.isFinishing());
		// the typed code goes with the registration, with the ticket that the code request gave
		ReflectionHelpers.setField(reg, "ticket", "TK-1");
		RegisterUserReqDto sent = reg.getUserInfo("ann", "Ann", "pw", "ann@example.com", "5550100", "1990-05-17", "1", "x7k2");
		assertEquals("x7k2", sent.getCaptcha());
		assertEquals("TK-1", sent.getTkId());
	}

	@Test
	public void quickRegisterBoundToUnionid() throws Exception {
		// Built without a unionid extra; only the register button is used here.
		V2LoginBindActivity bind = Robolectric.buildActivity(V2LoginBindActivity.class).setup().get();
		bind.findViewById(R.id.btn_register).performClick();
		ShadowActivity.IntentForResult started = shadowOf(bind).getNextStartedActivityForResult();
		// The bind screen starts quick register with request code 10, distinct from the login
		// screen's 1.
		assertEquals(10, started.requestCode);
		V2QuickRegisterActivity quick = Robolectric.buildActivity(V2QuickRegisterActivity.class, started.intent)
				.setup().get();
		assertEquals(Accounts.str(R.string.login_quick_register), Accounts.text(quick, R.id.tv_head));
		assertEquals(Accounts.str(R.string.hint_username), quick.checkRegister("", "ann@example.com", "pw", "pw"));
		// Passwords "pw" and "px" differ, giving the twice-password message.
		assertEquals(Accounts.str(R.string.msg_twice_pwd), quick.checkRegister("ann", "ann@example.com", "pw", "px"));

		Accounts.type(quick, R.id.username, "ann");
		Accounts.type(quick, R.id.email, "ann@example.com");
		Accounts.type(quick, R.id.password, "pw");
		Accounts.type(quick, R.id.password_confirm, "pw");
		// The OK click throws before sending, so the inner WeChatBoundAsynchTask is built with the
		// screen as its outer instance and executed by name.
		assertThrows(NullPointerException.class, () -> quick.findViewById(R.id.ok).performClick());
		Accounts.runTask(quick, "WeChatBoundAsynchTask");
		TestBackend.awaitRequests(server, 1);
		assertEquals("POST", server.requests().get(0).method);
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		// After the failed reply the OK button is enabled again, so the user can retry.
		assertTrue(quick.findViewById(R.id.ok).isEnabled());

		// A finished quick registration closes the bind screen with RESULT_OK too.
		shadowOf(bind).receiveResult(started.intent, Activity.RESULT_OK, null);
		// The result is matched to request code 10; the bind screen sets RESULT_OK as its own
		// result and finishes.
		assertTrue(bind.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
	}

	@Test
	public void bindAccount() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2LoginBindActivity.class);
		// The unionid extra is what the bind screen binds the account to.
		intent.putExtra("unionid", "o6_bmasdasdsad6_2sgVt7hMZOPfL");
		V2LoginBindActivity bind = Robolectric.buildActivity(V2LoginBindActivity.class, intent).setup().get();
		assertEquals(Accounts.str(R.string.login_bind), Accounts.text(bind, R.id.tv_head));
		assertEquals(Accounts.str(R.string.hint_username), bind.checkInput("", "pw"));
		assertEquals(Accounts.str(R.string.hint_pwd), bind.checkInput("ann", ""));

		TestBackend.wifi(false);
		bind.findViewById(R.id.tv_reset).performClick();
		// With Wi-Fi off, the reset link only toasts and sends nothing; the request count stays 0
		// until the next click.
		assertEquals(Accounts.str(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
		TestBackend.wifi(true);
		bind.findViewById(R.id.tv_reset).performClick();
		TestBackend.awaitRequests(server, 1);
		// This path's failure toast is the plain fail message, not fail_error.
		assertEquals(Accounts.str(R.string.fail), ShadowToast.getTextOfLatestToast());

		Accounts.type(bind, R.id.username, "ann");
		Accounts.type(bind, R.id.password, "pw");
		assertThrows(NullPointerException.class, () -> bind.findViewById(R.id.btn_login).performClick());
		// Same workaround as quick register, since the login click throws first; this becomes the
		// second request.
		Accounts.runTask(bind, "WeChatBoundAsynchTask");
		TestBackend.awaitRequests(server, 2);
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(bind.isFinishing());
	}

	@Test
	public void resetPasswordByMailCode() throws Exception {
		V2LoginActivity login = Robolectric.buildActivity(V2LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_reset).performClick();
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		V2ResetPasswordActivity reset = Robolectric.buildActivity(V2ResetPasswordActivity.class, intent).setup().get();
		assertEquals(Accounts.str(R.string.reset_password), Accounts.text(reset, R.id.tv_head));

		// The reset screen takes the mail address in its user name field.
		Accounts.type(reset, R.id.user_name, "ann@example.com");
		// Unlike register, this code button sends without a failing address check, as the awaited
		// request shows.
		reset.findViewById(R.id.btn_code).performClick();
		TestBackend.awaitRequests(server, 1);
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());

		reset.findViewById(R.id.ok).performClick();
		// With no new password, OK stops at msg_new_password and sends nothing.
		assertEquals(Accounts.str(R.string.msg_new_password), ShadowToast.getTextOfLatestToast());
		Accounts.type(reset, R.id.new_password, "new1");
		Accounts.type(reset, R.id.confirm_password, "new2");
		reset.findViewById(R.id.ok).performClick();
		assertEquals(Accounts.str(R.string.msg_twice_pwd), ShadowToast.getTextOfLatestToast());
		Accounts.type(reset, R.id.confirm_password, "new1");
		Accounts.type(reset, R.id.verification_code, "482913");
		// All fields now pass, so this click sends the second request.
		reset.findViewById(R.id.ok).performClick();
		TestBackend.awaitRequests(server, 2);
		assertEquals(2, server.requests().size());
		// The new password is not sent as plain text.
		assertFalse(server.requests().get(1).body.contains("new1"));
		assertFalse(reset.isFinishing());
	}

	@Test
	public void changePasswordByOldPassword() throws Exception {
		V2ChangePasswordActivity change = Robolectric.buildActivity(V2ChangePasswordActivity.class).setup().get();
		assertEquals(Accounts.str(R.string.change_password), Accounts.text(change, R.id.tv_head));
		Accounts.type(change, R.id.old_password, "old1");
		change.findViewById(R.id.ok).performClick();
		// Only the old password is set, so the new-password message comes first.
		assertEquals(Accounts.str(R.string.msg_new_password), ShadowToast.getTextOfLatestToast());
		Accounts.type(change, R.id.new_password, "new1");
		Accounts.type(change, R.id.confirm_password, "new2");
		change.findViewById(R.id.ok).performClick();
		assertEquals(Accounts.str(R.string.msg_twice_pwd), ShadowToast.getTextOfLatestToast());
		// " new1 " is accepted as matching "new1": the next click gets past the mismatch check to
		// the Wi-Fi check, so the input is trimmed before comparing.
		Accounts.type(change, R.id.confirm_password, " new1 ");
		TestBackend.wifi(false);
		change.findViewById(R.id.ok).performClick();
		// The Wi-Fi check runs only after all field checks pass.
		assertEquals(Accounts.str(R.string.is_wifi_close), ShadowToast.getTextOfLatestToast());
		TestBackend.wifi(true);
		change.findViewById(R.id.ok).performClick();
		TestBackend.awaitRequests(server, 1);
		// Exactly one request: the Wi-Fi-off click sent nothing.
		assertEquals(1, server.requests().size());
		assertEquals(Accounts.str(R.string.fail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}
}
