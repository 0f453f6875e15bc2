package com.syvorio.nfmiddle.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubbackend.StubBackend;

/**
 * The start: runs the app under Robolectric (its host here) as Android would. It starts the stub backend, points the
 * app at it, starts the MAIN/LAUNCHER activity from the manifest, then each activity that the app starts in turn, and
 * prints each screen (view classes with their texts). Run with the README's start command; Surefire's name patterns
 * don't match this class, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	private static final int MAX_SCREENS = 8;

	@BeforeClass
	public static void startBackend()
	{
		System.setProperty("backend.url", StubBackend.start());
	}

	@AfterClass
	public static void stopBackend()
	{
		StubBackend.stop();
	}

	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(app, found.get(0).activityInfo.name);

		Intent next = launch;
		for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++)
		{
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, next).setup().get();
			next = settle(app);
			System.out.println("=== screen " + screen + ": " + cls.getSimpleName() + " " + next(next));
			print(activity.getWindow().getDecorView(), "  ");
		}
	}

	/** Runs the main looper while background calls come back, until an activity is started or time runs out. */
	private static Intent settle(Application app) throws InterruptedException
	{
		for (int i = 0; i < 50; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(100);
		}
		return null;
	}

	private static String next(Intent next)
	{
		return next == null ? "(starts nothing)" : "-> starts " + next.getComponent().getShortClassName() + " " + next.getExtras();
	}

	private static void print(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000)
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			line.append(" \"").append(((TextView)view).getText()).append('"');
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}
