/*
 * Connects web page events from the app's WebView to the hosting Activity. A page's file-chooser
 * request is stored on the MiddleWebView and turned into an image-picking Intent, launched through
 * a result launcher that the hosting Activity owns; the launcher is chosen by the Activity's
 * runtime class name. A popup window opened by a page gets a new MiddleWebView inside a
 * full-screen Dialog that uses this same client, and onCloseWindow tears it down. Console messages
 * and page progress are logged and forwarded as LiveData events through webBridgeEvent and
 * webStartedPageUrl.
 */
package com.syvorio.nfmiddle.client.activity.view.webview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.activity.FullWebActivity
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.StudyActivity
import com.syvorio.nfmiddle.client.activity.webStartedPageUrl
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.activity.view.imageshare.ImageShareActivity
import com.syvorio.nfmiddle.client.activity.view.imageshare.MiddleGalleryActivity
import com.syvorio.nfmiddle.client.util.AppLogger

import androidx.core.content.ContextCompat

class MiddleChromeClient(private val context: Activity) : WebChromeClient() {

    val TAG = "MiddleChromeClient"

    /**
     * These hold the latest popup made by onCreateWindow. A second popup overwrites both
     * references, so onCloseWindow can only dismiss the most recent dialog.
     */
    var mNewWebView: MiddleWebView? = null
    var mNewDialog: Dialog? = null

    val REQUEST_IMAGE_CODE = 2393

