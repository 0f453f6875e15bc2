/*
 * Configures RecyclerView drag reordering for a MenuAdapter: items move vertically, each move is
 * forwarded to the adapter's onItemMove, and onChildDraw raises the dragged row and draws it at
 * its offset itself. Long-press dragging is off, so a drag starts only when the ItemTouchHelper is
 * asked to start one. A single ColorDrawable is reused to paint a silver strip behind a row swiped
 * far enough to the left.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syvorio.nfmiddle.client.R;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;


public final class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Reused for every strip; drawBackground resets its colour and bounds before each draw.
     */
    private final ColorDrawable background;
    private final MenuAdapter itemTouchAdapter;
    private final Context mContext;

    public ItemTouchHelperCallback(MenuAdapter itemTouchAdapter, Context mContext) {
        Intrinsics.checkNotNullParameter(itemTouchAdapter, "itemTouchAdapter");
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.itemTouchAdapter = itemTouchAdapter;
        this.mContext = mContext;
        this.background = new ColorDrawable();
    }

    public final ColorDrawable getBackground() {
        return this.background;
    }

    public final MenuAdapter getItemTouchAdapter() {
        return this.itemTouchAdapter;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * With long press off, drags begin only through ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "p0");
        Intrinsics.checkNotNullParameter(viewHolder, "p1");
        // Drag directions are up and down; there are no swipe directions.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View view = viewHolder.itemView;
        // Raise the active item above its siblings, remembering its previous elevation
        if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            float previousElevation = ViewCompat.getElevation(view);
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0f;
            // Finds the highest elevation among the other children; with siblings at 0, 2 and 4
            // the active row gets 5.
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt != view) {
                    float childElevation = ViewCompat.getElevation(childAt);
                    if (childElevation > maxElevation) {
                        maxElevation = childElevation;
                    }
                }
            }
            ViewCompat.setElevation(view, maxElevation + 1.0f);
            view.setTag(R.id.item_touch_helper_previous_elevation, Float.valueOf(previousElevation));
        }
        // Overriding onChildDraw replaces the default drawing, so the row must be offset here or
        // it would not follow the finger.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
        // The strip is drawn only while swiping and only past 240px to the left.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX >= -240.0f) {
            return;
        }
        View view2 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "viewHolder.itemView");
        // The cast truncates dX toward zero, so -300.7 becomes -300.
        drawBackground(canvas, view2, Color.parseColor("silver"), (int) dX);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "p0");
        Intrinsics.checkNotNullParameter(viewHolder, "p1");
        Intrinsics.checkNotNullParameter(target, "p2");
        // Positions are read from the holders at the moment of the move; returning true tells
        // ItemTouchHelper the move happened.
        this.itemTouchAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "p0");
    }

    /**
     * Fills a strip extending -offset pixels leftwards from the view's right edge, starting 10px
     * below its top; with right 1080 and offset -300 the strip spans x 780 to 1080.
     */
    public final void drawBackground(Canvas canvas, View view, int color, int offset) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(view, "itemView");
        this.background.setColor(color);
        this.background.setBounds(view.getRight() + offset, view.getTop() + 10, view.getRight(), view.getBottom());
        this.background.draw(canvas);
    }
}
