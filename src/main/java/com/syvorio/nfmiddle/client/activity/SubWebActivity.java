/*
 * Full-screen secondary web page opened with a url extra. onCreate sets the layout, runs
 * ScreenInitializer, stores the URL and calls initWebView, which configures the MiddleWebView,
 * loads the URL and installs a long-click handler. Back walks the web history before closing the
 * screen. Pause and resume report out and in timestamps through reqTimeStamp.
 */
package com.syvorio.nfmiddle.client.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import kotlin.jvm.internal.Intrinsics;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.util.AppLogger;

import startup.ScreenInitializer;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SubWebActivity extends ReqTimeStampActivity
{
	private final String TAG;

	public Map<Integer, View> _$_findViewCache;

	public final String getTAG()
	{
		return TAG;
	}

	// Entry point for the web view's long-click listener; the click is always consumed.
	public static boolean onWebViewLongClick(View view)
	{
		return consumeWebViewLongClick(view);
	}

	/**
	 * Must run after setContentView, because every line fetches view_webView from the inflated
	 * layout through the cache; only the first fetch calls findViewById.
	 */
	private final void initWebView()
	{
		((MiddleWebView)this._$_findCachedViewById(R.id.view_webView)).init(this, false);
		((MiddleWebView)this._$_findCachedViewById(R.id.view_webView)).getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		((MiddleWebView)this._$_findCachedViewById(R.id.view_webView)).getSettings().setMediaPlaybackRequiresUserGesture(false);

		((MiddleWebView)this._$_findCachedViewById(R.id.view_webView)).loadUrl(this.getUrl());
		((MiddleWebView)this._$_findCachedViewById(R.id.view_webView)).setOnLongClickListener(new ViewLongClickHandler(3));
	}

	/**
	 * Returning true tells Android the long click was handled, so the web view's default
	 * long-press behavior does not run.
	 */
	private static final boolean consumeWebViewLongClick(View view)
	{
		return true;
	}

	public final String getUrl()
	{
		String url = this.url;
		// Reading url before setUrl throws UninitializedPropertyAccessException.
		if (url == null)
			Intrinsics.throwUninitializedPropertyAccessException("url");

		return url;
	}

	public final void setUrl(String url)
	{
		Intrinsics.checkNotNullParameter(url, "<set-?>");
		this.url = url;
	}

	public String url;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_web);

		new ScreenInitializer(this);

		String urlFromIntent = getIntent().getStringExtra("url");
		// A missing url extra throws NullPointerException here, before initWebView.
		Intrinsics.checkNotNull(urlFromIntent);
		setUrl(urlFromIntent);
		initWebView();
	}

	@Override
	public void onBackPressed()
	{
		AppLogger.instance.log("onBackPressed(): CanGoBack() = " + ((MiddleWebView)_$_findCachedViewById(R.id.view_webView)).canGoBack());
		// Back steps through the page history while there is any and closes the screen only at its
		// first page.
		if (((MiddleWebView)_$_findCachedViewById(R.id.view_webView)).canGoBack())
		{
			((MiddleWebView)_$_findCachedViewById(R.id.view_webView)).goBack();
		}
		else
			finish();
	}

	public SubWebActivity()
	{
		super();
		_$_findViewCache = new LinkedHashMap<>();
		TAG = "MIDDLE.SubWebActivity";
	}

	@Override
	public void onPause()
	{
		// The out timestamp is sent before the parent's pause, and the in timestamp after the
		// parent's resume.
		reqTimeStamp(getENT_DVSN_CD_APP_OUT(), "SubWebActivity");
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This block only logs the current page URL; a missing view is logged instead of causing a
		// failure.
		if (this._$_findCachedViewById(R.id.view_webView) != null)
		{
			String url = ((MiddleWebView)this._$_findCachedViewById(R.id.view_webView)).getUrl();
			AppLogger.instance.log("view_webView.url = " + url);
		}
		else
		{
			AppLogger.instance.log("view_webView is null.");
		}

		reqTimeStamp(getENT_DVSN_CD_APP_IN(), "SubWebActivity");
	}

	@Override
	public void _$_clearFindViewByIdCache()
	{
		_$_findViewCache.clear();
	}

	@Override
	public View _$_findCachedViewById(int id)
	{
		Map<Integer, View> viewMap = _$_findViewCache;
		View view = viewMap.get(id);
		if (view == null)
		{
			View findView = findViewById(id);

			if (findView != null)
			{
				viewMap.put(id, findView);
				view = findView;
			}
			else
			{
				view = null;
			}
		}

		return view;
	}
}
