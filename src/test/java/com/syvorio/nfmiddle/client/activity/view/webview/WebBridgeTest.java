/*
 * Drives the web container's JavaScript bridges and both MiddleWebView clients through
 * Robolectric: each test opens a real web screen with open(), pulls the interface or client that
 * the screen's MiddleWebView registered from its shadow, and calls it as a page or the WebView
 * would. It then checks what came out on the shared LiveData buses, the shadow activity's started
 * intents, dialogs and toasts, or the static session fields of MiddleApplication. The buses are
 * process-wide, so lastEvent and lastMainAction only peek at them, and several steps swap in a
 * fresh MutableLiveData first so that a leftover value cannot satisfy a later null check.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.FullWebActivity;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.activity.SearchActivity;
import com.syvorio.nfmiddle.client.activity.SubWebActivity;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.imageshare.ImageShareActivity;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

/** The page side of the web container: the three JavaScript interfaces and the two clients of MiddleWebView. */
public class WebBridgeTest extends AppTestBase
{
	/** Each call of the "android" interface: JS method, whether it takes the page's text, the event it posts. */
	private static final String[][] CALLS = {
		{"lnbView", "data", "LnbView"}, {"notificationRead", "data", "NotificationRead"},
		{"launchStudy", "data", "LaunchStudy"}, {"brightness", "data", "Brightness"},
		{"studyCompleteToast", "data", "showStudyCompleteToast"}, {"pdfViewer", "data", "LaunchPDFViewer"},
		{"nativeLoading", "data", "ShowLoading"}, {"signOut", "data", "SignOut"},
		{"soundVolume", "data", "SoundVolume"}, {"studyEvent", "data", "StudyEvent"},
		{"checkPm", "data", "CheckPM"}, {"launchWebView", "data", "LaunchWebView"},
		{"planCoachConnect", "data", "PlanCoachConnect"}, {"addAccountInfo", "data", "AddAccountInfo"},
		{"questionErrorReport", "data", "showQuestionErrorReport"}, {"viewType", "data", "ViewType"},
		{"guideView", "data", "GuideView"}, {"questionNumber", "data", "QuestionNumber"},
		{"closeRedirect", "data", "CloseRedirect"}, {"vodPlayTime", "data", "VodPlayTime"},
		{"closeWebViewData", "data", "CloseWebView"}, {"nativeAlert", "data", "ShowDialog"},
		{"cornerStatusUpdate", "data", "CornerStatusUpdate"},
		{"exitStudyPlayer", null, "exitStudyPlayer"}, {"deviceBright", null, "DeviceBright"},
		{"onlineLibrary", null, "LaunchOnline"}, {"moveNextCorner", null, "MoveNextCorner"},
		{"platform", null, "getPlatform"}, {"exitStudyPlayerPopup", null, "ExitStudyPlayerPopup"},
		{"closeWebView", null, "CloseWebView"}, {"exitApp", null, "exitApp"},
		{"deviceSound", null, "DeviceSound"}, {"cornerComplete", null, "CornerComplete"},
		{"qnADialog", null, "QnADialog"}, {"studyNote", null, "LaunchStudyNote"},
		{"planCoachSchedule", null, "ShowScheduleSettingGuide"}, {"themeBtnChange", null, "ChangeThemeBtnStatus"},
		{"historyBack", null, "HistoryBack"}, {"nativeBackButton", null, "callNativeBackButton"},
		{"readyForStudy", null, "ReadyForStudy"}, {"planCoachChat", null, "PlanCoachChat"},
		{"hideKeyboard", null, "HideKeyboard"}, {"videoDuration", null, "VideoDuration"},
		{"studyActivityCheck", null, "StudyActivityCheck"}, {"appForeground", null, "AppForeground"},
	};

	/**
	 * Runs before every test because these MiddleApplication fields are static and outlive a
	 * single test; the cookie and menu checks set them explicitly and rely on their starting null.
	 */
	@Before
	public void signedOut()
	{
		MiddleApplication.signInModel = null;
		MiddleApplication.sessionId = null;
		MiddleApplication.gotoMenu = null;
	}

