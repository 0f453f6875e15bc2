package com.syvorio.nfmiddle.client.activity;

public final class CommonTaskRunnable implements Runnable {

    public final int action;

    public final CommonActivity activity;

    public CommonTaskRunnable(CommonActivity commonActivity, int action) {
        this.action = action;
        this.activity = commonActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                CommonActivity$checkPMTime$stringRequest$2$1.runOnActivity(this.activity);
                break;
            case 1:
                CommonActivity$handleException$1.runOnActivity(this.activity);
                break;
            case 2:
                CommonActivity.onPostedRun(this.activity);
                break;
            // Catch-all for codes other than 0 to 2; the held activity must be a StudyNoteActivity
            // here, or the cast throws ClassCastException.
            default:
                StudyNoteActivity.positionOpacityText((StudyNoteActivity) this.activity);
                break;
        }
    }
}
