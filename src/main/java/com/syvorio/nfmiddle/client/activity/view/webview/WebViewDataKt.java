package com.syvorio.nfmiddle.client.activity.view.webview;

import androidx.lifecycle.b0_2;

import n6.f_2;

public final class WebViewDataKt {
    /**
     * Shared by the whole process. Swapping it with the setter leaves existing observers on the
     * old object.
     */
    private static b0_2 webBridgeEvent = new b0_2();

    public static final b0_2 getWebBridgeEvent() {
        return webBridgeEvent;
    }

    public static final void setWebBridgeEvent(b0_2 mutableLiveData) {
        f_2.i("<set-?>", mutableLiveData);
        webBridgeEvent = mutableLiveData;
    }
}
