/*
 * Launch step: on creation it starts SplashActivity with a copy of any extras from the intent that
 * opened it. The find-view cache methods keep looked-up views in a map keyed by id.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IntroActivity extends CommonActivity
{
	public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A new explicit intent is built instead of reusing the incoming one, so only the extras
		// carry over, not its action or flags.
		Intent intent = new Intent();
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			intent.putExtras(extras);
		}

		intent.setComponent(new ComponentName(this, SplashActivity.class));

		startActivity(intent);
	}

	public void _$_clearFindViewByIdCache()
	{
		_$_findViewCache.clear();
	}

	public View _$_findCachedViewById(int id)
	{
		View view = this._$_findViewCache.get(id);
		// Only found views are cached; an id with no view is looked up again on each call.
		if (view == null)
		{
			View findView = this.findViewById(id);
			if (findView != null)
			{
				this._$_findViewCache.put(id, findView);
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
