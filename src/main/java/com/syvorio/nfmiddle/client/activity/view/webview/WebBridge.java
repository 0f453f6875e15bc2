/*
 * Turns calls from the page's JavaScript into events on one shared LiveData. A bridge method logs
 * the call and passes a fixed int to WebBridgeDispatcher along with the bridge's activity, adding
 * the page's string when there is one. studyActivityCheck and appForeground instead queue a
 * WebBridgeRunnable on that activity themselves. Each path ends in one of the static methods,
 * which picks a fixed event name and sets the pair through post. The only instance state is the
 * activity and web view fixed at construction; the static methods share nothing but the LiveData.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syvorio.nfmiddle.client.activity.CommonActivity;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.util.AppLogger;

import dispatch.WebBridgeDispatcher;

import kotlin.Pair;

/**
 * The page's main JavaScript interface, registered by MiddleWebView.init under the name "android".
 *
 * Each @JavascriptInterface method runs on the WebView's JavaBridge thread, so it only logs and
 * hands a code (and the page's text) to WebBridgeDispatcher, which runs the matching static post on the UI
 * thread: WebBridgeCallTask for calls with a payload (selectors 0-22), WebBridgeTaskRunnable for
 * calls without one (codes 1-20). Each post sets one (event name, payload) pair on the
 * process-wide webBridgeEvent bus, where the screen on top (MainActivity, FullWebActivity, the
 * study screens) acts on it. Calls without a payload post an empty payload.
 *
 * The JS method names are the post names without "post". Event names are those the screens
 * handle; a post with no known handler uses its own name without "post".
 */
public final class WebBridge {
    /**
     * Handed to the dispatcher with every coded call, and inspected by runStudyActivityCheck and
     * postAppForeground.
     */
    private final Activity activity;
    private final MiddleWebView webView;

