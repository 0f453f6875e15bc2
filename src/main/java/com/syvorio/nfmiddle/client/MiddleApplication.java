/*
 * Application subclass that holds process-wide session state in static fields and prepares the app
 * at start-up. onCreate may override baseUrl from a system property, sets up StdLog and the
 * LogSettings flag, publishes the instance and stores the app's SharedPreferences in
 * AppPreferences. It then registers a process lifecycle observer and applies the saved night-mode
 * setting. setCommonHeaders copies the signed-in user's fields and device data into request
 * headers through SessionHelper, so signInModel and sessionId are read at the moment it is called.
 * The static methods forward to SessionHelper or to its Companion instance.
 */
package com.syvorio.nfmiddle.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import bookclub.platform.LaunchTypeHolder;
import androidx.lifecycle.ProcessLifecycleOwner;

import base.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

import com.syvorio.nfmiddle.client.util.StdLog;
import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelSafetyAppList;
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList;
import com.syvorio.nfmiddle.client.model.ResModelSigIn;
import com.syvorio.nfmiddle.client.util.AppLifecycleObserver;
import com.syvorio.nfmiddle.client.util.AppLogger;
import com.syvorio.nfmiddle.client.util.LogSettings;


import app.session.SessionHelper;

import bookclub.platform.PlatformFragment;

import io.reactivex.Single;

import preference.AppPreferences;

import java.lang.ref.WeakReference;

public final class MiddleApplication extends BaseApplication
{
	public final boolean enabled = true;

	/**
	 * Shared SessionHelper instance; logout and resetSession both go through it.
	 */
	public static final SessionHelper Companion = new SessionHelper(21, 0);

	public static String baseUrl = "https://web.example/";


	public static String authHeader = "";

	public static String gotoMenu;

	public static ResModelSigIn signInModel;

	public static LaunchTypeHolder platform;

	public static MiddleApplication instance;

	/** The same object as instance. */
	public static MiddleApplication mInstance;

	public static String sessionId;

	public static boolean debugEnabled;

	/** Special mode of the GNB (MY shown, center selection hidden); nothing sets it yet, so it is off. */
	public boolean mode;

	public final Context getAppContext()
	{
		Context applicationContext = getApplicationContext();
		// Throws NullPointerException if the framework returned null, instead of handing null on
		// to callers.
		Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
		return applicationContext;
	}

	public final void setCommonHeaders()
	{
		ResModelSigIn resModelSigIn = signInModel;
		// Without a sign-in model, the four user headers are skipped and only the app and device
		// headers from packageName onward are put.
		if (resModelSigIn != null)
		{
			String contractNumber = resModelSigIn.getContractNumber();
			// Each missing sign-in field is sent as the text unknown rather than skipped, so the
			// header is still put.
			if (contractNumber == null)
			{
				contractNumber = "unknown";
			}

			SessionHelper.putHeader("Contract-Number", contractNumber);
			String customerNumber = resModelSigIn.getCustomerNumber();
			if (customerNumber == null)
			{
				customerNumber = "unknown";
			}

			SessionHelper.putHeader("Customer-Number", customerNumber);
			String pedcCode = resModelSigIn.getPedcCode();
			if (pedcCode == null)
			{
				pedcCode = "unknown";
			}

			SessionHelper.putHeader("PEDC_CD", pedcCode);
			String token = resModelSigIn.getToken();
			if (token == null)
			{
				token = "unknown";
			}

			SessionHelper.putHeader("Auth-Token", token);
		}

		String packageName = getPackageName();
		Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
		SessionHelper.putHeader("App-Package", packageName);
		String model = Build.MODEL;
		Intrinsics.checkNotNullExpressionValue(model, "MODEL");
		SessionHelper.putHeader("Device-Name", model);
		// The app version is fixed text here, not read from the installed package.
		SessionHelper.putHeader("App-Version", "1.0.161");
		SessionHelper.putHeader("Content-Type", "application/json");
		SessionHelper.putHeader("Accept", "application/json");
		SessionHelper.putHeader("Service-Name", "samid");
		// The session id goes out as a cookie header of the form MID_SESSION_ID=<id>.
		SessionHelper.putHeader("cookie", "MID_SESSION_ID=" + sessionId);
	}

