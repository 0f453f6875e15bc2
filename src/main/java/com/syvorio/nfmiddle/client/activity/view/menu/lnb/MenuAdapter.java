/*
 * RecyclerView adapter for an editable list of menu entries. It inflates one row per entry, shows
 * each entry's title and stores the entry's current index on the entry. It moves or removes
 * entries when drag and swipe callbacks arrive. Each bound row gets an ItemDragTouchListener that
 * sends presses back to this adapter's dragListener. The first holder ever bound is kept and its
 * title is clicked after each move.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.model.LNBMenu;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MenuAdapter
        extends RecyclerView.Adapter implements ItemTouchHelperListener {
    /**
     * Holds LNBMenu entries in display order; getItemCount, binding and moves all index into it.
     */
    public ArrayList items = new ArrayList();
    public MenuViewHolder selectedHolder;
    public DragListener dragListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object element = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(element, "items[position]");
        LNBMenu item = (LNBMenu) element;
        String title = item.getTitle();
        holder.title.setText(title);
        item.setChangePos(position);
        // Set only on the first bind, so later binds and recycled rows never replace it.
        if (selectedHolder == null) {
            selectedHolder = holder;
        }

        // A new listener is set on each bind, replacing the one a recycled row view had before.
        holder.itemView.setOnTouchListener(new ItemDragTouchListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.row_lnb_edit;
        boolean attachToRoot = false;
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public boolean onItemMove(int form_position, int to_position) {
        // Both positions must be valid indexes; for example, moving 0 to 2 in [A,B,C] removes A to
        // give [B,C], then inserts it to give [B,C,A].
        Object element = this.items.get(form_position);
        Intrinsics.checkNotNullExpressionValue(element, "items[form_position]");
        LNBMenu item = (LNBMenu) element;
        this.items.remove(form_position);
        this.items.add(to_position, item);
        // The moved item and the neighbours it shifted get their new index, as a bind would give.
        for (int i = Math.min(form_position, to_position); i <= Math.max(form_position, to_position); i++) {
            ((LNBMenu) this.items.get(i)).setChangePos(i);
        }
        // The list is changed before the notification, so the view sees the new order.
        this.notifyItemMoved(form_position, to_position);
        // let the selected row react to the reordering
        MenuViewHolder selected = this.selectedHolder;
        if (selected != null) {
            View titleView = selected.title;
            if (titleView != null) {
                titleView.performClick();
            }
        }

        // Always reports that the move was accepted.
        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        // The entry is removed before the notification; an index out of range throws.
        this.items.remove(position);
        this.notifyItemRemoved(position);
    }
}
