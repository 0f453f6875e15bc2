package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.study.StudyHelperView;
import com.syvorio.nfmiddle.client.activity.view.study.StudyState;
import com.syvorio.nfmiddle.client.activity.view.study.StudyStepItemView;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;
import com.syvorio.nfmiddle.client.model.LNBSubParam;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import stubbackend.StubBackend;

/** The study player: its corners from the stub, the page's events, class Q&A and the question error report. */
public class StudyActivityTest extends AppTestBase
{
	static final String LECTURE = "{\"CONER_TY\":\"VOD\",\"CLAS_SEQ\":141,\"LEC_SEQ\":2883,\"CONER_SEQ\":11231}";

	private static final List<ActivityController<?>> screens = new ArrayList<>();

	/** A fresh web-bridge bus, so that screens left by earlier tests don't take this test's page events. */
	@Before
	public void freshBus()
	{
		newBus();
	}

	@After
	public void closeScreens()
	{
		endScreens();
	}

	static void newBus()
	{
		WebViewDataKt.setWebBridgeEvent(new MutableLiveData<>());
	}

	static void endScreens()
	{
		for (ActivityController<?> c : screens)
			c.pause().stop().destroy();
		screens.clear();
	}

	/** Starts the screen as Android would (created and resumed); closeScreens ends it. */
	static <T extends Activity> T start(Class<T> cls, Intent intent)
	{
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		screens.add(c);
		return c.setup().get();
	}

	/** Creates the screen only (the test reads what onCreate did), the rest of the start left to the test. */
	static <T extends Activity> ActivityController<T> create(Class<T> cls, Intent intent)
	{
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		screens.add(c);
		return c.create();
	}

	/** A screen that ends in onCreate, which Android then destroys without resuming it. */
	static <T extends Activity> T startFinishing(Class<T> cls, Intent intent)
	{
		T a = Robolectric.buildActivity(cls, intent).create().get();
		assertTrue(a.isFinishing());
		return a;
	}

	static StudyActivity open(Intent intent)
	{
		StudyActivity a = start(StudyActivity.class, intent);
		settleUntil(() -> a.isFinishing() || page(a) != null || ShadowDialog.getLatestDialog() != null);
		return a;
	}

	static StudyActivity openLecture()
	{
		signIn("student@example.com", "12345678");
		return open(new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("data", LECTURE));
	}

	/** The last page the web view loaded (not a javascript: call). */
	static Uri page(Activity a)
	{
		String url = shadowOf(((CommonActivity)a).getWebView()).getLastLoadedUrl();
		return url == null || url.startsWith("javascript:") ? null : Uri.parse(url);
	}

	static String lastUrl(Activity a)
	{
		return shadowOf(((CommonActivity)a).getWebView()).getLastLoadedUrl();
	}

	static List<StudyStepItemView> cornerRows(View root)
	{
		List<StudyStepItemView> rows = new ArrayList<>();
		collect(root, rows);
		return rows;
	}

	private static void collect(View v, List<StudyStepItemView> rows)
	{
		if (v instanceof StudyStepItemView)
			rows.add((StudyStepItemView)v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				collect(((ViewGroup)v).getChildAt(i), rows);
	}

	static List<String> cornerNames(View root)
	{
		List<String> names = new ArrayList<>();
		for (StudyStepItemView row : cornerRows(root))
			names.add(((TextView)row.findViewById(R.id.tv_title)).getText().toString());
		return names;
	}

	static String text(View root, int id)
	{
		return ((TextView)root.findViewById(id)).getText().toString();
	}

	/** The latest popup (the loading dialog shown meanwhile is not one). */
	static NoticeDialog dialog()
	{
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof NoticeDialog)
				return (NoticeDialog)shown.get(i);
		return null;
	}

	static boolean shows(String message)
	{
		NoticeDialog d = dialog();
		return d != null && d.isShowing() && message.equals(d.getMessage());
	}

