/*
 * Runs the find-ID and find-password screens against the stub backend: search results and their
 * handoff to sign-in, input checks, requests that come back after their screen is gone, the exit
 * button by launch type, and the security-code and password-change flow. type sets a field's text
 * and click returns the message of the popup that a click brings up. calledStub searches the
 * stub's request log, so a test can prove that a rejected input never reached the backend.
 * sendCode and verify are the shared first steps of every password case.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubbackend.StubBackend;

public class FindAccountTest extends AppTestBase
{
	/**
	 * ID and PHONE belong to the stub's seeded member: searching with PHONE returns ID, and ID's
	 * seeded password is 12345678.
	 */
	private static final String ID = "student@example.com";
	private static final String PHONE = "01012345678";

	private static void type(Activity a, int id, String text)
	{
		((TextView)a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the message of the popup that this brings up. */
	private static String click(Activity a, int id)
	{
		// The dialog showing before the click is passed along, so that an old popup is not taken
		// for the one this click raises.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(id).performClick();
		return SignInTest.awaitNoticeAfter(before).getMessage();
	}

	private static boolean calledStub(String path)
	{
		// This is a substring match, so a fragment such as "SecurityCode" matches every request
		// line that contains it.
		return StubBackend.requests().stream().anyMatch(r -> r.contains(path));
	}

	@Test
	public void findIdWithOneMatchFillsTheSignInId()
	{
		SignInActivity signIn = SignInTest.open(new Intent());
		signIn.findViewById(R.id.tv_find_id).performClick();
		// The peek leaves the intent queued; the same intent both builds FindIdActivity and
		// identifies the result later.
		ShadowActivity.IntentForResult launched = shadowOf(signIn).peekNextStartedActivityForResult();
		assertEquals(FindIdActivity.class.getName(), launched.intent.getComponent().getClassName());

		FindIdActivity a = Robolectric.buildActivity(FindIdActivity.class, launched.intent).setup().get();
		type(a, R.id.et_name, "김하늘");
		type(a, R.id.et_phone_number, PHONE);
		a.findViewById(R.id.btn_find_id).performClick();
		// The result layout becomes visible only after the stub's answer arrives, so the test
		// waits for it.
		settleUntil(() -> a.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.lay_find_id).getVisibility());
		assertEquals(ID, ((TextView)a.findViewById(R.id.tv_result)).getText().toString());

		a.findViewById(R.id.btn_go_login).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(ID, result.getStringExtra("findId"));

		// The result is handed back as the system would. Sign-in then puts the found ID in its ID
		// field and moves focus to the password field.
		shadowOf(signIn).receiveResult(launched.intent, Activity.RESULT_OK, result);
		assertEquals(ID, ((TextView)signIn.findViewById(R.id.et_id)).getText().toString());
		assertTrue(signIn.findViewById(R.id.et_pwd).isFocused());
	}

	@Test
	public void findIdWithoutMatchShowsTheErrorPopup()
	{
		FindIdActivity a = Robolectric.buildActivity(FindIdActivity.class, new Intent()).setup().get();
		type(a, R.id.et_name, "김하늘");
		// No member has this number, so the error popup appears and the result layout stays
		// hidden.
		type(a, R.id.et_phone_number, "01099999999");
		assertEquals(a.getString(R.string.password_find_verify_error_msg), click(a, R.id.btn_find_id));
		assertEquals(View.GONE, a.findViewById(R.id.lay_result).getVisibility());
	}

	@Test
	public void findIdChecksNameAndPhone()
	{
		FindIdActivity a = Robolectric.buildActivity(FindIdActivity.class, new Intent()).setup().get();
		View nameCheck = a.findViewById(R.id.tv_name_check);
		View phoneCheck = a.findViewById(R.id.tv_phone_check);

		// With the name empty, a click shows the name warning. Typing a name hides it again
		// without another click.
		type(a, R.id.et_phone_number, PHONE);
		a.findViewById(R.id.btn_find_id).performClick();
		assertEquals(View.VISIBLE, nameCheck.getVisibility());
		type(a, R.id.et_name, "김하늘");
		assertEquals(View.GONE, nameCheck.getVisibility());

		// The cases are a hyphenated number, 9 digits and 12 digits. Each is rejected on click,
		// while typing alone hides the warning.
		for (String phone : new String[] {"010-1234-5678", "010123456", "010123456789"})
		{
			type(a, R.id.et_phone_number, phone);
			assertEquals(View.GONE, phoneCheck.getVisibility());
			a.findViewById(R.id.btn_find_id).performClick();
			// The phone is given as the assertion message, so a failure names the case that broke.
			assertEquals(phone, View.VISIBLE, phoneCheck.getVisibility());
		}
		settle(300);
		// After 300 ms of looper time no find-ID request has reached the stub, since every attempt
		// was stopped by a check.
		assertFalse(calledStub("findMmbrId"));
	}

	@Test
	public void screensClosedWhileTheirRequestIsPendingShowNothingAfterwards()
	{
		// IO work waits in the TestScheduler until triggerActions, so both requests are sent while
		// the screens are up and answered only after both are destroyed.
		TestScheduler io = new TestScheduler(); // holds the requests until the screens are gone
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
		try
		{
			ActivityController<FindPasswordActivity> pwd = Robolectric.buildActivity(FindPasswordActivity.class,
				new Intent().putExtra("email", ID)).setup();
			type(pwd.get(), R.id.et_first, PHONE);
			pwd.get().findViewById(R.id.tv_get_first_verify_code).performClick();
			ActivityController<FindIdActivity> findId = Robolectric.buildActivity(FindIdActivity.class, new Intent()).setup();
			type(findId.get(), R.id.et_name, "김하늘");
			type(findId.get(), R.id.et_phone_number, PHONE);
			findId.get().findViewById(R.id.btn_find_id).performClick();
			pwd.pause().stop().destroy();
			findId.pause().stop().destroy();
			io.triggerActions();
			settle(300);
			// Neither destroyed screen may raise a notice or show the find-ID result when the
			// answers arrive.
			assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
			assertEquals(View.GONE, findId.get().findViewById(R.id.lay_result).getVisibility());
		}
		finally
		{
			// The IO handler is reset even on failure, so later tests use the real IO scheduler
			// again.
			RxJavaPlugins.setIoSchedulerHandler(null);
		}
	}

	@Test
	public void exitButtonsFollowTheLaunchType()
	{
		FindIdActivity findId = Robolectric.buildActivity(FindIdActivity.class, new Intent()).setup().get();
		FindPasswordActivity findPwd = Robolectric.buildActivity(FindPasswordActivity.class, new Intent()).setup().get();
		// With no platform set, both screens keep the exit button invisible.
		assertEquals(View.INVISIBLE, findId.findViewById(R.id.lay_exit).getVisibility());
		assertEquals(View.INVISIBLE, findPwd.findViewById(R.id.lay_exit).getVisibility());

		// Resolving the platform from a "center" launch extra makes both screens offer exit.
		// AppTestBase resets the platform to null before the next test.
		MiddleApplication.platform = MiddleApplication.resolvePlatform(new Intent().putExtra("service_platform", "center"));
		for (Activity a : new Activity[] {
			Robolectric.buildActivity(FindIdActivity.class, new Intent()).setup().get(),
			Robolectric.buildActivity(FindPasswordActivity.class, new Intent()).setup().get()})
		{
			assertEquals(a.getString(R.string.finish_service_msg), click(a, R.id.lay_exit));
			// Confirming the finish-service notice finishes the screen.
			SignInTest.awaitNotice().findViewById(R.id.btn_notice_right).performClick();
			assertTrue(a.isFinishing());
		}
	}

	/** Sends the code to ID/PHONE from a FindPasswordActivity opened as the sign-in screen opens it. */
	private static FindPasswordActivity sendCode()
	{
		// The email extra fills the ID field, as asserted next.
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class, new Intent().putExtra("email", ID)).setup().get();
		assertEquals(ID, ((TextView)a.findViewById(R.id.et_id)).getText().toString());
		type(a, R.id.et_first, PHONE);
		assertEquals(a.getString(R.string.info_req_verify_code), click(a, R.id.tv_get_first_verify_code));
		return a;
	}

	/** Types the code that the stub sent (as read from the SMS) and waits for the "verified" toast. */
	private static void verify(FindPasswordActivity a)
	{
		// securityCode gives the code that the stub issued for ID when the code was sent.
		type(a, R.id.et_second, StubBackend.securityCode(ID));
		a.findViewById(R.id.tv_verify_second_code_confirm).performClick();
		settleUntil(() -> a.getString(R.string.info_sms_code_verified).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void securityCodeIsSentAndOnlyTheRightOneVerifies()
	{
		FindPasswordActivity a = sendCode();
		String code = StubBackend.securityCode(ID);
		assertNotNull(code);

		// The wrong code is chosen to differ from the real one: 111111 when the real code is
		// 000000, otherwise 000000.
		type(a, R.id.et_second, code.equals("000000") ? "111111" : "000000");
		assertEquals("인증번호가 일치하지 않습니다.", click(a, R.id.tv_verify_second_code_confirm));
		assertFalse(a.isVerifiedCode());
		// Before verification, asking to find the password only warns, and the change-password
		// layout stays hidden.
		assertEquals(a.getString(R.string.warning_not_verify_code), click(a, R.id.btn_do_find));
		assertEquals(View.GONE, a.findViewById(R.id.lay_change_pwd).getVisibility());

		verify(a);
		assertTrue(a.isVerifiedCode());
		// Once the code is verified, the same button swaps the find layout for the change layout,
		// which shows the account ID.
		a.findViewById(R.id.btn_do_find).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.lay_find_password).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_change_pwd).getVisibility());
		assertEquals(ID, ((TextView)a.findViewById(R.id.tv_id)).getText().toString());
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatSignsIn()
	{
		FindPasswordActivity a = sendCode();
		verify(a);
		a.findViewById(R.id.btn_do_find).performClick();
		type(a, R.id.et_new_pwd, "24681357");
		type(a, R.id.et_new_pwd_second, "24681357");

		assertEquals(a.getString(R.string.info_changed_password), click(a, R.id.btn_change_pwd));
		// Confirming the success notice finishes the screen.
		SignInTest.awaitNotice().findViewById(R.id.btn_notice_right).performClick();
		assertTrue(a.isFinishing());

		// The stub now holds the new password. Signing in with it returns member 1001, while the
		// old one fails because blockingGet rethrows the rejected call's error.
		assertEquals("24681357", StubBackend.password(ID));
		assertEquals(1001, signIn(ID, "24681357").getMemberSeq());
		assertThrows(RuntimeException.class, () -> signIn(ID, "12345678"));
	}

	@Test
	public void eachPasswordFieldWarningStopsTheRequest()
	{
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class, new Intent()).setup().get();
		// The warnings come in order: ID missing, then phone missing, then a phone written with
		// parentheses, and finally confirming without a code.
		assertEquals(a.getString(R.string.warning_input_id), click(a, R.id.tv_get_first_verify_code));
		type(a, R.id.et_id, ID);
		assertEquals(a.getString(R.string.warning_check_phone_num), click(a, R.id.tv_get_first_verify_code));
		type(a, R.id.et_first, "(010)12345678");
		assertEquals(a.getString(R.string.warning_check_phone_num), click(a, R.id.tv_get_first_verify_code));
		assertEquals(a.getString(R.string.warning_input_verify_code), click(a, R.id.tv_verify_second_code_confirm));
		settle(300);
		// No security-code request was sent while any of those warnings stood.
		assertFalse(calledStub("SecurityCode"));

		FindPasswordActivity b = sendCode();
		verify(b);
		b.findViewById(R.id.btn_do_find).performClick();
		// Each row holds the new password, its repeat and the expected warning. The rows cover
		// empty, a missing repeat, a mismatch, a letter, and only 7 digits.
		String[][] cases = {
			{"", "", b.getString(R.string.warning_input_pwd)},
			{"24681357", "", b.getString(R.string.warning_input_pwd)},
			{"24681357", "24681358", b.getString(R.string.warning_different_two_pwd)},
			{"2468135a", "2468135a", b.getString(R.string.warning_check_pwd_rule)},
			{"2468135", "2468135", b.getString(R.string.warning_check_pwd_rule)}};
		for (String[] c : cases)
		{
			type(b, R.id.et_new_pwd, c[0]);
			type(b, R.id.et_new_pwd_second, c[1]);
			assertEquals(c[2], click(b, R.id.btn_change_pwd));
		}
		settle(300);
		// No row reached the password-change call, and the stub still holds the seeded password.
		assertFalse(calledStub("changeMmbrPswd"));
		assertEquals("12345678", StubBackend.password(ID));
	}
}
