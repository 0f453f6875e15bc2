/*
 * Callbacks for moving an item between positions and for swiping one away.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb;

public interface ItemTouchHelperListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwipe(int position);
}
