/*
 * Checks logout against the stub backend: signInOnTheScreen signs in through the real sign-in
 * screen, logout() runs LoginManager.requestSignIn and waits for its three-value callback, and the
 * tests then inspect the preferences, MiddleApplication's static session, the default network
 * headers, the cache directory and the stopped services. A successful call wipes the sign-in but
 * keeps a saved id and the child-management block list; a refused call leaves the sign-in in
 * place.
 */
package com.syvorio.nfmiddle.client.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.SignInActivity;
import com.syvorio.nfmiddle.client.network.HttpStatusException;
import com.syvorio.nfmiddle.client.network.NetworkConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import preference.AppPreferences;
import stubbackend.StubBackend;

public class LogoutTest extends AppTestBase
{
	/**
	 * Code, message and error from the last callback; null until it fires, which is the condition
	 * logout() waits on.
	 */
	private Object[] outcome;

	/** Signs student in on the sign-in screen, as a member does before logging out. */
	private static void signInOnTheScreen(boolean saveId)
	{
		SignInActivity a = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
		((TextView)a.findViewById(R.id.et_id)).setText("student@example.com");
		((TextView)a.findViewById(R.id.et_pwd)).setText("12345678");
		// Clicking lay_save_id once asks for the id to be saved; without it the id counts as
		// unsaved and a later logout removes it.
		if (saveId)
			a.findViewById(R.id.lay_save_id).performClick();
		a.findViewById(R.id.tv_login).performClick();
		// Sign-in counts as done once the screen starts its next activity; peeking leaves that
		// intent queued.
		settleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** Logs out as the settings screen's logout button does, and waits for the callback. */
	private void logout()
	{
		// Reset first so a result left by an earlier call cannot end the wait.
		outcome = null;
		new LoginManager(RuntimeEnvironment.getApplication()).requestSignIn((code, message, error) -> {
			outcome = new Object[] {code, message, error};
			// The callback is a Kotlin function type, so the Java lambda has to return
			// Unit.INSTANCE.
			return Unit.INSTANCE;
		});
		settleUntil(() -> outcome != null);
	}

	@Test
	public void logoutClearsTheSignInButKeepsTheSavedIdAndBlockList() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		signInOnTheScreen(true);
		assertNotNull(MiddleApplication.signInModel);
		assertFalse(NetworkConfig.defaultHeaders.isEmpty());
		// Set to true so that reading false after logout proves logout reset it.
		AppPreferences.prefs.edit().putBoolean("isShowPermission", true).commit();
		File cached = new File(app.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		// Drains services stopped during sign-in, so the next stopped service read after logout is
		// the one logout stopped.
		while (shadowOf(app).getNextStoppedService() != null)
			;

		logout();
		assertEquals(200, outcome[0]);
		assertTrue(StubBackend.requests().contains("GET common/logout"));
		assertNull(AppPreferences.prefs.getString("accessToken", null));
		assertNull(AppPreferences.prefs.getString("memberId", null));
		assertNull(AppPreferences.prefs.getString("userInfo", null));
		assertFalse(AppPreferences.prefs.contains("autosingin"));
		assertFalse(AppPreferences.prefs.contains("setting_push"));
		assertTrue(AppPreferences.prefs.getBoolean("isSaveId", false));
		assertEquals("student@example.com", AppPreferences.prefs.getString("saveId", null));
		assertEquals("[\"com.android.chrome\",\"com.google.android.youtube\"]",
			AppPreferences.prefs.getString("setting_child_management_blocks", null));
		assertTrue(AppPreferences.prefs.contains("setting_child_management"));
		assertFalse(AppPreferences.prefs.getBoolean("isShowPermission", true));
		assertNull(MiddleApplication.signInModel);
		assertNull(MiddleApplication.sessionId);
		assertTrue(NetworkConfig.defaultHeaders.isEmpty());
		assertFalse(cached.exists());
		assertEquals(ForcedTerminationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A new sign-in screen after logout fills the id field from the saved id.
		SignInActivity next = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
		assertEquals("student@example.com", ((TextView)next.findViewById(R.id.et_id)).getText().toString());
	}

	@Test
	public void failedLogoutCallKeepsTheSignInAndAnUnsavedIdGoesWithTheRest()
	{
		signInOnTheScreen(false);
		SimpleDateFormat minutes = new SimpleDateFormat("yyyyMMddHHmm");
		long now = System.currentTimeMillis();
		// A maintenance window from one hour before now to one hour after, 3,600,000 ms each way,
		// makes the backend refuse the call: the callback gets 400 and an HttpStatusException.
		StubBackend.setMaintenance(minutes.format(new Date(now - 3_600_000)), minutes.format(new Date(now + 3_600_000)), null);
		logout();
		assertEquals(400, outcome[0]);
		assertTrue(outcome[2] instanceof HttpStatusException);
		assertNotNull(MiddleApplication.signInModel);
		assertNotNull(AppPreferences.prefs.getString("accessToken", null));

		StubBackend.clearMaintenance();
		// With maintenance cleared the same call succeeds, and because the id was never saved,
		// both of its keys go with the rest.
		logout();
		assertEquals(200, outcome[0]);
		assertNull(AppPreferences.prefs.getString("saveId", null));
		assertFalse(AppPreferences.prefs.contains("isSaveId"));
	}
}