	/** A tap on the Q&A submit button: the question goes out 100 ms after the finger is lifted. */
	static void tapUp(View v)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void launchStudyFromMainShowsTheCornersAndReturnsItsResult()
	{
		signIn("student@example.com", "12345678");
		Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeUrl", MainActivityTest.HOME);
		MainActivity main = start(MainActivity.class, home);
		settle(500);

		WebBridge.postLaunchStudy(LECTURE);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(StudyActivity.class.getName(), started.intent.getComponent().getClassName());
		StudyActivity a = open(started.intent);

		// the lecture's corners from the stub, its title, and the page of the start corner
		View helper = a.findViewById(R.id.view_study_helper);
		assertEquals(Arrays.asList("개념 강의", "확인 문제", "마무리"), cornerNames(helper));
		assertEquals("3강. 일차함수", text(helper, R.id.tv_lecture_name));
		Uri page = page(a);
		assertEquals("https://player.example/lecture/2883", page.buildUpon().clearQuery().build().toString());
		assertEquals("11231", page.getQueryParameter("CONER_SEQ"));
		assertEquals("QST", page.getQueryParameter("CONER_TY"));

		// the page reports the corner done and moves on to the next corner: the question corner that it leaves is ended
		WebBridge.postCornerStatusUpdate("{\"CONER_SEQ\":11232,\"STD_PRGS_ST_CD\":\"SR10\"}");
		assertEquals(StudyState.Complete, cornerRows(helper).get(2).getState());
		List<String> actions = new ArrayList<>();
		Function2<StudyActionType, String, Unit> player = ((StudyHelperView)helper).getListener();
		((StudyHelperView)helper).setListener((type, message) -> { actions.add(type + " " + message); return player.invoke(type, message); });
		WebBridge.postMoveNextCorner();
		assertEquals("SendToJS callEndQstConer()", actions.get(0));
		assertEquals("CurrentCornerType SUMMARY", actions.get(actions.size() - 1));
		assertEquals("11232", page(a).getQueryParameter("CONER_SEQ"));
		assertEquals(StudyState.Complete, ((StudyHelperView)helper).getStudyState());
		WebBridge.postMoveNextCorner();  // on the last corner: stays
		assertEquals("11232", page(a).getQueryParameter("CONER_SEQ"));

		// the page ends the study; MainActivity gets the result and refreshes its page
		WebBridge.postExitStudyPlayer();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		shadowOf(main).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("javascript:studyInfoUpdate();", lastUrl(main));
	}

	@Test
	public void startCornerRulesAndMissingStudyInfo()
	{
		signIn("student@example.com", "12345678");
		// a book (CLAS_SEQ -1) with no start corner begins at its first corner; KORLIB shows no level
		StudyActivity book = open(new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class)
			.putExtra("data", "{\"CONER_TY\":\"READ\",\"BOOK_SEQ\":301,\"CTGR_TY\":\"KORLIB\"}"));
		View helper = book.findViewById(R.id.view_study_helper);
		assertEquals(Arrays.asList("읽기", "독후 활동"), cornerNames(helper));
		assertEquals("어린 왕자", text(helper, R.id.tv_book_title));
		assertEquals(View.GONE, helper.findViewById(R.id.tv_book_level).getVisibility());
		assertEquals("https://player.example/book/301", page(book).buildUpon().clearQuery().build().toString());
		assertEquals("21001", page(book).getQueryParameter("CONER_SEQ"));

		// an LNB launch takes the start corner from the player info: the first corner not yet done
		LNBSubParam param = new LNBSubParam();
		param.setDvsnCd("GNRL_STD");
		param.setPlayerType("NORMAL");
		param.setClasSeq("141");
		param.setLecSeq("2883");
		StudyActivity lnb = open(new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("dataList", param));
		assertEquals("11231", page(lnb).getQueryParameter("CONER_SEQ"));

