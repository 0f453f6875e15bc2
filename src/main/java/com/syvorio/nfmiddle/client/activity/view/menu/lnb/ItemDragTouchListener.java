/*
 * Touch handler set on each menu row: on a press-down event it passes that row's holder to the
 * adapter's current drag listener, if one is set.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDragTouchListener
        implements View.OnTouchListener {
    public final MenuAdapter adapter;
    public final MenuViewHolder holder;

    public ItemDragTouchListener(MenuAdapter adapter, MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MenuAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        MenuViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        int action = event.getActionMasked();
        // ACTION_DOWN: start dragging as soon as the row is pressed
        if (action == 0) {
            // The listener is read from the adapter at touch time, so a listener set after binding
            // still applies; when it is null the press does nothing.
            DragListener listener = adapter.dragListener;
            if (listener != null) {
                listener.onDrag(holder);
            }
        }

        // Returning false leaves the event unconsumed, so the row's other touch and click handling
        // still runs.
        return false;
    }
}
