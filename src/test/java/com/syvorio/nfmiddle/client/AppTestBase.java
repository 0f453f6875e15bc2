package com.syvorio.nfmiddle.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.syvorio.nfmiddle.client.model.ResModelSigIn;
import com.syvorio.nfmiddle.client.network.AccountApi;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.session.SessionHelper;
import com.syvorio.nfmiddle.client.util.UiUtils;
import progress.ProgressDialogHolder;
import stubbackend.StubBackend;

/**
 * Base of the tests that run the app against the stub backend: the backend is started once and the app pointed at it
 * (as the start command does), and its state is seeded anew before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	@BeforeClass
	public static void startBackend()
	{
		System.setProperty("backend.url", StubBackend.start());
	}

	/** The activities not yet destroyed, each with how far it is up: 1 created, 2 started, 3 resumed. */
	private final Map<Activity, Integer> alive = new LinkedHashMap<>();

	@Before
	public void reseedBackend()
	{
		StubBackend.reset();
	}

	/**
	 * The process-wide values start as in a new process: new buses (an event is taken once, by its first observer), no
	 * loading dialog, fragment manager or top activity of an earlier screen. The activities that a test starts are ended after it, so
	 * that none of them takes a later test's events or is recreated by its theme change.
	 */
	@Before
	public void freshProcess()
	{
		shadowOf(Looper.getMainLooper()).idle();
		MainDataBusKt.setMainAction(new MutableLiveData<>());
		MainDataBusKt.setWebStartedPageUrl(new MutableLiveData<>());
		WebViewDataKt.setWebBridgeEvent(new MutableLiveData<>());
		MiddleApplication.platform = null;
		MiddleApplication.debugEnabled = false;
		ProgressDialogHolder.dialog = null;
		UiUtils.setTopActivityName(null);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			public void onActivityCreated(Activity activity, Bundle state) { alive.put(activity, 1); }
			public void onActivityDestroyed(Activity activity) { alive.remove(activity); }
			public void onActivityStarted(Activity activity) { alive.put(activity, 2); }
			public void onActivityResumed(Activity activity) { alive.put(activity, 3); }
			public void onActivityPaused(Activity activity) { alive.put(activity, 2); }
			public void onActivityStopped(Activity activity) { alive.put(activity, 1); }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
		});
	}

	@After
	public void endActivities()
	{
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		for (Map.Entry<Activity, Integer> activity : new ArrayList<>(alive.entrySet()))
		{
			if (activity.getValue() == 3)
				instrumentation.callActivityOnPause(activity.getKey());
			if (activity.getValue() >= 2)
				// (Instrumentation.callActivityOnStop calls onStop alone: performStop also stops the fragments)
				ReflectionHelpers.callInstanceMethod(activity.getKey(), "performStop",
					ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test ended"));
			instrumentation.callActivityOnDestroy(activity.getKey());
		}
	}

	/**
	 * Android creates the manifest's content providers when the app's process starts (highest initOrder first);
	 * Robolectric doesn't. They are created here as on a device: FirebaseInitProvider initialises Firebase from the
	 * google-services values (once per run: it keeps an app that is already there), TedPermission's provider keeps the
	 * context that TedImagePicker's permission check needs.
	 */
	@Before
	public void startProviders() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
		Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
		for (ProviderInfo provider : providers)
		{
			// as on a device, a provider of the app's own gets the Application as its context
			ContentProvider instance = Class.forName(provider.name).asSubclass(ContentProvider.class).getDeclaredConstructor().newInstance();
			instance.attachInfo(app, provider);
			ShadowContentResolver.registerProviderInternal(provider.authority, instance);
		}
	}

	/** Signs a member of the stub's data in through the app's own API, as SignInActivity leaves the app after it. */
	protected static ResModelSigIn signIn(String memberId, String password)
	{
		String body = "{\"MMBR_ID\":\"" + memberId + "\",\"PASSWORD\":\"" + password + "\"}";
		MiddleApplication.signInModel = SessionHelper.createApiService(AccountApi.class, true)
			.loginSamid(RequestBody.create(body, MediaType.get("application/json; charset=utf-8"))).blockingGet().getResp();
		MiddleApplication.instance.setCommonHeaders();
		return MiddleApplication.signInModel;
	}

	/** Runs the main looper while background calls come back, until the condition holds (fails after 5 s). */
	protected static void settleUntil(BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 5000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
			pause(20);
		}
	}

	/** Runs the main looper for the given time, for calls whose answer changes nothing that a test can wait on. */
	protected static void settle(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		do
		{
			shadowOf(Looper.getMainLooper()).idle();
			pause(20);
		}
		while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
