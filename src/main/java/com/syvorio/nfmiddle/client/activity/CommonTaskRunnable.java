/*
 * Performs one of four actions on a CommonActivity, selected by a code fixed at construction. The
 * actions are: broadcast a shutdown intent and then finish the activity with the others below it
 * that share its affinity; finish them without the broadcast; hide the system UI; or move the
 * StudyNoteActivity opacity label over its seek bar thumb.
 */
package com.syvorio.nfmiddle.client.activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils;

public final class CommonTaskRunnable implements Runnable {

    public final int action;

    public final CommonActivity activity;

    public CommonTaskRunnable(CommonActivity commonActivity, int action) {
        this.action = action;
        this.activity = commonActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any code other than 0 to 2 casts the activity to StudyNoteActivity, so such an instance
        // must wrap one, or run throws ClassCastException.
        switch (this.action) {
            case 0:
                // the maintenance notice was confirmed (as in CommonActivity.checkPMTime)
                this.activity.sendBroadcast(new Intent("PM_ACTION_SHUTDOWN_SERVER_SMART_ALL_MIDDLE"));
                this.activity.finishAffinity();
                break;
            case 1:
                this.activity.finishAffinity();
                break;
            case 2:
                this.activity.hideSystemUI();
                break;
            default:
                positionOpacityText((StudyNoteActivity) this.activity);
                break;
        }
    }

    // Centers the opacity label over the seek bar thumb, as StudyNoteActivity's seek bar listener
    // does (the label is 70dp wide).
    private static void positionOpacityText(StudyNoteActivity activity) {
        SeekBar seekBar = activity.findViewById(R.id.sbStudyNoteOpacityProgress);
        // For example, with the seek bar at x=100px, the thumb centre at 240px and dpToPx(35)
        // giving 70px, the label lands at 100+240-70 = 270px.
        activity.getOpacityText().setX(seekBar.getX() + seekBar.getThumb().getBounds().centerX() - DialogUtils.dpToPx(activity, 35f));
    }
}
