/*
 * Runs one of six StudyActivity actions, chosen by a code fixed at construction. Codes 0 to 3
 * toggle, show, fade and hide the completion toast, code 4 shows the keyboard popup, and any other
 * code finishes the terminated study.
 */
package com.syvorio.nfmiddle.client.activity;

public final class StudyTaskRunnable implements Runnable {

    public final int action;

    public final StudyActivity activity;

    public StudyTaskRunnable(StudyActivity studyActivity, int action) {
        this.action = action;
        this.activity = studyActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StudyActivity.hideCompleteToastVisible(this.activity);
                break;
            case 1:
                StudyActivity.showCompleteToastVisible(this.activity);
                break;
            case 2:
                StudyActivity.fadeOutCompleteToast(this.activity);
                break;
            case 3:
                StudyActivity.hideCompleteToast(this.activity);
                break;
            case 4:
                StudyActivity.showKeyboardPopup(this.activity);
                break;
            // Reached by code 5 and by any code outside 0 to 4.
            default:
                StudyActivity.finishTerminatedStudy(this.activity);
                break;
        }
    }
}
