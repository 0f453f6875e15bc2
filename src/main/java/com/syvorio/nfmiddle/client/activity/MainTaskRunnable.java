/*
 * Ends or redirects MainActivity according to a code fixed at construction. Code 0 calls
 * MainActivityFinishAppCallback.Companion.finishAll, code 1 calls moveHomeAfterLoading, and any
 * other code calls finishAffinityCallback. Each call receives the stored activity.
 */
package com.syvorio.nfmiddle.client.activity;

public final class MainTaskRunnable implements Runnable {

    public final int action;

    public final MainActivity activity;

    public MainTaskRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivityFinishAppCallback.Companion.finishAll(this.activity);
                break;
            case 1:
                MainActivity.moveHomeAfterLoading(this.activity);
                break;
            default:
                MainActivity.finishAffinityCallback(this.activity);
                break;
        }
    }
}
