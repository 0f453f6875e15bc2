/*
 * Observes LiveData for FullWebActivity and forwards each value, cast to LiveDataEventWrapper, to
 * a static activity handler. Code 0 selects the page-started handler, and any other code selects
 * the bridge-event handler; a value of another type throws ClassCastException.
 */
package com.syvorio.nfmiddle.client.activity;

public final class FullWebLiveDataObserver implements androidx.lifecycle.Observer {

    public final int action;

    public final FullWebActivity activity;

    public FullWebLiveDataObserver(FullWebActivity fullWebActivity, int action) {
        this.action = action;
        this.activity = fullWebActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                FullWebActivity.onWebStartedPageUrl(this.activity, (LiveDataEventWrapper) obj);
                break;
            default:
                FullWebActivity.onWebBridgeEvent(this.activity, (LiveDataEventWrapper) obj);
                break;
        }
    }
}