		// a lecture the server does not know: the study ends after the notice
		StudyActivity unknown = open(new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class)
			.putExtra("data", "{\"CONER_TY\":\"VOD\",\"CLAS_SEQ\":141,\"LEC_SEQ\":9999}"));
		assertEquals(unknown.getString(R.string.error_not_receive_data_in_study), dialog().getMessage());
		dialog().findViewById(R.id.btn_notice_right).performClick();
		assertTrue(unknown.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(unknown).getResultCode());

		// no launch data at all
		startFinishing(StudyActivity.class, new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class));
		assertEquals("학습 실행에 필요한 데이가 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void classQuestionIsPostedAndBannedWordsComeBackMasked()
	{
		StudyActivity a = openLecture();
		View helper = a.findViewById(R.id.view_study_helper);
		WebBridge.postQuestionNumber("Q0001");
		helper.findViewById(R.id.lay_menu_third).performClick();
		settleUntil(() -> helper.findViewById(R.id.et_qna_question) != null);
		TextView title = helper.findViewById(R.id.et_qna_title);
		TextView question = helper.findViewById(R.id.et_qna_question);
		assertEquals("3강. 일차함수", title.getText().toString());

		question.setText("기울기가 음수이면 어떻게 되나요?");
		tapUp(helper.findViewById(R.id.btn_add_question));
		settleUntil(() -> StubBackend.inquiries().size() == 1);
		JsonObject kept = StubBackend.inquiries().get(0);
		assertEquals("기울기가 음수이면 어떻게 되나요?", kept.get("INQ_CNTT").getAsString());
		assertEquals("3강. 일차함수", kept.get("INQ_TITE").getAsString());
		assertEquals("11231", kept.get("CONER_SEQ").getAsString());
		assertEquals("Q0001", kept.get("QST_CD").getAsString());
		assertEquals(1001, kept.get("MMBR_SEQ").getAsInt());
		settleUntil(() -> shows(a.getString(R.string.qna_post_complete)));
		assertEquals("", question.getText().toString());

		// a banned word: nothing is kept, the fields show the stub's masked text
		question.setText("이 바보 같은 문제");
		tapUp(helper.findViewById(R.id.btn_add_question));
		settleUntil(() -> shows(a.getString(R.string.fail_send_error_phbt)));
		assertEquals(1, StubBackend.inquiries().size());
		assertEquals("이 ** 같은 문제", question.getText().toString());

		// a member whose questions are limited: the Q&A tab does not open
		StubBackend.member(1001).addProperty("LMTT_YN", "Y");
		helper.findViewById(R.id.lay_menu_first).performClick();
		helper.findViewById(R.id.lay_menu_third).performClick();
		settleUntil(() -> shows(a.getString(R.string.study_qna_limit_msg)));
		assertNull(helper.findViewById(R.id.et_qna_question));
	}

	@Test
	public void questionErrorReportGoesToTheEndpointOfItsKind()
	{
		StudyActivity a = openLecture();
		View report = a.findViewById(R.id.view_question_report);
		TextView msg = report.findViewById(R.id.et_reporting_msg);

		WebBridge.postQuestionErrorReport("{\"QST_DVSN_CD\":\"TST\",\"DVSN_CD\":\"UNIT\",\"DATA\":{\"QST_CD\":\"Q0001\",\"CLAS_SEQ\":141,\"LEC_SEQ\":2883,\"CONER_SEQ\":11231}}");
		settle(600);
		assertEquals(View.VISIBLE, report.getVisibility());
		assertEquals(a.getString(R.string.title_question_error), text(report, R.id.et_reporting_title));

		// too short: refused before any request
		msg.setText("틀렸어요");
		report.findViewById(R.id.btn_add_reporting).performClick();
		assertEquals(a.getString(R.string.warning_insert_msg_over_ten), dialog().getMessage());

		msg.setText("보기 3번의 답이 정답과 다릅니다.");
		report.findViewById(R.id.btn_add_reporting).performClick();
		settleUntil(() -> StubBackend.reports().size() == 1);
		JsonObject kept = StubBackend.reports().get(0);
		assertEquals("rsbpSueQstInfo", kept.get("KIND").getAsString());
		assertEquals("Q0001", kept.get("QST_CD").getAsString());
		assertEquals("TST", kept.get("QST_DVSN_CD").getAsString());
		assertEquals("11231", kept.get("CONER_SEQ").getAsString());
		assertEquals("UNIT", kept.get("DVSN_CD").getAsString());
		assertEquals("보기 3번의 답이 정답과 다릅니다.", kept.get("QST_SUE_CNTT").getAsString());
		settleUntil(() -> shows(a.getString(R.string.success_send_error_report)));
		settle(600);
		assertEquals(View.GONE, report.getVisibility());

		// another kind of question goes to sueQstInfo; a banned word comes back masked and nothing is kept
		WebBridge.postQuestionErrorReport("{\"QST_DVSN_CD\":\"EXAM\",\"DVSN_CD\":\"\",\"DATA\":{\"QST_CD\":\"Q0101\"}}");
		settle(600);
		msg.setText("이 문제는 멍청이 문제입니다");
		report.findViewById(R.id.btn_add_reporting).performClick();
		settleUntil(() -> shows(a.getString(R.string.fail_send_error_phbt)));
		assertEquals("이 문제는 *** 문제입니다", msg.getText().toString());
		msg.setText("정답 표시가 잘못되어 있습니다.");
		report.findViewById(R.id.btn_add_reporting).performClick();
		settleUntil(() -> StubBackend.reports().size() == 2);
		assertEquals("sueQstInfo", StubBackend.reports().get(1).get("KIND").getAsString());
		assertEquals("EXAM", StubBackend.reports().get(1).get("QST_DVSN_CD").getAsString());
	}
}
