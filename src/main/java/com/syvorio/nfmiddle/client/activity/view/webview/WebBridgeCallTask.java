/*
 * Defers one web bridge call as a Runnable. When run, the selector chosen at construction picks
 * one static post method on WebBridge, WebBridgeJSEncyclopedia or WebBridgeJSO. That method
 * receives the stored string argument. Codes 23 to 25 match the numbers that
 * WebBridgeJSEncyclopedia and WebBridgeJSO pass to WebBridgeDispatcher.sendCodeWithData with their
 * JavaScript arguments.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

public final class WebBridgeCallTask implements Runnable {
    /**
     * Values 0 to 24 each select one post method; any other value, 25 or a negative number, ends
     * in a toast.
     */
    public final int selector;
    /**
     * Passed through unchanged to the chosen method, which gives it its meaning.
     */
    public final String argument;

    /**
     * The argument comes before the selector here, the reverse order of the listener constructors.
     */
    public WebBridgeCallTask(String argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        String str = this.argument;
        switch (selector) {
            case 0:
                WebBridge.postLnbView(str);
                return;
            case 1:
                WebBridge.postNotificationRead(str);
                return;
            case 2:
                WebBridge.postLaunchStudy(str);
                return;
            case 3:
                WebBridge.postBrightness(str);
                return;
            case 4:
                WebBridge.postStudyCompleteToast(str);
                return;
            case 5:
                WebBridge.postPdfViewer(str);
                return;
            case 6:
                WebBridge.postNativeLoading(str);
                return;
            case 7:
                WebBridge.postSignOut(str);
                return;
            case 8:
                WebBridge.postSoundVolume(str);
                return;
            case 9:
                WebBridge.postStudyEvent(str);
                return;
            case 10:
                WebBridge.postCheckPm(str);
                return;
            case 11:
                WebBridge.postLaunchWebView(str);
                return;
            case 12:
                WebBridge.postPlanCoachConnect(str);
                return;
            case 13:
                WebBridge.postAddAccountInfo(str);
                return;
            case 14:
                WebBridge.postQuestionErrorReport(str);
                return;
            case 15:
                WebBridge.postViewType(str);
                return;
            case 16:
                WebBridge.postGuideView(str);
                return;
            case 17:
                WebBridge.postQuestionNumber(str);
                return;
            case 18:
                WebBridge.postCloseRedirect(str);
                return;
            case 19:
                WebBridge.postVodPlayTime(str);
                return;
            case 20:
                WebBridge.postCloseWebViewData(str);
                return;
            case 21:
                WebBridge.postNativeAlert(str);
                return;
            case 22:
                WebBridge.postCornerStatusUpdate(str);
                return;
            case 23:
                // Codes 23 and 24 both post an isAvailNetwork event with the argument as status,
                // each through a different bridge class.
                WebBridgeJSEncyclopedia.invokeIsAvailNetwork(str);
                return;
            case 24:
                WebBridgeJSO.postIsAvailNetwork(str);
                return;
            // Every other code ends here, including 25, which WebBridgeJSO.showToast passes for
            // its message.
            default:
                WebBridgeJSO.postShowToast(str);
                return;
        }
    }
}
