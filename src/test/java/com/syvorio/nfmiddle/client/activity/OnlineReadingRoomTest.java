package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge;
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewDataKt;
import com.syvorio.nfmiddle.client.util.dialog.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubbackend.StubBackend;

/** The online reading room as the main page opens it: the broadcast from the stub, its periods, playback and reports. */
public class OnlineReadingRoomTest extends AppTestBase
{
	private ActivityController<MainActivity> main;
	private ActivityController<OnlineReadingRoomActivity> room;

	@After
	public void endScreens()
	{
		for (ActivityController<?> c : Arrays.asList(room, main))
			if (c != null && !c.get().isDestroyed())
				c.pause().stop().destroy();
	}

	/**
	 * With the broadcast started at the given time, signs in, opens the main screen, lets its page call onlineLibrary()
	 * and starts the screen MainActivity asks for.
	 */
	private OnlineReadingRoomActivity open(LocalDateTime broadcastStart)
	{
		StubBackend.setBroadcastStart(broadcastStart);
		WebViewDataKt.setWebBridgeEvent(new MutableLiveData<>());
		signIn("student@example.com", "12345678");
		main = Robolectric.buildActivity(MainActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeUrl", MainActivityTest.HOME)).setup();
		settle(500);
		shadowOf(main.get()).clearNextStartedActivities();
		MiddleWebView page = main.get().findViewById(R.id.view_webView);
		((WebBridge)shadowOf(page).getJavascriptInterface("android")).onlineLibrary();
		settleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		Intent launch = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(OnlineReadingRoomActivity.class.getName(), launch.getComponent().getClassName());

		room = Robolectric.buildActivity(OnlineReadingRoomActivity.class, launch).setup();
		settleUntil(() -> codes().contains("BS") && entries().contains("APP_IN"));
		return room.get();
	}

	/** The video surface comes up: the player prepares the broadcast's file and starts. */
	private static MediaPlayer play(OnlineReadingRoomActivity screen)
	{
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse("https://vod.example/online/room.mp4")),
			new ShadowMediaPlayer.MediaInfo(6_000_000, 0));
		TextureView video = screen.findViewById(R.id.texture_video_view);
		video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
		shadowOf(Looper.getMainLooper()).idle();
		return screen.getMPlayer();
	}

	/** BRCS_HST_DVSN_CD of each broadcast report the stub kept. */
	private static List<String> codes()
	{
		List<String> out = new ArrayList<>();
		for (JsonObject o : StubBackend.broadcastHistory())
			out.add(o.get("BRCS_HST_DVSN_CD").getAsString());
		return out;
	}

	/** Entry history the stub kept for this screen. */
	private static List<String> entries()
	{
		List<String> out = new ArrayList<>();
		for (JsonObject o : StubBackend.history())
			if ("OnlineReadingRoomActivity".equals(o.get("ENT_PATH_DVSN_CD").getAsString()))
				out.add(o.get("ENT_DVSN_CD").getAsString());
		return out;
	}

	@Test
	public void theRoomShowsTheBroadcastPeriodsPlaysTheVideoAndReportsStartAndCompletion()
	{
		long opened = System.nanoTime();
		OnlineReadingRoomActivity screen = open(LocalDateTime.now().plusMinutes(5));
		JsonObject start = StubBackend.broadcastHistory().get(0);
		assertEquals("0", start.get("ACMT_STD_TM").getAsString());
		assertEquals("PEDC-00001", start.get("PEDC_CD").getAsString());

		// the periods of the broadcast, tagged with their cumulative end second; the rest period shows its icon
		assertEquals(6000, ((ProgressBar)screen.findViewById(R.id.progress_bar)).getMax());
		ViewGroup periods = screen.findViewById(R.id.ll_container);
		List<String> names = new ArrayList<>();
		List<Object> ends = new ArrayList<>();
		for (int i = 0; i < periods.getChildCount(); i++)
		{
			names.add(((TextView)periods.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
			ends.add(periods.getChildAt(i).getTag());
		}
		assertEquals(Arrays.asList("1교시", "쉬는 시간", "2교시"), names);
		assertEquals(Arrays.asList(2400, 3000, 6000), ends);
		assertEquals(View.VISIBLE, periods.getChildAt(1).findViewById(R.id.lay_rest).getVisibility());
		assertEquals(View.GONE, periods.getChildAt(0).findViewById(R.id.lay_rest).getVisibility());

		// the video surface comes up: the player starts where the broadcast is (not begun: its start, plus the seconds
		// the room's clock has counted since it opened) and plays to its end
		MediaPlayer player = play(screen);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(0, player.getCurrentPosition() / 1000.0, 1 + (System.nanoTime() - opened) / 1e9);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6000));
		settleUntil(() -> codes().contains("BE") && screen.isFinishing());
		assertEquals(Arrays.asList("BS", "BE"), codes());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void theRoomResumesTheBroadcastAtTheSecondOfTheClock()
	{
		LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).minusMinutes(10);
		MediaPlayer player = play(open(start));
		assertEquals(Duration.between(start, LocalDateTime.now()).getSeconds(), player.getCurrentPosition() / 1000, 2);
	}

	@Test
	public void leavingReportsTheEntryHistoryAndTheStopAndReleasesTheWakeLock()
	{
		OnlineReadingRoomActivity screen = open(LocalDateTime.now());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// going to the background and back: the banner page is told, the entry history kept
		room.pause();
		settleUntil(() -> entries().size() == 2);
		room.resume();
		settleUntil(() -> entries().size() == 3);
		assertEquals(Arrays.asList("APP_IN", "APP_OUT", "APP_IN"), entries());
		MiddleWebView banner = screen.findViewById(R.id.web_view_banner);
		assertEquals("javascript:connectOnlineStudyRoom();", shadowOf(banner).getLastLoadedUrl());

		// exit asks first: cancel keeps the class going, confirm reports the stop and closes the room
		screen.findViewById(R.id.btn_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_left).performClick();
		settle(100);
		assertFalse(screen.isFinishing());
		assertEquals(Arrays.asList("BS"), codes());
		screen.findViewById(R.id.btn_exit).performClick();
		((CommonDialog)ShadowDialog.getLatestDialog()).findViewById(R.id.btn_common_right).performClick();
		settleUntil(screen::isFinishing);
		assertEquals(Arrays.asList("BS", "BD"), codes());
		assertFalse(lock.isHeld());
	}
}
