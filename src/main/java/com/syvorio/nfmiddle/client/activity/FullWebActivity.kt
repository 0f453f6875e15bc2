/*
 * Hosts a full-screen MiddleWebView that loads a URL taken from the launching intent and turns
 * events from the page's JavaScript bridge into native actions. These actions open further web
 * screens, study players, a PDF viewer or a question-report panel, show loading dialogs and
 * toasts, or finish with a result intent for the caller. Bridge events and page-start URLs arrive
 * as LiveData observed in initWebView, and they are handled only while this activity is on top and
 * onForeground is true, which onResume and onPause toggle. Child screens start through launchers
 * registered in onCreate. Their handlers refresh the page with studyInfoUpdate(), reload or relink
 * it, pass results upward through setResult, and then hand any returned file to the web view's
 * pending file-chooser callback through otherReceiveData. The study-note path captures the web
 * view, draws the returned note image over it and writes the result to shared picture storage.
 */
package com.syvorio.nfmiddle.client.activity

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.activity.view.study.QuestionReportingView
import com.syvorio.nfmiddle.client.activity.view.webview.getWebBridgeEvent
import com.syvorio.nfmiddle.client.databinding.ActivityFullWebBinding
import com.syvorio.nfmiddle.client.model.LNBSubParam
import com.syvorio.nfmiddle.client.model.LaunchStudyModel
import com.syvorio.nfmiddle.client.network.GenericApiException
import com.syvorio.nfmiddle.client.network.HttpStatusException
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.UiUtils
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog

import app.session.SessionHelper
import platform.PlatformNames
import json.JsonBody
import progress.ProgressDialogHolder
import startup.ScreenInitializer

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Open so a subclass can swap the layout (getLayoutId), the name used for top-activity checks and
 * timestamps (getCurrentActivityName) and the screen setup (setScreenSizeController), while
 * reusing the whole bridge dispatch.
 */
open class FullWebActivity : ReqTimeStampActivity() {

    /**
     * Assigned in onCreate from the binding, so showErrorReport must not run before onCreate or
     * the lateinit access throws.
     */
    lateinit var viewQuestionReport : QuestionReportingView

    /**
     * Resolves the PDF address before opening SinglePDFViewerActivity. Any text starting with
     * "http" in any letter case is passed unchanged. Otherwise a URI without a host is appended to
     * baseUrl, so "/pdf/a.pdf" becomes baseUrl + "/pdf/a.pdf", and a URI with a host is kept as
     * parsed.
     */
    private fun launchPDFViewer(msg: String) {
        val intent = Intent(this, SinglePDFViewerActivity::class.java)
        var url: String = msg
        if(!msg.lowercase().startsWith("http")) {
            val uri = Uri.parse(msg)
            url = if(uri.host == null) { MiddleApplication.baseUrl + msg } else uri.toString()
        }

        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Chooses the study screen from the payload's cornerType and always forwards the raw JSON
     * string, not the parsed model, as the "data" extra. Every branch launches through
     * studyExitResult, so returning runs onWebStudyResult.
     */
    private fun launchStudyCalledJs(data: String) {
        // Parsed only to read cornerType, playerType and classSeq; a null cornerType falls to
        // StudyActivity in the outer else.
        val launchModel = Gson().fromJson(data, LaunchStudyModel::class.java)
        if(launchModel.cornerType != null) {
            if (launchModel.cornerType == "VODEXP") {
                val intent = Intent(this, SequenceStudyActivity::class.java)
                intent.putExtra("data", data)
                studyExitResult.launch(intent)
            } else if ((launchModel.cornerType == "SINGLE_VOD") || ((launchModel.cornerType == "VOC") && (launchModel.playerType == "SINGLE_VOCA")) && (launchModel.classSeq == -1)) {
                val intent = Intent(this, SingleVodPlayerActivity::class.java)
                intent.putExtra("data", data)
                studyExitResult.launch(intent)
            } else {
                val intent = Intent(this, StudyActivity::class.java)
                intent.putExtra("data", data)
                studyExitResult.launch(intent)
            }
        } else {
            val intent = Intent(this, StudyActivity::class.java)
            intent.putExtra("data", data)
            studyExitResult.launch(intent)
        }
    }

    private val TAG = "MIDDLE.FullWebActivity"

    /**
     * The first access calls setContentView with getLayoutId(). onCreate touches binding before
     * any findViewById call, which is what puts the layout in place for all later view lookups.
     */
    private val binding: ActivityFullWebBinding by lazy {
        DataBindingUtil.setContentView<ActivityFullWebBinding>(this, getLayoutId())
    }

    /**
     * Registered in onCreate; launches child web and search screens, and their results land in
     * onWebResult.
     */
    private lateinit var fullWebCodeResult: ActivityResultLauncher<Intent>

    /**
     * Launches StudyNoteActivity; its result goes to onImageResult.
     */
    private lateinit var takeScreenShotResult: ActivityResultLauncher<Intent>

    /**
     * Launches the study players chosen in launchStudyCalledJs; results go to onWebStudyResult.
     */
    private lateinit var studyExitResult: ActivityResultLauncher<Intent>

    /**
     * True only between onResume and onPause; both LiveData handlers ignore events while it is
     * false.
     */
    var onForeground: Boolean = false

    /**
     * Read from the "url" extra in onCreate, and a missing extra is replaced with DEFAULT_URL
     * before initWebView loads it.
     */
    var url: String? = ""
    private var pageName: String? = null
    private var isTransparent = false
    private var isExitMenu = false
    /**
     * Set true once otherReceiveData has copied a picked file into app storage; CloseRedirect then
     * reports tempFile's path as DELETE_FILE_URL.
     */
    private var existTempFile = false
    private var tempFile: File? = null

    /**
     * Request-code path for the file chooser started with IMAGE_SELECTOR_REQ. A cancelled pick
     * still calls onReceiveValue(null), so the page's pending chooser is answered either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IMAGE_SELECTOR_REQ) {
            val callback = findViewById<MiddleWebView>(R.id.view_webView).callback
            if (callback != null) {
                if (resultCode == RESULT_OK) {
                    callback.onReceiveValue(getSelectedFiles(data, resultCode))
                } else {
                    callback.onReceiveValue(null)
                }
            }

        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getSelectedFiles(data: Intent?, resultCode: Int): Array<Uri>? {
        if (data == null) {
            return null
        }

        if (data.clipData != null) {
            val numSelectedFiles: Int = data.clipData!!.itemCount
            val result = arrayOfNulls<Uri>(numSelectedFiles)
            for (i in 0 until numSelectedFiles) {
                result[i] = data.clipData!!.getItemAt(i).getUri()
            }
            return result as Array<Uri>
        }

        return if (data.data != null && resultCode == RESULT_OK) {
            WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        } else null
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires; its results go through onOtherResult.
     */
    val otherResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result: ActivityResult ->
        onOtherResult(result)
    }

