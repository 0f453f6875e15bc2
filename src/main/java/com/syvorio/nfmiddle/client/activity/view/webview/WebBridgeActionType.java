/*
 * Four kinds of action the web bridge can ask the native app to take.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

public enum WebBridgeActionType {
    LaunchStudy,
    ShowDialog,
    ShowLoading,
    GNBChange
}
