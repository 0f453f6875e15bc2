/*
 * Tests the main screen's side drawer under Robolectric against a stub backend. Each test signs in
 * and starts MainActivity, loads home and opens the drawer. It then waits until StubBackend has
 * recorded the drawer-info and notification requests before checking the sections, their links,
 * dragging and edit mode. The stub keeps state such as members, drawer data and a request log, so
 * assertions read results back from it. The static base URL is saved before each test and restored
 * after, and the activity is taken through pause, stop and destroy.
 */
package com.syvorio.nfmiddle.client.activity.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.activity.MainActivityTest;
import com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment;
import com.syvorio.nfmiddle.client.model.LNBSubParam;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import progress.ProgressDialogHolder;
import stubbackend.StubBackend;

/** The side drawer (LNB) of the main screen, filled from the stub backend's drawer data, and its edit mode. */
public class DrawerTest extends AppTestBase
{
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private LNBView lnb;
	private String baseUrl;

	@Before
	public void startMain()
	{
		// MiddleApplication.baseUrl is static, so it is saved here and put back in endMain.
		baseUrl = MiddleApplication.baseUrl;
		controller = MainActivityTest.startMain("student@example.com", "12345678");
		main = controller.get();
		lnb = main.findViewById(R.id.view_lnb);
	}

	@After
	public void endMain()
	{
		MiddleApplication.baseUrl = baseUrl;
		controller.pause().stop().destroy();
	}

	static void later(long millis)
	{
		// Advances the main looper's clock and runs every task due by then, letting animations and
		// delayed posts finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Home loaded (the web client reports its start) and the drawer opened by its thumb. */
	void openDrawer()
	{
		String home = "https://mid-web.example/?PATH=G";
		main.getWebFragment().goTarget(home);
		// The page-started event is posted on the data bus by hand, as the web client would, which
		// makes the drawer thumb appear.
		MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>(home));
		assertEquals(View.VISIBLE, main.findViewById(R.id.lay_drawer_thumb).getVisibility());
		main.findViewById(R.id.lay_drawer_thumb).performClick();
		later(1000);
		assertTrue(lnb.isLNBShow());
	}

	void awaitLoads(int n)
	{
		// Waits until the stub has seen n drawer-info and n notification requests, then runs what
		// their responses posted. Example: a second opening makes both counts 2.
		settleUntil(() -> count("common/drawerInfo") == n && count("mmbrNotiHst") == n);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static long count(String request)
	{
		// Counts every recorded request whose text contains the fragment, so counts grow with each
		// load.
		return StubBackend.requests().stream().filter(r -> r.contains(request)).count();
	}

	ViewGroup sections()
	{
		return main.findViewById(R.id.lay_lnb_content);
	}

	List<String> sectionTitles()
	{
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < sections().getChildCount(); i++)
		{
			View title = sections().getChildAt(i).findViewById(R.id.tv_title);
			// Each entry is the section view's simple class name, followed by ":" and its title
			// when it has a title view.
			titles.add(sections().getChildAt(i).getClass().getSimpleName() + (title == null ? "" : ":" + ((TextView)title).getText()));
		}
		return titles;
	}

	Intent nextStarted()
	{
		// Consumes the next activity that main started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void openingTheDrawerShowsItsSectionsAndMarksTheNotificationsRead()
	{
		View thumb = main.findViewById(R.id.lay_drawer_thumb);
		openDrawer();
		awaitLoads(1);

		// every section type of the stub in DSP_NO order, the unused one left out, the service-out row last
		assertEquals(Arrays.asList("StudyStatusView:이번 주 학습 현황", "ListTypeView:알림", "MenuView:바로가기", "ListDashView:보상",
			"BannerView", "ListTypeView:추천 강의", "ListTypeView:배너", "ListTypeView:새 소식", "LinearLayout"), sectionTitles());
		assertEquals("5강", ((TextView)main.findViewById(R.id.tv_lecture_num)).getText().toString());
		assertEquals("120개", ((TextView)main.findViewById(R.id.tv_dash_content)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_badge).getVisibility());
		// read-all is sent after the drawer was read
		List<String> requests = StubBackend.requests();
		assertTrue(requests.indexOf("GET midStudy/v1.0/common/drawerInfo/users/1001?PEDC_CD=PEDC-00001") < requests.indexOf("PUT midStudy/v1.0/mypage/mmbrNotiHst/users/1001"));
		// The stub's member 1001 now has zero unread notifications.
		assertEquals(0, StubBackend.member(1001).get("NOTI_CNT").getAsInt());
		// a type-1 member has no service-out button, only the edit one
		assertEquals(View.GONE, main.findViewById(R.id.btn_service_out).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_lnb_edit).getVisibility());

		// Closing and reopening triggers a second load; with nothing unread, the badge is hidden.
		thumb.performClick();
		later(1000);
		assertFalse(lnb.isLNBShow());
		thumb.performClick();
		later(1000);
		awaitLoads(2);
		assertEquals(View.GONE, main.findViewById(R.id.view_badge).getVisibility());
	}

