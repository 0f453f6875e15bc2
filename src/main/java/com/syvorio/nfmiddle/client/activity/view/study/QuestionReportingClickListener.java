/*
 * Routes a view click to one of three static handlers on QuestionReportingView: close, cancel or
 * submit. The handler is picked by an integer fixed at construction, so one listener class serves
 * all three buttons.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

import android.view.View;

public final class QuestionReportingClickListener implements View.OnClickListener {
    public final int selector;
    public final QuestionReportingView owner;

    public QuestionReportingClickListener(QuestionReportingView questionReportingView, int selector) {
        this.selector = selector;
        this.owner = questionReportingView;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                QuestionReportingView.onCloseClick(owner, view);
                return;
            case 1:
                QuestionReportingView.onCancelClick(owner, view);
                return;
            // Any selector other than 0 or 1, negatives included, ends in submit.
            default:
                QuestionReportingView.onSubmitClick(owner, view);
                return;
        }
    }
}
