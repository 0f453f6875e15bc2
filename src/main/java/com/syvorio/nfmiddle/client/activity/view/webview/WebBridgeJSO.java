/*
 * Exposes closeWindow, hideKey, isAvailNetwork and showToast to page JavaScript. Each one logs the
 * call and passes a code to WebBridgeDispatcher with the activity, plus the string argument where
 * there is one. Calls arrive on a WebView background thread, so none of them touches LiveData
 * directly. The static post methods turn a call into a named event on the shared web bridge
 * LiveData. postIsAvailNetwork and postShowToast are what WebBridgeCallTask runs for codes 24 and
 * 25.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

import dispatch.WebBridgeDispatcher;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class WebBridgeJSO {
    /**
     * Handed to the dispatcher on every JavaScript call; setActivity swaps it.
     */
    private Activity activity;

    public WebBridgeJSO(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public static void postCloseWindow() {
        closeWindowEvent();
    }

    public static void postShowToast(String str) {
        showToastEvent(str);
    }

    public static void postIsAvailNetwork(String str) {
        isAvailNetworkEvent(str);
    }

    public static void postHideKey() {
        hideKeyEvent();
    }

    private static final void closeWindowEvent() {
        // CloseWebView and HideKeyboard need no data, so they carry an empty string as the pair's
        // value.
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("CloseWebView", "")));
    }

    private static final void hideKeyEvent() {
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("HideKeyboard", "")));
    }

    private static final void isAvailNetworkEvent(String str) {
        Intrinsics.checkNotNullParameter(str, "$status");
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("isAvailNetwork", str)));
    }

    private static final void showToastEvent(String str) {
        Intrinsics.checkNotNullParameter(str, "$msg");
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("showToast", str)));
    }

    @JavascriptInterface
    public final void closeWindow() {
        AppLogger.instance.info("Javascript Called closeWindow()");
        // closeWindow and hideKey use sendCode, which takes no data, with codes 21 and 22.
        WebBridgeDispatcher.sendCode(21, this.activity);
    }

    @JavascriptInterface
    public final void hideKey() {
        AppLogger.instance.info("Javascript Called hideKey()");
        WebBridgeDispatcher.sendCode(22, this.activity);
    }

    @JavascriptInterface
    public final void isAvailNetwork(String str) {
        Intrinsics.checkNotNullParameter(str, "status");
        final StringBuilder sb = new StringBuilder("Javascript Called isAvailNetwork(");
        sb.append(str);
        sb.append(')');
        AppLogger.instance.info(sb.toString());
        // Code 24 matches WebBridgeCallTask's branch that calls postIsAvailNetwork.
        WebBridgeDispatcher.sendCodeWithData(str, 24, this.activity);
    }

    @JavascriptInterface
    public final void showToast(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        final StringBuilder sb = new StringBuilder("Javascript Called showToast(");
        sb.append(str);
        sb.append(')');
        AppLogger.instance.info(sb.toString());
        // Code 25 falls to WebBridgeCallTask's default branch, which calls postShowToast.
        WebBridgeDispatcher.sendCodeWithData(str, 25, this.activity);
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }
}