	@Test
	public void sectionItemsLinkToTheirPages()
	{
		openDrawer();
		awaitLoads(1);

		// a notification opens the notification page of the drawer and closes it
		ViewGroup notices = (ViewGroup)sections().getChildAt(1).findViewById(R.id.ll_item_container);
		// Section 1 holds the notifications.
		notices.getChildAt(0).performClick();
		later(1000);
		assertEquals("https://mid-web.example/my/noti", main.getWebView().getUrl());
		assertFalse(lnb.isLNBShow());

		// a study item opens the study screen with its parameters
		((ViewGroup)sections().getChildAt(5).findViewById(R.id.ll_item_container)).getChildAt(0).performClick();
		later(150);
		Intent study = nextStarted();
		assertEquals(".activity.StudyActivity", study.getComponent().getShortClassName());
		assertEquals("2883", ((LNBSubParam)study.getParcelableExtra("dataList")).getLecSeq());

		// the banner and the image list open full web screens by their menu type
		sections().getChildAt(4).findViewById(R.id.root).performClick();
		later(150);
		Intent banner = nextStarted();
		assertEquals("https://mid-web.example/event/spring", banner.getStringExtra("url"));
		assertTrue(banner.getBooleanExtra("isTransparent", false));
		((ViewGroup)sections().getChildAt(6).findViewById(R.id.ll_item_container)).getChildAt(0).performClick();
		later(150);
		assertFalse(nextStarted().getBooleanExtra("isTransparent", true));

		// the quick menu: a path on the service host, and an app screen
		ViewGroup quick = sections().getChildAt(2).findViewById(R.id.tl_menus);
		ViewGroup row = (ViewGroup)quick.getChildAt(0);
		row.getChildAt(0).findViewById(R.id.top_menu).performClick();
		later(150);
		assertEquals("https://service.example/mystudy/studyAllTab", main.getWebView().getUrl());
		row.getChildAt(1).findViewById(R.id.top_menu).performClick();
		later(250);
		// The second quick-menu entry replaces the fragment container with the settings screen.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragment);
	}

