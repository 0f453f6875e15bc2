/*
 * Checks two start-up behaviours without the stub backend or AppTestBase's per-test resets.
 * IntroActivity passes its launch extras on to SplashActivity, whose progress bar has a maximum of
 * 100. The default night mode is night when nothing is saved, and becomes "no" once the saved
 * setting is false and the application is created again.
 */
package com.syvorio.nfmiddle.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;

import com.syvorio.nfmiddle.client.activity.IntroActivity;
import com.syvorio.nfmiddle.client.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void introRelaysItsExtrasToSplashWhichShowsItsProgressBar()
	{
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class).putExtra("course_code", "MATH");
		// Only create() is run: the splash intent is expected as soon as IntroActivity's creation
		// is over.
		Activity intro = Robolectric.buildActivity(IntroActivity.class, launch).create().get();

		Intent started = shadowOf(intro).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("MATH", started.getStringExtra("course_code"));

		// The splash screen is built from the very intent that intro started, so it receives the
		// relayed extras.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, started).create().get();
		ProgressBar progress = splash.findViewById(R.id.progress);
		assertNotNull(progress);
		assertEquals(100, progress.getMax());
	}

	@Test
	public void nightModeFollowsTheSavedSettingAndDefaultsToNight()
	{
		MiddleApplication app = (MiddleApplication)RuntimeEnvironment.getApplication();
		// Robolectric has already created the application once before the test, with no setting
		// saved, which gives the night default.
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

		// commit() writes synchronously, so the onCreate call that follows reads false.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("setting_mode", false).commit();
		app.onCreate();
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
	}
}
