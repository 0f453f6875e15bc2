package com.syvorio.nfmiddle.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import com.syvorio.nfmiddle.client.network.AccountApi;

import app.session.SessionHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubbackend.StubBackend;

/**
 * The start: runs the app under Robolectric (its host here) as Android would. It starts the stub backend, points the
 * app at it, starts the MAIN/LAUNCHER activity from the manifest, then each activity that the app starts in turn, and
 * prints each screen (view classes with their texts, and a dialog shown over it) when it moves on. As Android does, an
 * activity that another one covers is paused and stopped; when an activity that was started for a result finishes,
 * its result goes back to the activity that asked for it, which then comes back to the front (restart, result,
 * resume). An intent for another app (settings, store) is printed, not followed. Run with the README's start
 * command; Surefire's name patterns don't match this class, so `mvn test` leaves it out.
 * <p>
 * The launcher itself never touches the screens. What a user does is given as optional arguments (system properties):
 * <ul>
 * <li>{@code -Dstart.taps=tv_confirm,...}: view id names the user taps, in this order, each once on the first screen
 * (or dialog) that shows it, after the screen has come to rest. With {@code tv_confirm} a first run goes splash →
 * permission intro → sign-in screen.</li>
 * <li>{@code -Dstart.permissions=allow} (the default) or {@code deny}: the user's answer to Android's permission dialog
 * when the app asks for runtime permissions.</li>
 * <li>{@code -Dstart.signedIn=ID/PASSWORD}: the member signed in with auto sign-in on an earlier run (the app then
 * kept the sign-in token, the member id and autosingin, and the permission intro was done): the start then goes
 * splash → auto sign-in → MainActivity.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	private static final int MAX_SCREENS = 8;
	/** How long a screen may rest (nothing started or finished) before the next tap, and before the start ends. */
	private static final long REST_MS = 1000, END_MS = 5000;
	private static final String PERMISSION_DIALOG = "android.content.pm.action.REQUEST_PERMISSIONS";

	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<String> taps = new ArrayDeque<>();
	private final boolean allow = !"deny".equals(System.getProperty("start.permissions", "allow"));
	private ShadowActivity.PermissionsRequest answered;

	/** An activity on the back stack with the request code it was started for (-1: none) and its launch intent. */
	private static final class Screen
	{
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		final Intent intent;

		Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent)
		{
			this.controller = controller;
			this.requestCode = requestCode;
			this.intent = intent;
		}

		Activity activity()
		{
			return controller.get();
		}
	}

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
		// Android creates the manifest's content providers when the process starts, highest initOrder first (Robolectric
		// doesn't): Firebase's initialises Firebase, TedImagePicker's keeps its context
		ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
		Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
		for (ProviderInfo provider : providers)
		{
			ContentProvider instance = Class.forName(provider.name).asSubclass(ContentProvider.class).getDeclaredConstructor().newInstance();
			instance.attachInfo(app, provider);
			ShadowContentResolver.registerProviderInternal(provider.authority, instance);
		}
		String taps = System.getProperty("start.taps", "");
		if (!taps.trim().isEmpty())
			this.taps.addAll(Arrays.asList(taps.trim().split("\\s*,\\s*")));
		String signedIn = System.getProperty("start.signedIn", "");
		if (!signedIn.isEmpty())
			signInEarlier(signedIn.substring(0, signedIn.indexOf('/')), signedIn.substring(signedIn.indexOf('/') + 1));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(app, found.get(0).activityInfo.name);

		Deque<Screen> stack = new ArrayDeque<>();
		stack.push(open(launch, -1));
		int screens = 1;
		long restingSince = System.currentTimeMillis();
		while (!stack.isEmpty())
		{
			shadowOf(Looper.getMainLooper()).idle();
			Screen top = stack.peek();
			Activity activity = top.activity();
			List<ShadowActivity.IntentForResult> started = startedActivities(activity);
			if (!started.isEmpty())
			{
				System.out.println("=== screen " + screens + ": " + activity.getClass().getSimpleName() + " " + describe(started));
				print(activity);
				for (ShadowActivity.IntentForResult next : started)
				{
					if (!ownActivity(next.intent))
						continue;
					if (stack.peek() == top)
					{
						top.controller.pause().stop(); // covered by the new one
						if (activity.isFinishing())
							stack.pop().controller.destroy();
					}
					if (++screens > MAX_SCREENS)
						return;
					try
					{
						stack.push(open(next.intent, next.requestCode));
					}
					catch (RuntimeException e)
					{
						System.out.println("=== screen " + screens + ": " + next.intent.getComponent().getShortClassName() + " fails to start: " + e);
						return;
					}
				}
				restingSince = System.currentTimeMillis();
			}
			else if (activity.isFinishing())
			{
				System.out.println("=== screen " + screens + ": " + activity.getClass().getSimpleName()
					+ " finishes with result " + shadowOf(activity).getResultCode());
				print(activity);
				finish(stack);
				if (!stack.isEmpty() && ++screens > MAX_SCREENS)
					return;
				restingSince = System.currentTimeMillis();
			}
			else if (shadowOf(activity).getLastRequestedPermission() != null && shadowOf(activity).getLastRequestedPermission() != answered)
				answerPermissions(activity, shadowOf(activity).getLastRequestedPermission());
			else if (System.currentTimeMillis() - restingSince > REST_MS && tap(activity))
				restingSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - restingSince > END_MS)
			{
				System.out.println("=== screen " + screens + ": " + activity.getClass().getSimpleName() + " (starts nothing)");
				print(activity);
				return;
			}
			else
				Thread.sleep(50);
		}
	}

	/** Creates, starts and resumes the activity of the intent, as Android brings a new activity to the front. */
	private Screen open(Intent intent, int requestCode) throws ClassNotFoundException
	{
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode, intent);
	}

	/** Ends the finishing top activity; the one below comes back to the front, with the result it asked for. */
	private void finish(Deque<Screen> stack)
	{
		Screen done = stack.pop();
		Activity activity = done.activity();
		done.controller.pause();
		Screen below = stack.peek();
		if (below != null)
		{
			below.controller.restart();
			if (done.requestCode >= 0)
				shadowOf(below.activity()).receiveResult(done.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			below.controller.resume();
		}
		done.controller.stop().destroy();
	}

	/** The activities started since the last look, in the order they were started. */
	private List<ShadowActivity.IntentForResult> startedActivities(Activity activity)
	{
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null)
		{
			shadowOf(app).getNextStartedActivity(); // the same start in the plain list, kept in step
			if (!PERMISSION_DIALOG.equals(next.intent.getAction())) // Android's own dialog: answered below
				started.add(0, next);
		}
		return started;
	}

	private boolean ownActivity(Intent intent)
	{
		return intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName());
	}

	private String describe(List<ShadowActivity.IntentForResult> started)
	{
		StringBuilder text = new StringBuilder();
		for (ShadowActivity.IntentForResult next : started)
		{
			Intent intent = next.intent;
			text.append(ownActivity(intent) ? "-> starts " + intent.getComponent().getShortClassName()
				: "-> opens (another app) " + (intent.getAction() != null ? intent.getAction() : "") + (intent.getData() != null ? " " + intent.getData() : ""));
			if (next.requestCode >= 0)
				text.append(" for result ").append(next.requestCode);
			if (intent.getExtras() != null)
				text.append(' ').append(intent.getExtras());
			text.append(' ');
		}
		return text.toString().trim();
	}

	/** Android's permission dialog, answered as the start's user answers it; the activity then gets the answer. */
	private void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request)
	{
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allow)
			shadowOf(app).grantPermissions(request.requestedPermissions);
		System.out.println("    (the user " + (allow ? "allows " : "denies ") + Arrays.toString(request.requestedPermissions) + ")");
		answered = request;
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}

	/** Taps the next view of start.taps when the showing dialog or the screen has it. */
	private boolean tap(Activity activity)
	{
		if (taps.isEmpty())
			return false;
		int id = app.getResources().getIdentifier(taps.peek(), "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (view == null)
			view = activity.findViewById(id);
		if (id == 0 || view == null || !view.isShown())
			return false;
		System.out.println("    (the user taps " + taps.pop() + " on " + activity.getClass().getSimpleName() + ")");
		view.performClick();
		return true;
	}

	/** Leaves the app as a sign-in with auto sign-in on an earlier run left it (SignInActivity, LoginManager). */
	private void signInEarlier(String memberId, String password)
	{
		String body = "{\"MMBR_ID\":\"" + memberId + "\",\"PASSWORD\":\"" + password + "\"}";
		String token = SessionHelper.createApiService(AccountApi.class, true)
			.loginSamid(RequestBody.create(body, MediaType.get("application/json; charset=utf-8"))).blockingGet().getResp().getToken();
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString("accessToken", token).putString("memberId", memberId).putBoolean("autosingin", true)
			.putBoolean("isShowPermission", false).commit();
		System.out.println("(signed in earlier as " + memberId + " with auto sign-in)");
	}

	private static void print(Activity activity)
	{
		print(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity)
		{
			System.out.println("  dialog " + dialog.getClass().getSimpleName() + ":");
			print(dialog.getWindow().getDecorView(), "    ");
		}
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
