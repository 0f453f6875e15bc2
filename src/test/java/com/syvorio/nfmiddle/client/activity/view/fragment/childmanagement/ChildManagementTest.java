/*
 * Drives the child-management screen inside a signed-in main screen against the stub backend, and
 * the accessibility service that blocks apps. The helpers turn on the app's service in the
 * shadowed AccessibilityManager, start the main screen, post CHILD_MANAGEMENT on the main bus and
 * wait for either the PIN enrollment or the PIN entry panel. unlocked() then enters the stub's PIN
 * and waits for the app list. Tests install launcher apps in the shadowed PackageManager and set
 * the stub member's MMBR_SEQ to 0 to make the server refuse. They then check the panels, the
 * switches, the stored preferences and the stub's requests and state. The blocker test works from
 * preferences alone, with no screen.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.MainActivityTest;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import preference.AppPreferences;
import stubbackend.StubBackend;

/** Child management: the PIN gate, the forgotten PIN, the allow list with its switches, and the app blocker. */
public class ChildManagementTest extends AppTestBase
{
	/**
	 * Key of the signed-in member in the stub; member(), padLock(), blockedApps() and
	 * settingMenu() look it up.
	 */
	private static final int SEQ = 1001;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by startMain(); endMain destroys it in lifecycle order.
	 */
	private ActivityController<MainActivity> mainController;
	private MainActivity main;

	/** Ends the main screen, so that no later test finds it alive (a theme change would recreate it). */
	@After
	public void endMain()
	{
		if (mainController != null)
			mainController.pause().stop().destroy();
	}

	@Test
	public void setPinThenAWrongPinIsRefusedAndTheRightOneOpensTheSettings()
	{
		ChildManagementFragment fragment = openChildManagement();
		assertShown(fragment, R.id.ll_container_enrollment_pass); // the stub holds no PIN for the member yet

		// Two entries that differ show the mismatch alert and keep the submit button disabled.
		type(fragment, R.id.et_enrollment_pass, "1234");
		type(fragment, R.id.et_enrollment_pass_re, "1243");
		assertShown(fragment, R.id.tv_enrollment_pass_alert);
		assertFalse(view(fragment, R.id.btn_enrollment_pass).isEnabled());
		type(fragment, R.id.et_enrollment_pass_re, "1234");
		JsonObject member = StubBackend.member(SEQ);
		member.addProperty("MMBR_SEQ", 0); // the server no longer knows the member: it refuses the PIN
		// click() settles only 50 ms, so assertToldMemberUnknown waits for the refusal dialog
		// itself.
		click(fragment, R.id.btn_enrollment_pass);
		assertToldMemberUnknown();
		assertShown(fragment, R.id.ll_container_enrollment_pass);
		// With the key restored, the same button on the still-shown enrollment panel succeeds, and
		// the panel turns to PIN entry.
		member.addProperty("MMBR_SEQ", SEQ);
		click(fragment, R.id.btn_enrollment_pass);
		settleUntil(() -> shown(fragment, R.id.ll_container_pass));
		// The stub now holds the enrolled PIN.
		assertEquals("1234", StubBackend.padLock(SEQ));

		// The PIN check is refused the same way, and the management panel stays hidden.
		member.addProperty("MMBR_SEQ", 0);
		type(fragment, R.id.et_input_pass, "1234");
		click(fragment, R.id.btn_input_pass);
		assertToldMemberUnknown();
		assertFalse(shown(fragment, R.id.ll_container_manage));
		member.addProperty("MMBR_SEQ", SEQ);

		// A PIN that differs from the stored one shows the wrong-PIN alert without unlocking.
		type(fragment, R.id.et_input_pass, "4321");
		click(fragment, R.id.btn_input_pass);
		settleUntil(() -> shown(fragment, R.id.tv_pass_alert));
		assertFalse(shown(fragment, R.id.ll_container_manage));

		type(fragment, R.id.et_input_pass, "1234");
		click(fragment, R.id.btn_input_pass);
		settleUntil(() -> shown(fragment, R.id.ll_container_manage));
		assertFalse(shown(fragment, R.id.tv_pass_alert));
		assertFalse(shown(fragment, R.id.ll_container_pass));
	}

