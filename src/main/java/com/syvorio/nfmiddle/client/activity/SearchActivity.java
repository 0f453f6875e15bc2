/*
 * Search screen built on FullWebActivity. It swaps in the search layout, reports true from
 * isSearchLayout and gives SearchActivity as its name; everything else is inherited.
 */
package com.syvorio.nfmiddle.client.activity;

import android.os.Bundle;
import android.view.View;

import com.syvorio.nfmiddle.client.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SearchActivity extends FullWebActivity
{
	/**
	 * Set in the constructor, so the cache exists before onCreate or any lookup runs.
	 */
	public Map<Integer, View> _$_findViewCache;

	public SearchActivity()
	{
		super();
		_$_findViewCache = new LinkedHashMap<>();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_search;
	}

	@Override
	public boolean isSearchLayout()
	{
		return true;
	}

	/**
	 * Left empty, so the parent's screen-size handling is not applied to this screen.
	 */
	@Override
	public void setScreenSizeController()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getCurrentActivityName()
	{
		return "SearchActivity";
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
		// Views are cached by id after the first successful lookup. Ids with no view are looked up
		// again on later calls.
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
