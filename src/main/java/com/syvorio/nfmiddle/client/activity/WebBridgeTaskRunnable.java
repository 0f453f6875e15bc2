/*
 * Runs one argument-free static action chosen by the construction code. Code 0 ends
 * StudyActivity's menu-button animation, codes 1 to 20 call WebBridge post methods, and code 21
 * and all other codes call WebBridgeJSO methods. The instance supplies nothing but the code, so
 * any state those actions use lives in the called classes.
 */
package com.syvorio.nfmiddle.client.activity;

import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridgeJSO;

public final class WebBridgeTaskRunnable implements Runnable {

    /**
     * Codes 0 to 21 each have a case, and any other value runs WebBridgeJSO.postHideKey.
     */
    public final int action;

    public WebBridgeTaskRunnable(int action) {
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // No branch receives a view, activity or data from this object; each action is a bare
        // static call.
        switch (this.action) {
            case 0:
                StudyActivity.menuBtnAnimationEnd();
                break;
            case 1:
                WebBridge.postExitStudyPlayer();
                break;
            case 2:
                WebBridge.postDeviceBright();
                break;
            case 3:
                WebBridge.postOnlineLibrary();
                break;
            case 4:
                WebBridge.postMoveNextCorner();
                break;
            case 5:
                WebBridge.postPlatform();
                break;
            case 6:
                WebBridge.postExitStudyPlayerPopup();
                break;
            case 7:
                WebBridge.postCloseWebView();
                break;
            case 8:
                WebBridge.postExitApp();
                break;
            case 9:
                WebBridge.postDeviceSound();
                break;
            case 10:
                WebBridge.postCornerComplete();
                break;
            case 11:
                WebBridge.postQnADialog();
                break;
            case 12:
                WebBridge.postStudyNote();
                break;
            case 13:
                WebBridge.postPlanCoachSchedule();
                break;
            case 14:
                WebBridge.postThemeBtnChange();
                break;
            case 15:
                WebBridge.postHistoryBack();
                break;
            case 16:
                WebBridge.postNativeBackButton();
                break;
            case 17:
                WebBridge.postReadyForStudy();
                break;
            case 18:
                WebBridge.postPlanCoachChat();
                break;
            case 19:
                WebBridge.postHideKeyboard();
                break;
            case 20:
                WebBridge.postVideoDuration();
                break;
            case 21:
                WebBridgeJSO.postCloseWindow();
                break;
            // Reached by code 22 and by any code outside 0 to 21, negatives included.
            default:
                WebBridgeJSO.postHideKey();
                break;
        }
    }
}