	@Test
	public void aForgottenPinIsResetWithTheCodeTheStubSent()
	{
		// A stored PIN makes the screen open on PIN entry rather than enrollment.
		StubBackend.member(SEQ).addProperty("PAD_LOCK_NO", "1234");
		ChildManagementFragment fragment = openChildManagement();
		assertShown(fragment, R.id.ll_container_pass);

		click(fragment, R.id.tv_find_password);
		assertShown(fragment, R.id.ll_container_find_pass);
		// Asking for the first code enables the code field once the stub answers.
		type(fragment, R.id.et_find_pass_number, "010-1234-5678");
		click(fragment, R.id.tv_get_first_verify_code);
		settleUntil(() -> view(fragment, R.id.et_find_hint_code).isEnabled());
		// The stub records the code it sent for the account, so the test can enter it.
		String code = StubBackend.securityCode("student@example.com");
		assertNotNull(code);

		// a wrong code: the server refuses it and the reset stays locked
		type(fragment, R.id.et_find_hint_code, code.equals("000000") ? "111111" : "000000");
		click(fragment, R.id.tv_verify_second_code_confirm);
		// Waits for the verify request to reach the stub and the loading to close, since no view
		// change marks a refusal.
		settleUntil(() -> StubBackend.requests().stream().anyMatch(r -> r.contains("verifySecurityCodeId")) && !loading());
		assertFalse(view(fragment, R.id.btn_find_pass).isEnabled());

		type(fragment, R.id.et_find_hint_code, code);
		click(fragment, R.id.tv_verify_second_code_confirm);
		settleUntil(() -> view(fragment, R.id.btn_find_pass).isEnabled());
		// The enabled button opens the reset panel directly.
		click(fragment, R.id.btn_find_pass);
		assertShown(fragment, R.id.ll_container_enrollment_reset_pass);

		type(fragment, R.id.et_enrollment_reset_pass, "5678");
		type(fragment, R.id.et_enrollment_reset_pass_re, "5678");
		JsonObject member = StubBackend.member(SEQ);
		// The reset is refused once while the member is unknown, keeping the reset panel, then
		// succeeds after the key is restored.
		member.addProperty("MMBR_SEQ", 0);
		click(fragment, R.id.btn_enrollment_reset_pass);
		assertToldMemberUnknown();
		assertShown(fragment, R.id.ll_container_enrollment_reset_pass);
		member.addProperty("MMBR_SEQ", SEQ);
		click(fragment, R.id.btn_enrollment_reset_pass);
		settleUntil(() -> shown(fragment, R.id.ll_container_pass));
		assertEquals("5678", StubBackend.padLock(SEQ));
		// Success also shows a toast with the new-PIN message.
		assertEquals(app.getString(R.string.password_new_set_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appSwitchesAndTheMasterSwitchAreKeptByTheStub()
	{
		// Both are launcher apps so the list shows them; Game has the later install time.
		installLauncherApp("com.android.chrome", "Chrome", 1_000_000L);
		installLauncherApp("com.example.game", "Game", 2_000_000L);
		// Sets RVTL_YN to Y on the second entry of the member's setting menus, so the master
		// switch opens checked.
		StubBackend.member(SEQ).getAsJsonArray("SETTING_MENUS").get(1).getAsJsonObject().addProperty("RVTL_YN", "Y"); // CLDR
		ChildManagementFragment fragment = unlocked();

		// the stub's block list (chrome, youtube) is what the switches show
		assertTrue(rowSwitch(fragment, "Chrome").isChecked());
		assertFalse(rowSwitch(fragment, "Game").isChecked());
		// The stub's block list is stored as a JSON array of package names, including one not
		// installed here.
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));

		rowSwitch(fragment, "Game").performClick();
		settleUntil(() -> StubBackend.blockedApps(SEQ).contains("com.example.game") && !loading());
		// The answer has come, yet the screen still counts the send as under way until its 500 ms
		// pause runs out.
		assertFalse(fragment.isSendComplete());
		later(500); // the next switch is sent only 500 ms after an answer
		rowSwitch(fragment, "Chrome").performClick();
		settleUntil(() -> !StubBackend.blockedApps(SEQ).contains("com.android.chrome") && !loading());
		later(500);
		// After both answers the stored list holds only Game: Chrome was removed and Game added.
		assertEquals("[\"com.example.game\"]", AppPreferences.prefs.getString("setting_child_management_blocks", null));

		// the master switch shows the kept value without sending it back; turned off, "N" is kept
		SwitchCompat master = view(fragment, R.id.sc_child_status);
		assertTrue(master.isChecked());
		assertFalse(StubBackend.requests().stream().anyMatch(r -> r.contains("menuCd/CLDR")));
		// Turning it off sends CLDR; the wait needs both the stub's N and the screen's completion
		// before the preference is read.
		master.performClick();
		settleUntil(() -> "N".equals(StubBackend.settingMenu(SEQ, "CLDR")) && fragment.isSendComplete());
		assertFalse(AppPreferences.prefs.getBoolean("setting_child_management", true));
	}

	@Test
	public void aRefusedAppSwitchFlipsBackOnceAndIsNotSentAgain()
	{
		installLauncherApp("com.example.game", "Game", 2_000_000L);
		ChildManagementFragment fragment = unlocked();
		StubBackend.member(SEQ).addProperty("MMBR_SEQ", 0); // the server no longer knows the member

		rowSwitch(fragment, "Game").performClick();
		// The click flips the switch at once; the refusal turns it back when answered.
		assertTrue(rowSwitch(fragment, "Game").isChecked());
		settleUntil(() -> !rowSwitch(fragment, "Game").isChecked());
		// After the 500 ms pause the send counts as complete and the switch stays off, so the flip
		// back was not taken as a new click.
		later(500);
		assertTrue(fragment.isSendComplete());
		assertFalse(rowSwitch(fragment, "Game").isChecked());
		// Only one request for the package: the revert was not sent.
		assertEquals(1, StubBackend.requests().stream().filter(r -> r.contains("appPackage/com.example.game")).count());
		// The stored block list is still the stub's original one.
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));
	}

	@Test
	public void scrollingTheListSendsNoSwitchAndShowsAnUninstalledApp()
	{
		installLauncherApp("com.android.chrome", "Chrome", 3_000_000L); // the newest, on top, blocked by the stub
		// Fifteen more apps with falling install times, so they sort below Chrome in order and App
		// 14, the oldest, is last.
		for (int i = 0; i < 15; i++)
			installLauncherApp("com.example.app" + i, "App " + i, 2_000_000L - i);
		ChildManagementFragment fragment = unlocked();
		// the last one is uninstalled while it is listed (Robolectric keeps the icon that was set for it)
		shadowOf(app.getPackageManager()).removePackage("com.example.app14");
		// Removes the icon the shadow would otherwise still return for the removed package.
		shadowOf(app.getPackageManager()).setApplicationIcon("com.example.app14", null);

		RecyclerView list = view(fragment, R.id.list_packages);
		// Thirty 60-pixel steps scroll the list down and rebind rows as they come into view.
		for (int i = 0; i < 30; i++)
			list.scrollBy(0, 60); // as a mouse wheel scrolls it: the list stays idle and rebinds its rows
		settle(300);
		// Rebinding a row must not send its switch's state as a change.
		assertFalse(StubBackend.requests().stream().anyMatch(r -> r.contains("appPackage/")));
		// The removed app's row is bound with its switch off.
		assertFalse(rowSwitch(fragment, "App 14").isChecked());
	}

	@Test
	public void aPinCheckAnsweredAfterTheScreenLostItsViewIsDropped()
	{
		StubBackend.member(SEQ).addProperty("PAD_LOCK_NO", "1234");
		ChildManagementFragment fragment = openChildManagement();
		// Opens an external link, which starts the full web screen once the Link delay has passed.
		post(MainEventType.Link, "EXT_LINK", "https://mid-web.example/notice/1");
		later(150);
		// The started intent is kept so it can be answered below.
		Intent fullWeb = shadowOf(main).getNextStartedActivity();
		List<Throwable> crashes = new ArrayList<>(); // what would end the app on a device
		// Errors RxJava cannot deliver go to this list instead of the default handler; the reset
		// in finally restores the default for later tests.
		RxJavaPlugins.setErrorHandler(crashes::add);
		try
		{
			type(fragment, R.id.et_input_pass, "1234");
			// A plain performClick, not click(), so the looper does not run and the PIN check is
			// still pending.
			view(fragment, R.id.btn_input_pass).performClick();
			// the full web page closes with a URL while the check is under way: the main page takes the
			// screen's place, and the screen stays on the back stack without its view
			shadowOf(main).receiveResult(fullWeb, Activity.RESULT_OK, new Intent().putExtra("url", "https://mid-web.example/notice/2"));
			// Runs the pending fragment transaction now, so the view is gone before the answer is
			// delivered.
			main.getSupportFragmentManager().executePendingTransactions();
			assertNull(fragment.getView());
			// Lets the pending answer arrive against the screen that has no view.
			settle(500);
			assertEquals(Collections.emptyList(), crashes);
		}
		finally
		{
			RxJavaPlugins.reset();
		}
	}

	@Test
	@Config(sdk = 29)
	public void theBlockerSendsABlockedAppHomeAndLeavesAnAllowedOne()
	{
		// as the child-management screen leaves them: on, with the server's block list
		AppPreferences.prefs.edit().putBoolean("setting_child_management", true)
			.putString("setting_child_management_blocks", "[\"com.example.game\"]").commit();
		// commit() wrote synchronously, so both preferences are in place before the service is set
		// up.
		AccessibilityService blocker = Robolectric.setupService(AccessibilityService.class);

		// A window change to a blocked package starts the home screen in a new task, which a start
		// from a service context needs.
		blocker.onAccessibilityEvent(windowOf("com.example.game"));
		Intent home = shadowOf(blocker).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// (its toast is shown only when the toast has a view, which Robolectric's Toast.makeText doesn't make)

		blocker.onAccessibilityEvent(windowOf("com.android.chrome"));
		// Chrome is not in this block list, so nothing starts.
		assertNull(shadowOf(blocker).getNextStartedActivity());

		// With the master preference off, even the blocked package is left alone.
		AppPreferences.prefs.edit().putBoolean("setting_child_management", false).commit();
		blocker.onAccessibilityEvent(windowOf("com.example.game"));
		assertNull(shadowOf(blocker).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ helpers

	private static AccessibilityEvent windowOf(String packageName)
	{
		// Only the window-state-changed type with a package name is built; that is all these tests
		// feed the blocker.
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName(packageName);
		return event;
	}

	/** The child-management screen of the member, unlocked with the PIN the stub holds. */
	private ChildManagementFragment unlocked()
	{
		// Stores the PIN first, so the screen opens on PIN entry.
		StubBackend.member(SEQ).addProperty("PAD_LOCK_NO", "1234");
		ChildManagementFragment fragment = openChildManagement();
		type(fragment, R.id.et_input_pass, "1234");
		click(fragment, R.id.btn_input_pass);
		// Also waits for at least one app row to be laid out, so rowSwitch can find rows.
		settleUntil(() -> shown(fragment, R.id.ll_container_manage) && !loading()
			&& ((RecyclerView)view(fragment, R.id.list_packages)).getChildCount() > 0);
		return fragment;
	}

	/** Signed in, with the app's blocker on, the main screen opens the child-management screen (menu CHILD_MANAGEMENT). */
	private ChildManagementFragment openChildManagement()
	{
		enableBlocker();
		main = startMain();
		changeFragment("CHILD_MANAGEMENT");
		// Either the enrollment panel (no stored PIN) or the entry panel (a stored PIN) marks that
		// the screen has loaded.
		settleUntil(() -> fragment() != null && fragment().getView() != null && !loading()
			&& (shown(fragment(), R.id.ll_container_enrollment_pass) || shown(fragment(), R.id.ll_container_pass)));
		return fragment();
	}

	private MainActivity startMain()
	{
		mainController = MainActivityTest.startMain("student@example.com", "12345678");
		return mainController.get();
	}

	private void changeFragment(String target)
	{
		post(MainEventType.ChangeFragment, target, null);
	}

	/** An event of the main screen's bus, as its pages send them (a Link is handled 100 ms later). */
	private static void post(MainEventType type, String target, String url)
	{
		MainEventModel model = new MainEventModel();
		model.setType(type);
		model.setTarget(target);
		model.setUrl(url);
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(model));
		settle(100);
	}

	private ChildManagementFragment fragment()
	{
		// Looks the fragment up by type, not by tag, among the fragments the main screen holds
		// now; null when none.
		return (ChildManagementFragment)main.getSupportFragmentManager().getFragments().stream()
			.filter(f -> f instanceof ChildManagementFragment).findFirst().orElse(null);
	}

	/** This app's accessibility service turned on, as the system's accessibility settings report it. */
	private void enableBlocker()
	{
		// The ResolveInfo, set into the private mResolveInfo field by reflection, ties the enabled
		// entry to this package and service class.
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.serviceInfo = new ServiceInfo();
		resolveInfo.serviceInfo.packageName = app.getPackageName();
		resolveInfo.serviceInfo.name = AccessibilityService.class.getName();
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
		shadowOf((AccessibilityManager)app.getSystemService(Context.ACCESSIBILITY_SERVICE))
			.setEnabledAccessibilityServiceList(Collections.singletonList(info));
	}

	private void installLauncherApp(String packageName, String label, long installedAt)
	{
		// A package with an install time, an icon and an exported activity with a MAIN/LAUNCHER
		// filter, so launcher queries list it under the given label.
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.firstInstallTime = installedAt;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(packageInfo);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		// nonLocalizedLabel gives the label the row shows, without a string resource.
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = packageInfo.applicationInfo;
		activity.exported = true;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), launcher);
	}

	private static SwitchCompat rowSwitch(ChildManagementFragment fragment, String label)
	{
		RecyclerView list = view(fragment, R.id.list_packages);
		// Scans only the rows attached to the RecyclerView now; a label scrolled out of view fails
		// with an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			if (label.equals(((TextView)row.findViewById(R.id.tv_name)).getText().toString()))
				return row.findViewById(R.id.sc_status);
		}
		throw new AssertionError("no row " + label);
	}

	/** Runs what the main thread has posted for the next milliseconds. */
	private static void later(long millis)
	{
		// Moves the main looper's clock forward, so delayed posts such as the 500 ms send pause
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The refused request's loading is gone, and the screen shows the server's message; it is closed. */
	private static void assertToldMemberUnknown()
	{
		// Waits until the progress dialog is gone and the latest dialog is a NoticeDialog that is
		// showing.
		settleUntil(() -> !loading() && ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
		NoticeDialog notice = (NoticeDialog)ShadowDialog.getLatestDialog();
		// The message must match the stub's refusal text exactly.
		assertEquals("회원 정보가 없습니다.", notice.getMessage());
		// Its right button closes it, so later clicks reach the screen.
		notice.findViewById(R.id.btn_notice_right).performClick();
	}

	private static boolean loading()
	{
		Dialog dialog = progress.ProgressDialogHolder.getDialog();
		return dialog != null && dialog.isShowing();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T view(ChildManagementFragment fragment, int id)
	{
		// Unchecked cast to the view type the caller expects; a wrong id or type fails with a
		// ClassCastException where the result is used.
		return (T)fragment.requireView().findViewById(id);
	}

	private static boolean shown(ChildManagementFragment fragment, int id)
	{
		return view(fragment, id).getVisibility() == View.VISIBLE;
	}

	private static void assertShown(ChildManagementFragment fragment, int id)
	{
		// The resource entry name of the id serves as the failure message.
		assertTrue(fragment.getResources().getResourceEntryName(id) + " shown", shown(fragment, id));
	}

	/**
	 * setText only, with no settle: text watchers run synchronously as the text is set.
	 */
	private static void type(ChildManagementFragment fragment, int id, String text)
	{
		((EditText)view(fragment, id)).setText(text);
	}

	private static void click(ChildManagementFragment fragment, int id)
	{
		// A short settle; tests that need the stub's answer wait for it with settleUntil.
		view(fragment, id).performClick();
		settle(50);
	}
}