    open fun isSearchLayout(): Boolean {
        return false
    }

    open fun getLayoutId(): Int {
        return R.layout.activity_full_web
    }

    open fun getCurrentActivityName(): String {
        return "FullWebActivity"
    }

    /**
     * Called from onCreate after the title and transparency setup and before initWebView.
     */
    open fun setScreenSizeController() {
        ScreenInitializer(this)
    }

    /**
     * Only the exact string "true" shows the dialog; any other value, such as "false" or "",
     * dismisses it. The dialog lives in the shared ProgressDialogHolder, so a new LoadingDialog is
     * created only when none is showing, and a dismissal can close one opened by another screen.
     */
    private fun showLoadingCalledJs(showLoading: String) {
        AppLogger.debug("FullWebActivity: showLoadingCalledJs($showLoading)")
        if (showLoading == "true") {
            if (ProgressDialogHolder.dialog?.isShowing() != true) {
                ProgressDialogHolder.dialog = LoadingDialog(this)
                ProgressDialogHolder.dialog?.show()
            }
        } else {
            // Dismiss failures are logged rather than thrown, so the bridge handler keeps running.
            try {
                ProgressDialogHolder.dialog?.dismiss()
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
    }

    /**
     * Acts only when a user is signed in. It finishes with RESULT_OK and dateChanged=true so the
     * caller decides how to handle the new day.
     */
    override fun dateChanged() {
        if (MiddleApplication.signInModel != null) {
            val resIntent = Intent()
            resIntent.putExtra("dateChanged", true)
            setResult(RESULT_OK, resIntent)
            finish()
        }
    }

    override fun onBackPressed() {
        AppLogger.debug("onBackPressed(): CanGoBack() = " + findViewById<MiddleWebView>(R.id.view_webView).canGoBack())
        // Until the web page answers through "callNativeBackButton", the back key is handed to the page
        if (!MiddleApplication.debugEnabled) {
            findViewById<MiddleWebView>(R.id.view_webView).executeJsFunction("callNativeBackButton()")
            return
        }
        // Native history back is used first. When the web view has no history, the page is told
        // instead through callChatBack with the current URL, and this activity stays open.
        if (findViewById<MiddleWebView>(R.id.view_webView).canGoBack()) {
            findViewById<MiddleWebView>(R.id.view_webView).goBack()
        } else {
            AppLogger.debug("onBackPressed(): Current Url = " + findViewById<MiddleWebView>(R.id.view_webView).url)
            findViewById<MiddleWebView>(R.id.view_webView).executeJsFunction(
                "callBridgeJs.callChatBack('" + findViewById<MiddleWebView>(R.id.view_webView).url + "')"
            )
        }
    }

    /**
     * Compared in onActivityResult against the request code of the legacy file chooser.
     */
    val IMAGE_SELECTOR_REQ = 1

    /**
     * Returns the view looked up by id, which is null if the layout is not yet set.
     */
    override fun getWebView(): MiddleWebView? {
        return findViewById(R.id.view_webView)
    }

    /**
     * Extras are read before any view work, and the launchers are registered at the end of
     * onCreate, which is still before the activity starts, as the result API requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("url")
        if (url == null) {
            url = DEFAULT_URL
        }
        pageName = intent.getStringExtra("pageName")
        isTransparent = intent.getBooleanExtra("isTransparent", false)
        viewQuestionReport = binding.viewQuestionReportFull
        // Dragging over the page hides the soft keyboard of whichever view has focus. Returning
        // false leaves the touch to the web view, so scrolling still works.
        findViewById<MiddleWebView>(R.id.view_webView)
            .setOnTouchListener { view: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_MOVE) {
                    val view = currentFocus
                    if (view != null) {
                        val imm =
                            view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
                false
            }

        // The title bar and its close button appear only for a non-empty pageName.
        pageName?.let {
            if (it.isNotEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(findViewById<ImageView>(R.id.iv_close)) {
                    finish()
                }
                findViewById<TextView>(R.id.tv_title).text = pageName
            }
        }

        // Runs after the title setup, so a transparent screen hides the bar even when pageName was
        // given. Root and web view backgrounds are cleared, and a hardware layer is set for
        // drawing over what lies beneath.
        if (isTransparent) {
            findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
            findViewById<View>(R.id.view_line).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundColor(Color.TRANSPARENT)
            findViewById<MiddleWebView>(R.id.view_webView).setBackgroundColor(Color.TRANSPARENT)
            findViewById<MiddleWebView>(R.id.view_webView).setBackgroundResource(0)
            findViewById<MiddleWebView>(R.id.view_webView)
                .setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        AppLogger.debug("FullWebActivity: OnCreate")
        setScreenSizeController()
        initWebView()
        fullWebCodeResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onWebResult(result)
        }

        takeScreenShotResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onImageResult(result)
        }

        studyExitResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onWebStudyResult(result)
        }
    }

    /**
     * Must run after the layout is set. The LiveData observers are bound to this activity's
     * lifecycle, so they stop delivering once it is destroyed.
     */
    private fun initWebView() {
        findViewById<MiddleWebView>(R.id.view_webView).init(this, false)
        findViewById<MiddleWebView>(R.id.view_webView).loadUrl(url ?: DEFAULT_URL)
        // Returning true consumes every long press, so the web view's own long-press handling
        // never starts.
        findViewById<MiddleWebView>(R.id.view_webView).setOnLongClickListener { true }
        getWebStartedPageUrl().observe(this, Observer { data -> onWebStartedPageUrl(data) })
        getWebBridgeEvent().observe(this, Observer { data -> onWebBridgeEvent(data) })
    }

    /**
     * getContentIfNotHandled yields the value once, so an event already consumed elsewhere does
     * not trigger checkDateChanged again here.
     */
    private fun onWebStartedPageUrl(data: LiveDataEventWrapper<String>?) {
            if(UiUtils.isTopActivity(this@FullWebActivity, getCurrentActivityName()) && onForeground) {
                AppLogger.debug("FullWebActivity: webStartedPageUrl: $data")
                data?.getContentIfNotHandled()?.let {
                    checkDateChanged()
                }
            }
        }

    /**
     * Each event is a pair of a name and a string payload. Events are dropped unless this screen
     * is on top and in the foreground, and names not listed fall into the empty else branch.
     */
    private fun onWebBridgeEvent(data: LiveDataEventWrapper<Pair<String, String>>?) {
            if(UiUtils.isTopActivity(this@FullWebActivity, getCurrentActivityName()) && onForeground) {
                AppLogger.debug("FullWebActivity webBridgeEvent: ??? $data")
                data?.getContentIfNotHandled()?.let {
                    when (it.first){
                        "callNativeBackButton"->{
                            // Setting the global flag switches onBackPressed to native history
                            // handling. Nothing in this class sets it back to false, so later back
                            // presses skip the page as well.
                            MiddleApplication.debugEnabled = true
                            onBackPressed()
                        }
                        "CheckPM" ->{
                            // The page's CheckPM request is routed into the base class's error
                            // handling as an HTTP status exception with code 0.
                            handleException(HttpStatusException(0))
                        }
                        "LaunchStudyNote" -> {
                            // The file name is the current time in milliseconds; the study note
                            // returns through takeScreenShotResult to onImageResult.
                            val intent = Intent(this, StudyNoteActivity::class.java)
                            intent.putExtra("fileName", getStudyNoteFileName())
                            takeScreenShotResult.launch(intent)
                        }
                        "CloseRedirect" -> {
                            AppLogger.debug("CloseWebView: CloseRedirect ScreenType = " + it.second)
                            // The payload is JSON. Only the keys present are copied, so a parent
                            // FullWebActivity's onWebResult can reload or relink using url,
                            // screenType and title.
                            val json = JsonBody(it.second)
                            val returnIntent = Intent()
                            if(json.has("PGM_URL")) returnIntent.putExtra("url", json.getString("PGM_URL"))
                            if(json.has("PGM_SCRN_TY")) returnIntent.putExtra("screenType", json.getString("PGM_SCRN_TY"))
                            if(json.has("PGM_NAME")) returnIntent.putExtra("title", json.getString("PGM_NAME"))
                            if(existTempFile) {
                                returnIntent.putExtra("DELETE_FILE_URL", tempFile!!.absolutePath)
                            }
                            setResult(RESULT_OK, returnIntent)
                            finish()
                        }
                        "CloseWebView" -> {
                            AppLogger.debug("CloseWebView: ScreenType = " + it.second)
                            finish()
                        }
                        "CloseAndLaunchStudy" -> {
                            // A parent FullWebActivity sees launchStudy in onWebResult and starts
                            // the study there with this payload.
                            val resIntent = Intent()
                            resIntent.putExtra("launchStudy", true)
                            resIntent.putExtra("data", it.second)
                            setResult(RESULT_OK, resIntent)
                            finish()
                        }
                        "showToast" ->{
                            Toast.makeText(this, it.second, Toast.LENGTH_SHORT).show()
                        }
                        "SignOut" -> {
                            // A parent FullWebActivity that gets SignOut=true in onWebResult
                            // copies all extras into its own result and finishes too, so the
                            // sign-out climbs through stacked web screens.
                            val resIntent = Intent()
                            resIntent.putExtra("SignOut", true)
                            resIntent.putExtra("Message", it.second)
                            setResult(RESULT_OK, resIntent)
                            finish()
                        }
                        "ShowLoading" -> showLoadingCalledJs(it.second)
                        "showStudyCompleteToast" -> showStudyCompleteToast(it.second)
                        "NetworkNotAvailable" -> {
                            handleException(GenericApiException())
                        }
                        "showQuestionErrorReport" -> {
                            showErrorReport(it.second)
                        }
                        "LaunchStudy" -> {
                            launchStudyCalledJs(it.second)
                        }
                        "LaunchPDFViewer" -> {
                            launchPDFViewer(it.second)
                        }
                        "HideKeyboard" -> {
                            currentFocus?.let { focusView -> UiUtils.hideKeyboard(focusView) }
                        }
                        "HistoryBack" -> {
                            AppLogger.debug("HistoryBack")
                            onBackPressed()
                        }
                        "isAvailNetwork" -> {
                            // The payload is a numeric status code; showDicFinishDialog decides
                            // whether to close the screen.
                            showDicFinishDialog(it.second)
                        }
                        "LaunchWebView" -> {
                            // The payload is expected to be JSON with PGM_URL, PGM_SCRN_TY and
                            // optional PGM_NAME. A parse failure is logged and shown in a debug
                            // toast, and nothing opens.
                            var body: JsonBody? = null
                            var url: String?
                            var screenType: String?
                            var title: String?
                            try {
                                body = JsonBody(it.second)
                            } catch (e: Exception) {
                                AppLogger.error(e)
                            }

                            if (body == null) {
                                showDebugToast(" 들어온 메시지: ${it.second}")
                            }

                            if (body != null) {
                                url = if (body.has("PGM_URL")) body["PGM_URL"] as String else null
                                screenType =
                                    if (body.has("PGM_SCRN_TY")) body["PGM_SCRN_TY"] as String else null
                                title = if (body.has("PGM_NAME")) body["PGM_NAME"] as String else null

                                // Both url and screenType must be non-empty. With them present,
                                // the keyboard is hidden first and link runs 100 ms later on this
                                // thread's handler.
                                if (!url.isNullOrEmpty() && !screenType.isNullOrEmpty()) {
                                    val view = currentFocus
                                    if (view != null) {
                                        val imm =
                                            view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                                    }
                                    Handler().postDelayed({
                                        link(url!!, screenType!!, title)
                                    }, 100)
                                } else {
                                    AppLogger.debug("webBridgeEvent():: LaunchWebView()::: url or screenType is null.")
                                }
                            }
                        }
                        "ShowDialog" -> {
                            showDialogCalledJs(it.second)
                        }
                        "GNBChange" -> {
                            AppLogger.debug("GNBChange:: " + it.second)
                        }
                        "getPlatform" -> {
                            // Sends one quoted argument holding both values joined by ", ", as in
                            // setPlatform('NAME, TYPE'). A missing sign-in model puts the text
                            // "null" in the second slot.
                            findViewById<MiddleWebView>(R.id.view_webView).executeJsFunction(
                                "setPlatform('" + PlatformNames.toPlatformName(SessionHelper.getLaunchType()
                                ) + ", " + MiddleApplication.signInModel?.curseType + "')"
                            )
                        }
                        else -> {}
                    }
                }
            }
    }

    /**
     * Millisecond timestamp used both as the study-note file name and as the prefix of the saved
     * PNG name.
     */
    private fun getStudyNoteFileName(): String {
        return System.currentTimeMillis().toString()
    }

    override fun onResume() {
        super.onResume()
        onForeground = true
        if(findViewById<MiddleWebView>(R.id.view_webView) != null) AppLogger.debug("view_webView.url = "+ findViewById<MiddleWebView>(R.id.view_webView).url) else AppLogger.debug("view_webView is null.")
        // Reports entry under this screen's name; onPause reports exit before clearing
        // onForeground.
        reqTimeStamp(ENT_DVSN_CD_APP_IN, getCurrentActivityName())
    }

    override fun onPause() {
        reqTimeStamp(ENT_DVSN_CD_APP_OUT, getCurrentActivityName())
        onForeground = false
        super.onPause()
    }

    /**
     * Routes by screen type, and every branch launches through fullWebCodeResult, so the child's
     * result comes back to onWebResult. A URI without a host is appended to baseUrl, so
     * "/study/list" opens baseUrl + "/study/list". The title is never passed as pageName, so child
     * screens open without a title bar.
     */
    private fun link(
        url: String,
        linkType: String?,
        title: String? = "",
        lnbSubParam: LNBSubParam? = null
    ) {
        AppLogger.debug("FullWebActivity: Link():: Url = " + url + ", LinkType = " + linkType)

        // POP sets isExitMenu only when the URL contains both "app.pagecall.com" and "pdf". POP_F
        // with an empty title does nothing, POP_T is transparent, and EXT_LINK opens like POP_F's
        // non-search case.
        when(linkType){
            "POP" -> {
                val uri = Uri.parse(url)
                val linkUrl = if(uri.host == null){ MiddleApplication.baseUrl + url } else uri.toString()
                val intent = Intent(this, FullWebActivity::class.java)
                    .putExtras(
                        bundleOf(
                        Pair("url", linkUrl),
                        Pair("isTransparent", false),
                        Pair("isExitMenu", url.contains("app.pagecall.com") && url.contains("pdf"))
                    )
                    )
                fullWebCodeResult.launch(intent)
            }

            "POP_F" -> {
                if(!title.isNullOrEmpty()){
                    // Only the exact title "SEARCH" opens SearchActivity; any other non-empty
                    // title opens a plain FullWebActivity.
                    if(title == "SEARCH") {
                        val intent = Intent(this, SearchActivity::class.java)
                        val uri = Uri.parse(url)
                        val linkUrl = if(uri.host == null){ MiddleApplication.baseUrl + url } else uri.toString()
                        intent.putExtra("url", linkUrl)
                        fullWebCodeResult.launch(intent)
                    }else{
                        val uri = Uri.parse(url)
                        val linkUrl = if(uri.host == null){ MiddleApplication.baseUrl + url } else uri.toString()
                        fullWebCodeResult.launch(Intent(this, FullWebActivity::class.java).putExtras(bundleOf(
                            Pair("url", linkUrl), Pair("isTransparent", false)
                        )))
                    }
                }
            }

            "POP_T" -> {
                val uri = Uri.parse(url)
                val linkUrl = if(uri.host == null){ MiddleApplication.baseUrl + url } else uri.toString()
                fullWebCodeResult.launch(
                    Intent(this, FullWebActivity::class.java).putExtras(
                        bundleOf(
                            Pair("url", linkUrl), Pair("isTransparent", true)
                        )
                    )
                )
            }

            "EXT_LINK" -> {
                val uri = Uri.parse(url)
                val linkUrl = if(uri.host == null){ MiddleApplication.baseUrl + url } else uri.toString()
                fullWebCodeResult.launch(Intent(this, FullWebActivity::class.java).putExtras(bundleOf(
                    Pair("url", linkUrl), Pair("isTransparent", false)
                )))
            }

            else -> AppLogger.debug(" Invalid Link type.")
        }
    }

    private fun otherReceiveData(result: ActivityResult) {
        val url = result.data?.getStringExtra("file")
        AppLogger.debug("onActivityResult() data = " + result.data + ", url = " + url)
        // A multiple pick comes back as "uris" (as MainActivity reads it)
        val uris: ArrayList<Uri>? = result.data?.getParcelableArrayListExtra("uris")
        if (!uris.isNullOrEmpty()) {
            findViewById<MiddleWebView>(R.id.view_webView).callback?.onReceiveValue(uris.toTypedArray())
            // The callback is cleared after use, so a later result cannot answer the same chooser
            // again.
            findViewById<MiddleWebView>(R.id.view_webView).callback = null
            return
        }
        try {
            val webView = findViewById<MiddleWebView>(R.id.view_webView)
            if (webView.callback != null) {
                if (url.isNullOrEmpty()) {
                    webView.callback!!.onReceiveValue(null)
                } else if (url.length > 30) {
                    if (url.startsWith("file:///")) {
                        // Copy the picked file into app storage and hand its path to the page
                        val fileName = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                        // The copy goes to the app's internal files directory, and the page
                        // receives a "file:" URI to that copy rather than the original.
                        val filePath = filesDir.absolutePath + File.separator + fileName
                        tempFile = File(filePath)
                        try {
                            val inputStream = contentResolver.openInputStream(Uri.parse(url)) ?: return
                            val outputStream = FileOutputStream(tempFile!!)
                            inputStream.copyTo(outputStream)
                            inputStream.close()
                            outputStream.close()
                        } catch (e: IOException) {
                            // A failed copy clears tempFile, so the check below answers the
                            // chooser with null instead of a partial file.
                            tempFile = null
                            e.printStackTrace()
                        }
                        if (tempFile != null && tempFile!!.exists()) {
                            // Records the copy so CloseRedirect can report it as DELETE_FILE_URL.
                            existTempFile = true
                            AppLogger.debug("onActivityResult() url.Change = " + tempFile!!.absolutePath)
                            webView.callback?.onReceiveValue(arrayOf(Uri.parse("file:" + tempFile!!.absolutePath)))
                        } else webView.callback?.onReceiveValue(null)
                    } else {
                        webView.callback?.onReceiveValue(arrayOf(Uri.parse(url)))
                    }
                } else {
                    webView.callback?.onReceiveValue(arrayOf(Uri.parse(url)))
                }
                webView.callback = null
            } else {
                AppLogger.debug("UploadMessage is null!!!")
            }
        } catch (e: NullPointerException) {
            AppLogger.error(e)
        }
    }

    /**
     * Cancelled or failed results are dropped without touching the chooser callback.
     */
    private fun onOtherResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            otherReceiveData(result)
        }
    }

