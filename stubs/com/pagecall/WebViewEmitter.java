/*
 * Stand-in for the Pagecall Android SDK's WebViewEmitter (com.pagecall:pagecall-android-sdk, not
 * served here): hands a native event to the Pagecall page in the web view. Only the member the app
 * calls (rawEmit).
 */
package com.pagecall;

import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewEmitter {

    private final WebView webView;

    public WebViewEmitter(WebView webView) {
        this.webView = webView;
    }

    public void rawEmit(String eventName, String message, String eventId) {
        String script = "window.PagecallNative.emit(" + JSONObject.quote(eventName) + ", "
                + (message == null ? "null" : JSONObject.quote(message)) + ", "
                + (eventId == null ? "null" : JSONObject.quote(eventId)) + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
