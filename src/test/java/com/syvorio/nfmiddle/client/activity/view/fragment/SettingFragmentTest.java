/*
 * Drives the settings screen inside a signed-in main screen against the stub backend. Each test
 * opens the screen through the main bus, clicks its rows and lets the main looper run, then checks
 * the switches, the stored preferences and what the stub received or now holds. The activity
 * controller is kept in a field so the teardown can destroy whatever a test started. openSettings
 * must come before any view lookup, since it waits for the fragment's view, a closed progress
 * dialog and the filled version text.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.MainActivityTest;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.activity.SignInActivity;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;
import com.syvorio.nfmiddle.client.util.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import preference.AppPreferences;
import stubbackend.StubBackend;

/** The settings screen (menu SETTING of the main screen) against the stub backend. */
public class SettingFragmentTest extends AppTestBase
{
	/**
	 * Key of the signed-in member in the stub; its member record and setting menus are looked up
	 * by it.
	 */
	private static final int SEQ = 1001;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by openSettings(); endMain reads it to take the activity down through pause, stop
	 * and destroy in lifecycle order.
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
	public void thePushSwitchIsKeptByTheStubShownOnReopenAndRevertedWhenRefused()
	{
		SettingFragment settings = openSettings();
		SwitchCompat push = settings.requireView().findViewById(R.id.sc_push);
		assertTrue(push.isChecked()); // NOTI is "Y" for the member
		assertEquals("1.0.161", ((TextView)settings.requireView().findViewById(R.id.tv_app_version)).getText().toString());

		settings.requireView().findViewById(R.id.ll_container_push).performClick();
		// Waits for both the stub's stored NOTI value and the fragment's own completion flag, so
		// the checks below see the answered state and not the one shown right after the click.
		settleUntil(() -> "N".equals(StubBackend.settingMenu(SEQ, "NOTI")) && settings.isSendComplete());
		assertFalse(push.isChecked());
		assertFalse(AppPreferences.prefs.getBoolean("setting_push", true));

		// Opens the settings again on the same main screen, so the switch state must come from
		// what was stored, not from the old fragment's view.
		SettingFragment reopened = openSettings(main);
		SwitchCompat pushAgain = reopened.requireView().findViewById(R.id.sc_push);
		assertFalse(pushAgain.isChecked());

		StubBackend.member(SEQ).addProperty("MMBR_SEQ", 0); // the server no longer knows the member: the update fails
		// The click flips the switch at once (checked), and the refused update turns it back to
		// unchecked once the answer arrives.
		pushAgain.performClick();
		assertTrue(pushAgain.isChecked());
		settleUntil(() -> reopened.isSendComplete());
		assertFalse(pushAgain.isChecked());
		assertFalse(AppPreferences.prefs.getBoolean("setting_push", true));
		// Two NOTI requests: the first toggle and the refused one.
		assertEquals(2, StubBackend.requests().stream().filter(r -> r.contains("menuCd/NOTI")).count()); // the revert is not sent
	}

	@Test
	public void theThemeSwitchStoresTheModeAndTurnsTheThemeOver()
	{
		SettingFragment settings = openSettings();
		SwitchCompat mode = settings.requireView().findViewById(R.id.sc_mode);
		assertTrue(mode.isChecked()); // night by default
		// The default night mode is process-wide in AppCompatDelegate, so this checks the applied
		// theme, not a per-screen value.
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

		settings.requireView().findViewById(R.id.ll_container_mode).performClick();
		// A fixed 200 ms settle, since no stub request marks the end of a theme change.
		settle(200);
		assertFalse(AppPreferences.prefs.getBoolean("setting_mode", true));
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
	}

	@Test
	public void logoutIsAskedFirstCancelStaysAndConfirmReachesTheSignInScreen()
	{
		SettingFragment settings = openSettings();
		// cancelling the question leaves the main screen and the member signed in
		settings.requireView().findViewById(R.id.btn_log_out).performClick();
		// The left button of the common dialog cancels; the right one, used below, confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_left).performClick();
		settle(100);
		assertFalse(main.isFinishing());
		assertNotNull(MiddleApplication.signInModel);
		assertFalse(StubBackend.requests().contains("GET common/logout"));

		settings.requireView().findViewById(R.id.btn_log_out).performClick();
		// The latest dialog is the one opened by the second click, so the cast picks the fresh
		// question.
		CommonDialog confirm = (CommonDialog)ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.logout_msg), ((TextView)confirm.findViewById(R.id.tv_common_message)).getText().toString());
		confirm.findViewById(R.id.btn_common_right).performClick();

		// the dialog finishes the screen at once (isAppFinish); the sign-in screen follows the logout's answer
		assertTrue(main.isFinishing());
		// The sign-in screen starts only after the stub answers the logout, so this polls for a
		// started activity before reading it.
		settleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(StubBackend.requests().contains("GET common/logout"));
		assertNull(MiddleApplication.signInModel);
		// The night-mode setting stays stored after logout; with false as the default, the check
		// fails if the key were gone.
		assertTrue(AppPreferences.prefs.getBoolean("setting_mode", false));
	}

	// ------------------------------------------------------------------ helpers

	/** Signed in, the main screen opens its settings (menu SETTING); waits until the menu state came in. */
	private SettingFragment openSettings()
	{
		// Signs in through MainActivityTest with the stub member's account and keeps the
		// controller for endMain.
		mainController = MainActivityTest.startMain("student@example.com", "12345678");
		main = mainController.get();
		return openSettings(main);
	}

	private static SettingFragment openSettings(MainActivity main)
	{
		// The same ChangeFragment event the main screen's pages post, with SETTING as the tag of
		// the fragment to show.
		MainEventModel model = new MainEventModel();
		model.setType(MainEventType.ChangeFragment);
		model.setTarget("SETTING");
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(model));
		// The version text is filled only after the screen's data arrives; the progress-dialog
		// check keeps a half-loaded screen from being returned.
		settleUntil(() -> {
			SettingFragment f = (SettingFragment)main.getSupportFragmentManager().findFragmentByTag("SETTING");
			return f != null && f.getView() != null && !loading()
				&& "1.0.161".contentEquals(((TextView)f.requireView().findViewById(R.id.tv_app_version)).getText());
		});
		return (SettingFragment)main.getSupportFragmentManager().findFragmentByTag("SETTING");
	}

	private static boolean loading()
	{
		// A held progress dialog that is showing counts as a request under way; none held means
		// idle.
		Dialog dialog = progress.ProgressDialogHolder.getDialog();
		return dialog != null && dialog.isShowing();
	}
}