    /**
     * Both fields are final, so one bridge stays tied to the same activity and web view for its
     * whole life.
     */
    public WebBridge(Activity activity, MiddleWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final MiddleWebView getWebView() {
        return this.webView;
    }

    /**
     * The name only feeds the log; the selector alone tells the payload calls apart, so two
     * methods given the same number could not be told apart downstream.
     */
    private void send(String name, String data, int selector) {
        // Logs the page's text in full; a JavaScript null arrives as a Java null and is logged as
        // null by string concatenation.
        AppLogger.instance.info("Javascript Called " + name + "(" + data + ")");
        WebBridgeDispatcher.sendCodeWithData(data, selector, this.activity);
    }

    /**
     * Calls without a payload are numbered separately, starting from 1, and go through sendCode
     * rather than sendCodeWithData.
     */
    private void send(String name, int code) {
        AppLogger.instance.info("Javascript Called " + name + "()");
        WebBridgeDispatcher.sendCode(code, this.activity);
    }

    /**
     * LiveData.setValue must run on the main thread, so a JavaScript method must not call post
     * directly; it has to pass through a UI-thread hand-off first. Active observers receive the
     * pair at once, while one that becomes active later sees only the latest pair set.
     */
    private static void post(String event, String payload) {
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new Pair<>(event, payload)));
    }

    // ---- Page calls with a payload (WebBridgeCallTask selectors) ----

    @JavascriptInterface
    public final void lnbView(String data) { send("lnbView", data, 0); }

    @JavascriptInterface
    public final void notificationRead(String data) { send("notificationRead", data, 1); }

    @JavascriptInterface
    public final void launchStudy(String data) { send("launchStudy", data, 2); }

    @JavascriptInterface
    public final void brightness(String data) { send("brightness", data, 3); }

    @JavascriptInterface
    public final void studyCompleteToast(String data) { send("studyCompleteToast", data, 4); }

    @JavascriptInterface
    public final void pdfViewer(String data) { send("pdfViewer", data, 5); }

    @JavascriptInterface
    public final void nativeLoading(String data) { send("nativeLoading", data, 6); }

    @JavascriptInterface
    public final void signOut(String data) { send("signOut", data, 7); }

    @JavascriptInterface
    public final void soundVolume(String data) { send("soundVolume", data, 8); }

    @JavascriptInterface
    public final void studyEvent(String data) { send("studyEvent", data, 9); }

    @JavascriptInterface
    public final void checkPm(String data) { send("checkPm", data, 10); }

    @JavascriptInterface
    public final void launchWebView(String data) { send("launchWebView", data, 11); }

    @JavascriptInterface
    public final void planCoachConnect(String data) { send("planCoachConnect", data, 12); }

    @JavascriptInterface
    public final void addAccountInfo(String data) { send("addAccountInfo", data, 13); }

    @JavascriptInterface
    public final void questionErrorReport(String data) { send("questionErrorReport", data, 14); }

    @JavascriptInterface
    public final void viewType(String data) { send("viewType", data, 15); }

    @JavascriptInterface
    public final void guideView(String data) { send("guideView", data, 16); }

    @JavascriptInterface
    public final void questionNumber(String data) { send("questionNumber", data, 17); }

    @JavascriptInterface
    public final void closeRedirect(String data) { send("closeRedirect", data, 18); }

    @JavascriptInterface
    public final void vodPlayTime(String data) { send("vodPlayTime", data, 19); }

    @JavascriptInterface
    public final void closeWebViewData(String data) { send("closeWebViewData", data, 20); }

    @JavascriptInterface
    public final void nativeAlert(String data) { send("nativeAlert", data, 21); }

    /**
     * Selectors 0 to 22 are each used once above; a new payload call needs an unused number.
     */
    @JavascriptInterface
    public final void cornerStatusUpdate(String data) { send("cornerStatusUpdate", data, 22); }

    // ---- Page calls without a payload (WebBridgeTaskRunnable codes) ----

    @JavascriptInterface
    public final void exitStudyPlayer() { send("exitStudyPlayer", 1); }

    @JavascriptInterface
    public final void deviceBright() { send("deviceBright", 2); }

    @JavascriptInterface
    public final void onlineLibrary() { send("onlineLibrary", 3); }

    @JavascriptInterface
    public final void moveNextCorner() { send("moveNextCorner", 4); }

    @JavascriptInterface
    public final void platform() { send("platform", 5); }

    @JavascriptInterface
    public final void exitStudyPlayerPopup() { send("exitStudyPlayerPopup", 6); }

    @JavascriptInterface
    public final void closeWebView() { send("closeWebView", 7); }

    @JavascriptInterface
    public final void exitApp() { send("exitApp", 8); }

    @JavascriptInterface
    public final void deviceSound() { send("deviceSound", 9); }

    @JavascriptInterface
    public final void cornerComplete() { send("cornerComplete", 10); }

    @JavascriptInterface
    public final void qnADialog() { send("qnADialog", 11); }

    @JavascriptInterface
    public final void studyNote() { send("studyNote", 12); }

    @JavascriptInterface
    public final void planCoachSchedule() { send("planCoachSchedule", 13); }

    @JavascriptInterface
    public final void themeBtnChange() { send("themeBtnChange", 14); }

    @JavascriptInterface
    public final void historyBack() { send("historyBack", 15); }

    @JavascriptInterface
    public final void nativeBackButton() { send("nativeBackButton", 16); }

    @JavascriptInterface
    public final void readyForStudy() { send("readyForStudy", 17); }

    @JavascriptInterface
    public final void planCoachChat() { send("planCoachChat", 18); }

    @JavascriptInterface
    public final void hideKeyboard() { send("hideKeyboard", 19); }

    /**
     * Codes 1 to 20 are each used once in this group.
     */
    @JavascriptInterface
    public final void videoDuration() { send("videoDuration", 20); }

    // ---- Page calls that need this bridge's activity (WebBridgeRunnable actions) ----

    @JavascriptInterface
    public final void studyActivityCheck() {
        AppLogger.instance.info("Javascript Called studyActivityCheck()");
        // Bypasses the dispatcher: the runnable receives this bridge, so the UI-thread step can
        // inspect its activity. runOnUiThread queues it, since the JavaBridge thread is not the UI
        // thread.
        this.activity.runOnUiThread(new WebBridgeRunnable(this, 0));
    }

    @JavascriptInterface
    public final void appForeground() {
        AppLogger.instance.info("Javascript Called appForeground()");
        // Because the runnable does the check, foreground state is read when it runs on the UI
        // thread, not at the moment of the JavaScript call.
        this.activity.runOnUiThread(new WebBridgeRunnable(this, 1));
    }

    // ---- UI-thread posts: WebBridgeCallTask targets ----

    public static void postLnbView(String str) { post("LnbView", str); }

    public static void postNotificationRead(String str) { post("NotificationRead", str); }

    public static void postLaunchStudy(String str) { post("LaunchStudy", str); }

    public static void postBrightness(String str) { post("Brightness", str); }

    /**
     * Event names are compared as exact strings; this one begins with a lowercase "show" and
     * differs from its JavaScript name.
     */
    public static void postStudyCompleteToast(String str) { post("showStudyCompleteToast", str); }

    /**
     * Published as LaunchPDFViewer, not PdfViewer; observers must use this exact spelling.
     */
    public static void postPdfViewer(String str) { post("LaunchPDFViewer", str); }

    public static void postNativeLoading(String str) { post("ShowLoading", str); }

    public static void postSignOut(String str) { post("SignOut", str); }

    public static void postSoundVolume(String str) { post("SoundVolume", str); }

    public static void postStudyEvent(String str) { post("StudyEvent", str); }

    /**
     * CheckPM has a capital M, unlike the JavaScript name checkPm.
     */
    public static void postCheckPm(String str) { post("CheckPM", str); }

    public static void postLaunchWebView(String str) { post("LaunchWebView", str); }

    public static void postPlanCoachConnect(String str) { post("PlanCoachConnect", str); }

    public static void postAddAccountInfo(String str) { post("AddAccountInfo", str); }

    /**
     * Lowercase "show" prefix, as with showStudyCompleteToast.
     */
    public static void postQuestionErrorReport(String str) { post("showQuestionErrorReport", str); }

    public static void postViewType(String str) { post("ViewType", str); }

    public static void postGuideView(String str) { post("GuideView", str); }

    public static void postQuestionNumber(String str) { post("QuestionNumber", str); }

    public static void postCloseRedirect(String str) { post("CloseRedirect", str); }

    public static void postVodPlayTime(String str) { post("VodPlayTime", str); }

    /** The payload is the screen type; MainActivity pops its back stack for "POP". */
    public static void postCloseWebViewData(String str) { post("CloseWebView", str); }

    /**
     * nativeAlert publishes ShowDialog, a name unrelated to the JavaScript method.
     */
    public static void postNativeAlert(String str) { post("ShowDialog", str); }

    public static void postCornerStatusUpdate(String str) { post("CornerStatusUpdate", str); }

    // ---- UI-thread posts: WebBridgeTaskRunnable targets ----

    public static void postExitStudyPlayer() { post("exitStudyPlayer", ""); }

    public static void postDeviceBright() { post("DeviceBright", ""); }

    /**
     * onlineLibrary publishes LaunchOnline.
     */
    public static void postOnlineLibrary() { post("LaunchOnline", ""); }

    public static void postMoveNextCorner() { post("MoveNextCorner", ""); }

    /**
     * Published as getPlatform with an empty payload, so the event carries nothing from the page.
     */
    public static void postPlatform() { post("getPlatform", ""); }

    public static void postExitStudyPlayerPopup() { post("ExitStudyPlayerPopup", ""); }

    /**
     * Same event name as postCloseWebViewData; observers can tell the two apart only by the
     * payload, which is empty here.
     */
    public static void postCloseWebView() { post("CloseWebView", ""); }

    /**
     * exitApp is lowercase, the same spelling as the JavaScript method, as with exitStudyPlayer.
     */
    public static void postExitApp() { post("exitApp", ""); }

    public static void postDeviceSound() { post("DeviceSound", ""); }

    public static void postCornerComplete() { post("CornerComplete", ""); }

    public static void postQnADialog() { post("QnADialog", ""); }

    /**
     * studyNote publishes LaunchStudyNote, and planCoachSchedule below publishes
     * ShowScheduleSettingGuide.
     */
    public static void postStudyNote() { post("LaunchStudyNote", ""); }

    public static void postPlanCoachSchedule() { post("ShowScheduleSettingGuide", ""); }

    /**
     * themeBtnChange publishes ChangeThemeBtnStatus.
     */
    public static void postThemeBtnChange() { post("ChangeThemeBtnStatus", ""); }

    public static void postHistoryBack() { post("HistoryBack", ""); }

    /**
     * Lowercase "call" prefix: the event is callNativeBackButton.
     */
    public static void postNativeBackButton() { post("callNativeBackButton", ""); }

    public static void postReadyForStudy() { post("ReadyForStudy", ""); }

    public static void postPlanCoachChat() { post("PlanCoachChat", ""); }

    public static void postHideKeyboard() { post("HideKeyboard", ""); }

    public static void postVideoDuration() { post("VideoDuration", ""); }

    // ---- UI-thread posts: WebBridgeRunnable targets ----

    /** Tells the screens whether this bridge's page runs inside the study screen. */
    public static void runStudyActivityCheck(WebBridge webBridge) {
        // Compares the simple class name as text, so only a class named exactly StudyActivity
        // gives "true". A subclass with another name gives "false", as does any other screen.
        post("StudyActivityCheck", String.valueOf("StudyActivity".equals(webBridge.activity.getClass().getSimpleName())));
    }

    /** Tells the screens whether this bridge's activity is in the foreground. */
    public static void postAppForeground(WebBridge webBridge) {
        Activity activity = webBridge.activity;
        // Any activity that is not a CommonActivity counts as in the background, so the payload is
        // "false" without asking it.
        boolean foreground = activity instanceof CommonActivity && ((CommonActivity) activity).isActivityForeground();
        post("AppForeground", String.valueOf(foreground));
    }
}
