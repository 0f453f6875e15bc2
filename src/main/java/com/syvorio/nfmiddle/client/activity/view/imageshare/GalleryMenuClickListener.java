/*
 * Click listener whose selector decides both how the stored target is cast and what happens. 0
 * runs the AddImageInMenuView's callback, 1 clears that view, and any other value finishes a
 * MiddleGalleryActivity. The target must match the selector, or the cast throws ClassCastException
 * on click.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.KeyEvent;
import android.view.View;

public final class GalleryMenuClickListener implements View.OnClickListener {
    public final int selector;
    public final KeyEvent.Callback target;

    public GalleryMenuClickListener(KeyEvent.Callback callback, int selector) {
        this.selector = selector;
        this.target = callback;
    }

    public final void onClick(View view) {
        int selector = this.selector;
        KeyEvent.Callback callback = this.target;
        switch (selector) {
            case 0:
                ((AddImageInMenuView) callback).getCallback().invoke();
                return;
            case 1:
                ((AddImageInMenuView) callback).clear();
                return;
            default:
                ((MiddleGalleryActivity) callback).finish();
                return;
        }
    }
}
