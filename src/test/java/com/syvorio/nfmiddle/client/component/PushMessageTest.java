/*
 * Drives MyFirebaseMessagingService, ForcedTerminationService and the handling of the
 * system-dialog broadcast with Robolectric. push() builds a data message with type, title and
 * contents and hands it straight to a created service, inForeground() sets the process importance
 * ActivityManager reports, and the tests read posted notifications, their PendingIntents and
 * preference flags. What appears depends on setting_push, the foreground state and the type: NOTI
 * in the foreground reaches the main page's WebView, while other shown cases post one
 * notification. The watcher and key tests start MainActivity after signing in, then check services
 * and the URLs loaded into its WebView.
 */
package com.syvorio.nfmiddle.client.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.SplashActivity;

import bookclub.platform.PlatformFragment;
import preference.AppPreferences;
import stubbackend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

/** Push messages, the new-token upload, the foreground watcher service and the home key watcher. */
public class PushMessageTest extends AppTestBase
{
	/**
	 * Filled in device() before each test; prefs is the same AppPreferences store the app code
	 * reads.
	 */
	private Application app;
	private NotificationManager notifications;
	private SharedPreferences prefs;

	@Before
	public void device()
	{
		app = RuntimeEnvironment.getApplication();
		notifications = app.getSystemService(NotificationManager.class);
		prefs = AppPreferences.prefs;
		// Granted up front so an absent notification is not down to a denied runtime permission.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
	}

	@Test
	public void nothingIsShownWhilePushIsOff()
	{
		// setting_push is never set in this test, so messages are dropped in the foreground and
		// the background alike and the lnb flag stays unset.
		inForeground(true);
		push("NOTI");
		push("CLASS");
		inForeground(false);
		push("NOTI");
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertFalse(prefs.getBoolean("request_lnb_update", false));
	}

	@Test
	public void notiInTheForegroundTellsTheMainPageInsteadOfNotifying()
	{
		// Push is opted in explicitly, since a fresh test starts without it.
		prefs.edit().putBoolean("setting_push", true).commit();
		signIn("student@example.com", "12345678");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		inForeground(true);
		push("NOTI");
		// The foreground NOTI becomes a JavaScript call on the main screen's WebView plus the
		// request_lnb_update flag.
		assertEquals("javascript:receivedPushNotify();", shadowOf(main.getWebView()).getLastLoadedUrl());
		assertTrue(prefs.getBoolean("request_lnb_update", false));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void otherTypesInTheForegroundNotifyAndOpenMain()
	{
		prefs.edit().putBoolean("setting_push", true).commit();
		inForeground(true);
		push("CLASS");
		Notification shown = shownNotification();
		assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
		// getSavedIntent exposes what tapping the notification would start; in the foreground that
		// is MainActivity directly.
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(prefs.getBoolean("request_lnb_update", false));
	}

	@Test
	public void inTheBackgroundEveryTypeNotifiesAndOpensSplash()
	{
		prefs.edit().putBoolean("setting_push", true).commit();
		inForeground(false);
		push("NOTI");
		Notification shown = shownNotification();
		// In the background a tap goes through SplashActivity, and even a NOTI leaves the lnb flag
		// unset.
		assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(prefs.getBoolean("request_lnb_update", false));
	}

	@Test
	public void newTokenReachesTheBackendOnlyWhenSignedIn()
	{
		MiddleApplication.signInModel = null;
		// Signed out, the token must not reach the backend; settle(300) gives an upload time to
		// happen before the stub is checked for 1001.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-before");
		settle(300);
		assertNull(StubBackend.pushToken(1001));

		signIn("student@example.com", "12345678");
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
		// The upload after sign-in is asynchronous, so the test waits until the stub backend
		// records token-1.
		settleUntil(() -> "token-1".equals(StubBackend.pushToken(1001)));
	}

	@Test
	public void mainStartsTheForegroundWatcherAndLogoutStopsIt()
	{
		signIn("student@example.com", "12345678");
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ForcedTerminationService.class.getName(), started.getComponent().getClassName());
		// The started intent is replayed into a built service; startCommand runs onStartCommand,
		// which must put it in the foreground under notification id 111.
		ForcedTerminationService service = Robolectric.buildService(ForcedTerminationService.class, started).create().startCommand(0, 1).get();
		assertEquals(111, shadowOf(service).getLastForegroundNotificationId());

		MiddleApplication.logout();
		assertEquals(ForcedTerminationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// the task swiped away without auto sign-in: the mode setting is set, the service stops itself
		prefs.edit().putBoolean("setting_mode", false).commit();
		// A null intent is passed; because setting_mode was false just before, both the flip to
		// true and the self-stop come from this call.
		service.onTaskRemoved(null);
		assertTrue(prefs.getBoolean("setting_mode", false));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void homeAndRecentAppsKeysReachTheScreen()
	{
		signIn("student@example.com", "12345678");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A real page is loaded first so a key that is ignored leaves it as the last loaded URL.
		main.getWebView().loadUrl("https://web.example/study");
		// "assist" must leave the page alone, while "homekey" sends StudyPlayerOnBackground to it
		// and keeps the screen open.
		systemDialogsClosed("assist");
		assertEquals("https://web.example/study", shadowOf(main.getWebView()).getLastLoadedUrl());
		systemDialogsClosed("homekey");
		assertEquals("javascript:StudyPlayerOnBackground();", shadowOf(main.getWebView()).getLastLoadedUrl());
		assertFalse(main.isFinishing());

		// launched from a platform (launch type 2) the recent-apps key ends the app
		MiddleApplication.platform = new PlatformFragment(0, new Intent());
		try
		{
			systemDialogsClosed("recentapps");
			// The looper is advanced 200 ms so delayed work triggered by the key also runs before
			// the check.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			assertTrue(main.isFinishing());
		}
		finally
		{
			MiddleApplication.platform = null;
		}
	}

	private void systemDialogsClosed(String reason)
	{
		// The system sends ACTION_CLOSE_SYSTEM_DIALOGS when the home or recent-apps key is
		// pressed; the reason extra tells the keys apart.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
		ShadowLooper.idleMainLooper();
	}

	/** A data message as FCM hands it to the service. */
	private void push(String type)
	{
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// Only the type varies between tests; title and contents stay fixed so shownNotification
		// can compare them.
		service.onMessageReceived(new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
			.addData("type", type).addData("title", "공지").addData("contents", "새 글이 있습니다").build());
		ShadowLooper.idleMainLooper();
	}

	private Notification shownNotification()
	{
		// Exactly one notification must be posted, and it must be found under NOTIFICATION_ID.
		assertEquals(1, shadowOf(notifications).size());
		Notification shown = shadowOf(notifications).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
		assertEquals("공지", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("새 글이 있습니다", shown.extras.getString(Notification.EXTRA_TEXT));
		assertTrue("Android 12+ refuses a PendingIntent without a mutability flag", shadowOf(shown.contentIntent).isImmutable());
		return shown;
	}

	private void inForeground(boolean foreground)
	{
		// A single process entry with the app's package and pid; IMPORTANCE_FOREGROUND stands for
		// foreground and IMPORTANCE_CACHED for background.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
	}
}
