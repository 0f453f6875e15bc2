/*
 * Holds the process-wide web bridge LiveData to which the web view client and bridge classes post
 * name/value event pairs. The setter swaps in a new instance, which every later getter call
 * returns.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewDataKt {
    private static MutableLiveData webBridgeEvent = new MutableLiveData();

    public static final MutableLiveData getWebBridgeEvent() {
        return webBridgeEvent;
    }

    public static final void setWebBridgeEvent(MutableLiveData mutableLiveData) {
        Intrinsics.checkNotNullParameter(mutableLiveData, "<set-?>");
        webBridgeEvent = mutableLiveData;
    }
}
