package com.syvorio.nfmiddle.client.activity.view.webview;

import dispatch.ByteEncoder;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.util.AppLogger;

import n6.f_2;

public final class WebBridgeJSEncyclopedia {
    private Activity activity;

    public WebBridgeJSEncyclopedia(Activity activity) {
        f_2.i("activity", activity);
        this.activity = activity;
    }

    /**
     * Target of WebBridgeCallTask selector 23.
     */
    public static void invokeIsAvailNetwork(String str) {
        isAvailNetworkEvent(str);
    }

    private static final void isAvailNetworkEvent(String str) {
        f_2.i("$status", str);
        // Uses the same "isAvailNetwork" event name as WebBridgeJSO, so observers cannot tell
        // which bridge sent it.
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("isAvailNetwork", str)));
    }

    /**
     * Runs on the WebView's JavaBridge thread, not the UI thread, so it only logs and passes a
     * code on.
     */
    @JavascriptInterface
    public final void isAvailNetwork(String str) {
        f_2.i("status", str);
        final StringBuilder sb = new StringBuilder("Javascript Called isAvailNetwork(");
        sb.append(str);
        sb.append(')');
        AppLogger.instance.info(sb.toString());
        ByteEncoder.sendCodeWithData(str, 23, this.activity);
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity activity) {
        f_2.i("<set-?>", activity);
        this.activity = activity;
    }
}
