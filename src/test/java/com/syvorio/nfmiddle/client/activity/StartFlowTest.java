/*
 * Walks the app's start: SplashActivity checks the network and app version, opens the permission
 * intro on a first run, gets a session and picks the next screen from the launch extras and saved
 * state. The plain app needs no platform extra; service_platform bookclub or study_room each bring
 * their own required extras. Tests follow each step with next, which runs the app until a start is
 * queued, and shownNotice, which waits for a visible notice dialog. StubBackend sets the version,
 * maintenance and member data for each case and logs requests for the checks.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import preference.AppPreferences;
import stubbackend.StubBackend;

/** The start flow: splash, version check, permission intro, session, launch types 1/2/3, after-sign-in steps. */
public class StartFlowTest extends AppTestBase
{
	private static ActivityController<SplashActivity> splash(Intent launch)
	{
		// Sets the class on the given intent so its extras become the splash's launch extras;
		// setup drives the splash to resumed.
		launch.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		return Robolectric.buildActivity(SplashActivity.class, launch).setup();
	}

	/** The permission intro was done on an earlier run. */
	private static void introDone()
	{
		// With isShowPermission false, the splash skips the intro.
		AppPreferences.prefs.edit().putBoolean("isShowPermission", false).commit();
	}

	/** Runs the app until the activity has started another, and returns that start. */
	private static ShadowActivity.IntentForResult next(Activity activity)
	{
		settleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// Pops the plain start queue along with the for-result one, so the two stay in step for
		// the next call; the for-result entry also carries the request code.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static NoticeDialog shownNotice()
	{
		settleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
		return (NoticeDialog)ShadowDialog.getLatestDialog();
	}

	private static void click(NoticeDialog dialog, boolean right)
	{
		dialog.findViewById(right ? R.id.btn_notice_right : R.id.btn_notice_left).performClick();
	}

	private static void assertStarts(Class<?> cls, Intent intent)
	{
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void firstRunShowsThePermissionIntroOnceThenGetsTheSessionAndOpensSignIn()
	{
		ActivityController<SplashActivity> splash = splash(new Intent().putExtra("course_code", "MATH"));
		ShadowActivity.IntentForResult intro = next(splash.get());
		assertStarts(PermissionInfoActivity.class, intro.intent);
		assertEquals(3498, intro.requestCode);
		// The course_code extra becomes the auth header value.
		assertEquals("MATH", MiddleApplication.authHeader);

		PermissionInfoActivity permission = Robolectric.buildActivity(PermissionInfoActivity.class, intro.intent).setup().get();
		// The intro lists six permission rows, while on this API level the request asks for four.
		assertEquals(6, ((LinearLayout)permission.findViewById(R.id.lay_permission_list)).getChildCount());
		permission.findViewById(R.id.tv_confirm).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
		assertFalse(permission.isFinishing());
		// any answer goes on, a denial too
		int[] denied = new int[4];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		// Every answer is a denial, yet the intro finishes OK and records that it was shown.
		permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
		assertTrue(permission.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
		assertFalse(AppPreferences.prefs.getBoolean("isShowPermission", true));
		next(permission); // Android's permission dialog

		// back on the splash (result, resume): no second intro; the session, then the sign-in screen with the extras
		splash.pause();
		shadowOf(splash.get()).receiveResult(intro.intent, Activity.RESULT_OK, null);
		splash.resume();
		Intent signIn = next(splash.get()).intent;
		assertStarts(SignInActivity.class, signIn);
		assertEquals("MATH", signIn.getStringExtra("course_code"));
		assertTrue(splash.get().isFinishing());
		assertNotNull(MiddleApplication.sessionId);
		// Before any sign-in, the stub holds the new session under member 0.
		assertEquals(Integer.valueOf(0), StubBackend.sessionMember(MiddleApplication.sessionId));
	}

	@Test
	@Config(sdk = 29)
	public void belowApi30TheIntroAsksForStorageAndOffersTheAccessibilitySettings()
	{
		MiddleApplication.platform = MiddleApplication.resolvePlatform(new Intent()); // launch type 1, as the splash sets it
		PermissionInfoActivity permission = Robolectric.buildActivity(PermissionInfoActivity.class, new Intent()).setup().get();
		permission.findViewById(R.id.tv_confirm).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
		// Below API 30, the first permission asked is storage write.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
		// A new int[4] is all zeros, which is PERMISSION_GRANTED for every permission.
		permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[4]);
		next(permission); // Android's permission dialog

		// After the answer, an AppCompat dialog offers the accessibility settings, and its
		// positive button starts them for a result.
		androidx.appcompat.app.AlertDialog accessibility = (androidx.appcompat.app.AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(accessibility.isShowing());
		accessibility.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowActivity.IntentForResult settings = next(permission);
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.intent.getAction());
		assertFalse(permission.isFinishing());
		shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		// The intro finishes only once the settings screen returns, even with a cancelled result.
		assertTrue(permission.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
		assertFalse(AppPreferences.prefs.getBoolean("isShowPermission", true));
	}

	@Test
	public void versionCheckForcesAnUpdateOrGoesOnWhenNotNewer()
	{
		// forced: update opens the store, terminate closes the app; the flow does not go on
		StubBackend.setAppVersion("1.0.170", "1.0.170");
		SplashActivity first = splash(new Intent()).get();
		NoticeDialog forced = shownNotice();
		assertEquals(first.getString(R.string.info_app_update_necessary), forced.getTitle());
		click(forced, true);
		Intent store = next(first).intent;
		// Update opens the store's details page for this package, and no other screen starts.
		assertEquals("market://details?id=" + first.getPackageName(), store.getDataString());
		assertNull(shadowOf(first).peekNextStartedActivity());
		// A fresh splash is needed to try terminate, since the first one went to the store.
		SplashActivity second = splash(new Intent()).get();
		click(shownNotice(), false);
		assertTrue(second.isFinishing());

		// parts compare as numbers: 1.0.99 is older than 1.0.161, so no dialog and the flow goes on
		StubBackend.setAppVersion("1.0.99", "1.0.99");
		SplashActivity third = splash(new Intent()).get();
		assertStarts(PermissionInfoActivity.class, next(third).intent);
		// No notice dialog may be showing.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		// an error of the check (the servers are down for maintenance) goes on as well
		StubBackend.setMaintenance(minutesFromNow(-60), minutesFromNow(60), null);
		assertStarts(PermissionInfoActivity.class, next(splash(new Intent()).get()).intent);
	}

	@Test
	public void optionalUpdateCanBeDeclinedAndTheFlowGoesOn()
	{
		// The required version equals the app's own and only the latest is newer, so the dialog is
		// the optional one. Nothing starts until it is answered.
		StubBackend.setAppVersion("1.0.161", "1.0.200");
		SplashActivity splash = splash(new Intent()).get();
		NoticeDialog optional = shownNotice();
		assertEquals(splash.getString(R.string.info_app_update), optional.getTitle());
		assertNull(shadowOf(splash).peekNextStartedActivity());
		click(optional, false);
		assertStarts(PermissionInfoActivity.class, next(splash).intent);
	}

	@Test
	public void withoutAutoSignInTheSignInScreenOpens()
	{
		introDone();
		signIn("student@example.com", "12345678");
		// A saved token with auto sign-in off still leads to the sign-in screen.
		AppPreferences.prefs.edit().putString("accessToken", MiddleApplication.signInModel.getToken())
			.putString("memberId", "student@example.com").putBoolean("autosingin", false).commit();
		assertStarts(SignInActivity.class, next(splash(new Intent()).get()).intent);
	}

	@Test
	@Config(sdk = 29) // the safety app list is read below API 30
	public void autoSignInWithASavedTokenStoresTheSettingsAndStartsMain()
	{
		introDone();
		String token = signIn("student@example.com", "12345678").getToken();
		AppPreferences.prefs.edit().putString("accessToken", token).putString("memberId", "student@example.com")
			.putBoolean("autosingin", true).commit();
		SplashActivity splash = splash(new Intent()).get();
		Intent main = next(splash).intent;
		assertStarts(MainActivity.class, main);
		assertEquals(MainActivityTest.HOME, main.getStringExtra("homeUrl"));
		// The plain app start keeps its task, unlike the bookclub start below, which adds
		// FLAG_ACTIVITY_NEW_TASK.
		assertEquals(0, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals(1001, MiddleApplication.signInModel.getMemberSeq());
		// the session of this start belongs to the member now, and the sign-in headers go with each call
		assertEquals(Integer.valueOf(1001), StubBackend.sessionMember(MiddleApplication.sessionId));
		// Auto sign-in posts login/auto.
		assertTrue(StubBackend.requests().contains("POST login/auto"));
		assertTrue(AppPreferences.prefs.getBoolean("setting_push", false));
		assertFalse(AppPreferences.prefs.getBoolean("setting_child_management", true));
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));
	}

	@Test
	public void aStaleSavedTokenShowsTheServersMessageAndOpensSignIn()
	{
		introDone();
		// The stub knows no such token, so auto sign-in fails and the server's expiry message
		// shows as a toast.
		AppPreferences.prefs.edit().putString("accessToken", "0123456789abcdef").putString("memberId", "student@example.com")
			.putBoolean("autosingin", true).commit();
		assertStarts(SignInActivity.class, next(splash(new Intent()).get()).intent);
		assertEquals("로그인 정보가 만료되었습니다. 다시 로그인해 주세요.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookClubSignsInFromTheExtrasOrOpensSignInWhenTheyLack()
	{
		introDone();
		// GOTO_MENU is kept in the application for the main screen, as checked below.
		Intent launch = new Intent().putExtra("service_platform", "bookclub").putExtra("CUSTOMER_NUMBER", "MC0A000001")
			.putExtra("CONTRACT_NUMBER", "CT00000001").putExtra("ORDER_TYPE", "OT0301").putExtra("COURSE_CODE", "CMML")
			.putExtra("GOTO_MENU", "QNA");
		Intent main = next(splash(launch).get()).intent;
		assertStarts(MainActivity.class, main);
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals(1001, MiddleApplication.signInModel.getMemberSeq());
		assertEquals("QNA", MiddleApplication.gotoMenu);
		// A sign-in from the extras leaves auto sign-in off.
		assertFalse(AppPreferences.prefs.getBoolean("autosingin", true));

		Intent lacking = new Intent(launch);
		// Without ORDER_TYPE, the splash hands the extras on to the sign-in screen instead of
		// signing in.
		lacking.removeExtra("ORDER_TYPE");
		Intent signIn = next(splash(lacking).get()).intent;
		assertStarts(SignInActivity.class, signIn);
		assertEquals("MC0A000001", signIn.getStringExtra("CUSTOMER_NUMBER"));
	}

	@Test
	public void studyRoomSignsTheChildInAndStartsMain()
	{
		introDone();
		Intent main = next(splash(studyRoom("MC0A000003")).get()).intent;
		assertStarts(MainActivity.class, main);
		assertEquals(MainActivityTest.HOME, main.getStringExtra("homeUrl"));
		// The signed-in member is the one the stub holds for the child code, 1727.
		assertEquals(1727, MiddleApplication.signInModel.getMemberSeq());
		// This child's settings turn child management on.
		assertTrue(AppPreferences.prefs.getBoolean("setting_child_management", false));
	}

	@Test
	public void settingsAnswerWithoutAMenuListStillStartsMain()
	{
		introDone();
		StubBackend.member(1727).remove("SETTING_MENUS"); // answered as "MENU_LIST": null
		assertStarts(MainActivity.class, next(splash(studyRoom("MC0A000003")).get()).intent);
	}

	@Test
	public void studyRoomWithoutItsDataOrAFailedSignInShowsAPopupAndCloses()
	{
		introDone();
		Intent lacking = studyRoom("MC0A000003");
		// A missing CONTRACT_NUMBER stops the flow before any homeSchool sign-in call.
		lacking.removeExtra("CONTRACT_NUMBER");
		SplashActivity splash = splash(lacking).get();
		NoticeDialog popup = shownNotice();
		assertEquals("필수 데이터가 부족합니다.", popup.getMessage());
		assertTrue(StubBackend.requests().stream().noneMatch(r -> r.contains("login/homeSchool")));
		click(popup, true);
		assertTrue(splash.isFinishing());

		// An unknown child code reaches the server, whose not-found message is shown and closes
		// the splash.
		splash = splash(studyRoom("MC0A999999")).get();
		popup = shownNotice();
		assertEquals("회원 정보를 찾을 수 없습니다.", popup.getMessage());
		assertNull(shadowOf(splash).peekNextStartedActivity());
		click(popup, true);
		assertTrue(splash.isFinishing());

		// a paused member: the server's pause message
		splash = splash(studyRoom("MC0A000002")).get();
		popup = shownNotice();
		assertEquals("학습이 일시정지된 회원입니다.\n일시정지 기간: 2024.03.01 ~ 2024.05.31", popup.getMessage());
		click(popup, true);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineTheSplashWarnsAndOpensTheWifiSettings()
	{
		// With no active network, the splash warns before making any version call.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		SplashActivity splash = splash(new Intent()).get();
		NoticeDialog warning = shownNotice();
		assertEquals(splash.getString(R.string.warning_check_wifi_state), warning.getMessage());
		assertFalse(splash.getNetworkStateCheck());
		click(warning, true);
		// The right button opens the Wi-Fi settings and finishes the splash.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next(splash).intent.getAction());
		assertTrue(splash.isFinishing());
		assertTrue(StubBackend.requests().stream().noneMatch(r -> r.contains("app-unity/version")));
	}

	/**
	 * A complete study room launch for the given child; tests remove extras from it to make the
	 * data lacking.
	 */
	private static Intent studyRoom(String child)
	{
		return new Intent().putExtra("service_platform", "study_room").putExtra("ORDER_TYPE", "OT0301")
			.putExtra("COURSE_CODE", "CMML").putExtra("MEMBER_CODE", "MC0A000001").putExtra("CONTRACT_NUMBER", "CT00000003")
			.putExtra("CHILD_CUSTOMER_NUMBER", child);
	}

	static String minutesFromNow(int minutes)
	{
		// Formats now plus an offset in minutes as year to minute, for the stub's maintenance
		// window; for example, -60 gives an hour ago. The long literal makes minutes times 60000 a
		// long product.
		return new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date(System.currentTimeMillis() + minutes * 60_000L));
	}
}
