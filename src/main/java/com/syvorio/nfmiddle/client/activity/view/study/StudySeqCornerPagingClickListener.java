/*
 * Turns clicks into previous-page or next-page calls on StudySeqCornerPaging. The direction is
 * fixed by the selector given at construction, so one class serves both paging buttons.
 */
package com.syvorio.nfmiddle.client.activity.view.study;

import android.view.View;

public final class StudySeqCornerPagingClickListener implements View.OnClickListener {
    public final int selector;
    public final StudySeqCornerPaging owner;

    public StudySeqCornerPagingClickListener(StudySeqCornerPaging studySeqCornerPaging, int selector) {
        this.selector = selector;
        this.owner = studySeqCornerPaging;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                StudySeqCornerPaging.onPrevClick(owner, view);
                return;
            // Any selector except 0 pages forward.
            default:
                StudySeqCornerPaging.onNextClick(owner, view);
                return;
        }
    }
}