	/** The application context (Kotlin callers read it as context / getContext()). */
	public final Context getContext()
	{
		return getAppContext();
	}

	public final Context context()
	{
		// Same result as getContext and getAppContext.
		return getAppContext();
	}

	public static MiddleApplication getInstance()
	{
		return instance;
	}

	// The companion functions of the app, on this class for the Kotlin callers; the work is
	// SessionHelper's.

	public static <T> T createApiService(Class<T> cls, boolean useWebHost)
	{
		return SessionHelper.createApiService(cls, useWebHost);
	}

	public static <T> T createService(Class<T> cls, boolean useWebHost)
	{
		// Same call as createApiService.
		return SessionHelper.createApiService(cls, useWebHost);
	}

	public static void putHeader(String key, String value)
	{
		SessionHelper.putHeader(key, value);
	}

	public static PlatformFragment resolvePlatform(Intent intent)
	{
		return SessionHelper.resolvePlatform(intent);
	}

	public static int getLaunchType()
	{
		return SessionHelper.getLaunchType();
	}

	public static int getEntryMode()
	{
		// Alias of getLaunchType.
		return SessionHelper.getLaunchType();
	}

	public static boolean isType(int type)
	{
		return SessionHelper.isType(type);
	}

	public static boolean isUserType(int type)
	{
		// Alias of isType.
		return SessionHelper.isType(type);
	}

	public static Single<ResModelBase<ResModelSettingMenuList>> requestAosStatus(int memberSeq)
	{
		return SessionHelper.requestAosStatus(memberSeq);
	}

	public static Single<ResModelBase<ResModelSafetyAppList>> requestAosInfo(int memberSeq)
	{
		return SessionHelper.requestAosInfo(memberSeq);
	}

	public static void logout()
	{
		Companion.logout();
	}

	public static void resetSession()
	{
		// Same call as logout.
		Companion.logout();
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();
		// The setting backend.url, when given, is the one base URL of every host (a local backend).
		if (System.getProperty("backend.url") != null) baseUrl = System.getProperty("backend.url");

		try
		{
			// A failure in log setup is printed and swallowed so start-up continues.
			StdLog.sender.init();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		try
		{
			// Guards against a second setup in the same process; a repeat only logs an error.
			if (LogSettings.initialized)
				Log.e("WLog", "WLog is already initialized");
			else
			{
				new WeakReference(this);
				LogSettings.initialized = true;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		// From here on, both static references point to this object; getInstance returns null
		// before this point.
		instance = this;
		mInstance = this;

		Context context = this;
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

		Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026e, Activity.MODE_PRIVATE)");

		// AppPreferences.prefs must be set before the night-mode read below. That read fetches it
		// back and throws UninitializedPropertyAccessException if it is null.
		AppPreferences.prefs = prefs;

		AppLifecycleObserver observer = new AppLifecycleObserver();
		ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);

		prefs = AppPreferences.prefs;
		if (prefs == null)
			Intrinsics.throwUninitializedPropertyAccessException("prefs");

		// With no saved value, the default true selects night mode.
		boolean nightMode = prefs.getBoolean("setting_mode", true);
		AppLogger.instance.log("setDefaultUIMode() : nightMode = " + nightMode);

		AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

		LogSettings.tag = "[MiddleClient]";

		// The log directory under external storage is set only below API level 29. From 29 onward,
		// LogSettings.logDirectory keeps its existing value.
		if (Build.VERSION.SDK_INT < 29)
			LogSettings.logDirectory = Environment.getExternalStorageDirectory().toString() + "/.wjcommon2/log/nfmiddleclient/Logs/";
	}
}
