/*
 * Shows or hides a pair of views through static SequenceStudyActivity methods: code 0 shows both,
 * and any other code hides both. The two views are captured at construction, so the runnable can
 * be posted and run later.
 */
package com.syvorio.nfmiddle.client.activity;

import android.view.View;

public final class SequenceViewRunnable implements Runnable {

    public final int action;

    public final View firstView;

    public final View secondView;

    public SequenceViewRunnable(View firstView, View secondView, int action) {
        this.action = action;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                SequenceStudyActivity.showBothViews(this.firstView, this.secondView);
                break;
            default:
                SequenceStudyActivity.hideBothViews(this.firstView, this.secondView);
                break;
        }
    }
}
