/*
 * Exercises MainActivity as the sign-in flow leaves it. Each test signs in against StubBackend and
 * starts the screen with the homeUrl extra through start. It then drives the screen through the
 * same channels the app uses and checks fragments, started intents, web view URLs, dialogs,
 * preferences and the requests StubBackend recorded. freshProcess resets process-wide values
 * before each test, and endScreen restores baseUrl and night mode and destroys the screen if it is
 * still alive, so one test's theme flip or base URL does not carry into the next. The static
 * helpers, startMain above all, can also serve other tests in the package.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Tasks;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.fragment.ScheduleSettingGuideMainFragment;
import com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment;
import com.syvorio.nfmiddle.client.activity.view.fragment.WebFragment;
import com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement.ChildManagementFragment;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;
import com.syvorio.nfmiddle.client.model.LNBSubParam;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.session.SessionHelper;
import kotlin.Pair;
import progress.ProgressDialogHolder;
import stubbackend.StubBackend;

/**
 * The main screen as sign-in leaves the app: MainActivity started with the homeUrl extra after a sign-in against the
 * stub backend. Events reach it as its callers send them: the Java holders MainDataBusKt / WebViewDataKt (the web
 * clients and the bridge), the Kotlin views (GNB, drawer), activity results, broadcasts.
 */
public class MainActivityTest extends AppTestBase
{
	/**
	 * Home URL handed to MainActivity. Relative paths in the tests are expected to resolve against
	 * it, as in HOME + "my/page".
	 */
	static final String HOME = "https://mid-web.example/";

	/**
	 * Set by start, and used by endScreen to tear the screen down unless the test already
	 * destroyed it.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * The activity of controller, read by the instance helpers lastJs, nextStarted and top.
	 */
	private MainActivity main;
	/**
	 * The MiddleApplication.baseUrl seen before the test, put back in endScreen.
	 */
	private String baseUrl;

	@Before
	public void freshProcess()
	{
		// Runs anything still queued on the main looper before the new test's state is set.
		shadowOf(Looper.getMainLooper()).idle();
		// Process-wide values that a new process starts with; the sign-in flow leaves the day's start time
		baseUrl = MiddleApplication.baseUrl;
		// Theme changes start enabled, which the theme test relies on before it turns them off.
		MainActivity.Companion.setThemeChangeEnable(true);
		// A start time of now keeps the first page start from counting as a new day; the
		// day-change test backdates this value on purpose.
		prefs().edit().putLong("appStartTime", System.currentTimeMillis()).commit();
		shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
	}

	@After
	public void endScreen()
	{
		MiddleApplication.baseUrl = baseUrl;
		// A screen the test has already destroyed must not be destroyed again.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
		// Night mode goes back to yes, the value the theme test expects at its start; that test
		// switches it to no.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
	}

	// ------------------------------------------------------------------ helpers

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs()
	{
		// The app's private preferences file named after its package, where the tests read
		// MMBR_SEQ, fcmToken, setting_mode and appStartTime.
		return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
	}

	/** Signs in, starts the main screen as sign-in does and waits until the GNB is filled and home is loaded. */
	MainActivity start(String id, String password)
	{
		controller = startMain(id, password);
		main = controller.get();
		// More than one strip entry means the study menus have been added after the strip's own
		// home entry.
		settleUntil(() -> strip(main).size() > 1);
		return main;
	}