	@Test
	public void draggingTheOpenDrawerMovesItAndLettingGoPastHalfwayClosesIt()
	{
		openDrawer();
		View list = main.findViewById(R.id.view_scroll);
		View content = main.findViewById(R.id.lay_content);
		long t = SystemClock.uptimeMillis();
		// the finger goes down on the list's top margin (on a section, the section's own click takes the touch)
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 8, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 8, 0));
		assertEquals(-200f, lnb.getTranslationX(), 0.5f);
		assertEquals(lnb.getDrawerController().getDRAWER_MAX_POS_X() - 200f, content.getTranslationX(), 0.5f);
		// The finger then ends at x 50, 250 px from where it went down, and lets go there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 8, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 8, 0));
		later(1000);
		assertFalse(lnb.isLNBShow());
		// A closed drawer sits at minus the maximum offset.
		assertEquals(-lnb.getDrawerController().getDRAWER_MAX_POS_X(), lnb.getTranslationX(), 0.5f);
	}

	/** Drags the edit row at [from] down by one row, as the finger does on the edit list. */
	void dragDown(RecyclerView list, int from)
	{
		// 1.2 row heights passes one row plus the gap between rows.
		drag(list, from, 1.2f);
	}

	/** Drags the edit row at [from] by [rows] row heights (up when negative; rows lie a height and a gap apart). */
	void drag(RecyclerView list, int from, float rows)
	{
		View row = list.getChildAt(from);
		// The touch starts 10 px inside the row's left edge, at its vertical middle.
		float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a tenth of the distance each, 20 ms apart, with the clock advanced between
		// them, so the list sees a gradual drag.
		for (int step = 1; step <= 10; step++)
		{
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * rows * step / 10, 0));
			later(20);
		}
		// The finger is lifted at the full distance, and 500 ms lets the drop settle.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + row.getHeight() * rows, 0));
		later(500);
	}

	List<String> editRows(RecyclerView list)
	{
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView)list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		return rows;
	}

	@Test
	public void aNewOrderIsCancelledOrSavedAndTheNextLoadShowsIt()
	{
		openDrawer();
		awaitLoads(1);
		main.findViewById(R.id.btn_lnb_edit).performClick();
		later(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_lnb_edit).getVisibility());
		RecyclerView list = main.findViewById(R.id.recycler_edit_list);
		assertEquals("이번 주 학습 현황", editRows(list).get(0));

		// Moving the first row down one swaps the first two rows.
		dragDown(list, 0);
		assertEquals(Arrays.asList("알림", "이번 주 학습 현황"), editRows(list).subList(0, 2));
		// Cancel closes edit mode and leaves the drawer's order unchanged.
		main.findViewById(R.id.tv_cancel).performClick();
		later(100);
		assertEquals(View.GONE, main.findViewById(R.id.view_lnb_edit).getVisibility());
		assertEquals("StudyStatusView:이번 주 학습 현황", sectionTitles().get(0));

		main.findViewById(R.id.btn_lnb_edit).performClick();
		later(100);
		dragDown(list, 0);
		main.findViewById(R.id.tv_done).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("변경된 순서로 저장하시겠습니까?", ((TextView)ask.findViewById(R.id.tv_notice_message)).getText().toString());
		ask.findViewById(R.id.btn_notice_right).performClick();
		// Saving sends exactly one customize request to the stub, and the drawer shows the new
		// order at once.
		settleUntil(() -> count("common/drawerCustomize/users/1001") == 1);
		assertEquals("ListTypeView:알림", sectionTitles().get(0));

		// the stub keeps the order: the drawer opened again loads it so
		main.findViewById(R.id.lay_drawer_thumb).performClick();
		later(1000);
		main.findViewById(R.id.lay_drawer_thumb).performClick();
		later(1000);
		awaitLoads(2);
		assertEquals(Arrays.asList("ListTypeView:알림", "StudyStatusView:이번 주 학습 현황"), sectionTitles().subList(0, 2));
	}

	@Test
	public void rowsDraggedAcrossSeveralKeepTheirNewOrderWhenSaved()
	{
		openDrawer();
		awaitLoads(1);
		main.findViewById(R.id.btn_lnb_edit).performClick();
		later(100);
		RecyclerView list = main.findViewById(R.id.recycler_edit_list);
		// the second row down past two, the new second down past one, the fourth up past two
		drag(list, 1, 2.6f);
		assertEquals(Arrays.asList("바로가기", "보상", "알림"), editRows(list).subList(1, 4));
		dragDown(list, 1);
		drag(list, 3, -2.6f);
		assertEquals(Arrays.asList("알림", "보상", "바로가기"), editRows(list).subList(1, 4));
		main.findViewById(R.id.tv_done).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("변경된 순서로 저장하시겠습니까?", ((TextView)ask.findViewById(R.id.tv_notice_message)).getText().toString());
		ask.findViewById(R.id.btn_notice_right).performClick();
		settleUntil(() -> count("common/drawerCustomize/users/1001") == 1);
		assertEquals(Arrays.asList("ListTypeView:알림", "ListDashView:보상", "MenuView:바로가기"), sectionTitles().subList(1, 4));
	}

	@Test
	public void aNotificationOfADrawerWithoutItsPageOpensTheNotificationsLink()
	{
		// The stub's second drawer entry loses its MENU_URL, so a notification tap must open a
		// different link.
		StubBackend.drawer(1001).get(1).getAsJsonObject().remove("MENU_URL");
		openDrawer();
		awaitLoads(1);
		((ViewGroup)sections().getChildAt(1).findViewById(R.id.ll_item_container)).getChildAt(0).performClick();
		later(1000);
		assertEquals("https://mid-web.example/smart/nasin", main.getWebView().getUrl());
		assertFalse(lnb.isLNBShow());
	}
}
