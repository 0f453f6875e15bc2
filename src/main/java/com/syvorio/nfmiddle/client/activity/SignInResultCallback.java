package com.syvorio.nfmiddle.client.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SignInResultCallback implements ActivityResultCallback<ActivityResult> {

    public final int action;

    public final SignInActivity activity;

    public SignInResultCallback(SignInActivity signInActivity, int action) {
        this.action = action;
        this.activity = signInActivity;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(ActivityResult obj) {
        // Action 0 handles the find-ID result and any other value the add-account result; the
        // payload must be an ActivityResult.
        switch (this.action) {
            case 0:
                SignInActivity.handleFindIdResult(this.activity, obj);
                break;
            default:
                SignInActivity.handleAddAccountResult(this.activity, obj);
                break;
        }
    }
}