	/** Signs in and starts the main screen as sign-in leaves the app; waits until its loading dialog is gone. */
	public static ActivityController<MainActivity> startMain(String id, String password)
	{
		// Repeats the setup of freshProcess so that a caller outside this class gets the same
		// start state.
		prefs().edit().putLong("appStartTime", System.currentTimeMillis()).commit();
		shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		signIn(id, password);
		ActivityController<MainActivity> started =
			Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("homeUrl", HOME)).setup();
		// The dialog is read without a null check, so it must already exist when setup returns;
		// the wait ends once it is hidden.
		settleUntil(() -> !ProgressDialogHolder.dialog.isShowing());
		// A further second of main-looper time lets the delayed posts of the start run.
		later(1000);
		return started;
	}

	static void later(long millis)
	{
		// Advances the main looper's clock by millis and runs every task due in that span, so
		// MainActivity's handler delays pass without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static List<String> strip(Activity activity)
	{
		List<String> titles = new ArrayList<>();
		// Collects each strip child's title in child order, so index 0 is the strip's own home
		// entry.
		ViewGroup strip = activity.findViewById(R.id.lay_study_view_default);
		for (int i = 0; i < strip.getChildCount(); i++)
			titles.add(((TextView)strip.getChildAt(i).findViewById(R.id.tv_group_title)).getText().toString());
		return titles;
	}

	static void post(MainEventType type, String target, String url, Pair... params)
	{
		MainEventModel model = new MainEventModel();
		model.setType(type);
		model.setTarget(target);
		model.setUrl(url);
		// Params are set only when given, so a plain event keeps the model's own default.
		if (params.length > 0)
			model.setParams(java.util.Arrays.asList(params));
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(model));
	}

	/** A Link event, handled 100 ms later (after the keyboard is hidden). */
	static void link(String target, String url, Pair... params)
	{
		post(MainEventType.Link, target, url, params);
		// Waiting 150 ms clears the 100 ms handling delay with room to spare.
		later(150);
	}

	static void bridge(String command, String payload)
	{
		WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new Pair<>(command, payload)));
		// Bridge events are handled on the main thread, and idling the looper runs the handler
		// before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String lastJs()
	{
		// The shadow keeps the last URL passed to loadUrl, so javascript: calls to the page show
		// up here.
		return shadowOf(main.getWebView()).getLastLoadedUrl();
	}

	Intent nextStarted()
	{
		// Each call removes the intent it returns from the shadow's queue, so a second call sees
		// the next started activity, or null.
		return shadowOf(main).getNextStartedActivity();
	}

	static String target(Intent intent)
	{
		// Returns the short class name, such as ".activity.StudyActivity". A null intent gives
		// null, so a test can assert that nothing was started.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	Fragment top()
	{
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static long count(String request)
	{
		// Counts recorded stub requests whose text contains request, so a path part such as
		// "/pushToken" matches every call to it.
		return StubBackend.requests().stream().filter(r -> r.contains(request)).count();
	}

	// ------------------------------------------------------------------ start (M1-M4)

	@Test
	public void startLoadsHomeUnderTheGnbFilledFromTheStudyMenus()
	{
		start("student@example.com", "12345678");

		// 1001 is the member number the stub gives this sign-in; it also keys the pushToken and
		// padLock checks below.
		assertEquals(1001, prefs().getInt("MMBR_SEQ", 0));
		// Starting the main screen also starts the forced termination service.
		assertEquals(".component.ForcedTerminationService", shadowOf(app()).getNextStartedService().getComponent().getShortClassName());
		// the web container is the base entry of the back stack and shows home (after the local loading page)
		assertEquals("WEBVIEW", main.getSupportFragmentManager().getBackStackEntryAt(0).getName());
		assertTrue(top() instanceof WebFragment);
		assertEquals(HOME + "?PATH=G", main.getWebView().getUrl());
		// the study strip: its own home entry, then the displayed TPMN menus of the stub
		assertEquals(java.util.Arrays.asList("홈", "홈", "내신SMART", "대치TOP"), strip(main));
		// a group tapped on the strip loads its first study page
		((ViewGroup)main.findViewById(R.id.lay_study_view_default)).getChildAt(3).performClick();
		// Child 3 is the fourth title in the list above, the last study menu.
		assertEquals("https://mid-web.example/top/gr22?PATH=G", main.getWebView().getUrl());
		// prgmInfo is requested once and a deploy check time is stored, both during start.
		assertEquals(1, count("common/prgmInfo"));
		assertTrue(prefs().getLong("deploy_check_time", 0) > 0);
		// The APP_IN entry log arrives asynchronously, hence the wait.
		settleUntil(() -> count("entDvsnCds/APP_IN/entPathDvsnCds/MainActivity") == 1);
		// no center menu outside launch type 3
		assertEquals(0, ((ViewGroup)main.findViewById(R.id.lay_center_menu)).getChildCount());

		// Pausing the screen must send exactly one APP_OUT log.
		controller.pause();
		settleUntil(() -> count("entDvsnCds/APP_OUT/entPathDvsnCds/MainActivity") == 1);
	}

	@Test
	public void theCenterLaunchTypeGetsTheCenterMenuWhichOpensItsPages()
	{
		// The platform is set before start so that the screen starts as the center launch type.
		MiddleApplication.platform = SessionHelper.resolvePlatform(new Intent().putExtra("service_platform", "center"));
		start("center@example.com", "11112222");
		// Waits for both center menu rows, which are added after start returns.
		settleUntil(() -> ((ViewGroup)main.findViewById(R.id.lay_center_menu)).getChildCount() == 2);

		ViewGroup menu = main.findViewById(R.id.lay_center_menu);
		assertEquals("센터 홈", ((TextView)menu.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		// The menu is built hidden and is shown only on the showCenterMenu event.
		assertEquals(View.GONE, menu.getVisibility());
		post(MainEventType.OtherAction, "showCenterMenu", null);
		assertEquals(View.VISIBLE, menu.getVisibility());

		// Picking a row loads its page and hides the menu again.
		menu.getChildAt(1).performClick();
		assertEquals("https://mid-web.example/center/schedule", main.getWebView().getUrl());
		assertEquals(View.GONE, menu.getVisibility());
	}

	// ------------------------------------------------------------------ mainAction (M7, M8, M10, M16, M17)

	@Test
	public void aLinkOpensTheScreenOfItsType()
	{
		start("student@example.com", "12345678");

		// An APP link whose target is an activity class name starts that activity.
		link("APP", "com.syvorio.nfmiddle.client.activity.OnlineReadingRoomActivity");
		Intent room = nextStarted();
		assertEquals(".activity.OnlineReadingRoomActivity", target(room));
		// the screen just closes (OK, no event), then another time it names a link for the main screen to follow
		shadowOf(main).receiveResult(room, Activity.RESULT_OK, null);
		later(150);
		// An OK result with no data starts nothing.
		assertNull(nextStarted());
		link("APP", "com.syvorio.nfmiddle.client.activity.OnlineReadingRoomActivity");
		room = nextStarted();
		// A result carrying type, target and url extras is handled as a new main event, and after
		// the Link delay it loads the url.
		shadowOf(main).receiveResult(room, Activity.RESULT_OK,
			new Intent().putExtra("type", MainEventType.Link.getValue()).putExtra("target", "LINK").putExtra("url", "https://mid-web.example/room/end"));
		later(150);
		assertEquals("https://mid-web.example/room/end", main.getWebView().getUrl());

		// APP_STUDY ignores the empty url and passes the LNB sub-param on as the dataList
		// parcelable.
		LNBSubParam param = new LNBSubParam();
		param.setClasSeq("141");
		MainEventModel study = new MainEventModel();
		study.setType(MainEventType.Link);
		study.setTarget("APP_STUDY");
		study.setUrl("");
		study.setLnbSubParam(param);
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(study));
		later(150);
		Intent intent = nextStarted();
		assertEquals(".activity.StudyActivity", target(intent));
		assertEquals("141", ((LNBSubParam)intent.getParcelableExtra("dataList")).getClasSeq());

		// EXT_LINK and POP_T both open FullWebActivity; the isTransparent extra is what tells them
		// apart.
		link("EXT_LINK", "https://mid-web.example/notice/1");
		intent = nextStarted();
		assertEquals(".activity.FullWebActivity", target(intent));
		assertEquals("https://mid-web.example/notice/1", intent.getStringExtra("url"));
		assertFalse(intent.getBooleanExtra("isTransparent", true));

		link("POP_T", "https://mid-web.example/serviceMenu");
		assertTrue(nextStarted().getBooleanExtra("isTransparent", false));

		// For POP_F the type param picks the screen: SEARCH gives the search screen, CLASS the
		// Pagecall screen, and EVENT a FullWebActivity named by pageName. With no type, a plain
		// FullWebActivity without pageName opens.
		link("POP_F", "https://web.example/search/middleSearchMain", new Pair<>("type", "SEARCH"));
		assertEquals(".activity.SearchActivity", target(nextStarted()));
		link("POP_F", "https://mid-web.example/popup");
		intent = nextStarted();
		assertEquals(".activity.FullWebActivity", target(intent));
		assertFalse(intent.hasExtra("pageName"));
		link("POP_F", "https://app.pagecall.com/room/1", new Pair<>("type", "CLASS"));
		assertEquals(".activity.PagecallWebActivity", target(nextStarted()));
		link("POP_F", "https://mid-web.example/event", new Pair<>("type", "EVENT"));
		intent = nextStarted();
		assertEquals(".activity.FullWebActivity", target(intent));
		assertEquals("EVENT", intent.getStringExtra("pageName"));

		// a fragment named by APP opens over the web view; LINK (a path: on the web host) closes it again
		link("APP", "com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment");
		// The fragment transaction runs after the link delay, so the looper is advanced again.
		later(100);
		assertTrue(top() instanceof SettingFragment);
		assertEquals("설정", ((TextView)main.findViewById(R.id.tv_title)).getText().toString());
		link("LINK", "mystudy/studyAllTab");
		later(100);
		assertTrue(top() instanceof WebFragment);
		assertEquals(HOME + "mystudy/studyAllTab", main.getWebView().getUrl());
		// Neither fragment change starts an activity.
		assertNull(nextStarted());
	}

	@Test
	public void aLinkToAClassThatIsNoScreenOrOfUnknownTypeOpensNothing()
	{
		start("student@example.com", "12345678");
		String url = main.getWebView().getUrl();

		// The targets are a missing class, the application class and WebFragment, and the last
		// link has an unknown screen type.
		link("APP", "com.syvorio.nfmiddle.client.activity.NoSuchActivity");
		link("APP", "com.syvorio.nfmiddle.client.MiddleApplication");
		link("APP", "com.syvorio.nfmiddle.client.activity.view.fragment.WebFragment");
		link("NEW_TYPE", "https://mid-web.example/x");

		// Nothing is started, and the web view keeps both its fragment and its URL.
		assertNull(nextStarted());
		assertTrue(top() instanceof WebFragment);
		assertEquals(url, main.getWebView().getUrl());
	}

	@Test
	public void changeFragmentOpensSettingsTheGuidesAndChildCareBehindTheAccessibilityPrompt()
	{
		start("student@example.com", "12345678");

		post(MainEventType.ChangeFragment, "SCHEDULE_SETTING_GUIDE", null);
		later(100);
		assertTrue(top() instanceof ScheduleSettingGuideMainFragment);
		// The guide list is pushed above the base WEBVIEW entry, at index 1 of the back stack.
		assertEquals("SCHEDULE_SETTING_GUIDE", main.getSupportFragmentManager().getBackStackEntryAt(1).getName());

		// without this app's accessibility service, child care first asks for it in the system settings
		post(MainEventType.ChangeFragment, "CHILD_MANAGEMENT", null);
		AlertDialog prompt = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.accessibility_msg_2), ((TextView)prompt.findViewById(android.R.id.message)).getText().toString());
		// The positive button sends the user to the system accessibility settings.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = nextStarted();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());

		// back from the settings with the service on: the child care screen opens
		AccessibilityServiceInfo service = new AccessibilityServiceInfo();
		ResolveInfo resolve = new ResolveInfo();
		resolve.serviceInfo = new ServiceInfo();
		resolve.serviceInfo.packageName = app().getPackageName();
		// The ResolveInfo is set by reflection so that the enabled service reports this app's
		// package name.
		ReflectionHelpers.setField(service, "mResolveInfo", resolve);
		shadowOf((AccessibilityManager)app().getSystemService(Context.ACCESSIBILITY_SERVICE))
			.setEnabledAccessibilityServiceList(Collections.singletonList(service));
		// The settings screen comes back with RESULT_CANCELED; even so, the service check now
		// passes and child care opens.
		shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
		later(100);
		assertTrue(top() instanceof ChildManagementFragment);
	}

	@Test
	public void aNativeScreenLeftBeforeItsListComesBackLeavesTheMainScreenUp()
	{
		start("student@example.com", "12345678");
		// what the app's main thread leaves uncaught would end its process
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
		// The main thread's handler collects crashes instead of ending the run, and the finally
		// block restores it.
		Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try
		{
			for (String screen : new String[] {"SETTING", "SCHEDULE_SETTING_GUIDE"})
			{
				post(MainEventType.ChangeFragment, screen, null);
				// The fragment is added and popped at once, so whatever it requested arrives after
				// it has left the screen.
				main.getSupportFragmentManager().executePendingTransactions();
				main.getSupportFragmentManager().popBackStackImmediate();
				settle(500);
				// The screen name is the assertion message, so a failure names the fragment that
				// crashed.
				assertEquals(screen, Collections.emptyList(), crashes);
				assertTrue(screen, top() instanceof WebFragment);
			}
		}
		finally
		{
			Thread.currentThread().setUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void theThemeButtonWaitsForThePageThenFlipsTheThemeAndStoresIt()
	{
		start("student@example.com", "12345678");
		View button = main.findViewById(R.id.iv_mode_change);

		// until the page reports its theme button, a tap only warns
		MainActivity.Companion.setThemeChangeEnable(false);
		button.performClick();
		assertEquals(app().getString(R.string.warning_changing_theme), ShadowToast.getTextOfLatestToast());
		// The ChangeThemeBtnStatus bridge command turns theme changes back on.
		bridge("ChangeThemeBtnStatus", "");
		assertTrue(MainActivity.Companion.isThemeChangeEnable());

		// Before the tap, the stored setting_mode is true and the default night mode is yes.
		assertTrue(prefs().getBoolean("setting_mode", true));
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		// One tap switches to light mode and stores false. It also disables further changes until
		// the page reports its button again.
		button.performClick();
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
		assertFalse(prefs().getBoolean("setting_mode", true));
		assertFalse(MainActivity.Companion.isThemeChangeEnable());
	}

	// ------------------------------------------------------------------ web bridge (M6, M9, M14)

	@Test
	public void launchStudyPicksThePlayerByCornerTypeAndReadsItsResult()
	{
		start("student@example.com", "12345678");

		// Each row pairs a LaunchStudy payload with the screen expected. CONER_TY picks the
		// player, and for VOC the PLAYER_TYPE decides between the single player and StudyActivity.
		String[][] cases = {
			{"{\"CONER_TY\":\"VODEXP\",\"CLAS_SEQ\":141}", ".activity.SequenceStudyActivity"},
			{"{\"CONER_TY\":\"SINGLE_VOD\",\"CLAS_SEQ\":141}", ".activity.SingleVodPlayerActivity"},
			{"{\"CONER_TY\":\"VOC\",\"PLAYER_TYPE\":\"SINGLE_VOCA\",\"CLAS_SEQ\":-1}", ".activity.SingleVodPlayerActivity"},
			{"{\"CONER_TY\":\"VOC\",\"PLAYER_TYPE\":\"NORMAL\",\"CLAS_SEQ\":141}", ".activity.StudyActivity"},
			{"{\"CONER_TY\":\"VOD\",\"CLAS_SEQ\":141,\"LEC_SEQ\":2883,\"CONER_SEQ\":11230}", ".activity.StudyActivity"},
		};
		Intent study = null;
		for (String[] c : cases)
		{
			bridge("LaunchStudy", c[0]);
			study = nextStarted();
			assertEquals(c[0], c[1], target(study));
			// The payload is passed on unchanged in the data extra.
			assertEquals(c[0], study.getStringExtra("data"));
		}
		// CloseAndLaunchStudy with the SINGLE_VOD payload starts the same single player.
		bridge("CloseAndLaunchStudy", cases[1][0]);
		assertEquals(".activity.SingleVodPlayerActivity", target(nextStarted()));

		// the player's result: the page is told, and a study the player asks for is launched
		String next = "{\"CONER_TY\":\"SINGLE_VOD\",\"CLAS_SEQ\":142}";
		// study is the intent of the last case. Its result is reported to the page as
		// studyInfoUpdate, then the data extra is launched as a new study.
		shadowOf(main).receiveResult(study, Activity.RESULT_OK, new Intent().putExtra("launchStudy", true).putExtra("data", next));
		assertEquals("javascript:studyInfoUpdate();", lastJs());
		Intent launched = nextStarted();
		assertEquals(".activity.SingleVodPlayerActivity", target(launched));
		assertEquals(next, launched.getStringExtra("data"));
		// a sign-out asked for by the player leaves for the sign-in screen
		shadowOf(main).receiveResult(launched, Activity.RESULT_OK, new Intent().putExtra("SignOut", true));
		assertEquals(".activity.SignInActivity", target(nextStarted()));
	}

	@Test
	public void bridgeCommandsOpenScreensDialogsAndAnswerThePage()
	{
		start("student@example.com", "12345678");

		bridge("getPlatform", "");
		// Only the platform name at the start of the setPlatform argument is checked.
		assertTrue(lastJs(), lastJs().startsWith("javascript:setPlatform('DEFAULT, "));

		bridge("LaunchOnline", "");
		assertEquals(".activity.OnlineReadingRoomActivity", target(nextStarted()));
		bridge("LaunchStudyNote", "");
		Intent note = nextStarted();
		assertEquals(".activity.StudyNoteActivity", target(note));
		// StudyNoteActivity gets a fileName extra even though the payload is empty.
		assertNotNull(note.getStringExtra("fileName"));
		bridge("LaunchPDFViewer", "files/guide.pdf");
		Intent pdf = nextStarted();
		assertEquals(".activity.SinglePDFViewerActivity", target(pdf));
		// A relative PDF path is resolved against HOME.
		assertEquals(HOME + "files/guide.pdf", pdf.getStringExtra("url"));
		bridge("LaunchWebView", "{\"PGM_URL\":\"https://mid-web.example/event\",\"PGM_SCRN_TY\":\"POP_F\",\"PGM_NAME\":\"EVENT\"}");
		later(100);
		// LaunchWebView with POP_F and a PGM_NAME opens a full web screen whose pageName is that
		// name.
		assertEquals("EVENT", nextStarted().getStringExtra("pageName"));
		// without a name, a POP_F link opens the plain full web screen
		bridge("LaunchWebView", "{\"PGM_URL\":\"https://mid-web.example/event\",\"PGM_SCRN_TY\":\"POP_F\"}");
		assertEquals(".activity.FullWebActivity", target(nextStarted()));

		// ShowLoading shows or hides the shared progress dialog according to its true or false
		// payload.
		bridge("ShowLoading", "true");
		assertTrue(ProgressDialogHolder.dialog.isShowing());
		bridge("ShowLoading", "false");
		assertFalse(ProgressDialogHolder.dialog.isShowing());

		bridge("showToast", "저장했습니다.");
		assertEquals("저장했습니다.", ShadowToast.getTextOfLatestToast());

		bridge("ShowDialog", "{\"TYPE\":\"ALERT\",\"SUB_TYPE\":\"NOTI\",\"MSG\":\"숙제를 냈습니다.\",\"CALLBACK\":\"afterAlert\"}");
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("숙제를 냈습니다.", ((TextView)alert.findViewById(R.id.tv_notice_message)).getText().toString());
		// The right button runs the CALLBACK named in the payload as a javascript call.
		alert.findViewById(R.id.btn_notice_right).performClick();
		assertEquals("javascript:afterAlert();", lastJs());

		// the page closes its popup and sends the main web view to a page of the web host; an APP screen type stays
		bridge("CloseRedirect", "{\"PGM_SCRN_TY\":\"LINK\",\"PGM_URL\":\"my/page\"}");
		assertEquals(HOME + "my/page", main.getWebView().getUrl());
		bridge("CloseRedirect", "{\"PGM_SCRN_TY\":\"APP\",\"PGM_URL\":\"my/other\"}");
		assertEquals(HOME + "my/page", main.getWebView().getUrl());

		// ShowScheduleSettingGuide opens the guide list, and CloseWebView with POP pops it back to
		// the web view.
		bridge("ShowScheduleSettingGuide", "");
		later(100);
		assertTrue(top() instanceof ScheduleSettingGuideMainFragment);
		bridge("CloseWebView", "POP");
		later(100);
		assertTrue(top() instanceof WebFragment);

		// SignOut starts the sign-in screen and finishes this one.
		bridge("SignOut", "");
		assertEquals(".activity.SignInActivity", target(nextStarted()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void fullWebResultsAreFollowedByTheMainScreen()
	{
		start("student@example.com", "12345678");

		link("POP_T", "https://mid-web.example/serviceMenu");
		Intent full = nextStarted();
		// A bare url in the result is loaded against the web host in the main web view.
		shadowOf(main).receiveResult(full, Activity.RESULT_OK, new Intent().putExtra("url", "my/coupon"));
		assertEquals(HOME + "my/coupon", main.getWebView().getUrl());

		link("POP_T", "https://mid-web.example/serviceMenu");
		full = nextStarted();
		// With screenType POP_F and a title, the url opens a new full web screen whose pageName is
		// the title.
		shadowOf(main).receiveResult(full, Activity.RESULT_OK, new Intent().putExtra("url", "https://mid-web.example/event")
			.putExtra("screenType", "POP_F").putExtra("title", "EVENT"));
		assertEquals("EVENT", nextStarted().getStringExtra("pageName"));

		link("POP_T", "https://mid-web.example/serviceMenu");
		full = nextStarted();
		shadowOf(main).receiveResult(full, Activity.RESULT_OK, new Intent()
			.putExtra("url", "com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment").putExtra("screenType", "APP"));
		later(100);
		assertTrue(top() instanceof SettingFragment);
	}

	// ------------------------------------------------------------------ back, quit, day change (M11, M23, M24, M25)

	@Test
	public void backAsksThePageFirstThenPopsTheNativeScreen()
	{
		start("student@example.com", "12345678");

		// Back is first offered to the page through callNativeBackButton; debugEnabled stays off
		// until the page answers.
		main.onBackPressed();
		assertEquals("javascript:callNativeBackButton();", lastJs());
		assertFalse(MiddleApplication.debugEnabled);
		// the page answers: native back at home does nothing
		bridge("callNativeBackButton", "");
		assertTrue(MiddleApplication.debugEnabled);
		assertFalse(main.isFinishing());
		// (Robolectric's WebView takes a javascript: call for its page URL; on a device the page is still home)
		main.getWebView().loadUrl(HOME);

		// Over a native fragment the title bar is shown, and back pops that fragment.
		post(MainEventType.ChangeFragment, "SETTING", null);
		later(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_title).getVisibility());
		main.onBackPressed();
		later(100);
		// popped back to the web view: the back-stack listener puts the main GNB back for the home page
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(top() instanceof WebFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_lay_logo).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_title).getVisibility());

		// the page's HistoryBack pops a native screen as well, and moveHome pops all of them
		post(MainEventType.ChangeFragment, "SETTING", null);
		later(100);
		bridge("HistoryBack", "");
		later(100);
		assertTrue(top() instanceof WebFragment);
		post(MainEventType.ChangeFragment, "SETTING", null);
		post(MainEventType.ChangeFragment, "SCHEDULE_SETTING_GUIDE", null);
		later(100);
		// moveHome pops both fragments, leaving only the WEBVIEW base entry.
		post(MainEventType.OtherAction, "moveHome", null);
		later(100);
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(top() instanceof WebFragment);
	}

	@Test
	public void quittingAsksFirstThenClearsAndFinishes()
	{
		start("student@example.com", "12345678");

		// finishApp asks first. The left button closes the dialog and keeps the screen, and the
		// right button finishes it.
		post(MainEventType.OtherAction, "finishApp", null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.finish_service_msg), ((TextView)confirm.findViewById(R.id.tv_common_message)).getText().toString());
		confirm.findViewById(R.id.btn_common_left).performClick();
		later(300);
		assertFalse(confirm.isShowing());
		assertFalse(main.isFinishing());

		post(MainEventType.OtherAction, "finishApp", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_right).performClick();
		later(300);
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeKeyEndsTheCenterLaunchTypeAtOnce()
	{
		MiddleApplication.platform = SessionHelper.resolvePlatform(new Intent().putExtra("service_platform", "center"));
		start("center@example.com", "11112222");

		// ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey is the broadcast a home key press sends,
		// and the center type finishes on it.
		app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		later(300);
		assertTrue(main.isFinishing());
	}

	static void pageStarted(String url)
	{
		// Reports a page start through the same LiveData the web clients use.
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>(url));
	}

	@Test
	public void pageStartsSwitchTheTopBarsAndOneOnANewDayRebuildsTheScreen()
	{
		start("student@example.com", "12345678");
		View gnb = main.findViewById(R.id.view_gnb), callBar = main.findViewById(R.id.top_menu);
		// A Pagecall URL hides the GNB and shows the call bar. Another page of the web host hides
		// both, and home with PATH=G shows the GNB again.
		pageStarted("https://app.pagecall.com/room/1");
		assertEquals(View.GONE, gnb.getVisibility());
		assertEquals(View.VISIBLE, callBar.getVisibility());
		pageStarted("https://mid-web.example/mystudy/studyAllTab");
		assertEquals(View.GONE, gnb.getVisibility());
		assertEquals(View.GONE, callBar.getVisibility());
		pageStarted(HOME + "?PATH=G");
		assertEquals(View.VISIBLE, gnb.getVisibility());
		assertEquals(View.GONE, callBar.getVisibility());

		// appStartTime is moved back one day, so the next page start falls on a new day.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		prefs().edit().putLong("appStartTime", yesterday.getTimeInMillis()).commit();

		// On a new day a fresh start time is stored and the screen is rebuilt, so the controller
		// then holds another instance.
		pageStarted(HOME);
		later(100);

		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(prefs().getLong("appStartTime", 0));
		// Only the day of year is compared, so the check holds at any time today.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
		assertNotSame(main, controller.get());
	}

	// ------------------------------------------------------------------ push token, child lock, push update (M19, M21, M22)

	@Test
	public void aNewPushTokenIsUploadedOnceAndAFailedFetchChangesNothing()
	{
		start("student@example.com", "12345678");

		// the token arrives where FirebaseMessaging's token task completes
		new MainResultCallback(main, 0).onComplete(Tasks.forResult("token-A"));
		// The new token is stored as fcmToken and uploaded for member 1001.
		settleUntil(() -> "token-A".equals(prefs().getString("fcmToken", null)));
		assertEquals("token-A", StubBackend.pushToken(1001));
		// The same token again and a failed fetch add no upload, so one pushToken request stays
		// recorded and the screen stays on the web fragment.
		new MainResultCallback(main, 0).onComplete(Tasks.forResult("token-A"));
		new MainResultCallback(main, 0).onComplete(Tasks.forException(new IllegalStateException("no token server")));
		settle(300);
		assertEquals(1, count("/pushToken"));
		assertTrue(top() instanceof WebFragment);
	}

	@Test
	public void aStoredChildCareLockIsSentAtStart()
	{
		// A lock stored before start reaches the stub for member 1001 during start.
		prefs().edit().putString("setting_child_management_lock", "4321").commit();
		start("student@example.com", "12345678");
		settleUntil(() -> "4321".equals(StubBackend.padLock(1001)));
	}

	@Test
	public void aPushUpdateReachesThePageWhileTheScreenIsShown()
	{
		start("student@example.com", "12345678");
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app());

		// While the screen is resumed, the request_lnb_update extra calls receivedPushNotify on
		// the page.
		broadcasts.sendBroadcast(new Intent("MainActivityBroadcast").putExtra("request_lnb_update", true));
		later(10);
		assertEquals("javascript:receivedPushNotify();", lastJs());

		// After pause and stop, home is loaded by hand, so lastJs would change only if the
		// broadcast still reached the page; it stays HOME.
		controller.pause().stop();
		main.getWebView().loadUrl(HOME);
		broadcasts.sendBroadcast(new Intent("MainActivityBroadcast").putExtra("request_lnb_update", true));
		later(10);
		assertEquals(HOME, lastJs());
	}
}
