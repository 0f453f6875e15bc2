/*
 * Each test opens real screens on the main looper, gives them errors, network broadcasts or bus
 * events, and checks what they start, show or record. shownNotice polls until a NoticeDialog is
 * showing, and confirm presses its right button. The maintenance and history cases read the stub
 * backend's request log, maintenance state and entry history, which AppTestBase reseeds before
 * each test.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.network.AppApi;
import com.syvorio.nfmiddle.client.network.AuthExpiredException;
import com.syvorio.nfmiddle.client.network.GenericApiException;
import com.syvorio.nfmiddle.client.network.HttpStatusException;
import com.syvorio.nfmiddle.client.network.MessageException;
import com.syvorio.nfmiddle.client.network.ServiceException;
import com.syvorio.nfmiddle.client.network.UnknownApiException;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import preference.AppPreferences;
import stubbackend.StubBackend;

/** What every screen does on its own (CommonActivity) and the entry/exit history of ReqTimeStampActivity's screens. */
public class CommonActivityTest extends AppTestBase
{
	/** A screen of the app that adds nothing to CommonActivity's handling. */
	private static PermissionInfoActivity screen()
	{
		// setup() takes the screen through to resumed and visible; AppTestBase's lifecycle
		// callbacks record it, so it is ended after the test.
		return Robolectric.buildActivity(PermissionInfoActivity.class, new Intent()).setup().get();
	}

	private static NoticeDialog shownNotice()
	{
		// Some notices appear only after a background call returns, so the main looper is run
		// until one is both a NoticeDialog and showing, for at most 5 s.
		settleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
		return (NoticeDialog)ShadowDialog.getLatestDialog();
	}

	private static void confirm(NoticeDialog dialog)
	{
		dialog.findViewById(R.id.btn_notice_right).performClick();
	}

