/*
 * Observes LiveData for MainActivity and forwards each value, cast to LiveDataEventWrapper, to a
 * static activity handler chosen by the construction code. The choices are page-started,
 * main-action or web-bridge events.
 */
package com.syvorio.nfmiddle.client.activity;

public final class MainLiveDataObserver implements androidx.lifecycle.Observer {

    public final int action;

    public final MainActivity activity;

    public MainLiveDataObserver(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Only codes 0 and 1 have cases; any other value, including negatives, reaches
        // onWebBridgeEvent.
        switch (this.action) {
            case 0:
                MainActivity.onWebStartedPageEvent(this.activity, (LiveDataEventWrapper) obj);
                break;
            case 1:
                MainActivity.onMainActionEvent(this.activity, (LiveDataEventWrapper) obj);
                break;
            default:
                MainActivity.onWebBridgeEvent(this.activity, (LiveDataEventWrapper) obj);
                break;
        }
    }
}
