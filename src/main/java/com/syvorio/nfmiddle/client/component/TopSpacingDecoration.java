/*
 * A RecyclerView decoration that adds 12 pixels of top offset to every item except the one at
 * adapter position 0. Later items are spaced apart while the first sits flush at the top.
 */
package com.syvorio.nfmiddle.client.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        // A missing view holder counts as NO_POSITION, which is -1 and not 0, so that view still
        // gets the gap. An item whose adapter position is still pending also reads -1.
        if ((viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION) != 0) {
            rect.top += 12;
        }
    }
}
