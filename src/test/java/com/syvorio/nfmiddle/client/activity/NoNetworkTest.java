/*
 * Tests the screen shown when the device is offline, using the Robolectric ConnectivityManager
 * shadow and the screen's notice dialogs. Each test builds the screen with setup and reads its
 * dialogs back through ShadowDialog. Network changes are simulated by broadcasting
 * CONNECTIVITY_ACTION and idling the main looper, so the screen's receiver runs before the
 * asserts.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The no-network screen: its offline popup, Wi-Fi settings, exit confirm, and closing when the network returns. */
public class NoNetworkTest extends AppTestBase
{
	private Application app;
	private ConnectivityManager connectivity;

	@Before
	public void device()
	{
		app = RuntimeEnvironment.getApplication();
		// The shadow of this manager is what the tests switch between offline and Wi-Fi.
		connectivity = app.getSystemService(ConnectivityManager.class);
	}

	@Test
	public void screenClosesWithOkWhenTheNetworkComesBack()
	{
		// This is set before the screen is built, so the screen finds no network when it is
		// created and shows its popup at once.
		shadowOf(connectivity).setDefaultNetworkActive(false);
		NotFoundNetworkConnectionActivity screen = Robolectric.buildActivity(NotFoundNetworkConnectionActivity.class).setup().get();

		// offline on arrival: the popup, whose first button opens the Wi-Fi settings
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.warning_check_wifi_state), message(popup));
		popup.findViewById(R.id.btn_notice_right).performClick();
		assertFalse(popup.isShowing());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// The broadcast arrives while still offline, so the screen must stay open.
		connectivityChanged();
		assertFalse(screen.isFinishing());

		shadowOf(connectivity).setDefaultNetworkActive(true);
		NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
		shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		// The active network now carries Wi-Fi transport, and the next broadcast makes the screen
		// finish with RESULT_OK.
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
		connectivityChanged();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void exitAsksFirstAndBackIsIgnored()
	{
		NotFoundNetworkConnectionActivity screen = Robolectric.buildActivity(NotFoundNetworkConnectionActivity.class).setup().get();
		// The shadow's default network is left untouched here, and no popup appears on arrival.
		assertNull(ShadowDialog.getLatestDialog());

		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.btn_launch_wifi_setting).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		screen.findViewById(R.id.lay_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.finish_service_msg), message(confirm));
		// The left button cancels the exit confirm and keeps the screen open. Only the right
		// button, used below, finishes it.
		confirm.findViewById(R.id.btn_notice_left).performClick();
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.lay_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_right).performClick();
		assertTrue(screen.isFinishing());
	}

	private void connectivityChanged()
	{
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast to the screen's receiver before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String message(Dialog dialog)
	{
		return ((TextView)dialog.findViewById(R.id.tv_notice_message)).getText().toString();
	}
}
