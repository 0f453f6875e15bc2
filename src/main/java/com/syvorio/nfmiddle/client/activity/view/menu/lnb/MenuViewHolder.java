/*
 * Row holder for the menu list that finds the row's title text view once when it is built; the
 * adapter sets its text and clicks it.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvorio.nfmiddle.client.R;

import kotlin.jvm.internal.Intrinsics;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public MenuViewHolder(View itemView) {
        super(itemView);
        View titleView = itemView.findViewById(R.id.tv_title);
        // Fails at construction if the row layout has no title view.
        Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.tv_title)");
        this.title = (TextView) titleView;
    }
}