    /**
     * Builds the pick Intent for ImageShareActivity and launches it through a launcher owned by
     * the host Activity, so the result returns to that Activity and not to this client. The branch
     * depends on the runtime simple class name: for example, a StudyActivity with isMultiple false
     * opens MiddleGalleryActivity instead. A class name not listed launches nothing.
     */
    private fun runSelectionIntent(url: String, isMultiple: Boolean = false){
        //WebView 파일첨부 이미지 선택 커스텀
        val intent = Intent(context, ImageShareActivity::class.java).apply {
            action = Intent.ACTION_SEND
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            putExtra("url", url)
            putExtra("isMultiple", isMultiple)
        }
        Intent.createChooser(intent, "Image Selection")
        // Nothing is launched when no installed Activity resolves the Intent.
        if (intent.resolveActivity(context.packageManager) != null) {

            val className = context.javaClass.simpleName.trim()
            Log.d(TAG, "ClassName = $className")

            // A failed cast or launch is caught and only printed, so no picker appears.
            try {
                when(className){
                    "MainActivity" -> {                      // MainActivity 단일 또는 멀티 선택
                        val mainActivity = context as MainActivity;
                        mainActivity.getImageResult().launch(intent)
                    }
                    "FullWebActivity", "SearchActivity", "SinglePDFViewerActivity" -> {
                        val fullWebActivity = context as FullWebActivity;
                        fullWebActivity.otherResult.launch(intent)
                    }
                    "StudyActivity" -> {    // StudyActivity 단일 또는 멀티 선택
                        if(!isMultiple){                                                // 단일 선택인 경우 MiddleGalleryActivity 실행
                            val intentGallery = Intent(context,MiddleGalleryActivity::class.java)
                            val studyActivity = context as StudyActivity;
                            studyActivity.galleryResult.launch(intentGallery);
                            return;
                        }
                        val studyActivity = context as StudyActivity;
                        studyActivity.imageResult.launch(intent)
                    }
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }

    }

    /**
     * Requests whichever of the helper's permissions are not yet granted; when every one is
     * already granted, it invokes the granted callback at once, which opens single-image
     * selection. The callbacks are stored on the helper shared by the Activity, so each call
     * replaces the callbacks set by the one before. The context must be a CommonActivity or the
     * cast throws.
     */
    private fun checkPermissions(url: String){

        val mPermissionHelper = (context as CommonActivity).mPermissionHelper

        mPermissionHelper.grantedCallback = {
            runSelectionIntent(url)
        }
        mPermissionHelper.deniedCallback = {
            (context as CommonActivity).showSuccessExceptionDialog(
                    context.getString(R.string.plco_error_permission_getting_noti))
        }

        val permissionsToRequest = ArrayList<String>()

        // Only missing permissions are collected. For example, two listed permissions with one
        // already granted produce a one-element request.
        for (permission in mPermissionHelper.permissions) {
            if (ContextCompat.checkSelfPermission(mPermissionHelper.activity, permission) != PackageManager.PERMISSION_GRANTED)
                permissionsToRequest.add(permission)
        }

        if (permissionsToRequest.isNotEmpty())
            mPermissionHelper.activity.requestPermissions(permissionsToRequest.toTypedArray(), mPermissionHelper.requestCode)
        else
            mPermissionHelper.grantedCallback?.invoke()

    }


    /**
     * The cast throws when the context is any Activity other than MainActivity.
     */
    private fun multiSelect(){
        val mainActivity = context as MainActivity
        mainActivity.selectMultipleImage()
    }


    // Returns a bitmap to be used as the default image for a video until it is loaded
    override fun getDefaultVideoPoster(): Bitmap {
        // A new ARGB_8888 bitmap starts fully transparent, so no poster image shows before the
        // video loads.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun getVideoLoadingProgressView(): View? {
        val loadingView: View? = super.getVideoLoadingProgressView()
        // Hiding the default loading view suppresses the platform spinner. A null from super is
        // passed through unchanged.
        loadingView?.visibility = View.GONE
        return loadingView
    }

    /**
     * Dismissing the dialog fires its dismiss listener, which calls executeJSWindowClose on
     * mNewWebView. The WebView the page asked to close is then destroyed.
     */
    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        if (mNewDialog != null)
            mNewDialog!!.dismiss()
        window?.destroy()
    }

    /**
     * Logs each console message that has a source and maps certain JavaScript "is not defined"
     * errors to native events. A missing clickPlayerExitBtn exits the study player, and a missing
     * callNativeBackButton or callBridgeJs closes the WebView. Returning true marks the message as
     * handled, so the default console output is skipped.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (consoleMessage.sourceId() != null) {
            AppLogger.instance.log(
                "onConsoleMessage: source(%s:%d) > %s".format(
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber(),
                    consoleMessage.message()
                )
            )

            val message = consoleMessage.message()
            if (message != null) {
                when {
                    message.contains("clickPlayerExitBtn is not defined") -> webBridgeEvent.setValue(LiveDataEventWrapper(
                            Pair("exitStudyPlayer", "null")))
                    message.contains("callNativeBackButton is not defined") || message.contains("callBridgeJs is not defined") -> webBridgeEvent.setValue(LiveDataEventWrapper(
                                Pair("CloseWebView", "null")))
                }
            }
        }
        return true
    }

    /**
     * Opens a page's popup in a new MiddleWebView shown in a full-screen dialog without an action
     * bar. The new view gets this same client, so its own popups, console messages and file
     * choosers also pass through here. Handing the view back through WebViewTransport and
     * sendToTarget lets WebView load the popup's content into it.
     */
    override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
    ): Boolean {

        val dialog = Dialog(context, R.style.Theme_NoActionBar)

        mNewWebView = MiddleWebView(context)
        dialog.setContentView(mNewWebView)

        mNewWebView?.let {
            mNewDialog = dialog
            it.webChromeClient = this
        }

        // Dismissing the dialog by any route, including the back key, notifies the popup page
        // through executeJSWindowClose.
        dialog.setOnDismissListener { mNewWebView?.executeJSWindowClose() }

        dialog.show()

        resultMsg?.let {

            val newView = resultMsg.obj
            (newView as WebView.WebViewTransport).webView = mNewWebView
            resultMsg.sendToTarget()
        }

        return true
    }

