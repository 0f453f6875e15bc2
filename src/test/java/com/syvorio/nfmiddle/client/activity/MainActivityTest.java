package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubbackend.StubBackend;

public class MainActivityTest extends AppTestBase
{
	static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE) return;
		String s = ind + v.getClass().getSimpleName();
		if (v.getId() > 0x7f000000) s += " #" + v.getResources().getResourceEntryName(v.getId());
		if (v instanceof TextView) s += " '" + ((TextView)v).getText() + "'";
		System.out.println(s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) dump(((ViewGroup)v).getChildAt(i), ind + "  ");
	}

	@Test
	public void smoke()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		signIn("student@example.com", "12345678");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeUrl", "https://mid-web.example/main/home");
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		settle(500);
		System.out.println("URL " + shadowOf(a.getWebView()).getLastLoadedUrl());
		System.out.println("HIST " + StubBackend.history());
		System.out.println("REQ " + StubBackend.requests());
		System.out.println("NEXT " + shadowOf(a).getNextStartedService());
		dump(a.getWindow().getDecorView(), "");
		// open drawer
		a.findViewById(R.id.lay_drawer_thumb).setVisibility(View.VISIBLE);
		a.findViewById(R.id.lay_drawer_thumb).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		settle(1500);
		System.out.println("REQ2 " + StubBackend.requests());
		dump(a.findViewById(R.id.view_lnb), "");
	}
}
