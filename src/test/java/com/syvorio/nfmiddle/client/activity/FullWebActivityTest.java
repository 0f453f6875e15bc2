/*
 * Exercises FullWebActivity, SearchActivity, SinglePDFViewerActivity and SubWebActivity as they
 * are started with URL extras, then plays the page's part by calling the "android" WebBridge or
 * posting on the app's LiveData buses. open keeps a single screen alive in top, so each bus event
 * reaches only the current screen, and it records the URL loaded during creation in loaded. After
 * each call the main looper is idled (or its clock advanced) so the screen's posted work runs.
 * Outcomes are read from the shadow activity's result and started intents, and from the last URL
 * the web view loaded, which is also how scripts reach the page.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;
import com.syvorio.nfmiddle.client.databinding.ActivityFullWebBinding;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.session.SessionHelper;
import kotlin.Pair;
import platform.PlatformNames;
import preference.AppPreferences;
import progress.ProgressDialogHolder;
import stubbackend.StubBackend;

/** The full-screen web screens as MainActivity starts them, driven by their page through the "android" bridge. */
public class FullWebActivityTest extends AppTestBase
{
	private static final String PAGE = "https://web.example/notice";

	/**
	 * The controller of the last screen opened. open destroys it before starting the next, and
	 * tests pause it to take the screen out of the foreground.
	 */
	private ActivityController<? extends Activity> top;
	/** The page the screen opened last loaded while it was created. */
	private String loaded;

	@Before
	public void freshState()
	{
		// Every test begins signed out; aNewDayClosesTheScreenOfASignedInMember relies on this
		// before it calls signIn.
		MiddleApplication.signInModel = null;
	}

