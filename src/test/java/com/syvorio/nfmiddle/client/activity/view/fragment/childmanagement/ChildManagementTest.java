package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import preference.AppPreferences;
import stubbackend.StubBackend;

/** Child management: the PIN gate, the forgotten PIN, the allow list with its switches, and the app blocker. */
public class ChildManagementTest extends AppTestBase
{
	private static final int SEQ = 1001;

	private final Application app = RuntimeEnvironment.getApplication();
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

		type(fragment, R.id.et_enrollment_pass, "1234");
		type(fragment, R.id.et_enrollment_pass_re, "1243");
		assertShown(fragment, R.id.tv_enrollment_pass_alert);
		assertFalse(view(fragment, R.id.btn_enrollment_pass).isEnabled());
		type(fragment, R.id.et_enrollment_pass_re, "1234");
		click(fragment, R.id.btn_enrollment_pass);
		settleUntil(() -> shown(fragment, R.id.ll_container_pass));
		assertEquals("1234", StubBackend.padLock(SEQ));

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
		StubBackend.member(SEQ).addProperty("PAD_LOCK_NO", "1234");
		ChildManagementFragment fragment = openChildManagement();
		assertShown(fragment, R.id.ll_container_pass);

		click(fragment, R.id.tv_find_password);
		assertShown(fragment, R.id.ll_container_find_pass);
		type(fragment, R.id.et_find_pass_number, "010-1234-5678");
		click(fragment, R.id.tv_get_first_verify_code);
		settleUntil(() -> view(fragment, R.id.et_find_hint_code).isEnabled());
		String code = StubBackend.securityCode("student@example.com");
		assertNotNull(code);

		// a wrong code: the server refuses it and the reset stays locked
		type(fragment, R.id.et_find_hint_code, code.equals("000000") ? "111111" : "000000");
		click(fragment, R.id.tv_verify_second_code_confirm);
		settleUntil(() -> StubBackend.requests().stream().anyMatch(r -> r.contains("verifySecurityCodeId")) && !loading());
		assertFalse(view(fragment, R.id.btn_find_pass).isEnabled());

		type(fragment, R.id.et_find_hint_code, code);
		click(fragment, R.id.tv_verify_second_code_confirm);
		settleUntil(() -> view(fragment, R.id.btn_find_pass).isEnabled());
		click(fragment, R.id.btn_find_pass);
		assertShown(fragment, R.id.ll_container_enrollment_reset_pass);

