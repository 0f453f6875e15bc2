/*
 * Exercises the two web containers. One test hosts a bare WebFragment in a plain FragmentActivity
 * and checks, through Robolectric's WebView shadow, its ready listener, JavaScript bridge, touch
 * handling, URL loading, home check, script calls, cache clearing, back handling and cookie
 * clearing. The other signs in, starts MainActivity at the stub's base URL and opens a
 * SubWebFragment through the main bus, checking that back first walks its page history and then
 * removes it. The @Before hook makes each test start signed out.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewCache;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import stubbackend.StubBackend;

/** The web containers of the main screen: WebFragment (the main page) and SubWebFragment (a page over it). */
public class WebFragmentTest extends AppTestBase
{
	@Before
	public void signedOut()
	{
		// Clears the shared sign-in model, so the bare-host test starts without a member; the
		// second test signs in itself.
		MiddleApplication.signInModel = null;
	}

	@Test
	public void theMainWebFragmentLoadsRunsScriptsClearsItsCacheAndGoesBack() throws IOException
	{
		// Hosts the fragment alone in a plain FragmentActivity, without MainActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WebFragment fragment = new WebFragment();
		// One-element array so the lambda can record the call; commitNow creates the fragment
		// synchronously, so the listener has fired before the assertion.
		boolean[] ready = {false};
		fragment.setListener(() -> ready[0] = true);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertTrue(ready[0]);
		MiddleWebView web = fragment.getMiddleWebView();
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
		// Before any goTarget, the current URL is the literal "home".
		assertEquals("home", fragment.getCurrentUrl());
		// a touch on the page tells the main screen the user is active; a long press is swallowed
		assertFalse(shadowOf(web).getOnTouchListener().onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		// The touch posted a MainEventModel on the shared bus; this reads the wrapped event back
		// from the bus value.
		MainEventModel touched = (MainEventModel)((LiveDataEventWrapper<?>)MainDataBusKt.getMainAction().getValue()).getContentIfNotHandled(false);
		assertEquals(MainEventType.OtherAction, touched.getType());
		assertEquals("userAction", touched.getTarget());
		// true means the long click is consumed.
		assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));

		String home = "https://web.example/main/home";
		fragment.goTarget(home);
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		assertEquals(home, fragment.getCurrentUrl());
		assertTrue(fragment.isHome(home));
		// A trailing slash still counts as home; a sub-path does not.
		fragment.goTarget(home + "/");
		assertTrue(fragment.isHome(home));
		fragment.goTarget(home + "/notice");
		assertFalse(fragment.isHome(home));

		// The call is wrapped into a javascript: URL with a semicolon added, which is what the
		// shadow records as the last load.
		fragment.callJavascriptFunction("receivedPushNotify()");
		assertEquals("javascript:receivedPushNotify();", shadowOf(web).getLastLoadedUrl());
		fragment.reload();
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// A one-byte file in the host's cache directory shows that clearCache deletes files on
		// disk as well as the WebView's cache.
		File cached = new File(host.getCacheDir(), "page.tmp");
		try (FileOutputStream out = new FileOutputStream(cached))
		{
			out.write(1);
		}
		fragment.clearCache();
		assertFalse(cached.exists());
		assertTrue(shadowOf(web).wasClearCacheCalled());
		// A database named webview.db is created so clearCacheAll has one to delete.
		host.openOrCreateDatabase("webview.db", 0, null).close();
		fragment.clearCacheAll();
		assertFalse(Arrays.asList(host.databaseList()).contains("webview.db"));

		// back walks the page history; with none left the press stays with the page
		shadowOf(web).pushEntryToHistory(home);
		shadowOf(web).pushEntryToHistory(home + "/notice");
		// With two history entries, the first back press calls goBack once.
		host.getOnBackPressedDispatcher().onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		host.getOnBackPressedDispatcher().onBackPressed();
		// The count stays at 1 and the host is not finishing, so the second press neither goes
		// back nor leaves.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(host.isFinishing());

		// sign-out clears the web cookies
		CookieManager.getInstance().setCookie(home, "MID_SESSION_ID=S-1");
		// clearCookies is reached through the Kotlin companion object of WebViewCache.
		WebViewCache.Companion.clearCookies(host);
		assertNull(CookieManager.getInstance().getCookie(home));
	}

	@Test
	public void aSecondaryPageOpensOverTheMainOneAndClosesWithBack()
	{
		signIn("student@example.com", "12345678");
		// The homeUrl extra points the main page at the stub, so its requests are answered.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeUrl", StubBackend.baseUrl());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// A fixed settle lets the main screen's start-up posts run.
		settle(500);

		MainEventModel open = new MainEventModel();
		open.setType(MainEventType.ChangeFragment);
		open.setTarget("SUB_WEB");
		open.setUrl("https://web.example/event/3");
		// SUB_WEB with a URL opens the secondary page, which loads that URL.
		MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(open));
		settleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("SUB_WEB") != null);
		SubWebFragment sub = (SubWebFragment)main.getSupportFragmentManager().findFragmentByTag("SUB_WEB");
		MiddleWebView web = sub.getMiddleWebView();
		// The getter returns the same WebView as the fragment's layout holds, not a separate
		// instance.
		assertSame(sub.requireView().findViewById(R.id.view_webView), web);
		assertEquals("https://web.example/event/3", shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
		sub.goTarget("https://web.example/event/4");
		assertEquals("https://web.example/event/4", shadowOf(web).getLastLoadedUrl());

		shadowOf(web).pushEntryToHistory("https://web.example/event/3");
		shadowOf(web).pushEntryToHistory("https://web.example/event/4");
		// With two entries in the sub page's history, back goes back in that page and keeps the
		// fragment.
		main.getOnBackPressedDispatcher().onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertSame(sub, main.getSupportFragmentManager().findFragmentByTag("SUB_WEB"));
		// (Robolectric reports a script run as the page's URL; the main page shows its home again)
		main.webFragment.goTarget(StubBackend.baseUrl());
		// Now the back press removes the sub page; the removal runs through the looper, hence the
		// wait.
		main.getOnBackPressedDispatcher().onBackPressed();
		settleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("SUB_WEB") == null);
	}
}