	/** Starts a screen with the caller's extras; the screen opened before it is closed first. */
	private <T extends Activity> T open(Class<T> cls, Intent extras)
	{
		// The previous screen is torn down first, so that it does not take a bus event meant for
		// the new one.
		if (top != null)
			top.pause().stop().destroy();
		ActivityController<T> controller =
			Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras)).create();
		top = controller;
		// Read right after create, before the later lifecycle steps, so that a script loaded
		// through the same call cannot replace the page URL.
		loaded = shadowOf(web(controller.get())).getLastLoadedUrl();
		// The remaining steps match what setup() runs after create.
		controller.start().postCreate(null).resume().visible();
		return controller.get();
	}

	private static Intent page(String url)
	{
		return new Intent().putExtra("url", url);
	}

	private static MiddleWebView web(Activity screen)
	{
		return screen.findViewById(R.id.view_webView);
	}

	private static WebBridge bridge(Activity screen)
	{
		// This is the object the screen registered under the name "android"; calling its methods
		// is what page JavaScript would do.
		return (WebBridge)shadowOf(web(screen)).getJavascriptInterface("android");
	}

	private static String lastScript(Activity screen)
	{
		// Scripts reach the page as javascript: URLs, so the last loaded URL is the last script
		// run.
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Unlike idle, this also advances the looper's clock, so tasks posted with a delay run too.
	 */
	private static void idleFor(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static View root(Activity screen)
	{
		// The first child of the content view is the inflated layout's root, which data binding
		// tags with the layout's name.
		return ((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String dialogText(Dialog dialog)
	{
		return ((TextView)dialog.findViewById(R.id.tv_notice_message)).getText().toString();
	}

	@Test
	public void eachScreenShowsItsOwnLayoutAndLoadsItsPage()
	{
		FullWebActivity titled = open(FullWebActivity.class, page(PAGE).putExtra("pageName", "공지사항"));
		assertEquals(PAGE, loaded);
		// The tag shows which layout was inflated, and the binding lookup shows that this root
		// belongs to ActivityFullWebBinding.
		assertEquals("layout/activity_full_web_0", root(titled).getTag());
		ActivityFullWebBinding binding = DataBindingUtil.getBinding(root(titled));
		assertSame(titled.findViewById(R.id.view_question_report_full), binding.viewQuestionReportFull);
		assertEquals(View.VISIBLE, titled.findViewById(R.id.rl_top).getVisibility());
		assertEquals("공지사항", ((TextView)titled.findViewById(R.id.tv_title)).getText().toString());
		titled.findViewById(R.id.iv_close).performClick();
		assertTrue(titled.isFinishing());

		// A transparent page hides the top bar and the line, and makes the root background fully
		// transparent.
		FullWebActivity overlay = open(FullWebActivity.class, page(PAGE).putExtra("pageName", "라이브").putExtra("isTransparent", true));
		assertEquals(View.GONE, overlay.findViewById(R.id.rl_top).getVisibility());
		assertEquals(View.GONE, overlay.findViewById(R.id.view_line).getVisibility());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable)overlay.findViewById(R.id.cl_root).getBackground()).getColor());

		// Without a url extra the screen loads its default page.
		open(FullWebActivity.class, new Intent());
		assertEquals("https://middle-web.example", loaded);

		SearchActivity search = open(SearchActivity.class, page(MiddleApplication.baseUrl + "search/searchMain"));
		assertEquals(MiddleApplication.baseUrl + "search/searchMain", loaded);
		assertEquals("layout/activity_search_0", root(search).getTag());
		// SearchActivity inflates its own layout, yet the binding found on it is still an
		// ActivityFullWebBinding.
		assertTrue(DataBindingUtil.getBinding(root(search)) instanceof ActivityFullWebBinding);
		assertEquals(View.GONE, search.findViewById(R.id.rl_top).getVisibility());

		SinglePDFViewerActivity pdf = open(SinglePDFViewerActivity.class, page("https://cdn.example/guide.pdf"));
		assertEquals("https://cdn.example/guide.pdf", loaded);
		assertEquals("layout/activity_single_pdf_viewer_0", root(pdf).getTag());
		// the page reaches the screen under the screen's own name
		bridge(pdf).closeWebView();
		idle();
		assertTrue(pdf.isFinishing());
	}

	@Test
	public void closingEventsHandTheirResultsBackToTheCaller()
	{
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		// The JSON fields PGM_URL, PGM_SCRN_TY and PGM_NAME come back as the result extras url,
		// screenType and title, with RESULT_OK.
		bridge(screen).closeRedirect("{\"PGM_URL\":\"/mystudy/studyAllTab\",\"PGM_SCRN_TY\":\"LINK\",\"PGM_NAME\":\"MYSTUDY\"}");
		idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("/mystudy/studyAllTab", result.getStringExtra("url"));
		assertEquals("LINK", result.getStringExtra("screenType"));
		assertEquals("MYSTUDY", result.getStringExtra("title"));
		assertFalse(result.hasExtra("DELETE_FILE_URL"));

		screen = open(FullWebActivity.class, page(PAGE));
		bridge(screen).signOut("다른 기기에서 로그인되었습니다.");
		idle();
		result = shadowOf(screen).getResultIntent();
		assertTrue(result.getBooleanExtra("SignOut", false));
		assertEquals("다른 기기에서 로그인되었습니다.", result.getStringExtra("Message"));
		assertTrue(screen.isFinishing());

		screen = open(FullWebActivity.class, page(PAGE));
		// This event arrives on the bridge-event bus rather than through a bridge method, and is
		// returned to the caller as launchStudy plus the raw data.
		WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new Pair<>("CloseAndLaunchStudy", "{\"CONER_TY\":\"VOC\"}")));
		idle();
		result = shadowOf(screen).getResultIntent();
		assertTrue(result.getBooleanExtra("launchStudy", false));
		assertEquals("{\"CONER_TY\":\"VOC\"}", result.getStringExtra("data"));

		screen = open(FullWebActivity.class, page(PAGE));
		bridge(screen).closeWebView();
		idle();
		assertTrue(screen.isFinishing());
		// Closing plainly returns RESULT_CANCELED with no redirect.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

		// a screen that is not in the foreground leaves the page's event alone
		screen = open(FullWebActivity.class, page(PAGE));
		// Once paused, the screen ignores the close request and stays open.
		top.pause();
		bridge(screen).closeWebView();
		idle();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aNewDayClosesTheScreenOfASignedInMember()
	{
		// The start time is two days back. While no member is signed in, a page start leaves the
		// screen open.
		AppPreferences.prefs.edit().putLong("appStartTime", System.currentTimeMillis() - 2 * 86_400_000L).commit();
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>(PAGE + "?p=2"));
		idle();
		assertFalse(screen.isFinishing());

		signIn("student@example.com", "12345678");
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>(PAGE + "?p=3"));
		idle();
		// Once a member is signed in, the same stale start time closes the screen on the next page
		// start and reports dateChanged.
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("dateChanged", false));

		// With the start time reset to now, a newly opened screen stays open.
		AppPreferences.prefs.edit().putLong("appStartTime", System.currentTimeMillis()).commit();
		screen = open(FullWebActivity.class, page(PAGE));
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>(PAGE + "?p=4"));
		idle();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void launchEventsStartTheirScreensAndTheirAnswersComeBack()
	{
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		WebBridge bridge = bridge(screen);
		ShadowActivity shadow = shadowOf(screen);

		// Each row holds a study payload and the screen it must start. The VOC rows differ only in
		// CLAS_SEQ, which decides between SingleVodPlayerActivity and StudyActivity. The full JSON
		// is passed on as the data extra.
		String[][] studies = {
			{"{\"CONER_TY\":\"VODEXP\"}", SequenceStudyActivity.class.getName()},
			{"{\"CONER_TY\":\"SINGLE_VOD\",\"CLAS_SEQ\":7}", SingleVodPlayerActivity.class.getName()},
			{"{\"CONER_TY\":\"VOC\",\"PLAYER_TYPE\":\"SINGLE_VOCA\"}", SingleVodPlayerActivity.class.getName()},
			{"{\"CONER_TY\":\"VOC\",\"PLAYER_TYPE\":\"SINGLE_VOCA\",\"CLAS_SEQ\":7}", StudyActivity.class.getName()},
			{"{\"CLAS_SEQ\":7}", StudyActivity.class.getName()},
		};
		Intent study = null;
		for (String[] launch : studies)
		{
			bridge.launchStudy(launch[0]);
			idle();
			study = shadow.getNextStartedActivity();
			assertEquals(launch[0], launch[1], study.getComponent().getClassName());
			assertEquals(launch[0], study.getStringExtra("data"));
		}
		// A study screen that answers OK makes the page refresh its study info.
		shadow.receiveResult(study, Activity.RESULT_OK, null);
		assertEquals("javascript:studyInfoUpdate();", lastScript(screen));

		bridge.pdfViewer("files/guide.pdf");
		idle();
		Intent pdf = shadow.getNextStartedActivity();
		assertEquals(SinglePDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
		// A relative PDF path is appended to baseUrl. An absolute one, even with an upper-case
		// scheme, is passed on unchanged.
		assertEquals(MiddleApplication.baseUrl + "files/guide.pdf", pdf.getStringExtra("url"));
		bridge.pdfViewer("HTTPS://cdn.example/guide.pdf");
		idle();
		assertEquals("HTTPS://cdn.example/guide.pdf", shadow.getNextStartedActivity().getStringExtra("url"));

		bridge.studyNote();
		idle();
		Intent note = shadow.getNextStartedActivity();
		assertEquals(StudyNoteActivity.class.getName(), note.getComponent().getClassName());
		// The note's file name is expected to be digits only.
		assertTrue(note.getStringExtra("fileName").matches("\\d+"));

		// web links: a popup type picks the screen, relative URLs go to the web host
		String[][] links = {
			{"/event/list", "POP_T", "이벤트", FullWebActivity.class.getName(), MiddleApplication.baseUrl + "/event/list", "true"},
			{"search/searchMain", "POP_F", "SEARCH", SearchActivity.class.getName(), MiddleApplication.baseUrl + "search/searchMain", "false"},
			{"https://ext.example/a", "EXT_LINK", "", FullWebActivity.class.getName(), "https://ext.example/a", "false"},
			{"qna/list", "POP", "QNA", FullWebActivity.class.getName(), MiddleApplication.baseUrl + "qna/list", "false"},
		};
		Intent child = null;
		for (String[] link : links)
		{
			bridge.launchWebView("{\"PGM_URL\":\"" + link[0] + "\",\"PGM_SCRN_TY\":\"" + link[1] + "\",\"PGM_NAME\":\"" + link[2] + "\"}");
			// The clock is moved 100 ms so that a launch posted with a delay has run before the
			// check.
			idleFor(100);
			child = shadow.getNextStartedActivity();
			assertEquals(link[1], link[3], child.getComponent().getClassName());
			assertEquals(link[1], link[4], child.getStringExtra("url"));
			assertEquals(link[1], Boolean.parseBoolean(link[5]), child.getBooleanExtra("isTransparent", false));
		}
		// Without PGM_SCRN_TY, no screen is started.
		bridge.launchWebView("{\"PGM_URL\":\"qna/list\",\"PGM_NAME\":\"QNA\"}");
		idleFor(100);
		assertNull(shadow.getNextStartedActivity());
		// the name may be missing: the link opens all the same
		bridge.launchWebView("{\"PGM_URL\":\"qna/list\",\"PGM_SCRN_TY\":\"POP\"}");
		idleFor(100);
		assertEquals(MiddleApplication.baseUrl + "qna/list", shadow.getNextStartedActivity().getStringExtra("url"));

		// what the child screen answers: a page to load here, a page to open on top, a study, a sign-out
		shadow.receiveResult(child, Activity.RESULT_OK, new Intent().putExtra("url", "https://web.example/mystudy"));
		assertEquals("https://web.example/mystudy", lastScript(screen));
		// A url with a screen type opens a new screen on top; POP_T makes it transparent, and the
		// relative URL gets the baseUrl prefix.
		shadow.receiveResult(child, Activity.RESULT_OK,
			new Intent().putExtra("url", "event/2").putExtra("screenType", "POP_T").putExtra("title", "이벤트"));
		Intent onTop = shadow.getNextStartedActivity();
		assertEquals(MiddleApplication.baseUrl + "event/2", onTop.getStringExtra("url"));
		assertTrue(onTop.getBooleanExtra("isTransparent", false));
		shadow.receiveResult(child, Activity.RESULT_OK,
			new Intent().putExtra("launchStudy", true).putExtra("data", "{\"CONER_TY\":\"VODEXP\"}"));
		assertEquals(SequenceStudyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// A sign-out answer closes this screen too, and passes SignOut and Message on to its own
		// caller.
		shadow.receiveResult(child, Activity.RESULT_OK, new Intent().putExtra("SignOut", true).putExtra("Message", "bye"));
		assertTrue(screen.isFinishing());
		assertTrue(shadow.getResultIntent().getBooleanExtra("SignOut", false));
		assertEquals("bye", shadow.getResultIntent().getStringExtra("Message"));
	}

	@Test
	public void loadingDialogsToastsAndTheErrorReport()
	{
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		WebBridge bridge = bridge(screen);

		// The loading dialog is held in ProgressDialogHolder. A second "true" reuses it, and
		// "false" hides it.
		bridge.nativeLoading("true");
		idle();
		Dialog loading = ProgressDialogHolder.dialog;
		assertTrue(loading.isShowing());
		bridge.nativeLoading("true");
		idle();
		assertSame(loading, ProgressDialogHolder.dialog);
		bridge.nativeLoading("false");
		idle();
		assertFalse(loading.isShowing());

		// An empty text shows the default study-complete message. The toast is visible at 600 ms
		// and gone by 5100 ms.
		bridge.studyCompleteToast("");
		idle();
		TextView message = screen.findViewById(R.id.tv_toast_message);
		assertEquals(screen.getString(R.string.study_complete), message.getText().toString());
		View toast = screen.findViewById(R.id.lay_complete_toast);
		idleFor(600);
		assertEquals(View.VISIBLE, toast.getVisibility());
		idleFor(4500);
		assertEquals(View.GONE, toast.getVisibility());
		bridge.studyCompleteToast("3단원 완료!");
		idle();
		assertEquals("3단원 완료!", message.getText().toString());

		// MSG is the text shown. Confirming runs CALLBACK on the page as a script and closes the
		// dialog.
		bridge.nativeAlert("{\"TYPE\":\"ALERT\",\"SUB_TYPE\":\"NOTI\",\"MSG\":\"제출할까요?\",\"CALLBACK\":\"onSubmit\"}");
		idle();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("제출할까요?", dialogText(alert));
		alert.findViewById(R.id.btn_notice_right).performClick();
		assertEquals("javascript:onSubmit();", lastScript(screen));
		assertFalse(alert.isShowing());

		// The error-report view stays hidden until the page sends a report.
		assertNotEquals(View.VISIBLE, screen.viewQuestionReport.getVisibility());
		bridge.questionErrorReport("{\"QST_DVSN_CD\":\"EW\",\"DVSN_CD\":\"QST\",\"DATA\":{\"CLAS_SEQ\":3,\"LEC_SEQ\":4,\"CONER_SEQ\":5,\"QST_CD\":\"Q-9\"}}");
		idle();
		assertEquals(View.VISIBLE, screen.viewQuestionReport.getVisibility());
	}

	@Test
	public void theBackKeyIsOfferedToThePageFirst()
	{
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		MiddleWebView web = web(screen);
		// The first back press goes to the page as callNativeBackButton, and the screen stays
		// open.
		screen.onBackPressed();
		assertEquals("javascript:callNativeBackButton();", lastScript(screen));
		assertFalse(screen.isFinishing());

		// the page answers: from now on back is native, and with no history it asks the page's chat back
		bridge(screen).nativeBackButton();
		// The page's answer turns on debugEnabled. With no history, the next back asks the page's
		// chat to step back.
		idle();
		assertTrue(MiddleApplication.debugEnabled);
		assertTrue(lastScript(screen).startsWith("javascript:callBridgeJs.callChatBack('"));

		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory(PAGE + "/2");
		// With two history entries, historyBack steps the web view back exactly once.
		bridge(screen).historyBack();
		idle();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void platformAndNetworkLoss()
	{
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		bridge(screen).platform();
		idle();
		// The whole expected script is compared, including the ", null" that sits inside the
		// quoted argument.
		assertEquals("javascript:setPlatform('" + PlatformNames.toPlatformName(SessionHelper.getLaunchType()) + ", null');",
			lastScript(screen));

		// no network while a page starts: the no-network screen
		ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
		// The default network is marked inactive, and onPageStarted is then called directly, as
		// the web view would call it.
		shadowOf(connectivity).setDefaultNetworkActive(false);
		shadowOf(web(screen)).getWebViewClient().onPageStarted(web(screen), PAGE, null);
		idle();
		assertEquals(NotFoundNetworkConnectionActivity.class.getName(),
			shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePageAsksForTheMaintenanceCheck()
	{
		FullWebActivity screen = open(FullWebActivity.class, page(PAGE));
		// The window is written in minutes, from one hour before now to one hour after.
		SimpleDateFormat minutes = new SimpleDateFormat("yyyyMMddHHmm");
		long now = System.currentTimeMillis();
		StubBackend.setMaintenance(minutes.format(new Date(now - 3_600_000)), minutes.format(new Date(now + 3_600_000)), "정기 점검 중입니다.");
		// checkPm asks the stub for the state, so the test waits for the notice to be showing.
		// Confirming it finishes the screen after 100 ms.
		bridge(screen).checkPm("");
		settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog maintenance = ShadowDialog.getLatestDialog();
		assertEquals("정기 점검 중입니다.", dialogText(maintenance));
		maintenance.findViewById(R.id.btn_notice_right).performClick();
		idleFor(100);
		assertTrue(screen.isFinishing());
	}

	private static boolean stamped(String code, String screen)
	{
		// The stub's history is searched for an entry of member 1001 with this code and this
		// screen name.
		for (JsonObject entry : StubBackend.history())
			if (entry.get("MMBR_SEQ").getAsInt() == 1001 && code.equals(entry.get("ENT_DVSN_CD").getAsString())
				&& screen.equals(entry.get("ENT_PATH_DVSN_CD").getAsString()))
				return true;
		return false;
	}

	@Test
	public void aSubWebPageRecordsEntryAndExitAndStepsBackThroughItsHistory()
	{
		// The sign-in is needed because entry and exit are recorded only for a signed-in member.
		signIn("student@example.com", "12345678");
		SubWebActivity sub = open(SubWebActivity.class, page(PAGE));
		assertEquals(PAGE, loaded);
		settleUntil(() -> stamped("APP_IN", "SubWebActivity"));
		assertFalse(stamped("APP_OUT", "SubWebActivity"));

		// a long press on the page is swallowed; back skips the local loading page and closes the screen at the first page
		MiddleWebView web = web(sub);
		// The long-click listener returns true, so the press is consumed.
		assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory("file:///android_asset/loading.html");
		shadowOf(web).pushEntryToHistory(PAGE + "/detail");
		// The history is the page, the local loading page, then the detail page. Back from the
		// detail page skips the loading page, so goBack is called twice.
		sub.onBackPressed();
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertFalse(sub.isFinishing());
		// Back at the first page has no further history to go to, so the screen finishes.
		sub.onBackPressed();
		assertTrue(sub.isFinishing());

		// The exit entry is written only once the screen is paused.
		top.pause();
		settleUntil(() -> stamped("APP_OUT", "SubWebActivity"));
	}
}
