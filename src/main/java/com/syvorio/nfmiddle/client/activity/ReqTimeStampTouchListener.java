package com.syvorio.nfmiddle.client.activity;

import android.view.MotionEvent;
import android.view.View;

public final class ReqTimeStampTouchListener implements View.OnTouchListener {

    public final int action;

    public final ReqTimeStampActivity activity;

    public ReqTimeStampTouchListener(ReqTimeStampActivity reqTimeStampActivity, int action) {
        this.action = action;
        this.activity = reqTimeStampActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The held activity is downcast by code: it must be a FullWebActivity for 0 and a
        // StudyActivity otherwise, or ClassCastException is thrown.
        switch (this.action) {
            case 0:
                return FullWebActivity.onWebViewTouch((FullWebActivity) this.activity, view, motionEvent);
            default:
                return StudyActivity.onQnATouch((StudyActivity) this.activity, view, motionEvent);
        }
    }
}
