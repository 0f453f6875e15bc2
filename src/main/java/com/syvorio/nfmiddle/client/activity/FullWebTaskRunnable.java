/*
 * Drives FullWebActivity's completion toast through static methods on the activity. Code 0 shows
 * the toast, code 1 fades it out, and any other code hides it. Posting instances with codes 0, 1
 * and 2 in order steps the toast through those three states.
 */
package com.syvorio.nfmiddle.client.activity;

public final class FullWebTaskRunnable implements Runnable {

    public final int action;

    public final FullWebActivity activity;

    public FullWebTaskRunnable(FullWebActivity fullWebActivity, int action) {
        this.action = action;
        this.activity = fullWebActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                FullWebActivity.showCompleteToastView(this.activity);
                break;
            case 1:
                FullWebActivity.fadeOutCompleteToast(this.activity);
                break;
            default:
                FullWebActivity.hideCompleteToastView(this.activity);
                break;
        }
    }
}
