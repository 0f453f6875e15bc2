/*
 * Observes LiveData for StudyActivity and forwards each value, cast to LiveDataEventWrapper, to a
 * static handler. Code 0 selects the web-binding handler, and any other code selects the
 * data-binding handler.
 */
package com.syvorio.nfmiddle.client.activity;

public final class StudyLiveDataObserver implements androidx.lifecycle.Observer {

    public final int action;

    public final StudyActivity activity;

    public StudyLiveDataObserver(StudyActivity studyActivity, int action) {
        this.action = action;
        this.activity = studyActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                StudyActivity.onBindWebEvent(this.activity, (LiveDataEventWrapper) obj);
                break;
            default:
                StudyActivity.onBindDataEvent(this.activity, (LiveDataEventWrapper) obj);
                break;
        }
    }
}
