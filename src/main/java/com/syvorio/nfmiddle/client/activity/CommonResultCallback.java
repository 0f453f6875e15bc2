package com.syvorio.nfmiddle.client.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Forwards every activity result to the single CommonActivity handler; no action code is involved.
 */
public final class CommonResultCallback implements ActivityResultCallback<ActivityResult> {

    public final CommonActivity activity;

    public CommonResultCallback(CommonActivity commonActivity) {
        this.activity = commonActivity;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(ActivityResult obj) {
        // the no-network screen came back with a network: rebuild the screen (as CommonActivity.netConnResult)
        if (obj.getResultCode() == Activity.RESULT_OK) this.activity.recreate();
    }
}
