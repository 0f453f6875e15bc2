package com.syvorio.nfmiddle.client.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q1_2;
import androidx.recyclerview.widget.t1_2;
import androidx.recyclerview.widget.z0_2;

import runtime.Checks;

public final class TopSpacingDecoration extends z0_2 {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, q1_2 state) {
        Checks.checkParameter("outRect", rect);
        Checks.checkParameter("view", view);
        Checks.checkParameter("parent", recyclerView);
        Checks.checkParameter("state", state);
        super.getItemOffsets(rect, view, recyclerView, state);
        t1_2 viewHolder = RecyclerView.K(view);
        // Every item except adapter position 0 gets 12 px added above it. A view with no view
        // holder counts as -1 and also gets the gap.
        if ((viewHolder != null ? viewHolder.getAdapterPosition() : -1) != 0) {
            rect.top += 12;
        }
    }
}
