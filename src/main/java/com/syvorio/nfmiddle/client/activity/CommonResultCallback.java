package com.syvorio.nfmiddle.client.activity;

import k1.t_2;

/**
 * Forwards every activity result to the single CommonActivity handler; no action code is involved.
 */
public final class CommonResultCallback implements t_2, androidx.activity.result.c_2 {

    public final CommonActivity activity;

    public CommonResultCallback(CommonActivity commonActivity) {
        this.activity = commonActivity;
    }

    @Override // androidx.activity.result.c_2
    public final void b(Object obj) {
        CommonActivity.onActivityResultReceived(this.activity, (androidx.activity.result.b_2) obj);
    }
}
