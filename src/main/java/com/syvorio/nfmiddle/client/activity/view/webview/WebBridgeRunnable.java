/*
 * Defers one of two WebBridge static calls to whichever thread runs it. Action 0 calls
 * runStudyActivityCheck, and every other action value calls postAppForeground.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

public final class WebBridgeRunnable implements Runnable {
    public final int action;
    public final WebBridge bridge;

    public WebBridgeRunnable(WebBridge webBridge, int action) {
        this.action = action;
        this.bridge = webBridge;
    }

    @Override
    public final void run() {
        int action = this.action;
        WebBridge webBridge = this.bridge;
        switch (action) {
            case 0:
                WebBridge.runStudyActivityCheck(webBridge);
                return;
            // Every action other than 0 lands here, negative values included.
            default:
                WebBridge.postAppForeground(webBridge);
                return;
        }
    }
}
