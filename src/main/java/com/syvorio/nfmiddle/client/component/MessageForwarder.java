package com.syvorio.nfmiddle.client.component;

import android.os.Handler;
import android.os.Message;

import runtime.Checks;
import ui.WebViewBridge;

/**
 * Ignores the message content, always calls onTimeout on the bridge, and reports the message as
 * handled.
 */
public final class MessageForwarder implements Handler.Callback {
    public final WebViewBridge target;

    public MessageForwarder(WebViewBridge webViewBridge) {
        this.target = webViewBridge;
    }

    @Override
    public final boolean handleMessage(Message message) {
        WebViewBridge webViewBridge = this.target;
        Checks.checkParameter("this$0", webViewBridge);
        Checks.checkParameter("it", message);
        webViewBridge.onTimeout();
        return true;
    }
}
