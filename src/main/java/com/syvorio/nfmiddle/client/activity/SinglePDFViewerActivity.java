/*
 * PDF viewer screen built on FullWebActivity that changes only the layout, to
 * activity_single_pdf_viewer, and the reported activity name; loading and display come from the
 * parent.
 */
package com.syvorio.nfmiddle.client.activity;

import android.view.View;

import com.syvorio.nfmiddle.client.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SinglePDFViewerActivity extends FullWebActivity
{
	public Map<Integer, View> _$_findViewCache;

	public SinglePDFViewerActivity()
	{
		super();
		_$_findViewCache = new LinkedHashMap<>();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_single_pdf_viewer;
	}

	@Override
	public String getCurrentActivityName()
	{
		return "SinglePDFViewer";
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
		// A view is cached after its first successful lookup, and ids with no view are looked up
		// again each time.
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
