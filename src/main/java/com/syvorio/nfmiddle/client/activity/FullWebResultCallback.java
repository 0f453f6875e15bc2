/*
 * Receives Activity Result launcher results for FullWebActivity and passes each ActivityResult to
 * one of four static handlers on that activity. The code given at construction picks the handler,
 * which lets one class serve several launchers.
 */
package com.syvorio.nfmiddle.client.activity;

public final class FullWebResultCallback implements androidx.activity.result.ActivityResultCallback {

    /**
     * Fixed per instance, so each registered launcher needs its own instance built with the code
     * for its handler.
     */
    public final int action;

    public final FullWebActivity activity;

    public FullWebResultCallback(FullWebActivity fullWebActivity, int action) {
        this.action = action;
        this.activity = fullWebActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Codes outside 0 to 2 reach onOtherResult. Every payload must be an ActivityResult, or the cast
        // throws ClassCastException.
        switch (this.action) {
            case 0:
                FullWebActivity.onStudyResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 1:
                FullWebActivity.onImageResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 2:
                FullWebActivity.onExitResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            default:
                FullWebActivity.onOtherResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
        }
    }
}