    /**
     * The page is always told to refresh study info, even on cancel. On RESULT_OK a returned url
     * takes priority. A relative URL gets baseUrl prepended, POP_T or POP_F opens a new screen
     * through link, and any other type reloads this web view. For example, PGM_URL "/a" with type
     * "POP" loads baseUrl + "/a" here.
     */
    private fun onWebResult(result: ActivityResult) {
        findViewById<MiddleWebView>(R.id.view_webView).executeJsFunction("studyInfoUpdate()")
        if (result.resultCode == RESULT_OK) {
            // On RESULT_OK the result intent is assumed to be present; a missing one throws here.
            if (result.data!!.hasExtra("url")) {
                val urlExtra = result.data!!.getStringExtra("url")!!
                val urlLink = if (!urlExtra.startsWith("http")) MiddleApplication.baseUrl + urlExtra else urlExtra
                if (result.data!!.hasExtra("screenType")) {
                    val screenType = result.data!!.getStringExtra("screenType")
                    if (screenType == "POP_T" || screenType == "POP_F") {
                        val title = result.data!!.getStringExtra("title") ?: ""
                        link(urlLink, result.data!!.getStringExtra("screenType"), title)
                        return
                    }
                }
                findViewById<MiddleWebView>(R.id.view_webView).loadUrl(urlLink)
                return
            }
            if (result.data!!.hasExtra("SignOut")){
                val isSignOut = result.data!!.getBooleanExtra("SignOut", false)
                if (isSignOut){
                    val resIntent = Intent()
                    // All extras, including Message, are copied so the next caller sees the same
                    // sign-out request.
                    resIntent.putExtras(result.data!!)
                    setResult(RESULT_OK, resIntent)
                    finish()
                }
            } else if (result.data!!.hasExtra("launchStudy")){
                val data = result.data!!.getStringExtra("data")
                if (data != null) {
                    launchStudyCalledJs(data)
                } else {
                    Toast.makeText(this, "학습 실행정보가 없습니다.", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Reached for every result that did not return early above, including cancels and a
        // sign-out that has already called finish.
        otherReceiveData(result)
    }

    /**
     * Refreshes the page only after a successful study exit, then passes any returned file on to
     * the chooser.
     */
    private fun onWebStudyResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            findViewById<MiddleWebView>(R.id.view_webView).executeJsFunction("studyInfoUpdate()")
        }
        otherReceiveData(result)
    }

    /**
     * Reads QST_DVSN_CD and DVSN_CD from the top of the JSON and the sequence numbers from its
     * data body. A missing or non-integer sequence stays -1, and a missing QST_CD becomes
     * "unknwon". The report panel slides in, and on close it slides out and is reset with setInit.
     */
    private fun showErrorReport(msg: String) {
        val json = JsonBody(msg)
        val qstDvsnCd: String? = json.getString("QST_DVSN_CD")
        val dvsnCd: String? = json.getString("DVSN_CD")

        val data = json.getData()

        // A missing sequence number keeps -1
        var clasSeq = -1
        try{
            clasSeq = data.getInt("CLAS_SEQ")
        } catch (e: java.lang.Exception){
        }
        var lecSeq = -1
        try{
            lecSeq = data.getInt("LEC_SEQ")
        } catch (e: java.lang.Exception){
        }
        var cornerSeq = -1
        try{
            cornerSeq = data.getInt("CONER_SEQ")
        } catch (e: java.lang.Exception){
        }

        val qstCd = data.optString("QST_CD", "unknwon")

        var enLisnVltnSeq = -1
        try{
            enLisnVltnSeq = data.getInt("EN_LISN_VLTN_SEQ")
        } catch (e: java.lang.Exception){
        }

        val aiSeqInfo = data.getJsonBody("AI_SEQ_INFO")
        Log.d("showErrorReport", "qstDvsnCd: $qstDvsnCd, dvnsCd: $dvsnCd, aiBody: $data")
        viewQuestionReport.setReportingInfo(this, qstCd, clasSeq, lecSeq, cornerSeq, -1, enLisnVltnSeq, qstDvsnCd ?: "", dvsnCd ?: "", "", aiSeqInfo)
        showSingleMenu(viewQuestionReport)
        viewQuestionReport.show {
            hideSingleMenu(viewQuestionReport)
            viewQuestionReport.setInit()
        }
    }

    /**
     * The code must be a decimal integer string. Codes below 300, such as "200", are ignored,
     * while "500" shows a popup whose only button dismisses it and finishes this screen.
     */
    private fun showDicFinishDialog(code: String) {
        if(code.toInt() < 300) return

        val commonPop = DialogUtils.createCommonPopup(
            this,
            "서버 연결에 실패하였습니다.\n" + "잠시 후 다시 시도해 주세요.",
            getString(R.string.terminate),
            null,
            false,
            listener = { dialog: NoticeDialog, id: Int ->
                dialog.dismiss()
                finish()
            },
        )
        commonPop.show()
    }

    /**
     * On RESULT_OK with an image path, the web view capture is the base and the note image is
     * drawn over it; the merged bitmap is saved to shared storage. The note's file is deleted
     * whether or not the merge worked. An empty path returns before otherReceiveData runs.
     */
    private fun onImageResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val fileName = intent?.getStringExtra("image_path") ?: ""
            if(fileName.isEmpty()) return
            val webBitmap = takeWebViewScreenshot()
            val contentBitmap = BitmapFactory.decodeFile(fileName)
            if(webBitmap != null && contentBitmap != null) {
                AppLogger.debug("bitmap is not null!")
                val wcBitmap = this@FullWebActivity.mergeMultiple(webBitmap, contentBitmap)
                if(wcBitmap != null) {
                    this@FullWebActivity.saveImage(wcBitmap)
                } else {
                    AppLogger.error("bitmap merge fail")
                }
            } else{
                AppLogger.error("bitmap is null.....")
            }
            deleteCacheImage(fileName)
        }
        otherReceiveData(result)
    }

