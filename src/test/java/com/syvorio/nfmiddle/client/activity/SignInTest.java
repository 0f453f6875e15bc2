/*
 * Tests SignInActivity against the stub backend: field warnings, a full sign-in with its follow-up
 * calls and stored prefs, the server's failure popups, toggles, links and the exit button. Each
 * screen is built through setup, filled by setting the two text fields and submitted by clicking
 * the login view. Network work only completes while the app runs, so tests settle until a started
 * activity or a showing notice dialog appears. signInCalls reduces the stub's request log to the
 * sign-in calls, so the whole sequence can be compared as one ordered list.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.network.NetworkConfig;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import preference.AppPreferences;
import stubbackend.StubBackend;

public class SignInTest extends AppTestBase
{
	/**
	 * Drives the screen through its lifecycle to resumed, with whatever extras the test passes.
	 */
	static SignInActivity open(Intent intent)
	{
		return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
	}

	private static void type(SignInActivity a, String id, String pwd)
	{
		((TextView)a.findViewById(R.id.et_id)).setText(id);
		((TextView)a.findViewById(R.id.et_pwd)).setText(pwd);
	}

	static NoticeDialog awaitNotice()
	{
		return awaitNoticeAfter(null);
	}

	/** Waits for a showing notice popup other than the dialog that was the latest before. */
	static NoticeDialog awaitNoticeAfter(Dialog before)
	{
		// Comparing with before keeps a notice that was already the latest from counting again,
		// which matters when the same button shows a second notice. With null, any showing notice
		// will do.
		settleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof NoticeDialog
			&& ShadowDialog.getLatestDialog().isShowing());
		return (NoticeDialog)ShadowDialog.getLatestDialog();
	}

	/** The sign-in calls that the stub received, in order, each once. */
	private static List<String> signInCalls()
	{
		// Keeps the four call kinds of the sign-in sequence. The part after users/ and the member
		// digits is replaced by an ellipsis, so calls compare without the member number; for
		// example, users/1001/x becomes users/…. Then distinct keeps only the first of any
		// repeated call.
		return StubBackend.requests().stream().filter(r -> r.matches(".*(getRedisContext|login/|padStupMenu|mmbrAppAllowInfo).*"))
			.map(r -> r.replaceAll("users/\\d+/.*", "users/…")).distinct().collect(Collectors.toList());
	}

	@Test
	public void goodSignInReachesMainWithThePrefsWritten()
	{
		SignInActivity a = open(new Intent());
		type(a, "student@example.com", "12345678");
		// Both toggles are ticked so the test can check that auto sign-in, the save flag and the
		// saved ID are stored.
		a.findViewById(R.id.lay_auto_login).performClick();
		a.findViewById(R.id.lay_save_id).performClick();
		a.findViewById(R.id.tv_login).performClick();

		settleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(MainActivityTest.HOME, main.getStringExtra("homeUrl"));
		assertTrue(a.isFinishing());
		// Order: the session context, the sign-in post, then the member's menu setup and app allow
		// info.
		assertEquals(List.of("GET common/getRedisContext", "POST login/samid", "GET midStudy/v1.0/common/padStupMenu/users/…",
			"GET midStudy/v1.0/common/mmbrAppAllowInfo/users/…"), signInCalls());

		assertEquals(1001, MiddleApplication.signInModel.getMemberSeq());
		assertEquals("student@example.com", AppPreferences.prefs.getString("memberId", null));
		// The stub maps the stored token back to its member, which proves the saved token is the
		// one issued for this ID. The same token becomes the default Auth-Token header.
		assertEquals("student@example.com", StubBackend.tokenOwner(AppPreferences.prefs.getString("accessToken", null)));
		assertEquals(AppPreferences.prefs.getString("accessToken", null), NetworkConfig.defaultHeaders.get("Auth-Token"));
		assertTrue(AppPreferences.prefs.getBoolean("autosingin", false));
		assertTrue(AppPreferences.prefs.getString("userInfo", "").contains("\"MMBR_SEQ\":1001"));
		assertTrue(AppPreferences.prefs.getBoolean("isSaveId", false));
		assertEquals("student@example.com", AppPreferences.prefs.getString("saveId", null));
		// The member's settings land in prefs: push on, child management off, and the blocked apps
		// as a JSON array of package names.
		assertTrue(AppPreferences.prefs.getBoolean("setting_push", false));
		assertFalse(AppPreferences.prefs.getBoolean("setting_child_management", true));
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));
	}

	@Test
	public void settingsAnswerWithoutAMenuListStillReachesMain()
	{
		StubBackend.member("student@example.com").remove("SETTING_MENUS"); // answered as "MENU_LIST": null
		SignInActivity a = open(new Intent());
		type(a, "student@example.com", "12345678");
		a.findViewById(R.id.tv_login).performClick();
		// The missing menu list must not stop the flow to MainActivity.
		settleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInWithoutTheTogglesLeavesAutoLoginAndTheSavedIdOff()
	{
		AppPreferences.prefs.edit().putBoolean("isSaveId", true).putString("saveId", "center@example.com").commit();
		SignInActivity a = open(new Intent());
		a.findViewById(R.id.lay_save_id).performClick(); // unticks the box that the saved ID ticked
		type(a, "center@example.com", "11112222");
		a.findViewById(R.id.tv_login).performClick();

		settleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(AppPreferences.prefs.getBoolean("autosingin", true));
		assertFalse(AppPreferences.prefs.getBoolean("isSaveId", true));
		// With the box off, the saved ID is cleared to an empty string rather than removed.
		assertEquals("", AppPreferences.prefs.getString("saveId", null));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysSignedOut()
	{
		SignInActivity a = open(new Intent());
		type(a, "student@example.com", "00000000");
		a.findViewById(R.id.tv_login).performClick();

		NoticeDialog message = awaitNotice();
		assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", message.getMessage());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A refused sign-in stores no token.
		assertNull(AppPreferences.prefs.getString("accessToken", null));
		// its confirm leaves the user on the sign-in screen to try again
		message.findViewById(R.id.btn_notice_right).performClick();
		// Idling 200 ms lets the dismissal run before the dialog's state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(message.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void pausedMemberGetsThePausePopupWhichClosesTheApp()
	{
		SignInActivity a = open(new Intent());
		type(a, "paused@example.com", "87654321");
		a.findViewById(R.id.tv_login).performClick();

		NoticeDialog popup = awaitNotice();
		// The popup text is the server's pause message, with the period on a second line.
		assertEquals("학습이 일시정지된 회원입니다.\n일시정지 기간: 2024.03.01 ~ 2024.05.31", popup.getMessage());
		assertNull(AppPreferences.prefs.getString("accessToken", null));
		assertNull(shadowOf(a).getNextStartedActivity());

		popup.findViewById(R.id.btn_notice_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Unlike the wrong-password popup, confirming this one finishes the sign-in screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachFieldWarningStopsTheSignIn()
	{
		SignInActivity a = open(new Intent());
		TextView idResult = a.findViewById(R.id.tv_id_result);
		TextView pwdResult = a.findViewById(R.id.tv_pwd_result);
		// Each row holds the ID text, the password text, which result label should show and the
		// expected warning: an empty ID, an ID that is not an email address, an empty password,
		// and a blank password that breaks the password rule.
		String[][] cases = {
			{"", "12345678", "id", a.getString(R.string.warning_input_id)},
			{"student", "12345678", "id", a.getString(R.string.warning_input_id_wrong)},
			{"student@example.com", "", "pwd", a.getString(R.string.warning_input_pwd)},
			{"student@example.com", "   ", "pwd", a.getString(R.string.warning_check_pwd_rule)}};
		for (String[] c : cases)
		{
			type(a, c[0], c[1]);
			a.findViewById(R.id.tv_login).performClick();
			// A warning shows on one label only; the other must be gone.
			TextView shown = c[2].equals("id") ? idResult : pwdResult;
			TextView other = c[2].equals("id") ? pwdResult : idResult;
			assertEquals(c[3], shown.getText().toString());
			assertEquals(View.VISIBLE, shown.getVisibility());
			assertEquals(View.GONE, other.getVisibility());
		}
		((TextView)a.findViewById(R.id.et_pwd)).append("1");
		assertEquals(View.GONE, pwdResult.getVisibility());
		settle(300);
		// After a short settle, not one sign-in call was sent for any of the cases.
		assertTrue(signInCalls().isEmpty());
	}

	@Test
	public void togglesLinksAndTheStatusMessage()
	{
		AppPreferences.prefs.edit().putBoolean("isSaveId", true).putString("saveId", "student@example.com").commit();
		// A studyStatus extra is shown as a notice as soon as the screen opens.
		SignInActivity a = open(new Intent().putExtra("studyStatus", "학습이 중지되었습니다."));
		assertEquals("학습이 중지되었습니다.", awaitNotice().getMessage());
		assertEquals("student@example.com", ((TextView)a.findViewById(R.id.et_id)).getText().toString());
		assertTrue(((CheckBox)a.findViewById(R.id.checkbox_save_id)).isChecked());

		CheckBox auto = a.findViewById(R.id.checkbox_auto_login);
		a.findViewById(R.id.lay_auto_login).performClick();
		assertTrue(auto.isChecked());
		a.findViewById(R.id.lay_auto_login).performClick();
		assertFalse(auto.isChecked());

		TextView pwd = a.findViewById(R.id.et_pwd);
		a.findViewById(R.id.btn_show_pwd).performClick();
		// Show-password removes the password transformation, and a second click puts it back.
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.btn_show_pwd).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

		a.findViewById(R.id.tv_find_pwd).performClick();
		Intent findPwd = shadowOf(a).getNextStartedActivity();
		assertEquals(FindPasswordActivity.class.getName(), findPwd.getComponent().getClassName());
		// The ID in the field is handed on as the email extra.
		assertEquals("student@example.com", findPwd.getStringExtra("email"));

		a.findViewById(R.id.rl_add_account_guide).performClick();
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("MMBR_JOIN", guide.getStringExtra("guide_seq"));
		assertFalse(guide.getBooleanExtra("signinAfter", true));

		// With no platform set by this test, the exit view is INVISIBLE, so it still keeps its
		// layout space, unlike the bookclub case below.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.lay_exit).getVisibility());
	}

	@Test
	public void exitAsksFirstWhenNotLaunchedAsTheApp()
	{
		// A bookclub launch resolves a platform in which the exit view is visible.
		MiddleApplication.platform = MiddleApplication.resolvePlatform(new Intent().putExtra("service_platform", "bookclub"));
		SignInActivity a = open(new Intent());
		View exit = a.findViewById(R.id.lay_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());

		exit.performClick();
		NoticeDialog ask = awaitNotice();
		assertEquals(a.getString(R.string.finish_service_msg), ask.getMessage());
		// The left button declines and keeps the screen open; the right one confirms and finishes
		// it.
		ask.findViewById(R.id.btn_notice_left).performClick();
		assertFalse(a.isFinishing());

		exit.performClick();
		// The first, dismissed notice may still be the latest dialog, so the wait skips it.
		awaitNoticeAfter(ask).findViewById(R.id.btn_notice_right).performClick();
		assertTrue(a.isFinishing());
	}
}
