/*
 * Serves MainActivity both as an Activity Result callback and as a Google Play services Task
 * completion listener. onActivityResult uses the construction code to pick a static MainActivity
 * handler and casts the payload to the type that handler takes. onComplete ignores the code and
 * always passes the finished Task to onFcmTokenFetched.
 */
package com.syvorio.nfmiddle.client.activity;

import java.util.List;

public final class MainResultCallback implements com.google.android.gms.tasks.OnCompleteListener, androidx.activity.result.ActivityResultCallback {

    public final int action;

    public final MainActivity activity;

    public MainResultCallback(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // There is no case 0, so code 0, like any code above 7, falls to the default branch and
        // must deliver a Boolean payload, or the cast throws ClassCastException.
        switch (this.action) {
            case 1:
                MainActivity.onFullWebResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 2:
                MainActivity.onStudyExitResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 3:
                MainActivity.onAccessibilityResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 4:
                MainActivity.onScreenShotResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 5:
                MainActivity.onImageResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            case 6:
                MainActivity.onMenuResult(this.activity, (androidx.activity.result.ActivityResult) obj);
                break;
            // Code 7 expects a List of picked media rather than an ActivityResult.
            case 7:
                MainActivity.onMultipleMediaPicked(this.activity, (List) obj);
                break;
            default:
                MainActivity.onNotificationPermissionResult(this.activity, (Boolean) obj);
                break;
        }
    }

    /**
     * Does not depend on action, so an instance built with any code can act as the Task listener.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        MainActivity.onFcmTokenFetched(this.activity, task);
    }
}
