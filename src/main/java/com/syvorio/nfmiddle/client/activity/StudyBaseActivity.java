/*
 * Base study activity that, after the parent's onCreate, writes every extra of the launching
 * intent to AppLogger, or a notice when there are none. It also keeps a find-view cache: a view
 * found by id is stored in a map, and an id with no view is looked up again on the next call.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.syvorio.nfmiddle.client.util.AppLogger;

import text.StringConcat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StudyBaseActivity extends ReqTimeStampActivity
{
	public Map<Integer, View> _$_findViewCache;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Intrinsics.checkNotNullExpressionValue(intent, "intent");
		Bundle bundle = intent.getExtras();
		// The parent's setup has already run, so returning early only skips the dump.
		if (bundle == null)
		{
			AppLogger.instance.log("intent bundle is empty!!");

			return;
		}

		String bundleMsg = "Bundle {";

		// Each key adds one line, in the bundle's key order. For example, extras id=5 and
		// mode=EXAM log as Bundle {, then id => 5;, then mode => EXAM;, then }.
		for (String key : bundle.keySet())
		{
			Object obj = bundle.get(key);
			bundleMsg = bundleMsg + "\n    " + key + " => " + obj + ";";
		}

		String msg = StringConcat.concat(bundleMsg, "\n}");
		AppLogger.instance.log(msg);
	}

	public StudyBaseActivity()
	{
		super();
		_$_findViewCache = new LinkedHashMap<>();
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
