/*
 * Runnable whose selector picks both the target's type and the action. 0 toggles
 * MiddleCameraActivity's usedBackendCamera flag and calls setCamera to apply it. Any other value
 * animates a View back to full scale over 50 ms. The target must match the selector, or the cast
 * fails when run.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.KeyEvent;
import android.view.View;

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
                ((MiddleCameraActivity) callback).setUsedBackendCamera(!((MiddleCameraActivity) callback).getUsedBackendCamera());
                ((MiddleCameraActivity) callback).setCamera();
                return;
            default:
                ((View) callback).animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                return;
        }
    }
}
