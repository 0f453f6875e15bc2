/*
 * Click listener for StudyNoteActivity's drawing controls. A code fixed at construction maps each
 * button to one static activity method. Those methods cover pen widths, opacity steps, close, pen,
 * erase and opacity modes, undo, redo, reset, save, five pen colours and three eraser widths. The
 * clicked view goes along with the activity to each method.
 */
package com.syvorio.nfmiddle.client.activity;

import android.view.View;

public final class StudyNoteClickListener implements View.OnClickListener {

    /**
     * Identifies which control this instance was attached to; codes 0 to 19 have cases, and any
     * other value uses the last branch.
     */
    public final int action;

    public final StudyNoteActivity activity;

    public StudyNoteClickListener(StudyNoteActivity studyNoteActivity, int action) {
        this.action = action;
        this.activity = studyNoteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes group by control: 0 to 2 pen width, 3 and 4 opacity, 5 close, 6 to 8 mode, 9 to 12
        // undo, redo, reset and save, 13 to 17 colour, and 18 onward eraser width.
        switch (this.action) {
            case 0:
                StudyNoteActivity.selectSmallPenWidth(this.activity, view);
                break;
            case 1:
                StudyNoteActivity.selectMediumPenWidth(this.activity, view);
                break;
            case 2:
                StudyNoteActivity.selectLargePenWidth(this.activity, view);
                break;
            case 3:
                StudyNoteActivity.decreaseOpacity(this.activity, view);
                break;
            case 4:
                StudyNoteActivity.increaseOpacity(this.activity, view);
                break;
            case 5:
                StudyNoteActivity.onCloseClick(this.activity, view);
                break;
            case 6:
                StudyNoteActivity.selectPenMode(this.activity, view);
                break;
            case 7:
                StudyNoteActivity.selectEraseMode(this.activity, view);
                break;
            case 8:
                StudyNoteActivity.selectOpacityMode(this.activity, view);
                break;
            case 9:
                StudyNoteActivity.onUndoClick(this.activity, view);
                break;
            case 10:
                StudyNoteActivity.onRedoClick(this.activity, view);
                break;
            case 11:
                StudyNoteActivity.onResetClick(this.activity, view);
                break;
            case 12:
                StudyNoteActivity.onSaveClick(this.activity, view);
                break;
            case 13:
                StudyNoteActivity.selectBlackPen(this.activity, view);
                break;
            case 14:
                StudyNoteActivity.selectRedPen(this.activity, view);
                break;
            case 15:
                StudyNoteActivity.selectYellowPen(this.activity, view);
                break;
            case 16:
                StudyNoteActivity.selectGreenPen(this.activity, view);
                break;
            case 17:
                StudyNoteActivity.selectBluePen(this.activity, view);
                break;
            case 18:
                StudyNoteActivity.selectSmallEraseWidth(this.activity, view);
                break;
            case 19:
                StudyNoteActivity.selectMediumEraseWidth(this.activity, view);
                break;
            // Code 20 and every unlisted code, such as 21 or -1, select the large eraser width.
            default:
                StudyNoteActivity.selectLargeEraseWidth(this.activity, view);
                break;
        }
    }
}
