/*
 * Drives the schedule-setting guide end to end under Robolectric. After a sign-in, a
 * ChangeFragment event on the main action bus opens the guide list in MainActivity, and a tap on
 * its first menu row yields the intent for GuideActivity. That intent is then started by hand to
 * check paging, the page counter, the arrow drawables and closing. Two further tests start
 * GuideActivity directly: once with a guide sequence that ends in the no-guide toast, and once
 * with its io work held on a TestScheduler until the screen is destroyed. Screens started through
 * start are recorded so that endScreens can tear them down after each test.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

/** The schedule-setting guides: the guide list of the main screen, and the guide pages it opens. */
public class GuideActivityTest extends AppTestBase
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers of the screens started through start, in start order, for endScreens to walk. A
	 * screen built directly with Robolectric, as in the pending-request test, is not added.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	/** Ends the screens, so that no later test finds them alive (a theme change would recreate them). */
	@After
	public void endScreens()
	{
		// Each recorded controller goes through pause, stop and destroy in turn. The
		// pending-request test destroys its own screen and is not listed, so nothing here is
		// destroyed twice.
		for (ActivityController<?> controller : started)
			controller.pause().stop().destroy();
	}

	@Test
	public void aGuideOfTheListOpensItsPagesWhichArePagedToTheEnd()
	{
		// The permission is granted before MainActivity starts, so its start runs as on a device
		// where notifications are already allowed.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		signIn("student@example.com", "12345678");
		// The homeUrl extra comes from the sign-in model, which is how the sign-in flow hands the
		// main screen its home page.
		Intent intent = new Intent(app, MainActivity.class).putExtra("homeUrl", MiddleApplication.signInModel.getRedirectionUrl());
		MainActivity main = start(MainActivity.class, intent);
		// Gives the main screen time to finish its start before the event is posted.
		settle(300);
		MainEventModel model = new MainEventModel();
		model.setType(MainEventType.ChangeFragment);
		model.setTarget("SCHEDULE_SETTING_GUIDE");
		// Setting a value on the main action LiveData is the same route the app's own callers use
		// to change the main screen's fragment.
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(model));
		// Waits until the fragment is added and the loading dialog is closed. It also waits until
		// the second row's title is bound, which shows the menu texts have been filled in.
		settleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("SCHEDULE_SETTING_GUIDE") != null && !loading()
			&& "일정 변경".equals(text(menu(main, 1), R.id.tvScheduleGuideMainMenuTitle)));
		assertEquals("학습 일정 설정", text(menu(main, 0), R.id.tvScheduleGuideMainMenuTitle));
		assertEquals("학습 일정을 정하는 방법", text(menu(main, 0), R.id.tvScheduleGuideMainMenuDesc));

		// Tapping a row does not show pages in place. It starts GuideActivity with the row's guide
		// sequence, and Robolectric records that intent instead of launching it.
		menu(main, 0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SCDUL_01", next.getStringExtra("guide_seq"));

		// The recorded intent is started by hand, so GuideActivity sees exactly the extras the
		// list put in.
		GuideActivity guide = start(GuideActivity.class, next);
		ViewPager pager = guide.findViewById(R.id.vpScheduleGuide);
		// The pager gets its adapter once the guide pages are bound, so an adapter plus a closed
		// loading dialog mark the end of the request.
		settleUntil(() -> pager.getAdapter() != null && !loading());
		assertEquals("학습 일정 설정", text(guide.findViewById(android.R.id.content), R.id.tvScheduleGuideTitle));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("2", text(guide.findViewById(android.R.id.content), R.id.tvScheduleSettingGuidePageTotal));
		// On the first page the previous arrow shows its disabled drawable and the next arrow
		// shows its enabled one.
		assertPage(guide, "1", R.drawable.schedule_setting_guide_pre_dis, R.drawable.schedule_setting_guide_nxt);

		guide.findViewById(R.id.ivScheduleSettingGuideNxt).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertPage(guide, "2", R.drawable.schedule_setting_guide_pre, R.drawable.schedule_setting_guide_nxt_dis);
		guide.findViewById(R.id.ivScheduleSettingGuideNxt).performClick(); // the last page: nothing further
		// Next on the last page leaves the pager at index 1 of 2.
		assertEquals(1, pager.getCurrentItem());

		guide.findViewById(R.id.ivScheduleSettingGuidePre).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertPage(guide, "1", R.drawable.schedule_setting_guide_pre_dis, R.drawable.schedule_setting_guide_nxt);

		guide.findViewById(R.id.tvScheduleGuideClose).performClick();
		// Close finishes the activity rather than moving the pager.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aGuideTheServerDoesNotKnowShowsTheNoGuideMessage()
	{
		signIn("student@example.com", "12345678");
		Intent intent = new Intent(app, GuideActivity.class).putExtra("guide_seq", "SCDUL_99");
		GuideActivity guide = start(GuideActivity.class, intent);
		// Both conditions are needed: the dialog must be closed and a toast must have been shown.
		settleUntil(() -> !loading() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.schedule_setting_guide_no_info_msg), ShadowToast.getTextOfLatestToast());
		// No pages are bound for an unknown guide, so the pager keeps no adapter.
		assertEquals(null, ((ViewPager)guide.findViewById(R.id.vpScheduleGuide)).getAdapter());
	}

	@Test
	public void aGuideClosedWhileItsRequestIsPendingIsLeftAlone()
	{
		signIn("student@example.com", "12345678");
		TestScheduler io = new TestScheduler(); // holds the request until the screen is gone
		// Every io scheduler request now gets the TestScheduler, so GuideActivity's background
		// work is queued and runs only at triggerActions.
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
		try
		{
			// Built outside start because this test destroys the screen itself; going through
			// start would make endScreens destroy it a second time.
			ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent(app, GuideActivity.class).putExtra("guide_seq", "SCDUL_01")).setup();
			guide.pause().stop().destroy();
			// The held work runs only now, after destroy, so its result arrives for a screen that
			// is already gone.
			io.triggerActions();
			settle(300);
			// The destroyed screen must not have bound pages from the late result.
			assertEquals(null, ((ViewPager)guide.get().findViewById(R.id.vpScheduleGuide)).getAdapter());
		}
		finally
		{
			// Resets the handler so that later tests get the normal io scheduler.
			RxJavaPlugins.setIoSchedulerHandler(null);
		}
	}

	/**
	 * Builds the activity and runs it through setup, then records its controller for endScreens.
	 */
	private <T extends android.app.Activity> T start(Class<T> cls, Intent intent)
	{
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/**
	 * Checks the current-page counter and the drawable resource each arrow image was created from.
	 * The resource is what tells an enabled arrow from a disabled one.
	 */
	private static void assertPage(GuideActivity guide, String counter, int pre, int next)
	{
		assertEquals(counter, text(guide.findViewById(android.R.id.content), R.id.tvScheduleSettingGuidePageCurrent));
		assertEquals(pre, shadowOf(((ImageView)guide.findViewById(R.id.ivScheduleSettingGuidePre)).getDrawable()).getCreatedFromResId());
		assertEquals(next, shadowOf(((ImageView)guide.findViewById(R.id.ivScheduleSettingGuideNxt)).getDrawable()).getCreatedFromResId());
	}

	private static View menu(MainActivity main, int index)
	{
		// The fragment is found by its tag and requireView throws if it has no view yet. Index
		// follows child order in the menu layout, so 0 is the first row.
		View fragmentView = main.getSupportFragmentManager().findFragmentByTag("SCHEDULE_SETTING_GUIDE").requireView();
		return ((ConstraintLayout)fragmentView.findViewById(R.id.tvScheduleGuideMainMenuLayout)).getChildAt(index);
	}

	private static String text(View parent, int id)
	{
		return ((TextView)parent.findViewById(id)).getText().toString();
	}

	private static boolean loading()
	{
		// A null dialog counts as not loading; only an existing dialog that is showing does.
		Dialog dialog = progress.ProgressDialogHolder.getDialog();
		return dialog != null && dialog.isShowing();
	}
}
