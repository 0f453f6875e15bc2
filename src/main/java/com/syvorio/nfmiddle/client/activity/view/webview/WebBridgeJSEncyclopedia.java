/*
 * Exposes isAvailNetwork to page JavaScript and turns each call into an isAvailNetwork event on
 * the shared web bridge LiveData. The JavaScript-facing method logs the status and hands it, with
 * code 23 and the activity, to WebBridgeDispatcher. The static invokeIsAvailNetwork, which
 * WebBridgeCallTask runs for code 23, posts the event.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

import dispatch.WebBridgeDispatcher;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class WebBridgeJSEncyclopedia {
    /**
     * Passed to the dispatcher on each JavaScript call; setActivity replaces it.
     */
    private Activity activity;

    public WebBridgeJSEncyclopedia(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public static void invokeIsAvailNetwork(String str) {
        isAvailNetworkEvent(str);
    }

    private static final void isAvailNetworkEvent(String str) {
        // The "$status" label only names the argument in the null-check error.
        Intrinsics.checkNotNullParameter(str, "$status");
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("isAvailNetwork", str)));
    }

    @JavascriptInterface
    public final void isAvailNetwork(String str) {
        Intrinsics.checkNotNullParameter(str, "status");
        final StringBuilder sb = new StringBuilder("Javascript Called isAvailNetwork(");
        sb.append(str);
        sb.append(')');
        AppLogger.instance.info(sb.toString());
        // Calls from JavaScript arrive on a WebView background thread, where LiveData.setValue is
        // not allowed, so the event is not posted here.
        WebBridgeDispatcher.sendCodeWithData(str, 23, this.activity);
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }
}
