/*
 * Passes a touch to StudyQnAView's question or answer handler, chosen by the constructor's
 * selector. It returns the handler's result on whether the touch is consumed.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

import android.view.MotionEvent;
import android.view.View;

public final class StudyQnATouchListener implements View.OnTouchListener {
    public final int selector;
    public final StudyQnAView owner;

    public StudyQnATouchListener(StudyQnAView studyQnAView, int selector) {
        this.selector = selector;
        this.owner = studyQnAView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (selector) {
            case 0:
                return StudyQnAView.onTouchQuestion(owner, view, motionEvent);
            // Only selector 0 reaches the question handler; every other value reaches the answer
            // handler.
            default:
                return StudyQnAView.onTouchAnswer(owner, view, motionEvent);
        }
    }
}
