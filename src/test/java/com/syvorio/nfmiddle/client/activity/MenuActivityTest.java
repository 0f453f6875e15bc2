/*
 * Tests the all-menu screen from the main screen's side. Each test signs in and starts the main
 * screen, then posts a LaunchActivity event with target ALL_MENU on the main data bus. It builds
 * the menu screen from the intent the main screen started. Grid cells and their sub-rows are
 * reached by child index, so the asserts rely on the order and flags of the stub's menus. A pick
 * comes back as the menu screen's result intent, which the test hands to the main screen through
 * receiveResult before checking what the main screen loads or shows.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import progress.ProgressDialogHolder;

/** The all-menu screen, opened from the main screen for a pick that the main screen then follows. */
public class MenuActivityTest extends AppTestBase
{
	/**
	 * Rebuilt before each test by startMain and destroyed in endMain, so every test starts from a
	 * freshly signed-in main screen.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private String baseUrl;
	/**
	 * Every menu controller that show builds is kept here, so endMain can destroy each one,
	 * including those from several show calls in one test.
	 */
	private final List<ActivityController<MenuActivity>> menus = new ArrayList<>();

	@Before
	public void startMain()
	{
		// The static base URL is saved before each test and put back in endMain, so a change made
		// during one test does not leak into the next.
		baseUrl = MiddleApplication.baseUrl;
		controller = MainActivityTest.startMain("student@example.com", "12345678");
		main = controller.get();
	}

	@After
	public void endMain()
	{
		MiddleApplication.baseUrl = baseUrl;
		// The main screen is torn down first, then each menu screen in the order it was built.
		controller.pause().stop().destroy();
		for (ActivityController<MenuActivity> menu : menus)
			menu.pause().stop().destroy();
	}

	/** The main screen asked for the all-menu screen, which shows its grid. */
	Intent openAllMenu()
	{
		MainEventModel model = new MainEventModel();
		model.setType(MainEventType.LaunchActivity);
		model.setTarget("ALL_MENU");
		// setValue delivers to active observers at once, so the intent the main screen starts can
		// be read on the very next line.
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(model));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	MenuActivity show(Intent intent)
	{
		// setup takes the menu screen through create, start and resume with the main screen's
		// request intent.
		ActivityController<MenuActivity> started = Robolectric.buildActivity(MenuActivity.class, intent).setup();
		menus.add(started);
		MenuActivity menu = started.get();
		// The grid fills only after the menus arrive, so show waits until it has at least one
		// child before callers index into it.
		settleUntil(() -> ((ViewGroup)menu.findViewById(R.id.gv_menu)).getChildCount() > 0);
		return menu;
	}

	static View cell(Activity menu, int i)
	{
		return ((ViewGroup)menu.findViewById(R.id.gv_menu)).getChildAt(i);
	}

	static View subRow(Activity menu, int cell, int row)
	{
		// Each cell holds one row per sub-menu in its ll_container, so row 0 is the first sub-menu
		// of that cell.
		return ((ViewGroup)cell(menu, cell).findViewById(R.id.ll_container)).getChildAt(row);
	}

	@Test
	public void aPickIsReturnedAndFollowedByTheMainScreen()
	{
		Intent intent = openAllMenu();
		MenuActivity menu = show(intent);

		// two menus of the stub, padded with empty cells to two full rows of five
		assertEquals(10, ((ViewGroup)menu.findViewById(R.id.gv_menu)).getChildCount());
		assertEquals("학습", ((TextView)cell(menu, 0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("오늘의 학습", ((TextView)subRow(menu, 0, 0).findViewById(R.id.tv_menu)).getText().toString());
		assertEquals(View.VISIBLE, subRow(menu, 0, 0).findViewById(R.id.img_new).getVisibility());
		assertEquals(View.VISIBLE, subRow(menu, 0, 1).findViewById(R.id.tv_cannot_used).getVisibility());
		assertEquals(View.GONE, subRow(menu, 1, 0).findViewById(R.id.tv_cannot_used).getVisibility());

		// The first sub-menu of the second cell has no unavailable tag, so tapping it returns a
		// pick instead of showing a message.
		subRow(menu, 1, 0).performClick();
		assertTrue(menu.isFinishing());
		Intent picked = shadowOf(menu).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertEquals("LINK", picked.getStringExtra("target"));

		// The same request intent is passed back, so the main screen matches the result to its
		// request and follows the LINK target.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, picked);
		assertEquals("https://mid-web.example/my/qna", main.getWebView().getUrl());
	}

	@Test
	public void aMenuUnderMaintenanceOrWithAnAlertShowsItsMessageInsteadOfOpening()
	{
		MenuActivity menu = show(openAllMenu());

		// This is the row shown as unavailable above, so a tap brings up the notice dialog and
		// does not finish the screen.
		subRow(menu, 0, 1).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("점검 중입니다.", ((TextView)alert.findViewById(R.id.tv_notice_message)).getText().toString());
		// The first notice is dismissed so that the next getLatestDialog returns the second one.
		alert.findViewById(R.id.btn_notice_right).performClick();
		subRow(menu, 1, 1).performClick();
		alert = ShadowDialog.getLatestDialog();
		assertEquals("수료증은 학기가 끝난 뒤 발급됩니다.", ((TextView)alert.findViewById(R.id.tv_notice_message)).getText().toString());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void searchSettingsGuideAndCloseLeaveTheMenu()
	{
		Intent intent = openAllMenu();
		MenuActivity menu = show(intent);
		menu.findViewById(R.id.iv_search).performClick();
		Intent search = shadowOf(menu).getNextStartedActivity();
		assertEquals(FullWebActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("https://menu-search.example/search/middleSearchMain", search.getStringExtra("url"));
		assertTrue(menu.isFinishing());

		// The same request intent starts a new menu screen, and the finished one stays in menus
		// for teardown.
		menu = show(intent);
		menu.findViewById(R.id.iv_guide).performClick();
		assertEquals("APP", shadowOf(menu).getResultIntent().getStringExtra("target"));
		assertTrue(shadowOf(menu).getResultIntent().getStringExtra("url").endsWith(".ScheduleSettingGuideMainFragment"));

		menu = show(intent);
		menu.findViewById(R.id.iv_close).performClick();
		assertTrue(menu.isFinishing());
		// Closing finishes the screen without setting any result intent, so the main screen has
		// nothing to follow.
		assertNull(shadowOf(menu).getResultIntent());

		// the settings icon: the main screen opens its settings
		menu = show(intent);
		menu.findViewById(R.id.iv_setting).performClick();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
		// The settings fragment is added through a transaction on the main looper, so the looper
		// runs 100 ms before the container is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragment);
	}
}
