/*
 * Serves as a base activity that keeps the screen in immersive full-screen mode, pins the font
 * scale at 1.0, and watches network connectivity and the home key. It passes lifecycle events to a
 * web view that subclasses supply through getWebView. That method returns null here, so every JS
 * call is skipped. Failures from network calls go through handleException, which picks a dialog
 * for each exception type. An HTTP status error leads to checkPMTime, which downloads an XML
 * maintenance schedule and, if the current time falls inside an active window, shows the notice
 * and closes the app. onCreate must run before networkStateChanged or showNotConnectionDialog,
 * because it creates the result launcher they use.
 */
package com.syvorio.nfmiddle.client.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.component.HomeKeyReceiver
import com.syvorio.nfmiddle.client.component.HomePressListener
import com.syvorio.nfmiddle.client.component.HomeWatcher
import com.syvorio.nfmiddle.client.network.AuthExpiredException
import com.syvorio.nfmiddle.client.network.GenericApiException
import com.syvorio.nfmiddle.client.network.HttpStatusException
import com.syvorio.nfmiddle.client.network.MessageException
import com.syvorio.nfmiddle.client.network.ServiceException
import com.syvorio.nfmiddle.client.network.UnknownApiException
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import com.syvorio.nfmiddle.client.plancoach.common.helper.PermissionHelper
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.PermissionConstants
import com.syvorio.nfmiddle.client.util.AppDialogs
import java.io.StringReader
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import json.JsonBody
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

@SuppressLint("Registered")
open class CommonActivity : AppCompatActivity() {
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private lateinit var homeWatcher: HomeWatcher
    /**
     * Set true in onResume; a home press clears it and notifies the page once, so further presses
     * while backgrounded send nothing more until the next resume.
     */
    var isActivityForeground = false
    /**
     * Assigned in onCreate; as a lateinit property, launching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var netConnResult : ActivityResultLauncher<Intent>
    val RESULT_NETWORK_CONNECT = 2384
    /**
     * Used here only to format the maintenance window times for the log line in checkPMTime.
     */
    var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    /**
     * When false, connectivity broadcasts are ignored and no offline screen is launched.
     */
    var networkStateCheck = true

