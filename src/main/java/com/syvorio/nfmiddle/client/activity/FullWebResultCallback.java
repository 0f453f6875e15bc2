package com.syvorio.nfmiddle.client.activity;

public final class FullWebResultCallback implements androidx.activity.result.c_2 {

    public final int action;

    public final FullWebActivity activity;

    public FullWebResultCallback(FullWebActivity fullWebActivity, int action) {
        this.action = action;
        this.activity = fullWebActivity;
    }

    @Override // androidx.activity.result.c_2
    public final void b(Object obj) {
        // Codes outside 0 to 2 reach onOtherResult. Every payload must be a b_2, or the cast
        // throws ClassCastException.
        switch (this.action) {
            case 0:
                FullWebActivity.onStudyResult(this.activity, (androidx.activity.result.b_2) obj);
                break;
            case 1:
                FullWebActivity.onImageResult(this.activity, (androidx.activity.result.b_2) obj);
                break;
            case 2:
                FullWebActivity.onExitResult(this.activity, (androidx.activity.result.b_2) obj);
                break;
            default:
                FullWebActivity.onOtherResult(this.activity, (androidx.activity.result.b_2) obj);
                break;
        }
    }
}
