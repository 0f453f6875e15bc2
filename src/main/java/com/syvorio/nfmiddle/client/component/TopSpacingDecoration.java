package com.syvorio.nfmiddle.client.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import runtime.Checks;

public final class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Checks.checkParameter("outRect", rect);
        Checks.checkParameter("view", view);
        Checks.checkParameter("parent", recyclerView);
        Checks.checkParameter("state", state);
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        // Every item except adapter position 0 gets 12 px added above it. A view with no view
        // holder counts as -1 and also gets the gap.
        if ((viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION) != 0) {
            rect.top += 12;
        }
    }
}
