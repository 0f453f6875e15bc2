/*
 * Maps layout resource ids to binding objects for the data binding runtime. A static table turns
 * each of three layouts into a local index from 1 to 3. getDataBinder looks up that index, checks
 * the root view's tag against the expected layout tag and builds the binding. getLayoutId resolves
 * a tag string through LayoutIdLookup, and collectDependencies adds the mappers of two libraries
 * next to this one.
 */
package com.syvorio.nfmiddle.client;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvorio.nfmiddle.client.databinding.ActivityFullWebBinding;

import java.util.ArrayList;
import java.util.List;

import lookup.LayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper
{
	/**
	 * Maps a layout resource id to its local index. An id not in the table reads as 0 from
	 * SparseIntArray.get, which getDataBinder treats as unknown.
	 */
	public static final SparseIntArray layoutIds = new SparseIntArray(1);
	static
	{
		layoutIds.put(R.layout.activity_full_web, 1);
		layoutIds.put(R.layout.activity_search, 2);
		layoutIds.put(R.layout.activity_single_pdf_viewer, 3);
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId)
	{
		int localizedLayoutId = layoutIds.get(layoutId);

		// Unknown layouts (index 0) give null, and the view's tag is never read.
		if (localizedLayoutId <= 0)
			return null;

		Object tag = view.getTag();

		// A root view with no tag can't be matched to a layout, so it is treated as an error.
		if (tag == null)
			throw new RuntimeException("view must have a tag");

		// Each case accepts only the exact tag string for its layout. Any other tag throws
		// IllegalArgumentException, naming the tag it received.
		switch (localizedLayoutId)
		{
			case 1:
			{
				if ("layout/activity_full_web_0".equals(tag))
					return new ActivityFullWebBinding(view);

				throw new IllegalArgumentException(
					"The tag for activity_full_web is invalid. Received: " + tag);
			}
			case 2:
			{
				if ("layout/activity_search_0".equals(tag))
					return new ActivityFullWebBinding(view);

				throw new IllegalArgumentException(
					"The tag for activity_search is invalid. Received: " + tag);
			}
			case 3:
			{
				if ("layout/activity_single_pdf_viewer_0".equals(tag))
					return new ActivityFullWebBinding(view);

				throw new IllegalArgumentException(
					"The tag for activity_single_pdf_viewer is invalid. Received: " + tag);
			}
		}

		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId)
	{
		// Only the first view's tag is checked, and only for a known layout. No binding is built,
		// and null is returned in every case.
		if ((views.length != 0) && (layoutIds.get(layoutId) > 0))
		{
			if (views[0].getTag() == null)
				throw new RuntimeException("view must have a tag");
		}

		return null;
	}

	@Override
	public final int getLayoutId(String tag)
	{
		// A null tag, or one absent from LayoutIdLookup, maps to 0. A found Integer is unboxed.
		if (tag == null)
			return 0;

		Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
		return (tmpVal == null) ? 0 : tmpVal;
	}

	@Override
	public final String convertBrIdToString(int localId)
	{
		// The app's layouts declare no variables; only BR._all (0) has a name.
		return localId == 0 ? "_all" : null;
	}

	@Override
	public final List<DataBinderMapper> collectDependencies()
	{
		// Capacity 2 matches the two dependency mappers added below.
		ArrayList result = new ArrayList(2);

		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new gun0912.tedimagepicker.DataBinderMapperImpl());
		return result;
	}
}