	/**
	 * Controller of the screen currently open; open() takes it through pause, stop and destroy
	 * before building the next one, so at most one screen built here is alive at a time.
	 */
	private ActivityController<? extends Activity> top;

	/** Starts a screen on a page; the screen opened before it is closed first. */
	private <T extends Activity> T open(Class<T> cls, String url)
	{
		if (top != null)
			top.pause().stop().destroy();
		// The page address goes in as the "url" extra, and setup() runs the full
		// create-start-resume lifecycle, so the WebView and its registered interfaces exist before
		// the test reads them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", url);
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		top = controller;
		return controller.get();
	}

	private static MiddleWebView webOf(Activity activity)
	{
		// Every screen used here is expected to hold its MiddleWebView under view_webView; a
		// layout without that id returns null, and the test then fails on the shadow lookup.
		return activity.findViewById(R.id.view_webView);
	}

	private static void idle()
	{
		// Runs every task queued on the main looper; events the bridge posts are only delivered
		// after this, so reading the bus earlier would return the previous value.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pair last set on the bridge bus, read without consuming it (null once a screen consumed it). */
	private static Pair<?, ?> lastEvent()
	{
		// A bus that has never been set holds null, which maps to null here rather than to a cast
		// failure.
		LiveDataEventWrapper<?> wrapper = (LiveDataEventWrapper<?>)WebViewDataKt.getWebBridgeEvent().getValue();
		return wrapper == null ? null : (Pair<?, ?>)wrapper.getContentIfNotHandled(false);
	}

	private static MainEventModel lastMainAction()
	{
		// Same peek as lastEvent, on the main screen's action bus; tests replace this bus with a
		// fresh MutableLiveData when they need it to read null again.
		LiveDataEventWrapper<?> wrapper = (LiveDataEventWrapper<?>)MainDataBusKt.getMainAction().getValue();
		return wrapper == null ? null : (MainEventModel)wrapper.getContentIfNotHandled(false);
	}

	@Test
	public void everyCallOfTheAndroidInterfacePostsItsEventOnTheUiThread() throws Exception
	{
		SubWebActivity page = open(SubWebActivity.class, "https://web.example/a");
		// The bridge is looked up under "android", the name a page calls it by, so the check also
		// pins the registration name.
		Object bridge = shadowOf(webOf(page)).getJavascriptInterface("android");
		assertTrue(bridge instanceof WebBridge);

		// Each row drives one call: row[0] is the WebBridge method, a non-null row[1] selects the
		// one-String overload, and row[2] is the first element of the Pair that must end up on the
		// bus. For example, the row for lnbView invokes lnbView("{\"from\":\"lnbView\"}") and
		// expects ("LnbView", that same text).
		for (String[] call : CALLS)
		{
			boolean withData = call[1] != null;
			Method method = withData ? WebBridge.class.getMethod(call[0], String.class) : WebBridge.class.getMethod(call[0]);
			// Reflection finds the method whether or not it is annotated, but WebView only exposes
			// @JavascriptInterface methods to a page, so this keeps every row actually callable
			// from JavaScript.
			assertTrue(call[0] + " is callable from the page", method.isAnnotationPresent(JavascriptInterface.class));
			// A payload unique to each method lets the equality check catch a method that forwards
			// to the wrong event or loses its text.
			String payload = withData ? "{\"from\":\"" + call[0] + "\"}" : null;
			if (withData)
				method.invoke(bridge, payload);
			else
				method.invoke(bridge);
			// Idling before the read makes sure the bus holds this row's pair and not the one left
			// by the previous row.
			idle();
			Pair<?, ?> event = lastEvent();
			assertNotNull(call[0], event);
			assertEquals(call[0], call[2], event.getFirst());
			// Calls without data are checked by event name only; the two whose second value is
			// computed by the bridge are checked separately below.
			if (withData)
				assertEquals(call[0], payload, event.getSecond());
		}
		// the two calls that report on the bridge's own screen: not the study screen, in the foreground
		((WebBridge)bridge).studyActivityCheck();
		idle();
		assertEquals(new Pair<>("StudyActivityCheck", "false"), lastEvent());
		((WebBridge)bridge).appForeground();
		idle();
		assertEquals(new Pair<>("AppForeground", "true"), lastEvent());

		// a page calls from the WebView's own thread: the post waits for the UI thread
		WebViewDataKt.setWebBridgeEvent(new MutableLiveData<>());
		// WebView runs interface methods on a background thread of its own; a plain thread
		// reproduces that, and join() makes sure signOut has returned before the checks.
		Thread javaBridge = new Thread(() -> ((WebBridge)bridge).signOut("bye"));
		javaBridge.start();
		javaBridge.join();
		// LiveData.setValue is only allowed on the main thread, so the bridge has to post; null
		// here shows nothing was set before the looper ran.
		assertNull(lastEvent());
		idle();
		assertEquals(new Pair<>("SignOut", "bye"), lastEvent());
	}

	@Test
	public void theObjectAndEncyclopediaInterfacesReachTheScreensHandlers()
	{
		FullWebActivity screen = open(FullWebActivity.class, "https://web.example/dic");
		// FullWebActivity registers two further interfaces next to the main one; each is fetched
		// by its JavaScript name and cast, so a wrong type under either name fails right here.
		WebBridgeJSO jso = (WebBridgeJSO)shadowOf(webOf(screen)).getJavascriptInterface("javascript_object");
		WebBridgeJSEncyclopedia encyclopedia =
			(WebBridgeJSEncyclopedia)shadowOf(webOf(screen)).getJavascriptInterface("javascript_encyclopedia");

		jso.showToast("단어를 저장했습니다.");
		idle();
		// ShadowToast records the text of the last toast, showing the page's string reaches the
		// screen unchanged.
		assertEquals("단어를 저장했습니다.", ShadowToast.getTextOfLatestToast());

		// a status under 300 is fine; from 300 on the screen offers only to close
		encyclopedia.isAvailNetwork("200");
		idle();
		// No dialog has been shown yet in this test, so any dialog at all here would mean a status
		// of 200 was treated as a failure.
		assertNull(ShadowDialog.getLatestDialog());
		encyclopedia.isAvailNetwork("502");
		idle();
		// The failure dialog is built on the notice layout, which is why its message is read from
		// tv_notice_message.
		Dialog failed = ShadowDialog.getLatestDialog();
		assertTrue(failed.isShowing());
		assertEquals("서버 연결에 실패하였습니다.\n잠시 후 다시 시도해 주세요.",
			((TextView)failed.findViewById(R.id.tv_notice_message)).getText().toString());
		failed.dismiss();
		// The same status check is reachable through the object interface; assertNotSame below
		// requires a new dialog rather than the dismissed one shown again.
		jso.isAvailNetwork("500");
		idle();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(failed, again);
		// Clicking the right-hand notice button must finish the whole screen, not just dismiss the
		// dialog.
		again.findViewById(R.id.btn_notice_right).performClick();
		assertTrue(screen.isFinishing());

		// A second screen is needed because the first is already finishing; closeWindow must
		// finish this one once the posted work has run.
		FullWebActivity other = open(FullWebActivity.class, "https://web.example/dic2");
		((WebBridgeJSO)shadowOf(webOf(other)).getJavascriptInterface("javascript_object")).closeWindow();
		idle();
		assertTrue(other.isFinishing());
	}

	/**
	 * Builds a main-frame GET request with a user gesture and no headers, so the cases below
	 * differ only in their URL.
	 */
	private static WebResourceRequest request(String url)
	{
		Uri uri = Uri.parse(url);
		return new WebResourceRequest()
		{
			@Override public Uri getUrl() { return uri; }
			@Override public boolean isForMainFrame() { return true; }
			@Override public boolean isRedirect() { return false; }
			@Override public boolean hasGesture() { return true; }
			@Override public String getMethod() { return "GET"; }
			@Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	@Test
	public void otherSchemesAreHandedToOtherAppsAndWebLinksStayInThePage()
	{
		SubWebActivity page = open(SubWebActivity.class, "https://web.example/help");
		MiddleWebView web = webOf(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		ShadowActivity shadow = shadowOf(page);

		// true means the client took the link itself and the WebView must not load it; for tel: it
		// opens the dialer with the number instead of calling.
		assertTrue(client.shouldOverrideUrlLoading(web, request("tel:0212345678")));
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0212345678"), dial.getData());

		for (String to : new String[] {"mailto:help@example.com", "sms:01012345678"})
		{
			assertTrue(client.shouldOverrideUrlLoading(web, request(to)));
			Intent send = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, send.getAction());
			assertEquals(Uri.parse(to), send.getData());
		}

		// Store links leave as VIEW intents carrying CATEGORY_BROWSABLE, so only activities that
		// accept links from a browser can receive them.
		assertTrue(client.shouldOverrideUrlLoading(web, request("market://details?id=com.example.dic")));
		Intent store = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.dic"), store.getData());
		assertTrue(store.hasCategory(Intent.CATEGORY_BROWSABLE));

		// an intent: link to an app that is not installed opens the link itself
		String link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;launchFlags=0x3;end";
		assertTrue(client.shouldOverrideUrlLoading(web, request(link)));
		// With no activity for the package, the raw link is started as a plain VIEW intent and
		// left to whatever app handles it.
		Intent fallback = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fallback.getAction());
		assertEquals(Uri.parse(link), fallback.getData());

		// once installed, the parsed intent goes to it, limited to browsable targets and without URI grants
		ComponentName launcher = new ComponentName("com.example.scanner", "com.example.scanner.Main");
		// Registering an activity with a MAIN/LAUNCHER filter makes the package resolvable through
		// the shadow package manager, which switches the client from the fallback to the parsed
		// intent.
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(launcher, main);
		assertTrue(client.shouldOverrideUrlLoading(web, request(link)));
		Intent parsed = shadow.getNextStartedActivity();
		assertEquals("com.example.scanner", parsed.getPackage());
		assertEquals(Uri.parse("zxing://scan/"), parsed.getData());
		assertTrue(parsed.hasCategory(Intent.CATEGORY_BROWSABLE));
		// The started intent names no specific component and carries neither URI grant bit,
		// whatever launch flags the link itself lists.
		assertNull(parsed.getComponent());
		assertEquals(0, parsed.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

		// false lets the WebView load ordinary web links itself, and nothing is started for them.
		assertFalse(client.shouldOverrideUrlLoading(web, request("https://web.example/next")));
		assertNull(shadow.getNextStartedActivity());

		// where no app takes a store, mail or intent link, the link is dropped and the page stays
		shadowOf(page.getApplication()).checkActivities(true);
		for (String to : new String[] {"market://details?id=com.example.dic", "mailto:help@example.com",
			"intent://scan/#Intent;scheme=zxing;package=com.example.reader;end"})
			assertTrue(to, client.shouldOverrideUrlLoading(web, request(to)));
	}

	@Test
	public void pageLoadsCarryTheSessionCookieAndTheLoadingIndicator()
	{
		SubWebActivity page = open(SubWebActivity.class, "https://web.example/home");
		MiddleWebView web = webOf(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		CookieManager cookies = CookieManager.getInstance();

		// the known session goes to the web host as the MID_SESSION_ID cookie
		MiddleApplication.sessionId = "S-4711";
		// onPageStarted is called directly with the app's own base URL so the session cookie is
		// written for that host; the favicon argument is not needed.
		client.onPageStarted(web, MiddleApplication.baseUrl + "main", null);
		// getCookie returns every cookie for the host joined into one string, so equality holds
		// only while MID_SESSION_ID is the only cookie stored there.
		assertEquals("MID_SESSION_ID=S-4711", cookies.getCookie(MiddleApplication.baseUrl));
		assertEquals(new Pair<>("ShowLoading", "true"), lastEvent());
		assertEquals(MiddleApplication.baseUrl + "main",
			((LiveDataEventWrapper<?>)MainDataBusKt.getWebStartedPageUrl().getValue()).getContentIfNotHandled(false));
		client.onPageFinished(web, MiddleApplication.baseUrl + "main");
		assertEquals(new Pair<>("ShowLoading", "false"), lastEvent());

		// with no session known, one the page got is taken from its cookies
		MiddleApplication.sessionId = null;
		// Two cookies are stored so the lookup has to pick MID_SESSION_ID out of a joined string
		// such as "theme=dark; MID_SESSION_ID=S-9" instead of taking the whole value.
		cookies.setCookie("https://web.example/", "theme=dark");
		cookies.setCookie("https://web.example/", "MID_SESSION_ID=S-9");
		client.onPageFinished(web, "https://web.example/");
		assertEquals("S-9", MiddleApplication.sessionId);

		// offline, the page start only reports the missing network
		WebViewDataKt.setWebBridgeEvent(new MutableLiveData<>());
		// Robolectric's connectivity shadow now reports no active default network.
		shadowOf((ConnectivityManager)page.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		client.onPageStarted(web, "https://web.example/x", null);
		// The bus was emptied just before, so finding only this pair also shows that no
		// ShowLoading was posted for the offline start.
		assertEquals(new Pair<>("NetworkNotAvailable", "true"), lastEvent());
	}

	@Test
	public void aMenuAskedForAtStartOpensOnceTheHomePageHasLoaded()
	{
		SubWebActivity page = open(SubWebActivity.class, "https://web.example/home");
		MiddleWebView web = webOf(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String home = MiddleApplication.baseUrl;
		// The menu request is matched against the base URL, and the trimming further down relies
		// on that URL ending in a slash.
		assertTrue(home.endsWith("/"));

		MiddleApplication.gotoMenu = "MY_QNA";
		// A page other than home leaves the request pending: nothing reaches the main bus and
		// gotoMenu keeps its value for a later load.
		client.onPageFinished(web, home + "notice");
		assertNull(lastMainAction());
		assertEquals("MY_QNA", MiddleApplication.gotoMenu);
		// Loading home consumes the request: MY_QNA is turned into a WebUrl event for the my-page
		// address with viewType=tab3, and gotoMenu is cleared so the menu opens only once.
		client.onPageFinished(web, home);
		MainEventModel open = lastMainAction();
		assertEquals(MainEventType.WebUrl, open.getType());
		assertEquals("https://smartall-mid-web.syvorio.com/mypage?viewType=tab3", open.getUrl());
		assertNull(MiddleApplication.gotoMenu);

		// a home URL without its trailing slash (MainActivity's homeUrl) counts too; an unknown menu opens home
		MainDataBusKt.setMainAction(new MutableLiveData<>());
		MiddleApplication.gotoMenu = "NO_SUCH_MENU";
		client.onPageFinished(web, home.substring(0, home.length() - 1));
		assertEquals(home, lastMainAction().getUrl());

		// the library menu is dropped without opening anything
		MainDataBusKt.setMainAction(new MutableLiveData<>());
		// AI_LIB is cleared like any consumed request, but posts no action at all.
		MiddleApplication.gotoMenu = "AI_LIB";
		client.onPageFinished(web, home);
		assertNull(lastMainAction());
		assertNull(MiddleApplication.gotoMenu);
	}

	private static WebChromeClient.FileChooserParams chooser(int mode)
	{
		return new WebChromeClient.FileChooserParams()
		{
			@Override public int getMode() { return mode; }
			@Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
			@Override public boolean isCaptureEnabled() { return false; }
			@Override public CharSequence getTitle() { return null; }
			@Override public String getFilenameHint() { return null; }
			@Override public Intent createIntent() { return null; }
		};
	}

	@Test
	public void theFileChooserAnswersThePageWithThePickedImages()
	{
		// the search screen (a FullWebActivity) picks one image through ImageShareActivity
		SearchActivity search = open(SearchActivity.class, "https://web.example/search");
		MiddleWebView web = webOf(search);
		// One-element arrays let the lambda record the answer, because locals captured by a lambda
		// must be effectively final.
		Uri[][] answer = new Uri[1][];
		boolean[] answered = {false};
		// Returning true tells the WebView the screen has taken the callback and will answer it.
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> {
			answered[0] = true;
			answer[0] = uris;
		}, chooser(WebChromeClient.FileChooserParams.MODE_OPEN)));
		// The looper is advanced by 100 ms of clock time, so work the screen posts with a delay up
		// to that length also runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(ImageShareActivity.class.getName(), pick.getComponent().getClassName());
		// The default of true means a missing extra would fail, so MODE_OPEN has to send
		// isMultiple as false explicitly.
		assertFalse(pick.getBooleanExtra("isMultiple", true));
		// A single pick comes back as one URI string under "file", and the page receives it as a
		// one-element array.
		shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file", "content://media/external/images/media/7"));
		assertTrue(answered[0]);
		assertArrayEquals(new Uri[] {Uri.parse("content://media/external/images/media/7")}, answer[0]);
		// getCallback returning null shows the view dropped the callback after answering.
		assertNull(web.getCallback());

		// a full web screen picks several
		FullWebActivity full = open(FullWebActivity.class, "https://web.example/board");
		MiddleWebView board = webOf(full);
		shadowOf(board).getWebChromeClient().onShowFileChooser(board, uris -> answer[0] = uris,
			chooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent many = shadowOf(full).getNextStartedActivityForResult().intent;
		assertTrue(many.getBooleanExtra("isMultiple", false));
		ArrayList<Uri> picked = new ArrayList<>(Arrays.asList(Uri.parse("content://m/1"), Uri.parse("content://m/2")));
		// A multiple pick comes back as a parcelable list under "uris" and reaches the page in the
		// same order.
		shadowOf(full).receiveResult(many, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("uris", picked));
		assertArrayEquals(picked.toArray(), answer[0]);
	}

	@Test
	public void popupsPermissionsAndScriptErrorsOfThePage()
	{
		SubWebActivity page = open(SubWebActivity.class, "https://web.example/live");
		MiddleWebView web = webOf(page);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();

		// window.open shows the new page in a dialog; window.close closes it
		WebView.WebViewTransport transport = web.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
		assertTrue(chrome.onCreateWindow(web, false, true, message));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(transport.getWebView() instanceof MiddleWebView);
		// onCloseWindow gets the popup's own WebView, which must both hide the dialog and destroy
		// that view.
		chrome.onCloseWindow(transport.getWebView());
		idle();
		assertFalse(popup.isShowing());
		assertTrue(shadowOf(transport.getWebView()).wasDestroyCalled());

		// camera/microphone asked for by a page of the app's web host are granted, by another site refused; location is granted
		String[][] granted = new String[1][];
		// The foreign origin is tried first, then the app's base URL, each asking for video and
		// audio; the holder records what grant or deny received.
		for (String origin : new String[] {"https://other.example", MiddleApplication.baseUrl})
		{
			chrome.onPermissionRequest(new PermissionRequest()
			{
				@Override public Uri getOrigin() { return Uri.parse(origin); }
				@Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
				@Override public void grant(String[] resources) { granted[0] = resources; }
				@Override public void deny() { granted[0] = new String[0]; }
			});
			idle();
			// deny() records an empty array, so an empty expected array means the request was
			// refused.
			assertArrayEquals(origin, origin.equals(MiddleApplication.baseUrl)
				? new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE} : new String[0], granted[0]);
		}
		boolean[] located = {false};
		// The callback's second argument is the allow decision; it is recorded for the origin
		// passed in.
		chrome.onGeolocationPermissionsShowPrompt("https://web.example", (origin, allow, retain) -> located[0] = allow);
		assertTrue(located[0]);

		// a page without the native hooks falls back: close the web screen, or leave the player
		chrome.onConsoleMessage(new ConsoleMessage("Uncaught ReferenceError: callNativeBackButton is not defined",
			"https://web.example/live", 12, ConsoleMessage.MessageLevel.ERROR));
		// The client matches on the console text naming callNativeBackButton and answers with
		// CloseWebView on the bridge bus.
		assertEquals("CloseWebView", lastEvent().getFirst());
		chrome.onConsoleMessage(new ConsoleMessage("Uncaught ReferenceError: clickPlayerExitBtn is not defined",
			"https://web.example/live", 30, ConsoleMessage.MessageLevel.ERROR));
		assertEquals("exitStudyPlayer", lastEvent().getFirst());
		// Fresh bus: a different "is not defined" error must post nothing, so the match depends on
		// the function name, not on the error kind alone.
		WebViewDataKt.setWebBridgeEvent(new MutableLiveData<>());
		chrome.onConsoleMessage(new ConsoleMessage("x is not defined", "https://web.example/live", 1, ConsoleMessage.MessageLevel.ERROR));
		assertNull(lastEvent());
	}
}