	/**
	 * The kinds are mapped as follows: generic errors open the no-network screen, unknown ones
	 * show nothing, and timeouts show the network-failure text. Expired auth leads to sign-in in a
	 * cleared task, other exceptions show their own message, and a MessageException closes the app
	 * 100 ms after it is confirmed.
	 */
	@Test
	public void handleExceptionAnswersEachKindOfError()
	{
		Activity a = screen();
		String networkFail = a.getString(R.string.plco_error_network_fail_message);

		((CommonActivity)a).handleException(new GenericApiException(), false);
		assertEquals(NotFoundNetworkConnectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		((CommonActivity)a).handleException(new UnknownApiException(), false);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		((CommonActivity)a).handleException(new ServiceException("이미 등록된 질문입니다."), false);
		NoticeDialog service = shownNotice();
		assertEquals("이미 등록된 질문입니다.", service.getMessage());
		confirm(service);
		// After a ServiceException is confirmed the screen stays open, unlike the MessageException
		// case at the end.
		assertFalse(a.isFinishing());

		PermissionInfoActivity b = screen();
		b.handleException(new SocketTimeoutException(), false);
		assertEquals(networkFail, shownNotice().getMessage());

		PermissionInfoActivity c = screen();
		c.handleException(new AuthExpiredException(), false);
		NoticeDialog expired = shownNotice();
		assertEquals("인증정보가 만료되었습니다.\n다시 로그인 해주세요.", expired.getMessage());
		confirm(expired);
		Intent signIn = shadowOf(c).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// The flags must be exactly these two, so that sign-in starts in a fresh task with nothing
		// else behind it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());

		PermissionInfoActivity d = screen();
		d.handleException(new IllegalStateException("알 수 없는 오류"), false);
		assertEquals("알 수 없는 오류", shownNotice().getMessage());

		PermissionInfoActivity e = screen();
		e.handleException(new MessageException("학습 일시 중지 상태입니다."), false);
		NoticeDialog message = shownNotice();
		assertEquals("학습 일시 중지 상태입니다.", message.getMessage());
		confirm(message);
		assertFalse(e.isFinishing());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the app closes 100 ms later
		assertTrue(e.isFinishing());
	}

	@Test
	public void aServerErrorInsideTheMaintenanceWindowShowsTheNoticeAndClosesTheApp()
	{
		// The window runs from 30 minutes ago to 30 minutes ahead, so now is inside it. The real
		// failing call is used so that handleException gets the same HttpStatusException (503)
		// that the app's network layer produces.
		StubBackend.setMaintenance(StartFlowTest.minutesFromNow(-30), StartFlowTest.minutesFromNow(30), "서버 점검 중입니다.");
		Throwable error = MiddleApplication.createApiService(AppApi.class, false).getAppVersion().test()
			.awaitDone(5, TimeUnit.SECONDS).errors().get(0);
		assertEquals(503, ((HttpStatusException)error).getResponseCode());

		PermissionInfoActivity a = screen();
		a.handleException(error, false);
		NoticeDialog notice = shownNotice();
		assertEquals("서버 점검 중입니다.", notice.getMessage());
		confirm(notice);
		assertFalse(a.isFinishing());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(a.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Closing under maintenance also sends this shutdown broadcast, which the application's
		// recorded broadcasts must contain.
		assertTrue(sent.stream().anyMatch(i -> "PM_ACTION_SHUTDOWN_SERVER_SMART_ALL_MIDDLE".equals(i.getAction())));

		// outside the window: the network-failure message, the app stays
		StubBackend.clearMaintenance();
		PermissionInfoActivity b = screen();
		b.handleException(new HttpStatusException(500), false);
		assertEquals(b.getString(R.string.plco_error_network_fail_message), shownNotice().getMessage());
		// For a 500 the app asks the stub for the maintenance state; with none set, it falls back
		// to the network-failure message.
		assertTrue(StubBackend.requests().contains("GET " + StubBackend.PM_PATH));
		assertFalse(b.isFinishing());

		// a window around now with activity false: no maintenance, the network-failure message, the app stays
		ShadowDialog.getLatestDialog().dismiss();
		StubBackend.setMaintenance(StartFlowTest.minutesFromNow(-30), StartFlowTest.minutesFromNow(30), "서버 점검 중입니다.");
		((JsonObject)ReflectionHelpers.getStaticField(StubBackend.class, "maintenance")).addProperty("activity", false);
		PermissionInfoActivity c = screen();
		c.handleException(new HttpStatusException(500), false);
		assertEquals(c.getString(R.string.plco_error_network_fail_message), shownNotice().getMessage());
		// This is the delay after which a maintenance notice would close the app; here the screen
		// must still be open.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(c.isFinishing());
	}

	@Test
	public void losingTheNetworkOpensTheNoNetworkScreenWhoseOkRecreatesTheScreen()
	{
		ActivityController<PermissionInfoActivity> controller = Robolectric.buildActivity(PermissionInfoActivity.class, new Intent()).setup();
		PermissionInfoActivity a = controller.get();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network info, the connectivity broadcast finds the device offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		a.setNetworkStateCheck(false);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		// The looper is run for 100 ms so that the broadcast is delivered and handled before the
		// check.
		settle(100);
		assertNull(shadowOf(a).peekNextStartedActivity());

		a.setNetworkStateCheck(true);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		settle(100);
		Intent noNetwork = shadowOf(a).getNextStartedActivity();
		assertEquals(NotFoundNetworkConnectionActivity.class.getName(), noNetwork.getComponent().getClassName());

		// A RESULT_OK answer from the no-network screen makes this screen recreate itself. The
		// controller then holds a new instance and the old one is destroyed.
		shadowOf(a).receiveResult(noNetwork, Activity.RESULT_OK, null);
		settle(100);
		assertNotSame(a, controller.get()); // recreated
		assertTrue(a.isDestroyed());
	}

	@Test
	public void signedInScreensRecordEntryAndExit()
	{
		// While signed out, neither resuming nor pausing a screen adds to the stub's history, even
		// after 300 ms.
		MiddleApplication.logout(); // signed out, as each start begins
		ActivityController<GuideActivity> guest = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup();
		guest.pause();
		settle(300);
		assertTrue(StubBackend.history().isEmpty());

		signIn("student@example.com", "12345678");
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup();
		// The entry is written once the screen has come up, and the exit only on pause; each is a
		// separate request that is awaited by its count.
		settleUntil(() -> StubBackend.history().size() == 1);
		guide.pause();
		settleUntil(() -> StubBackend.history().size() == 2);
		List<JsonObject> history = StubBackend.history();
		assertEquals("APP_IN", history.get(0).get("ENT_DVSN_CD").getAsString());
		assertEquals("APP_OUT", history.get(1).get("ENT_DVSN_CD").getAsString());
		for (JsonObject entry : history)
		{
			// 1001 is the member sequence that the stub gives this seeded member at sign-in.
			assertEquals(1001, entry.get("MMBR_SEQ").getAsInt());
			assertEquals("GuideActivity", entry.get("ENT_PATH_DVSN_CD").getAsString());
		}
	}

	@Test
	public void aPageStartedOnAnotherDayClosesTheWebScreenWithDateChanged()
	{
		signIn("student@example.com", "12345678");
		// With the start time set to now, a page start on the same day leaves the web screen open.
		AppPreferences.prefs.edit().putLong("appStartTime", System.currentTimeMillis()).commit();
		FullWebActivity web = Robolectric.buildActivity(FullWebActivity.class, new Intent().putExtra("url", "https://mid-web.example/my/qna"))
			.setup().get();
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>("https://mid-web.example/my/qna"));
		settle(100);
		assertFalse(web.isFinishing());

		// Moving the start time back 24 hours puts it on an earlier day, so the next page start
		// closes the screen and reports dateChanged.
		AppPreferences.prefs.edit().putLong("appStartTime", System.currentTimeMillis() - 24 * 3600_000L).commit();
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>("https://mid-web.example/my/qna?page=2"));
		settle(100);
		assertTrue(web.isFinishing());
		assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("dateChanged", false));
	}
}
