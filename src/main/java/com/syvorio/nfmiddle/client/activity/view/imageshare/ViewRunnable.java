package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.KeyEvent;
import android.view.View;

/**
 * Selector 0 needs a MiddleCameraActivity target, any other value a View, or the cast throws
 * ClassCastException.
 */
public final class ViewRunnable implements Runnable {
    public final int selector;
    public final KeyEvent.Callback target;

    public ViewRunnable(KeyEvent.Callback callback, int selector) {
        this.selector = selector;
        this.target = callback;
    }

    public final void run() {
        int selector = this.selector;
        KeyEvent.Callback callback = this.target;
        switch (selector) {
            case 0:
                MiddleCameraActivity$onCreate$1.run$lambda1((MiddleCameraActivity) callback);
                return;
            default:
                MiddleGalleryActivity.process$lambda5((View) callback);
                return;
        }
    }
}