    /**
     * Builds its own Volley queue, fetches the schedule XML and scans it in one pass. A notice is
     * shown only when activity is "true" and now lies strictly between fromTime and toTime. Every
     * other outcome shows the generic network-failure message: outside the window, parse
     * exception, or request error.
     */
    private fun checkPMTime(type: Int) {
        AppLogger.instance.log(" run PM Process ")

        // A new queue is created per call and stopped in both the success and error listeners.
        val requestQueue = Volley.newRequestQueue(this)

        // Shown only when the XML provides neither msg2 nor content.
        var defaultMessage =
            "스마트올 중학 서비스 정기점검 안내 드립니다. 점검 시간 동안 북클럽 이용이 불가능합니다. 더 좋은 서비스로 찾아뵙겠습니다. 감사합니다."
        // The backend.url system property replaces the host; a trailing slash is removed first so
        // the fixed path is not preceded by two slashes.
        val pmURL = System.getProperty("backend.url")?.let { it.removeSuffix("/") + "/BOOKCLUB/PM/PMINFO_SMARTALLMID_REAL.XML" } ?: "http://download.example/BOOKCLUB/PM/PMINFO_SMARTALLMID_REAL.XML"
        // Subclassed so the body is decoded as UTF-8 whatever charset the response headers
        // declare.
        val stringRequest = object :
            StringRequest(pmURL, Response.Listener<String> { response ->
                requestQueue.stop()
                // Any failure here, such as getAttributeValue(0) on a tag with no attributes or a
                // malformed time, falls through to the timeout dialog.
                try {
                    val xmlFactoryObject = XmlPullParserFactory.newInstance()
                    val myParser = xmlFactoryObject.newPullParser()
                    myParser.setInput(StringReader(response))
                    var event = myParser.eventType

                    // Both default to the parse time, so if fromTime or toTime is missing the
                    // later now is never below endTime and no notice appears.
                    var startTime: Calendar = Calendar.getInstance()
                    var endTime: Calendar = Calendar.getInstance()
                    // Defaults to false, so the notice needs an explicit activity element.
                    var activity: Boolean = false
                    var msg1: String? = null
                    var msg2: String? = null
                    var title: String? = null
                    var content: String? = null

                    while (event != XmlPullParser.END_DOCUMENT) {
                        when (event) {
                            XmlPullParser.START_TAG -> {
                                val name = myParser.name
                                if ( name != null ) {
                                    when (name) {
                                        "activity" -> {
                                            // Steps onto the element's text; only the exact,
                                            // case-sensitive text "true" enables the window.
                                            if (myParser.next() == XmlPullParser.TEXT) {
                                                activity = (myParser.text == "true")
                                            }
                                        }
                                        "fromTime" -> {
                                            startTime = convertTime(myParser)
                                        }
                                        "toTime" -> {
                                            endTime = convertTime(myParser)
                                        }
                                        "msg1" -> {
                                            // Message fields come from the element's first
                                            // attribute, not from its text content.
                                            msg1 = myParser.getAttributeValue(0)
                                        }
                                        "msg2" -> {
                                            msg2 = myParser.getAttributeValue(0)
                                        }
                                        "title" -> {
                                            title = myParser.getAttributeValue(0)
                                        }
                                        "content" -> {
                                            content = myParser.getAttributeValue(0)
                                        }
                                    }
                                }
                            }
                        }
                        // Advances the parser; reaching END_DOCUMENT ends the loop.
                        event = myParser.next()
                    }
                    AppLogger.instance.log(
                        "PM Data: activity: " + activity + ", fromTime: " + dateFormat.format(startTime.time) + ", toTime: " + dateFormat.format(
                            endTime.time
                        ) + ", title: " + title + ", content: " + content + "  "
                    )
                    var nowInMillis = Calendar.getInstance().timeInMillis
                    // Both comparisons are strict, so a time exactly equal to fromTime or toTime
                    // counts as outside the window.
                    if (activity && nowInMillis > startTime.timeInMillis && nowInMillis < endTime.timeInMillis) {
                        // Message priority is msg2, then content, then the built-in default.
                        AppDialogs.showMessageDialog(this@CommonActivity, if (msg2 == null) if ( content == null ) defaultMessage else content else msg2) { _: Int ->
                            val handler = android.os.Handler()
                            // After the dialog is dismissed, waits 100 ms, broadcasts the shutdown
                            // action, then finishAffinity closes every activity in this task.
                            handler.postDelayed({
                                sendBroadcast(Intent("PM_ACTION_SHUTDOWN_SERVER_SMART_ALL_MIDDLE"))
                                finishAffinity()
                            }, 100)
                        }

                    } else {
                        showTimeOutDialog()
                    }
                } catch (e: Exception) {
                    showTimeOutDialog()
                }
            }, Response.ErrorListener {
                requestQueue.stop()
                showTimeOutDialog()
            }) {
            // A decoding exception becomes a ParseError, which reaches the error listener and so
            // the timeout dialog.
            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                return try {
                    val xmlString = String(response.data, Charsets.UTF_8)
                    Response.success(
                        xmlString,
                        HttpHeaderParser.parseCacheHeaders(response)
                    )
                } catch (e: Exception) {
                    Response.error(ParseError(e))
                }
            }
        }
        requestQueue.add(stringRequest)
    }

    /**
     * Acts only when no network is available; the offline activity's RESULT_OK makes this activity
     * recreate itself.
     */
    open fun networkStateChanged() {
        if (!DialogUtils.isNetworkAvailable()) {
            netConnResult.launch(Intent(this, NotFoundNetworkConnectionActivity::class.java))
        }
    }

    /**
     * Registered for connectivity changes in onResume and removed in onPause, so it fires only
     * while the activity is resumed.
     */
    private val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (networkStateCheck) {
                networkStateChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fixes the font scale before any layout is inflated by subclasses.
        adjustFontScale(getResources().configuration)
        hideSystemUI()
        // Immersive (non-sticky) mode lets a swipe bring the bars back; they are hidden again one
        // second later.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
            {
                Handler().postDelayed({ hideSystemUI() }, 1000)
            }
        }

        homeWatcher = HomeWatcher(this)

        // The listener and receiver are attached before register() so the first home press is
        // already handled.
        homeWatcher.listener = object : HomePressListener {
            override fun onHomePressed() {
                if(isActivityForeground) {
                    isActivityForeground = false
                    val webview = getWebView()
                    if ( webview != null ) {
                        webview.executeJsFunction("StudyPlayerOnBackground()")
                    }
                }
            }
        }
        homeWatcher.receiver = HomeKeyReceiver(homeWatcher)

        homeWatcher.register()
        // Registered during onCreate, because activity result launchers must be registered before
        // the activity reaches STARTED.
        netConnResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                recreate()
            }
        }
    }

    /**
     * Created on first access, so permission requests made through it share this one instance and
     * its request code.
     */
    val mPermissionHelper: PermissionHelper by lazy {
        PermissionHelper(this, PermissionConstants.REQUIRED_PERMISSIONS)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for other request codes are ignored.
        if (requestCode == mPermissionHelper.requestCode) {
            // An empty result, as when the request is cancelled, invokes neither callback.
            if (grantResults.isNotEmpty()) {
                // The first denied permission invokes deniedCallback and stops; grantedCallback
                // runs only when every entry is granted.
                for (index in permissions.indices) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        // One denied
                        mPermissionHelper.deniedCallback?.invoke()
                        return
                    }
                }
                // All granted
                mPermissionHelper.grantedCallback?.invoke()
            }
        }
    }

    open fun showNotConnectionDialog() {
        netConnResult.launch(Intent(this, NotFoundNetworkConnectionActivity::class.java ))
    }

    /**
     * A null message falls back to the generic network-failure string.
     */
    open fun showSuccessExceptionDialog(message: String?) {
        var msg = message
        if ( msg == null ) { msg = MiddleApplication.mInstance.context().getString(R.string.plco_error_network_fail_message) }
        // message dialog; the last argument marks the options left at their defaults
        AppDialogs.showMessage(this, msg, null, false, null, true, 124)
    }

    open fun showTimeOutDialog() {
        AppDialogs.showMessage(this, MiddleApplication.mInstance.context().getString(R.string.plco_error_network_fail_message), null, false, null, true, 124)
    }

    /**
     * Starts from the current time and overwrites only the fields the attributes give. A "day"
     * attribute is read as yyyyMMdd; any other attribute is read as HHmm, so "1430" sets
     * 14:30:00.000. Values shorter than expected throw StringIndexOutOfBoundsException, which
     * checkPMTime catches.
     */
    private fun convertTime(parser: XmlPullParser): Calendar {
        val calendar = Calendar.getInstance()
        if (parser.getAttributeCount() > 0) {
            for (i in 0 until parser.getAttributeCount()) {
                if (parser.getAttributeName(i) == "day") {
                    val year = parser.getAttributeValue(i).substring(0, 4).toInt()
                    // Calendar months are zero-based, so "03" becomes 2.
                    val month = parser.getAttributeValue(i).substring(4, 6)
                        .toInt() - 1
                    val day = parser.getAttributeValue(i).substring(6, 8).toInt()
                    // Calls Calendar.set(year, month, day), leaving the time of day unchanged.
                    calendar[year, month] = day
                } else {
                    val hour = parser.getAttributeValue(i).substring(0, 2).toInt()
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    val minute = parser.getAttributeValue(i).substring(2, 4).toInt()
                    calendar[Calendar.MINUTE] = minute
                    // Seconds and milliseconds are zeroed only when a time attribute is present.
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                }
            }
        }
        return calendar
    }

    /**
     * The first matching branch wins; any type not listed falls to the auth-failure dialog, which
     * leads to sign-in.
     */
    open fun handleException(e: Throwable, hasToLogout: Boolean = false) {
        AppLogger.instance.logError("handleException: $e")
        e.printStackTrace()

        if (e is GenericApiException) {
            showNotConnectionDialog()
        } else if ( e is AuthExpiredException ) {
            showAuthFailDialog( e.message.toString() )
        }  else if (e is UnknownApiException) {
            // This type is only logged; the user sees no dialog.
            AppLogger.instance.logError("ResponseDataException: $e")
        } else if (e is SocketTimeoutException) {
            showTimeOutDialog()
        } else if (e is ServiceException) {
            showSuccessExceptionDialog(e.message)
        } else if (e is HttpStatusException) {
            // Checks for a maintenance window; if none is active, the user sees the timeout
            // dialog.
            checkPMTime(e.responseCode)
        } else if (e is MessageException) {
            // After the user confirms, all activities in the task are closed after 100 ms on the
            // main looper.
            AppDialogs.showMessageDialog(this, e.message.toString()) { _: Int ->
                val handler = android.os.Handler(Looper.getMainLooper())
                handler.postDelayed({ finishAffinity() }, 100)
            }
        } else {
            showAuthFailDialog( e.message.toString() )
        }
    }

    /**
     * Uses IMMERSIVE rather than IMMERSIVE_STICKY, so revealing the bars fires the visibility
     * listener set in onCreate.
     */
    open fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        // Hides navigation bar flags
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Tells the page the player is detaching and unregisters the home watcher before the activity
     * is torn down.
     */
    override fun onDestroy() {
        isActivityForeground = true
        val webview = getWebView()
        if ( webview != null ) {
            webview.executeJsFunction("StudyPlayerOnDetached()")
        }
        homeWatcher.unregister()
        super.onDestroy()
    }

    /**
     * Pauses the player first, then tells the page about the pause, then stops listening for
     * connectivity.
     */
    override fun onPause() {
        super.onPause()
        val webview = getWebView()
        if ( webview != null ) {
            webview.executeJsFunction("callMakePlayerPause()")
        }
        val webview1 = getWebView()
        if ( webview1 != null ) {
            webview1.executeJsFunction("studyPlayerOnPause()")
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is deliberately ignored.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Registers the receiver on every resume, paired with the unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        this@CommonActivity.registerReceiver(networkChangeReceiver, filter)
        isActivityForeground = true
        val webview = getWebView()
        if ( webview != null ) {
            webview.executeJsFunction("StudyPlayerOnForeground()")
        }
    }

    /**
     * Reapplies immersive mode whenever the window regains focus, for example after a dialog
     * closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * The confirm action starts sign-in with NEW_TASK and CLEAR_TASK, which removes the existing
     * back stack.
     */
    open fun showAuthFailDialog(msg: String) {
        AppDialogs.showMessage(this, msg, null, false, { _: Int ->
            val intent = Intent(this, SignInActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }, false, 188)
    }

    /**
     * Does nothing in this class; showDialogCalledJs calls it when a message fails to parse.
     */
    open fun showDebugToast( msg: String ) {
    }

    /**
     * Takes a JSON message from the page; nothing is shown unless it has a TYPE. TYPE "ALERT"
     * gives one OK button that calls CALLBACK with no arguments. Any other TYPE builds a
     * two-button popup from the JSON array. The pressed button's index selects array[index -
     * 1].VALUE, which is escaped and passed as one quoted argument. For example, CALLBACK
     * "onPick", button 2 and VALUE it's call onPick('it\'s').
     */
    open fun showDialogCalledJs(message: String) {
        var data: JsonBody? = null
        try {
            data = JsonBody(message)
        } catch (e: Exception) {
            AppLogger.instance.logError(e)
        }
        if (data == null) {
            // Unparseable messages go only to the debug toast hook.
            this.showDebugToast(" 들어온 메시지: $message")

        }
        if (data != null) {
            if (data.has("TYPE")) {
                val listenerCommonPop: ((NoticeDialog, Int) -> Unit)
                val alertText: String?
                val isAlert: Boolean
                val alertBtnOk: String?
                val alertBtnClose: String?
                if (data.get("TYPE") == "ALERT") {
                    // 확인 알림 타입
                    listenerCommonPop =
                        { commonPop: NoticeDialog, index: Int ->
                            if (data.has("CALLBACK")) {
                                val callbackFunction =
                                    data["CALLBACK"].toString() + "()"
                                val webview = getWebView()
                                if ( webview != null ) {
                                    webview.executeJsFunction(callbackFunction)
                                }
                            }
                            commonPop.dismiss()
                        }

                    // A missing or null MSG shows as empty text.
                    alertText = data["MSG"] as String?
                    alertBtnOk = "확인"
                    // SUB_TYPE "NOTI" adds the notice icon to the popup.
                    isAlert = (data["SUB_TYPE"] == "NOTI")

                    DialogUtils.createCommonPopup(
                        this,
                        alertText ?: "",
                        alertBtnOk,
                        listener = listenerCommonPop,
                        noticeIcon = isAlert
                    ).show()

                } else {
                    val btnOkArr = data.array
                    // The first array element supplies the OK button title; a null title stops
                    // before any popup is built.
                    alertBtnOk = (btnOkArr.get(0) as JsonBody).getString("TITLE")
                    if (alertBtnOk == null) {
                        return
                    }
                    listenerCommonPop =
                        { commonPop: NoticeDialog, index: Int ->
                            val callbackFunctionBurn =
                                data.getString("CALLBACK") +
                                        "('" + escapeJsString((data.array
                                    .get(index - 1) as JsonBody).getString("VALUE")) + "')"
                            val webview = getWebView()
                            if ( webview != null ) {
                                webview.executeJsFunction(callbackFunctionBurn)
                            }
                            commonPop.dismiss()
                        }

                    alertText = data["MSG"] as String?
                    alertBtnClose = (data.array
                        .get(1) as JsonBody).getString("TITLE")
                    isAlert = (data["SUB_TYPE"] == "NOTI")

                    val popup =
                        DialogUtils.createCommonPopup(
                            this,
                            alertText ?: "",
                            alertBtnOk,
                            alertBtnClose,
                            listener = listenerCommonPop,
                            noticeIcon = isAlert
                        )
                    popup.show()
                }
            }
        }
    }

    open fun showToast(msg:String) {
        Toast.makeText( this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Escapes a value for use inside a single-quoted JS string literal. U+2028 and U+2029 are
     * escaped because they end lines in older JS string literals. A null value becomes the text
     * "null".
     */
    private fun escapeJsString(value: String?): String {
        val sb = StringBuilder()
        for (c in value.toString()) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }


    /**
     * Forces font scale 1.0, ignoring the system font-size setting. scaledDensity then equals
     * density, so sp units render like dp.
     */
    fun adjustFontScale(configuration: Configuration) {
        configuration.fontScale =  1.0F
        val metrics: DisplayMetrics = getResources().getDisplayMetrics()
        val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.resources.updateConfiguration(configuration, metrics)
    }


    /**
     * Subclasses override this to return their web view; callers null-check the result, so the
     * base class runs no JS.
     */
    open fun getWebView(): MiddleWebView? {
        return null
    }

    /**
     * Keeps the layout flags so content stays laid out under the bars and does not resize when
     * they appear.
     */
    private fun showSystemUI() {
        // Shows the system bars by removing all the flags
        // except for the ones that make the content appear under the system bars.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}
