/*
 * Shows a Pagecall session in a PagecallWebView for the URL passed as the url extra. onCreate
 * reads the URL and calls initWebView. initWebView disables caching, allows media without a user
 * gesture, takes room_id and access_token from the query, picks meet or replay mode and loads the
 * room with the query pairs. The listener closes the activity when the session terminates, volume
 * keys go to the view first, and onDestroy detaches and destroys the view.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.pagecall.PagecallWebView;
import com.syvorio.nfmiddle.client.R;

import base.BaseActivity;

import java.util.Arrays;

import media.PagecallListener;
import media.PagecallMode;
import media.PagecallTerminated;

import java.util.HashMap;
import java.util.List;

public final class PagecallWebActivity extends BaseActivity
{
	private String url;

	public PagecallWebActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pagecall_web);

		// intent로 전달된 url 확인
		String urlFromIntent = getIntent().getStringExtra("url");
		// A missing url extra throws NullPointerException here, before any view setup.
		Intrinsics.checkNotNull(urlFromIntent);
		this.url = urlFromIntent;

		// WebView 초기화 및 PageCall 로드
		initWebView();
	}

	private final void initWebView() {
		// WebView 설정
		PagecallWebView webView = (PagecallWebView) findViewById(R.id.view_pagecall);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

		// Logs the URL with its query cleared, so the access token does not reach the log.
		Log.d("PageCallWebActivity", Uri.parse(this.url).buildUpon().clearQuery().build().toString());

		// URL에서 파라미터 추출
		Uri uri = Uri.parse(this.url);
		// A missing parameter stays null. String.valueOf then turns it into the text "null" when
		// it is passed to load.
		String accessToken = uri != null ? uri.getQueryParameter("access_token") : null;
		String roomId = uri != null ? uri.getQueryParameter("room_id") : null;
		String queryString = uri.getQuery();
		// Mode is meet when the text meet appears anywhere in the URL, host and path included, and
		// replay otherwise; for example, .../meet/room?x=1 gives meet.
		String mode = this.url.contains("meet") ? "meet" : "replay";

		if (queryString != null) {
			HashMap queryItems = new HashMap<>();
			// Limit -1 keeps empty pieces, and only pieces with exactly one = are kept. For
			// room_id=r1&access_token=t&flag&a=b=c, the map gets room_id and access_token, while
			// flag (1 part) and a=b=c (3 parts) are dropped. A repeated key keeps its last value.
			for (String pair : queryString.split("&", -1)) {
				List parts = Arrays.asList(pair.split("=", -1));
				if (parts.size() == 2) {
					queryItems.put((String) parts.get(0), (String) parts.get(1));
				}
			}

			// The token is shown as **** when present, and a null token prints as null.
			Log.d("PageCallWebActivity", "token " + (accessToken == null ? null : "****") + ", roomId: " + roomId
					+ ", queryItems: " + queryItems.keySet() + ", mode: " + PagecallMode.of(mode));
			webView.load(String.valueOf(roomId), String.valueOf(accessToken), PagecallMode.of(mode), queryItems);
		} else {
			Log.d("PageCallWebActivity", "token " + (accessToken == null ? null : "****") + ", roomId: " + roomId
					+ ", mode: " + PagecallMode.of(mode));
			// With no query, an empty map is passed instead of null.
			webView.load(String.valueOf(roomId), String.valueOf(accessToken), PagecallMode.of(mode), new HashMap<>());
		}

		// 이벤트 리스너 설정
		webView.setListener(new PagecallListener() {
			@Override
			public void onLoaded() {
			}

			@Override
			public void onError(WebResourceError error) {
				Log.d("pageCall", "onError : " + error);
			}

			@Override
			public void onTerminated(PagecallTerminated reason) {
				// Any termination closes the activity; the reason is not inspected.
				finish();
			}

			@Override
			public void onMessage(String message) {
				Log.d("pageCall", "onMessage : " + message);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PagecallWebView webView = (PagecallWebView) findViewById(R.id.view_pagecall);
		// Volume keys change the music stream volume when the view's chime flag is set.
		boolean handled = webView.handleVolumeKeys(keyCode, event);
		if (handled) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		PagecallWebView pagecall = (PagecallWebView) findViewById(R.id.view_pagecall);
		// The null check lets onDestroy finish when the view is absent. The view is removed from
		// its container before destroy is called on it.
		if (pagecall != null) {
			((ConstraintLayout) findViewById(R.id.pagecall_container)).removeAllViews();
			pagecall.destroy();
		}

		super.onDestroy();
	}
}