		type(fragment, R.id.et_enrollment_reset_pass, "5678");
		type(fragment, R.id.et_enrollment_reset_pass_re, "5678");
		click(fragment, R.id.btn_enrollment_reset_pass);
		settleUntil(() -> shown(fragment, R.id.ll_container_pass));
		assertEquals("5678", StubBackend.padLock(SEQ));
		assertEquals(app.getString(R.string.password_new_set_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appSwitchesAndTheMasterSwitchAreKeptByTheStub()
	{
		installLauncherApp("com.android.chrome", "Chrome", 1_000_000L);
		installLauncherApp("com.example.game", "Game", 2_000_000L);
		StubBackend.member(SEQ).getAsJsonArray("SETTING_MENUS").get(1).getAsJsonObject().addProperty("RVTL_YN", "Y"); // CLDR
		ChildManagementFragment fragment = unlocked();

		// the stub's block list (chrome, youtube) is what the switches show
		assertTrue(rowSwitch(fragment, "Chrome").isChecked());
		assertFalse(rowSwitch(fragment, "Game").isChecked());
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));

		rowSwitch(fragment, "Game").performClick();
		settleUntil(() -> StubBackend.blockedApps(SEQ).contains("com.example.game") && !loading());
		assertFalse(fragment.isSendComplete());
		later(500); // the next switch is sent only 500 ms after an answer
		rowSwitch(fragment, "Chrome").performClick();
		settleUntil(() -> !StubBackend.blockedApps(SEQ).contains("com.android.chrome") && !loading());
		later(500);
		assertEquals("[\"com.example.game\"]", AppPreferences.prefs.getString("setting_child_management_blocks", null));

		// the master switch shows the kept value without sending it back; turned off, "N" is kept
		SwitchCompat master = view(fragment, R.id.sc_child_status);
		assertTrue(master.isChecked());
		assertFalse(StubBackend.requests().stream().anyMatch(r -> r.contains("menuCd/CLDR")));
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
		assertTrue(rowSwitch(fragment, "Game").isChecked());
		settleUntil(() -> !rowSwitch(fragment, "Game").isChecked());
		later(500);
		assertTrue(fragment.isSendComplete());
		assertFalse(rowSwitch(fragment, "Game").isChecked());
		assertEquals(1, StubBackend.requests().stream().filter(r -> r.contains("appPackage/com.example.game")).count());
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));
	}

	@Test
	@Config(sdk = 29)
	public void theBlockerSendsABlockedAppHomeAndLeavesAnAllowedOne()
	{
		// as the child-management screen leaves them: on, with the server's block list
		AppPreferences.prefs.edit().putBoolean("setting_child_management", true)
			.putString("setting_child_management_blocks", "[\"com.example.game\"]").commit();
		AccessibilityService blocker = Robolectric.setupService(AccessibilityService.class);

		blocker.onAccessibilityEvent(windowOf("com.example.game"));
		Intent home = shadowOf(blocker).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// (its toast is shown only when the toast has a view, which Robolectric's Toast.makeText doesn't make)

		blocker.onAccessibilityEvent(windowOf("com.android.chrome"));
		assertNull(shadowOf(blocker).getNextStartedActivity());

		AppPreferences.prefs.edit().putBoolean("setting_child_management", false).commit();
		blocker.onAccessibilityEvent(windowOf("com.example.game"));
		assertNull(shadowOf(blocker).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ helpers

	private static AccessibilityEvent windowOf(String packageName)
	{
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName(packageName);
		return event;
	}

	/** The child-management screen of the member, unlocked with the PIN the stub holds. */
	private ChildManagementFragment unlocked()
	{
		StubBackend.member(SEQ).addProperty("PAD_LOCK_NO", "1234");
		ChildManagementFragment fragment = openChildManagement();
		type(fragment, R.id.et_input_pass, "1234");
		click(fragment, R.id.btn_input_pass);
		settleUntil(() -> shown(fragment, R.id.ll_container_manage) && !loading()
			&& ((RecyclerView)view(fragment, R.id.list_packages)).getChildCount() == PackageRecyclerAdapter.Companion.getPackges().size());
		return fragment;
	}

	/** Signed in, with the app's blocker on, the main screen opens the child-management screen (menu CHILD_MANAGEMENT). */
	private ChildManagementFragment openChildManagement()
	{
		enableBlocker();
		main = startMain();
		changeFragment("CHILD_MANAGEMENT");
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
		MainEventModel model = new MainEventModel();
		model.setType(MainEventType.ChangeFragment);
		model.setTarget(target);
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(model));
		settle(100);
	}

	private ChildManagementFragment fragment()
	{
		return (ChildManagementFragment)main.getSupportFragmentManager().getFragments().stream()
			.filter(f -> f instanceof ChildManagementFragment).findFirst().orElse(null);
	}

	/** This app's accessibility service turned on, as the system's accessibility settings report it. */
	private void enableBlocker()
	{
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static boolean loading()
	{
		Dialog dialog = progress.ProgressDialogHolder.getDialog();
		return dialog != null && dialog.isShowing();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T view(ChildManagementFragment fragment, int id)
	{
		return (T)fragment.requireView().findViewById(id);
	}

	private static boolean shown(ChildManagementFragment fragment, int id)
	{
		return view(fragment, id).getVisibility() == View.VISIBLE;
	}

	private static void assertShown(ChildManagementFragment fragment, int id)
	{
		assertTrue(fragment.getResources().getResourceEntryName(id) + " shown", shown(fragment, id));
	}

	private static void type(ChildManagementFragment fragment, int id, String text)
	{
		((EditText)view(fragment, id)).setText(text);
	}

	private static void click(ChildManagementFragment fragment, int id)
	{
		view(fragment, id).performClick();
		settle(50);
	}
}
