/*
 * Notified with a menu row's holder when a press on that row should start a drag.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb;

public interface DragListener {
   void onDrag(MenuViewHolder holder);
}
