/*
 * Wraps the platform WebView for the app's screens. init() must run first. It stores the activity,
 * builds the three bridge objects and registers them under the page-side names android,
 * javascript_object and javascript_encyclopedia, then installs the chrome and page clients and
 * applies setting(). Scripts reach the page in one of two ways: as a javascript: URL through
 * executeJsFunction, or as a whole replacement document through executeDataJsFunction. Back
 * navigation skips one extra step around a loading asset or a blank page, and input connections
 * carry private IME options that depend on the device model.
 */
package com.syvorio.nfmiddle.client.activity.view

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView

import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper
import com.syvorio.nfmiddle.client.activity.mainAction
import com.syvorio.nfmiddle.client.activity.view.webview.MiddleChromeClient
import com.syvorio.nfmiddle.client.activity.view.webview.MiddleWebViewClient
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridge
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridgeJSEncyclopedia
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridgeJSO
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewCache
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType
import com.syvorio.nfmiddle.client.util.AppLogger

import device.DeviceUtils
import device.DeviceModel

class MiddleWebView@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : WebView(context, attrs, defStyleAttr) {

    /**
     * Set only by init(), so reading it before init() throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    val TESTURL = "https://content.example/"

    /**
     * The three bridges are created in init() just before addJavascriptInterface registers them,
     * so they exist whenever a page can reach them.
     */
    lateinit private var webBridge: WebBridge
    lateinit private var webBridgeJSO: WebBridgeJSO
    lateinit private var webBridgeJSEncy: WebBridgeJSEncyclopedia

    var callback : ValueCallback<Array<Uri>>? = null
    /**
     * Wraps the statement in a script tag and loads it as a new HTML document with the fixed base
     * URL. The current page is therefore replaced. For example, action "f()" becomes <script
     * type='text/javascript'>f();</script>.
     */
    fun executeDataJsFunction(action : String){
        var t ="<script type='text/javascript'>"

        var js = "${action};"
        js = "$t$js</script>"
        AppLogger.info("executeDataFunction : javascript:${action};")
        AppLogger.info(this@MiddleWebView.url)
        this@MiddleWebView.loadDataWithBaseURL("https://content.example",js,"text/html","utf-8",null)
    }
    /**
     * Runs the statement inside the current page through a javascript: URL, without replacing the
     * document. A semicolon is always appended, so "f()" becomes javascript:f();.
     */
    fun executeJsFunction(action : String){
        val js = "$action;"
        AppLogger.info("executeJsFunction : javascript:${js}")
        AppLogger.info(this@MiddleWebView.url)
        this@MiddleWebView.loadUrl("javascript:${js}")

    }

    /**
     * When the superclass gives no connection, falls back to a plain BaseInputConnection with full
     * editing off, so the result is never null. The two MLT181101/MLT181102 models get a
     * comma-separated option string that also asks for no microphone key. Every other model gets
     * the semicolon-separated string.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        var bic = super.onCreateInputConnection(outAttrs)
        if (bic == null)
            bic = BaseInputConnection(this, false)
        if (DeviceModel.MLT181101.modelName == DeviceUtils.deviceModel || DeviceModel.MLT181102.modelName == DeviceUtils.deviceModel) {
            outAttrs.privateImeOptions = "inputType=option,nm,com.google.android.inputmethod.latin.noMicrophoneKey"
        } else {
            outAttrs.privateImeOptions = "inputType=option;nm"
        }
        return bic
    }
    /**
     * Called at the end of init() setup. It disables zoom and overscroll, enables JavaScript, DOM
     * storage and script-opened windows, bypasses the HTTP cache on every load, pins text zoom at
     * 100 percent and lets media play without a gesture. Remote debugging follows the app's
     * debuggable manifest flag.
     */
    private fun setting() {
        overScrollMode = View.OVER_SCROLL_NEVER
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        setWebContentsDebuggingEnabled(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

        settings.setSupportZoom(false)
        // Compatibility mode lets some insecure subresources load inside a secure page.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.textZoom = 100
        settings.mediaPlaybackRequiresUserGesture = false
    }

    /**
     * Clears only this view's cache. clearCacheAll also drops web storage, the same pair of calls
     * init() makes when isDataClear is true.
     */
    fun clearCache() {
        WebViewCache.removeWebViewCache(this.context, this)
    }

    fun clearCacheAll() {
        WebViewCache.removeWebViewCache(this.context, this)
        WebViewCache.removeWebStorage(this.context)
    }

    fun executeJSWindowClose() {
        this@MiddleWebView.loadUrl("javascript:window.close();")
    }

    /**
     * Takes one extra step back when the previous entry is the local loading asset or the current
     * URL is about:blank, so the user does not stop on those transitional pages. For example, with
     * history [A, loading.html, B] at B, this calls super.goBack() twice and lands on A.
     */
    override fun goBack() {

        var wbf = copyBackForwardList()
        if(wbf.getItemAtIndex(wbf.currentIndex-1).url == "file:///android_asset/loading.html" ||
                this@MiddleWebView.url == "about:blank")
                super.goBack()
        super.goBack()
    }

    /**
     * Wiring order matters: bridges are built before they are registered, and an optional data
     * wipe happens before clients and interfaces are installed.
     */
    fun init(activity: Activity, isDataClear: Boolean) {
        this.activity = activity
        AppLogger.info(this.activity.localClassName)

        webBridge = WebBridge(activity, this)
        webBridgeJSO = WebBridgeJSO(activity)
        webBridgeJSEncy = WebBridgeJSEncyclopedia(activity)



        if (isDataClear) {
            WebViewCache.removeWebViewCache(this.context, this)
            WebViewCache.removeWebStorage(this.context)
        }
        // Any touch is reported to the main screen as user activity
        setOnTouchListener { _, _ ->
            val model = MainEventModel()
            model.type = MainEventType.OtherAction
            model.target = "userAction"
            mainAction.setValue(LiveDataEventWrapper(model))
            false
        }
        // Returning true consumes every long press, so WebView's own long-press handling does not
        // run.
        setOnLongClickListener { true }
        setBackgroundColor(Color.TRANSPARENT)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        setting()
        // Takes focus so key and IME input reach the page.
        requestFocus(View.FOCUS_DOWN)
        webChromeClient = MiddleChromeClient(activity)
        webViewClient = MiddleWebViewClient(activity)
        // These names are the global objects that page scripts use to call into each bridge.
        addJavascriptInterface(webBridge, "android")
        addJavascriptInterface(webBridgeJSO, "javascript_object")
        addJavascriptInterface(webBridgeJSEncy, "javascript_encyclopedia")

    }

    companion object {
        // Static entry points of the dispatch classes WebTouchListener and ViewLongClickHandler (4):
        // the same work as the listeners init() sets.

        /** A touch is reported to the main screen as user activity and not consumed. */
        @JvmStatic
        fun onTouchUserAction(view: View?, event: MotionEvent?): Boolean {
            val model = MainEventModel()
            model.type = MainEventType.OtherAction
            model.target = "userAction"
            mainAction.setValue(LiveDataEventWrapper(model))
            return false
        }

        /** The long click is swallowed. */
        @JvmStatic
        fun consumeLongClick(view: View?): Boolean = true
    }

}
