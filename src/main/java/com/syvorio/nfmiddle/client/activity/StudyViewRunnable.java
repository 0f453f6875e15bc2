package com.syvorio.nfmiddle.client.activity;

import android.view.View;

public final class StudyViewRunnable implements Runnable {

    public final int action;

    public final View view;

    public StudyViewRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Code 0 hides the view, 1 and 2 show it, 3 shows it as the menu view, and any code
        // outside 0 to 3 hides the helper view.
        switch (this.action) {
            case 0:
                StudyActivity.hideHelperView(this.view);
                break;
            case 1:
                StudyActivity.showHelperVisible(this.view);
                break;
            case 2:
                StudyActivity.showHelperVisible(this.view);
                break;
            case 3:
                StudyActivity.showMenuView(this.view);
                break;
            default:
                StudyActivity.hideHelperView(this.view);
                break;
        }
    }
}