    /**
     * Deletion errors are printed and never thrown, so the result handler always continues.
     */
    private fun deleteCacheImage(fileName: String?) {
        try {
            val cacheFile = File(fileName)
            if(cacheFile.exists()) {
                cacheFile.delete()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The output takes the first bitmap's size and config. The second bitmap is offset by half the
     * width difference on both axes, so a 1080-wide base with an 800-wide overlay places it at
     * (140, 140). An exception is printed, and whatever bitmap was created, or null, is returned.
     */
    private fun mergeMultiple(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap? {
        // 두번째 비트맵을 첫번째 비트맵의 위에 그려줄 경우의 Merge 를 진행한다.
        var mergedBitmap: Bitmap? = null
        try {
            mergedBitmap = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, firstBitmap.config)
            val canvas = Canvas(mergedBitmap)

            // 첫번째 비트맵을 넣음
            canvas.drawBitmap(firstBitmap, 0f, 0f, null)

            // 두번째 비트맵을 넣음
            val leftPos = ((firstBitmap.width - secondBitmap.width) / 2).toFloat()
            canvas.drawBitmap(secondBitmap, leftPos, leftPos, null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return mergedBitmap
    }

    /**
     * Measures the web view with no size limits, lays it out at that measured size and draws it
     * into a new ARGB_8888 bitmap. A zero width or height gives null.
     */
    private fun takeWebViewScreenshot(): Bitmap? {
        var bitmap: Bitmap? = null

        val webView = getWebView() ?: return null
        webView.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache()

        // Creating a bitmap with a zero dimension would throw, so that case is skipped here.
        if (webView.measuredWidth > 0 && webView.measuredHeight > 0) {
            bitmap =
                Bitmap.createBitmap(webView.measuredWidth, webView.measuredHeight, Bitmap.Config.ARGB_8888)
        }

        if (bitmap != null) {
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(bitmap, 0f, bitmap.height.toFloat(), Paint())
            webView.draw(canvas)
        }

        return bitmap
    }

    /**
     * Names the image from the millisecond timestamp plus a yyyyMMddHHmmss stamp. From Android R
     * the image goes through MediaStore; on earlier versions it is written to
     * Pictures/study_middle and then announced to the media scanner so galleries list it.
     */
    private fun saveImage(bitmap: Bitmap) {
        val currentTime: Date = Calendar.getInstance().time
        val today = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(currentTime)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveMediaStorageAfterR(getStudyNoteFileName() + "_" + today+ ".png", bitmap)
        } else {
            val storage = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "study_middle"
            )
            val fileName: String = getStudyNoteFileName() + "_" + today + ".png"
            val file = File(storage, fileName)
            if (!storage.exists()) {
                storage.mkdirs()
            }

            file.createNewFile()
            val fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            MediaScannerConnection.scanFile(
                this, arrayOf(file.absolutePath), null
            ) { path, _ -> AppLogger.debug("Finished scanning $path") }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory and returns a stream over those bytes.
     */
    private fun getImageInputStream(bitmap: Bitmap): InputStream {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        return ByteArrayInputStream(byteArrayOutputStream.toByteArray())
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It does not close the stream,
     * which is left to the caller.
     */
    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val bos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
            bos.write(buffer, 0, len)
        }
        return bos.toByteArray()
    }

    /**
     * Inserts a pending MediaStore row, writes the encoded bytes through a file descriptor, then
     * sets IS_PENDING to 0. The row stays hidden from other apps until that last update.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private fun saveMediaStorageAfterR(fileName: String, bitmap: Bitmap) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)

        val resolver: ContentResolver = contentResolver
        val imageUri: Uri? = resolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            values
        )
        try {
            val imageOutFileDescriptor: ParcelFileDescriptor? =
                resolver.openFileDescriptor(imageUri!!, "w", null)
            if (imageOutFileDescriptor != null) {
                val finalImageinputStream: InputStream = getImageInputStream(bitmap)
                val imageInByte: ByteArray = getBytes(finalImageinputStream)
                val fileOutputStream =
                    FileOutputStream(imageOutFileDescriptor.fileDescriptor)
                fileOutputStream.write(imageInByte)
                fileOutputStream.close()
                finalImageinputStream.close()
                imageOutFileDescriptor.close()
                resolver.update(imageUri, values, null, null)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Runs even after a write error, so the inserted row is never left pending.
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(imageUri!!, values, null, null)
    }


    /**
     * Slides the panel to its resting position over 500 ms and makes it visible at the start of
     * the animation.
     */
    private fun showSingleMenu(view: View) {
        view.apply {
            animate()
                .translationX(0f)
                .setDuration(500)
                .withStartAction {
                    view.visibility = View.VISIBLE
                }
                .start()
        }
        hideSystemUI()
    }

    /**
     * Slides the panel right by its own width and hides it once off screen; the two methods are
     * used as a pair around the report panel.
     */
    private fun hideSingleMenu(view: View) {
        view.apply {
            animate()
                .translationX(width.toFloat())
                .setDuration(500)
                .withEndAction {
                    view.visibility = View.GONE
                }
                .start()
        }
        hideSystemUI()
    }

    /**
     * Uses the given text, or the study_complete string when it is null or empty. The banner fades
     * in over 500 ms and starts fading out 4500 ms later. Both animators start on their own,
     * without an explicit start call.
     */
    private fun showStudyCompleteToast(msg: String?) {
        if(msg != null && msg != ""){
            findViewById<TextView>(R.id.tv_toast_message).text = msg
        } else {
            findViewById<TextView>(R.id.tv_toast_message).text = getString(R.string.study_complete)
        }

        findViewById<LinearLayout>(R.id.lay_complete_toast).apply {
            animate()
                .alpha(1f)
                .setDuration(500)
                .withEndAction {
                    this.visibility = View.VISIBLE
                }
        }

        Handler(Looper.getMainLooper()).postDelayed(
            {
                findViewById<LinearLayout>(R.id.lay_complete_toast).apply {
                    animate()
                        .alpha(0f)
                        .setDuration(500)
                        .withEndAction {
                            this.visibility = View.GONE
                        }
                }
            }, 4500)
    }

    /**
     * Static forwarders, each taking the activity and calling its private member, so code outside
     * an instance can reach the handlers.
     */
    companion object {
        /**
         * Loaded when the launching intent has no "url" extra.
         */
        private const val DEFAULT_URL = "https://middle-web.example"

        // Static entry points of the dispatch classes FullWebLiveDataObserver, FullWebResultCallback,
        // FullWebTaskRunnable, ViewLongClickHandler (0) and MediaScanCompletionListener (0).

        @JvmStatic
        fun onWebStartedPageUrl(activity: FullWebActivity, data: LiveDataEventWrapper<String>?) = activity.onWebStartedPageUrl(data)

        @JvmStatic
        fun onWebBridgeEvent(activity: FullWebActivity, data: LiveDataEventWrapper<Pair<String, String>>?) = activity.onWebBridgeEvent(data)

        @JvmStatic
        fun onStudyResult(activity: FullWebActivity, result: ActivityResult) = activity.onWebResult(result)

        @JvmStatic
        fun onImageResult(activity: FullWebActivity, result: ActivityResult) = activity.onImageResult(result)

        @JvmStatic
        fun onExitResult(activity: FullWebActivity, result: ActivityResult) = activity.onWebStudyResult(result)

        @JvmStatic
        fun onOtherResult(activity: FullWebActivity, result: ActivityResult) = activity.onOtherResult(result)

        /**
         * Sets the banner's visibility directly, without animation.
         */
        @JvmStatic
        fun showCompleteToastView(activity: FullWebActivity) {
            activity.findViewById<LinearLayout>(R.id.lay_complete_toast).visibility = View.VISIBLE
        }

        /**
         * Fades the banner to transparent over 500 ms and hands the end step to
         * FullWebTaskRunnable.
         */
        @JvmStatic
        fun fadeOutCompleteToast(activity: FullWebActivity) {
            activity.findViewById<LinearLayout>(R.id.lay_complete_toast).animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction(FullWebTaskRunnable(activity, 2))
        }

        @JvmStatic
        fun hideCompleteToastView(activity: FullWebActivity) {
            activity.findViewById<LinearLayout>(R.id.lay_complete_toast).visibility = View.GONE
        }

        // The long click on the web view is swallowed.
        @JvmStatic
        fun onWebViewLongClick(view: View?): Boolean = true

        /**
         * Callback signature for a finished media scan; it only logs the scanned path.
         */
        @JvmStatic
        fun onImageScanned(uri: Uri?, path: String?) {
            AppLogger.debug("Finished scanning $path")
        }
    }
}
