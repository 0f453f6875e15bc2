/*
 * Checks the Pagecall room screen in two ways. First, a signed-in MainActivity page calls the
 * android JavaScript bridge's launchWebView with a JSON program description, and the test checks
 * the started intent and the URL the room's PagecallWebView loads. Second, the room is built
 * directly, JSON messages are posted into its pagecallAndroidBridge by reflection, and the test
 * reads back the script the activity evaluates. Answers only show after the main looper is idled,
 * so every post is followed by an idle. Volume key handling depends on the chime-session answer to
 * the loaded message, so the order of the posts in the second test matters.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.pagecall.PagecallWebView;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;

import app.media.MediaSessionTest;

/** The Pagecall room screen as MainActivity opens it for a page's link, and as the room page drives it. */
public class PagecallTest extends AppTestBase
{
	/**
	 * One room URL shared by both tests. The first test checks that it arrives unchanged both as
	 * the url extra and as the loaded URL; the second starts the room with it directly.
	 */
	private static final String ROOM = "https://app.pagecall.com/meet?room_id=6543&access_token=tok-1&chime=1";

	@Test
	public void aPagecallLinkOfThePageOpensTheRoomScreenWithItsUrl()
	{
		signIn("student@example.com", "12345678");
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeUrl", MainActivityTest.HOME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		settle(500);
		// Drops starts made while the home page settled, so the next peeked start can only come
		// from the bridge call below.
		shadowOf(main).clearNextStartedActivities();

		MiddleWebView page = main.findViewById(R.id.view_webView);
		((WebBridge)shadowOf(page).getJavascriptInterface("android"))
			.launchWebView("{\"PGM_URL\":\"" + ROOM + "\",\"PGM_SCRN_TY\":\"POP_F\",\"PGM_NAME\":\"화상수업\"}");
		// The start is not queued at once by the bridge call, so the app runs until one appears
		// instead of for a fixed time.
		settleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PagecallWebActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(ROOM, started.getStringExtra("url"));
		assertEquals("화상수업", started.getStringExtra("pageName"));

		// Builds the room from the very intent MainActivity produced, so its extras reach the
		// activity as they would in the app.
		PagecallWebActivity room = Robolectric.buildActivity(PagecallWebActivity.class, started).setup().get();
		PagecallWebView view = room.findViewById(R.id.view_pagecall);
		assertEquals(ROOM, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void theRoomPageDrivesVolumeKeysIsAnsweredItsRequestsAndClosesTheScreenWhenTheCallEnds() throws Exception
	{
		PagecallWebActivity room = Robolectric.buildActivity(PagecallWebActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), PagecallWebActivity.class).putExtra("url", ROOM)).setup().get();
		PagecallWebView view = room.findViewById(R.id.view_pagecall);
		Object bridge = shadowOf(view).getJavascriptInterface("pagecallAndroidBridge");
		// The bridge is held as a plain Object, so postMessage(String) is reached by reflection.
		// setAccessible lets invoke work even when the declaring class is not public.
		Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
		postMessage.setAccessible(true);
		AudioManager audio = room.getSystemService(AudioManager.class);
		// A known start volume of 5, so a handled volume-up key shows as a step to 6 and an
		// unhandled one leaves 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);

		// before the page has told of a chime session, the keys are not the room's
		assertFalse(room.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		postMessage.invoke(bridge, "{\"action\":\"loaded\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// On loaded, the room asks the page for the chime session flag. Feeding "true" to that
		// evaluation's callback is what makes the volume keys the room's.
		assertEquals("!!Pagecall.media.chimeSession$", shadowOf(view).getLastEvaluatedJavascript());
		shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
		assertTrue(room.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		postMessage.invoke(bridge, "{\"action\":\"message\",\"payload\":\"hello\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// A plain message does not close the room.
		assertFalse(room.isFinishing());

		// a request of the page is answered by its id: the device list, the kind as the page names it; a method
		// the media side lacks, with an error
		shadowOf(audio).setInputDevices(Collections.singletonList(MediaSessionTest.device(7, "Mic", 1)));
		shadowOf(audio).setOutputDevices(Collections.singletonList(MediaSessionTest.device(2, "Speaker", 2)));
		// Answered from the stub devices, inputs first, then outputs. Each entry has its id as a
		// string, an empty group id, the kind as audioinput or audiooutput, and a label of name
		// and id joined by a dash; for example, Mic with id 7 becomes Mic-7.
		postMessage.invoke(bridge, "{\"action\":\"getAudioDevices\",\"requestId\":\"r1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("window.PagecallNative.response('r1', \"[{\\\"deviceId\\\":\\\"7\\\",\\\"groupId\\\":\\\"\\\",\\\"kind\\\":\\\"audioinput\\\",\\\"label\\\":\\\"Mic-7\\\"},"
			+ "{\\\"deviceId\\\":\\\"2\\\",\\\"groupId\\\":\\\"\\\",\\\"kind\\\":\\\"audiooutput\\\",\\\"label\\\":\\\"Speaker-2\\\"}]\")",
			shadowOf(view).getLastEvaluatedJavascript());
		postMessage.invoke(bridge, "{\"action\":\"recordScreen\",\"requestId\":\"r2\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// An action with no handler is answered through the throw path under the same request id.
		assertEquals("window.PagecallNative.throw(\"r2\", \"unsupported method recordScreen\")", shadowOf(view).getLastEvaluatedJavascript());

		postMessage.invoke(bridge, "{\"action\":\"terminated\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(room.isFinishing());
	}
}
