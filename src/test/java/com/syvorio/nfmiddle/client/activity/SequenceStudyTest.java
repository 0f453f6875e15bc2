/*
 * Tests the study screens that MainActivity's LaunchStudy opens for a result: the sequence player
 * for question videos, the single video player and the study player. WebBridge.postLaunchStudy
 * takes a JSON launch description, which travels unchanged as the data extra; its CONER_TY and
 * other fields choose the screen. Every test starts with a new bus and ends by closing screens
 * through StudyActivityTest helpers, which also build the activities and read the last URL they
 * loaded. Pages are checked through the javascript: URLs the activities load, and backend traffic
 * through the StubBackend request log.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubbackend.StubBackend;

/** The sequence (question video) study and the single video player, as MainActivity's LaunchStudy starts them. */
public class SequenceStudyTest extends AppTestBase
{
	/**
	 * A question-video launch: SIZE 3 rows from offset FROM 0, with SELECTED_INDEX 0 playing the
	 * first row. The missing-values test removes the exact SEARCH_WORD text from this string, so
	 * its form must stay as written.
	 */
	static final String VODEXP = "{\"CONER_TY\":\"VODEXP\",\"COURSE_CODE\":\"CMML\",\"TCMTS\":55,\"SEARCH_WORD\":\"\",\"FROM\":0,"
		+ "\"SIZE\":3,\"GRAD_CD\":\"GR22\",\"TCMT_NM\":\"중2 수학 교과서\",\"SELECTED_INDEX\":0}";
	/**
	 * PLAYER_URL is relative; the single player loads it under the middle web base, as the close
	 * test checks.
	 */
	static final String SINGLE_VOD = "{\"CONER_TY\":\"SINGLE_VOD\",\"PLAYER_URL\":\"vod/special/77\"}";

	@Before
	public void freshBus()
	{
		StudyActivityTest.newBus();
	}

	@After
	public void closeScreens()
	{
		StudyActivityTest.endScreens();
	}

	/**
	 * Signs in, opens MainActivity on the test home URL and settles 500 ms before any launch is
	 * posted.
	 */
	static MainActivity main()
	{
		signIn("student@example.com", "12345678");
		Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeUrl", MainActivityTest.HOME);
		MainActivity main = StudyActivityTest.start(MainActivity.class, home);
		settle(500);
		return main;
	}

	/** MainActivity's LaunchStudy: the screen it starts for a result. */
	static ShadowActivity.IntentForResult launch(MainActivity main, String data)
	{
		// The start is read right after the post, with no settling. The JSON must come through
		// unchanged as the data extra.
		WebBridge.postLaunchStudy(data);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(data, started.intent.getStringExtra("data"));
		return started;
	}

