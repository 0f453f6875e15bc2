/*
 * Forwards a touch event to the title-field or message-field handler on QuestionReportingView,
 * chosen by a selector fixed at construction. It returns that handler's result as whether the
 * event was consumed.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

import android.view.MotionEvent;
import android.view.View;

public final class QuestionReportingTouchListener implements View.OnTouchListener {
    public final int selector;
    public final QuestionReportingView owner;

    public QuestionReportingTouchListener(QuestionReportingView questionReportingView, int selector) {
        this.selector = selector;
        this.owner = questionReportingView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (selector) {
            case 0:
                return QuestionReportingView.onTitleFieldTouch(owner, view, motionEvent);
            // Every selector except 0 goes to the message field.
            default:
                return QuestionReportingView.onMessageFieldTouch(owner, view, motionEvent);
        }
    }
}
