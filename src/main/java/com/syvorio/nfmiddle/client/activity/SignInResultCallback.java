package com.syvorio.nfmiddle.client.activity;

public final class SignInResultCallback implements androidx.activity.result.c_2 {

    public final int action;

    public final SignInActivity activity;

    public SignInResultCallback(SignInActivity signInActivity, int action) {
        this.action = action;
        this.activity = signInActivity;
    }

    @Override // androidx.activity.result.c_2
    public final void b(Object obj) {
        // Action 0 handles the find-ID result and any other value the add-account result; the
        // payload must be a b_2.
        switch (this.action) {
            case 0:
                SignInActivity.handleFindIdResult(this.activity, (androidx.activity.result.b_2) obj);
                break;
            default:
                SignInActivity.handleAddAccountResult(this.activity, (androidx.activity.result.b_2) obj);
                break;
        }
    }
}
