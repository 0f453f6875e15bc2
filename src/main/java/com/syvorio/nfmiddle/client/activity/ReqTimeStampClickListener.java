/*
 * Click listener holding a ReqTimeStampActivity and narrowing it to the concrete screen that the
 * construction code expects. Code 0 sends back navigation to MainActivity's web fragment, and the
 * other codes forward the click to static menu handlers.
 */
package com.syvorio.nfmiddle.client.activity;

import android.view.View;

public final class ReqTimeStampClickListener implements View.OnClickListener {

    public final int action;

    public final ReqTimeStampActivity activity;

    public ReqTimeStampClickListener(ReqTimeStampActivity reqTimeStampActivity, int action) {
        this.action = action;
        this.activity = reqTimeStampActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each branch casts the activity: code 0 needs a MainActivity, code 1 needs a
        // SequenceStudyActivity, and any other code needs a StudyActivity; a mismatch throws
        // ClassCastException.
        switch (this.action) {
            case 0:
                ((MainActivity) this.activity).getWebFragment().onBackPressed();
                break;
            case 1:
                SequenceStudyActivity.onMenuClickHideHelper((SequenceStudyActivity) this.activity, view);
                break;
            default:
                StudyActivity.onMenuButtonClick((StudyActivity) this.activity, view);
                break;
        }
    }
}
