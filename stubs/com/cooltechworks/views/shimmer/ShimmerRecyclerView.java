// Stand-in for com.cooltechworks.views.shimmer.ShimmerRecyclerView (cooltechworks ShimmerRecyclerView,
// published only as Git builds, not served here). Only the members the app calls: showShimmerAdapter()
// and hideShimmerAdapter(). While "shimmering" the list shows nothing; hiding restores the real
// layout manager and adapter, as the library does.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private RecyclerView.Adapter mActualAdapter;
    private RecyclerView.LayoutManager mActualLayoutManager;
    private boolean mCanScroll = true;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showShimmerAdapter() {
        mCanScroll = false;
        if (getLayoutManager() != null) mActualLayoutManager = getLayoutManager();
        if (getAdapter() != null) mActualAdapter = getAdapter();
        super.setAdapter(null);
    }

    public void hideShimmerAdapter() {
        mCanScroll = true;
        setLayoutManager(mActualLayoutManager);
        setAdapter(mActualAdapter);
    }
}