    override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
    ) {
        // Always grant geolocation to the requesting origin
        callback.invoke(origin, true, false)
    }

    override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
    ): Boolean {
        // This only logs; super keeps the default dialog behaviour.
        AppLogger.instance.log("onJsAlert: URL($url) Message($message)")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
    ): Boolean {
        AppLogger.instance.log("onJsConfirm : URL($url) Message($message)")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // The decision runs on the UI thread. With a null request, both branches do nothing
        // because every call is null-safe.
        context.runOnUiThread(Runnable {
            // Only a page of the app's own web host gets the camera or microphone; any other is refused.
            if (request?.origin?.host == Uri.parse(MiddleApplication.baseUrl).host) request?.grant(request.resources) else request?.deny()
        })

    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        super.onPermissionRequestCanceled(request)
    }

    /**
     * Each progress step republishes the current URL, so observers receive the same URL several
     * times during one load.
     */
    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)

        AppLogger.instance.log("WebView: ${view?.url}, onProgressChanged: $progress")
        view?.url?.let { webStartedPageUrl.setValue(LiveDataEventWrapper(it)) }
    }

    /**
     * Stores the page's filePathCallback on the MiddleWebView so the picked files can be delivered
     * later, then opens the image picker. Returning true claims the request, so the stored
     * callback is the one that must be answered. Every WebView using this client must be a
     * MiddleWebView, or the cast throws.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {

        // When the WebView or its URL is null, this yields the string "null".
        val url = webView?.url.toString()
        val middleWebView = webView as MiddleWebView
        // A pending callback from an earlier chooser is discarded and replaced by this one.
        middleWebView.callback?.let {
            middleWebView.callback = null
        }

        middleWebView.callback = filePathCallback
        /*
        * fileChooserParams
        * 1. acceptTypes
        * 2. filenameHint
        * 3. mode: MODE_OPEN(단일) or MODE_OPEN_MULTIPLE(복수)
        * 4. title
        * 5. isCaptureEnabled
        * */

        val isMultiple = fileChooserParams!!.mode == FileChooserParams.MODE_OPEN_MULTIPLE

        Log.d(TAG, "onShowFileChooser(): allowMultiple: $isMultiple ${context.javaClass.simpleName} $url ")

        // result is not used
        url.contains("app.pagecall.com")

        // The keyboard is hidden through a bridge event before the picker opens.
        webBridgeEvent.setValue(LiveDataEventWrapper(Pair(
                "HideKeyboard",
                "null")))

        // Posting with a 100 ms delay runs the picker after the HideKeyboard event, not inside
        // this callback.
        Handler(Looper.getMainLooper()).postDelayed({ runSelectionIntent(url, isMultiple) }, 100)

        return true
    }

    /**
     * Turns a picker result Intent into URIs. A ClipData result gives one URI per item, whatever
     * the resultCode: three picked images give a three-element array. A single data URI is
     * returned only for RESULT_OK, through FileChooserParams.parseResult; anything else gives
     * null.
     */
    private fun getSelectedFiles(data: Intent?, resultCode: Int) : Array<Uri>? {
        if (data == null) return null
        else if (data.clipData != null) {
            // we have multiple files selected
            val count = data.clipData!!.itemCount
            return Array(count) { i -> data.clipData!!.getItemAt(i).uri }
        } else return if (data.data != null && resultCode == android.app.Activity.RESULT_OK) {
            WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        } else null
    }

    /**
     * True for an empty array or for an array holding a single empty string.
     */
    private fun noAcceptTypesSet(acceptedFiles: Array<String>): Boolean {
        return (acceptedFiles.isEmpty()) || (acceptedFiles.size == 1 && acceptedFiles[0]?.isEmpty() == true)
    }

    private fun getAcceptedMimeType(acceptedFiles: Array<String>): Array<out String?> {
        if (noAcceptTypesSet(acceptedFiles)) {
            return arrayOf("*/*")
        }

        val mappedVals: Array<String?> = kotlin.arrayOfNulls(acceptedFiles.size)
        acceptedFiles.forEachIndexed { index, element ->
            when {
                // we need to handle .xxx types
                element.contains(Regex("\\.\\w+")) -> {
                    getMimeTypeFromExtension(element.replace(".", ""))?.let { mimeType ->
                        mappedVals.set(index, mimeType)
                    } ?: mappedVals.set(index, element)
                }
                // otherwise just add it directly
                else -> mappedVals.set(index, element)
            }
        }
        return mappedVals
    }

    /**
     * Returns the MIME type for an extension.
     */
    private fun getMimeTypeFromExtension(extension: String?) =
            if (extension != null) {
                // Returns null for an extension that MimeTypeMap does not know.
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            } else {
                null
            }

}