	/**
	 * Reads only the laid-out child rows, not the whole adapter. Each row gives its number text,
	 * with an x appended when its not-supported label is visible; for example, an unsupported row
	 * numbered 13 reads 13x.
	 */
	static List<String> rows(RecyclerView list)
	{
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			boolean off = row.findViewById(R.id.tv_vod_not_support).getVisibility() == View.VISIBLE;
			numbers.add(((TextView)row.findViewById(R.id.tvNumber)).getText() + (off ? "x" : ""));
		}
		return numbers;
	}

	@Test
	public void launchStudyReachesEachPlayer()
	{
		MainActivity main = main();
		ShadowActivity.IntentForResult seq = launch(main, VODEXP);
		assertEquals(SequenceStudyActivity.class.getName(), seq.intent.getComponent().getClassName());
		assertEquals(SingleVodPlayerActivity.class.getName(), launch(main, SINGLE_VOD).intent.getComponent().getClassName());
		// a single vocabulary video without a class also plays in the single player, with a class in the study player
		assertEquals(SingleVodPlayerActivity.class.getName(),
			launch(main, "{\"CONER_TY\":\"VOC\",\"PLAYER_TYPE\":\"SINGLE_VOCA\",\"PLAYER_URL\":\"vod/voca/3\"}").intent.getComponent().getClassName());
		// The same VOC type with CLAS_SEQ and LEC_SEQ goes to StudyActivity instead.
		assertEquals(StudyActivity.class.getName(),
			launch(main, "{\"CONER_TY\":\"VOC\",\"PLAYER_TYPE\":\"SINGLE_VOCA\",\"CLAS_SEQ\":141,\"LEC_SEQ\":2883}").intent.getComponent().getClassName());

		// the sequence player page gets the launch values; closing it returns to MainActivity, which refreshes its page
		ActivityController<SequenceStudyActivity> c = StudyActivityTest.create(SequenceStudyActivity.class, seq.intent);
		SequenceStudyActivity a = c.get();
		Uri page = Uri.parse(StudyActivityTest.lastUrl(a));
		// The query is cleared to compare the base page apart from its parameters. Each launch
		// value is then read back decoded, one by one.
		assertEquals("https://study-web.example/playerMain", page.buildUpon().clearQuery().build().toString());
		assertEquals("VODEXP", page.getQueryParameter("CONER_TY"));
		assertEquals("55", page.getQueryParameter("TCMTS"));
		assertEquals("3", page.getQueryParameter("SIZE"));
		assertEquals("GR22", page.getQueryParameter("GRAD_CD"));
		assertEquals("중2 수학 교과서", page.getQueryParameter("TCMT_NM"));
		c.start().postCreate(null).resume().visible();
		a.findViewById(R.id.img_close).performClick();
		assertTrue(a.isFinishing());
		// Handing the finished player's result to MainActivity is what makes it load
		// studyInfoUpdate on its page.
		shadowOf(main).receiveResult(seq.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("javascript:studyInfoUpdate();", StudyActivityTest.lastUrl(main));
	}

	@Test
	public void questionVideoListIsFilledFromTheSearchAndPaged()
	{
		signIn("student@example.com", "12345678");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SequenceStudyActivity.class).putExtra("data", VODEXP);
		SequenceStudyActivity a = StudyActivityTest.start(SequenceStudyActivity.class, intent);
		RecyclerView list = a.findViewById(R.id.recyclerView);
		// Waits for the search answer to fill the adapter with the three rows that SIZE asks for.
		settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		assertEquals("중2 수학 교과서", ((TextView)a.findViewById(R.id.tvTitle)).getText().toString());
		// the launch's selected index plays first
		assertEquals("javascript:updateVODEXPSrc('https://player.example/qvod/Q0001');", StudyActivityTest.lastUrl(a));

		// the menu opens over a dim background
		a.findViewById(R.id.img_menu).performClick();
		// The 700 ms settle lets the menu finish opening before visibilities are read.
		settle(700);
		assertEquals(View.VISIBLE, a.findViewById(R.id.viewCornerMenu).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_menu).getVisibility());
		// The stub's first page is rows 12 to 14, with 13 unsupported. The page buttons show 1 and
		// 2 and the third is blank, matching five results at three per page.
		assertEquals(Arrays.asList("12", "13x", "14"), rows(list));
		assertEquals("1", ((TextView)a.findViewById(R.id.btn_first)).getText().toString());
		assertEquals("2", ((TextView)a.findViewById(R.id.btn_second)).getText().toString());
		assertEquals("", ((TextView)a.findViewById(R.id.btn_third)).getText().toString());

		// a pick plays that video; a video that is not supported does nothing
		list.getChildAt(2).performClick();
		assertEquals("javascript:updateVODEXPSrc('https://player.example/qvod/Q0003');", StudyActivityTest.lastUrl(a));
		list.getChildAt(1).performClick();
		assertEquals("javascript:updateVODEXPSrc('https://player.example/qvod/Q0003');", StudyActivityTest.lastUrl(a));

		// the next page is asked from offset 3 and plays its first supported video
		a.findViewById(R.id.btn_second).performClick();
		settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		settle(100);
		// The second page asks from=3, that is page index 1 times SIZE 3.
		assertTrue(StubBackend.requests().stream().anyMatch(r -> r.contains("/searchQstVdo") && r.contains("from=3") && r.contains("size=3")));
		assertEquals(Arrays.asList("15x", "16"), rows(list));
		// Row 15 is unsupported, so the page's first playable row, 16, plays Q0005.
		assertEquals("javascript:updateVODEXPSrc('https://player.example/qvod/Q0005');", StudyActivityTest.lastUrl(a));
		assertTrue(a.findViewById(R.id.btn_second).isSelected());

		// tapping the dim background closes the menu
		a.findViewById(R.id.lay_menu).performClick();
		settle(700);
		assertEquals(View.GONE, a.findViewById(R.id.viewCornerMenu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lay_menu).getVisibility());
	}

	@Test
	public void singleVideoCloseAsksFirstThenTellsThePageToSaveThePlayTime()
	{
		MainActivity main = main();
		ShadowActivity.IntentForResult started = launch(main, SINGLE_VOD);
		ActivityController<SingleVodPlayerActivity> c = StudyActivityTest.create(SingleVodPlayerActivity.class, started.intent);
		SingleVodPlayerActivity a = c.get();
		assertEquals("https://mid-web.example/vod/special/77", StudyActivityTest.lastUrl(a));
		c.start().postCreate(null).resume().visible();

		// the page's dialog request is shown here
		WebBridge.postNativeAlert("{\"TYPE\":\"ALERT\",\"SUB_TYPE\":\"NOTI\",\"MSG\":\"영상이 끝났습니다.\"}");
		assertEquals("영상이 끝났습니다.", StudyActivityTest.dialog().getMessage());
		StudyActivityTest.dialog().dismiss();

		a.findViewById(R.id.img_close).performClick();
		NoticeDialog confirm = StudyActivityTest.dialog();
		assertEquals(a.getString(R.string.finish_study_msg), confirm.getMessage());
		confirm.findViewById(R.id.btn_notice_right).performClick();  // cancel
		assertFalse(confirm.isShowing());
		assertFalse(a.isFinishing());
		// After a cancel, the page is not asked to save the play time.
		assertFalse(StudyActivityTest.lastUrl(a).contains("historyVodPlayTime"));

		a.findViewById(R.id.img_close).performClick();
		StudyActivityTest.dialog().findViewById(R.id.btn_notice_left).performClick();  // confirm
		// Confirming loads historyVodPlayTime first and then finishes. The result reaching
		// MainActivity triggers the same refresh as the sequence player's.
		assertEquals("javascript:historyVodPlayTime();", StudyActivityTest.lastUrl(a));
		assertTrue(a.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("javascript:studyInfoUpdate();", StudyActivityTest.lastUrl(main));
	}

	@Test
	public void missingLaunchValuesEndBothPlayers()
	{
		Intent noWord = new Intent(RuntimeEnvironment.getApplication(), SequenceStudyActivity.class)
			.putExtra("data", VODEXP.replace("\"SEARCH_WORD\":\"\",", ""));
		StudyActivityTest.startFinishing(SequenceStudyActivity.class, noWord);
		assertEquals("학습 실행에 필요한 데이가 없습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(StubBackend.requests().stream().noneMatch(r -> r.contains("/searchQstVdo")));

		ShadowToast.reset();
		// No data extra at all ends the single player with the same toast.
		Intent noData = new Intent(RuntimeEnvironment.getApplication(), SingleVodPlayerActivity.class);
		StudyActivityTest.startFinishing(SingleVodPlayerActivity.class, noData);
		assertEquals("학습 실행에 필요한 데이가 없습니다.", ShadowToast.getTextOfLatestToast());
	}
}
