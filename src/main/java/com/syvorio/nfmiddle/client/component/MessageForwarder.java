/*
 * Handler callback that treats every message as a timeout for its WebViewBridge and calls
 * onTimeout, whatever the message's what or payload.
 */
package com.syvorio.nfmiddle.client.component;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;
import ui.WebViewBridge;

public final class MessageForwarder implements Handler.Callback {
    public final WebViewBridge target;

    public MessageForwarder(WebViewBridge webViewBridge) {
        this.target = webViewBridge;
    }

    @Override
    public final boolean handleMessage(Message message) {
        WebViewBridge webViewBridge = this.target;
        Intrinsics.checkNotNullParameter(webViewBridge, "this$0");
        Intrinsics.checkNotNullParameter(message, "it");
        webViewBridge.onTimeout();
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
