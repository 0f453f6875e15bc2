/*
 * Runs the app's main screen: a web page in a WebFragment, with native bars around it (top menu
 * bar, side drawer, drop-down center menu) and native screens stacked on top of it. Work arrives
 * on three LiveData streams observed in bindObserver: the URL of each page that starts loading,
 * main actions, and bridge events from the page's JavaScript. Each handler drops its event unless
 * this activity is on top, then routes it through link, changeFragment or doAction. Child screens
 * start from launchers registered as fields, and most result handlers call preResult first, which
 * can sign out or start a study. The navigation map, requested on each resume until it loads,
 * drives the bar titles; until then navigatorHandler re-posts its URL every 50 ms through handler.
 */
package com.syvorio.nfmiddle.client.activity

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.activity.view.fragment.BaseFragment
import com.syvorio.nfmiddle.client.activity.view.fragment.ScheduleSettingGuideMainFragment
import com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment
import com.syvorio.nfmiddle.client.activity.view.fragment.SubWebFragment
import com.syvorio.nfmiddle.client.activity.view.fragment.WebFragment
import com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement.ChildManagementFragment
import com.syvorio.nfmiddle.client.activity.view.menu.LNBView
import com.syvorio.nfmiddle.client.activity.view.menu.TopGNBView
import com.syvorio.nfmiddle.client.activity.view.webview.webBridgeEvent
import com.syvorio.nfmiddle.client.component.ForcedTerminationService
import com.syvorio.nfmiddle.client.component.HomePressListener
import com.syvorio.nfmiddle.client.component.HomeKeyReceiver as HomeReceiver
import com.syvorio.nfmiddle.client.component.HomeWatcher
import com.syvorio.nfmiddle.client.model.GNBMenu
import com.syvorio.nfmiddle.client.model.GNBNavigationInfo
import com.syvorio.nfmiddle.client.model.LNBSubParam
import com.syvorio.nfmiddle.client.model.LaunchStudyModel
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.network.DrawerApi
import com.syvorio.nfmiddle.client.network.GnbApi
import com.syvorio.nfmiddle.client.network.GnbMenuApi
import com.syvorio.nfmiddle.client.network.HttpStatusException as MaintenanceException
import com.syvorio.nfmiddle.client.network.GenericApiException as NetworkNotAvailableException
import com.syvorio.nfmiddle.client.network.StudyApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.UiUtils
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import gun0912.tedimagepicker.builder.TedImagePicker
import gun0912.tedimagepicker.builder.type.MediaType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import progress.ProgressDialogHolder as AlertDialogHolder
import navigation.BackPressHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import platform.PlatformNames
import preference.AppPreferences
import app.session.SessionHelper
import startup.ScreenInitializer
import support.DialogBuilder
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The base class provides reqTimeStamp, mainAction, webBridgeEvent, webStartedPageUrl and
 * handleException. onResume and onPause here report entering and leaving this screen through
 * reqTimeStamp.
 */
class MainActivity : ReqTimeStampActivity() {

    /**
     * Filled by the reqCenterMenu response. While it is null or empty, doAction("showCenterMenu")
     * logs and leaves the panel closed.
     */
    private var centerMenu: List<GNBMenu>? = null
    /**
     * Holds the subscriptions of this screen's requests, and onDestroy disposes the instance held
     * at that moment. onCreate must assign it before any request method runs;
     * putNotificationReadAll and reqCenterMenu put a new instance here before adding to it.
     */
    lateinit var compositeDisposable: CompositeDisposable
    /**
     * True while a copied image file at tempFileUrl may still need deleting. deleteTempFile clears
     * this flag and the path together, but only once the file has actually been removed.
     */
    private var existTempFile = false
    /**
     * Comes from the launching intent's "homeUrl" extra. It is compared after one trailing slash
     * is stripped to tell the home page, and it prefixes relative URLs returned by full web
     * screens.
     */
    private var homeUrl: String? = null
    private lateinit var homeWatcher: HomeWatcher
    lateinit var leftLNB: LNBView
    /**
     * Set only when reqNavigationMap succeeds. Every reader checks isInitialized first, and
     * navigatorHandler keeps retrying until it is set.
     */
    lateinit var navigationMap: List<GNBNavigationInfo>
    /**
     * The last page URL that onWebStartedPageUrl passed on, so a repeat of the same URL is
     * ignored. Opening a native screen resets it to null, which makes the next page start run
     * navigatorHandler again even for that same URL.
     */
    private var prevUrl: String? = null
    lateinit var topGNB: TopGNBView
    lateinit var webFragment: WebFragment

    private val TAG: String = "MIDDLE.MAIN"
    /**
     * This code opens the settings screen through accessibilityResult, so returning adds the child
     * screen. The other request code uses plain startActivityForResult.
     */
    private val REQUEST_ACCESSIBILITY_CODE: Int = 2391
    private val REQUEST_ACCESSIBILITY_NON_ACTION_CODE: Int = 2392
    /**
     * The message id that navigatorHandler uses to retry a URL while the navigation map is
     * missing; the handler field reacts only to this id.
     */
    private val WHAT_NavigationMap_Init: Int = 8723
    /**
     * The path of the last image copied into the app's files directory, or a path passed in a
     * DELETE_FILE_URL extra. It is empty when there is nothing to delete.
     */
    private var tempFileUrl = ""

    // App 이용 정책 시간 지정(성공시 시간 저장)
    private var DeployCheckTime: Long = 1 * 60 * 60 * 1000L

    /**
     * The last URL of the two study tab pages for which onWebStartedPageUrl hides both top bars.
     */
    private var tempUrl: String = ""

    /**
     * link uses this for "APP" targets that name an Activity class. The result goes to
     * onActivityLauncherResult, which may turn it into a main action.
     */
    private val activityLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> { onActivityLauncherResult(it) })
    /**
     * Launched for the full-screen web, search and other web activities opened by link and by
     * fullWebCodeResultHandler itself. Its handler refreshes study info and can route a returned
     * URL.
     */
    private val fullWebCodeResult: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> {
                fullWebCodeResultHandler(it)
            })
    /**
     * Launched for study, note-free player and online reading room screens. Its handler runs
     * preResult and then the page's studyInfoUpdate(), whatever the result code.
     */
    private val studyExitResult: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> { onStudyExitResult(this, it) })
    /**
     * Launched only when setAccessibilityPermissions gets REQUEST_ACCESSIBILITY_CODE, so coming
     * back from the system settings can open the child management screen.
     */
    private val accessibilityResult: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> {
                accessibilityResultHandler(it)
            })
    /**
     * Launched for StudyNoteActivity. Its handler merges the returned note image over a capture of
     * the web view and saves the result to the gallery.
     */
    private val takeScreenShotResult: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> {
                takeScreenShotResultHandler(it)
            })
    /**
     * Its handler accepts three result shapes: RESULT_CODE_REMOVE_IMG, an "uris" list, or a single
     * "file" string. Each is answered through the web view's file chooser callback.
     */
    private val imageResult: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> {
                imageResultHandler(it)
            })
    /**
     * Launched by launchActivity("ALL_MENU"). An OK result carries "url" and "target" extras,
     * which are passed straight to link.
     */
    private val menuResult: androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<androidx.activity.result.ActivityResult> {
                menuResultHandler(it)
            })


    /**
     * The result code alone does not decide. RESULT_OK and RESULT_CANCELED both go on to
     * checkAccessibilityPermissions, which passes only if this app's accessibility service is now
     * enabled; any other code, or a service that is still off, just logs.
     */
    private fun accessibilityResultHandler(result: ActivityResult) {
        preResult(result)
        if ((result.resultCode == RESULT_OK || result.resultCode == RESULT_CANCELED) && checkAccessibilityPermissions()) {
            val fragment = ChildManagementFragment()
            // The child screen goes on top of the web fragment with a back-stack entry but no
            // fragment tag, and the sub bar is shown with navi false.
            supportFragmentManager.beginTransaction().run {
                add(R.id.fragment_container, fragment, null)
                addToBackStack("CHILD_MANAGEMENT")
                commit()
            }
            topGNB.setSubGnb(getString(R.string.child_management_title), false)
        } else {
            AppLogger.debug("접근성 허용 거부")
        }
    }

    /**
     * Each event is a (name, payload) pair. getContentIfNotHandled hands out the content once, so
     * the same event never runs twice. The top-activity check returns before that call, so when
     * this screen is not on top the event stays unconsumed.
     */
    @JvmName("handleWebBridgeEvent")
    private fun onWebBridgeEvent(activity: MainActivity, wrapper: LiveDataEventWrapper<Pair<String, String>>?) {
        if (!UiUtils.isTopActivity(activity, "MainActivity")) return

        // Observe Web
        AppLogger.debug("MainActivity webBridgeEvent: " + wrapper)
        wrapper?.getContentIfNotHandled()?.let {
            AppLogger.debug("webBridgeEvent.observe() " + it.first)
            when (it.first) {
                "CheckPM" -> activity.handleException(MaintenanceException(0))
                "NetworkNotAvailable" -> activity.handleException(NetworkNotAvailableException())
                "TestPhbtKywr" -> activity.testPhbtKywr()
                "SignOut" -> activity.signOut(it.second)
                "callNativeBackButton" -> {
                    // The flag must be set before onBackPressed: with it false, onBackPressed
                    // would only call the page's callNativeBackButton() again, and the page would
                    // answer with this same event. With it true, the native back path runs.
                    MiddleApplication.debugEnabled = true
                    activity.onBackPressed()
                }
                "exitApp" -> {
                    // Ends the app at once, skipping the confirm dialog that finishApp shows by
                    // default.
                    activity.finishApp(false)
                }
                "getPlatform" -> {
                    // Answers the page with the platform name for the session's launch type and
                    // the signed-in model's course type, or null when no one is signed in.
                    activity.webFragment.callJavascriptFunction("setPlatform('${PlatformNames.toPlatformName(SessionHelper.getLaunchType())}, ${MiddleApplication.signInModel?.getCurseType()}')")
                }
                "ChangeThemeBtnStatus" -> isThemeChangeEnable = true
                "LaunchStudy" -> {
                    activity.launchStudyCalledJs(it.second)
                }
                "LaunchOnline" -> {
                    // 온라인 독서실 실행
                    val intent = Intent(activity, OnlineReadingRoomActivity::class.java)
                    activity.studyExitResult.launch(intent)
                }

                // Bridge.js
                "HideKeyboard" -> {
                    // 키보드 내리기
                    activity.currentFocus?.let { view -> UiUtils.hideKeyboard(view) }
                }
                "showToast" -> Toast.makeText(activity, it.second, Toast.LENGTH_SHORT).show()
                "ShowLoading" -> activity.showLoadingCalledJs(it.second)

                // Launch External Web View
                "LaunchWebView" -> {
                    // The payload must be JSON. A parse failure leaves body null, which is logged
                    // and echoed in a debug toast, and nothing opens.
                    var body: JsonBody? = null
                    try {
                        body = JsonBody(it.second)
                    } catch (e: Exception) {
                        Log.e(activity.TAG, e.toString())
                    }

                    if(body == null) {
                        activity.showDebugToast("들어온 메시지: " + it.second)
                    }

                    if (body != null) {
                        val url = if (body.has("PGM_URL")) body.get("PGM_URL") as String else null
                        val screenType = if (body.has("PGM_SCRN_TY")) body.get("PGM_SCRN_TY") as String else null
                        val title = if (body.has("PGM_NAME")) body.get("PGM_NAME") as String else null
                        // PGM_URL and PGM_SCRN_TY are required. PGM_NAME may be missing: link takes
                        // a null title. This return leaves the whole
                        // handler.
                        if (url.isNullOrEmpty() || screenType.isNullOrEmpty()) {
                            Log.e(activity.TAG, "webBridgeEvent():: LaunchWebView()::: url or screenType is null.")
                            return
                        }
                        // The screen type picks the route in link, for example "POP_T" opens a
                        // transparent full web screen and "LINK" loads in the main web view.
                        activity.link(url!!, screenType!!, title)
                    }
                }

                "CloseRedirect" -> {
                    // Unlike LaunchWebView, the payload is parsed without a catch, and "APP"
                    // screen types are ignored here.
                    val body = JsonBody(it.second)
                    AppLogger.debug("CloseRedirect: MainWeb Reload()")

                    if (body.getString("PGM_SCRN_TY") != "APP") {
                        var url = body.getString("PGM_URL")
                        // A URL without a host is taken as relative. For example "/mystudy"
                        // becomes baseUrl + "/mystudy", while an absolute URL is used as parsed.
                        val uri = Uri.parse(url)
                        if (uri.host == null) {
                            url = MiddleApplication.baseUrl + url
                        } else
                            url = uri.toString()

                        activity.webFragment.goTarget(url)
                    }
                }
                "CloseAndLaunchStudy" -> {
                    // 학습 화면 실행
                    activity.launchStudyCalledJs(it.second)
                }
                "LaunchStudyNote" -> {
                    val intent = Intent(activity, StudyNoteActivity::class.java)
                    // The current time in milliseconds names the note file.
                    // takeScreenShotResultHandler reads the saved file back from the "image_path"
                    // result extra.
                    intent.putExtra("fileName", System.currentTimeMillis().toString())
                    activity.takeScreenShotResult.launch(intent)
                }
                "LaunchPDFViewer" -> {
                    activity.launchPDFViewer(it.second)
                }
                "ShowScheduleSettingGuide" -> {
                    // link with "APP" and a class name containing "fragment" resolves the class
                    // and maps its simple name to changeFragment("SCHEDULE_SETTING_GUIDE").
                    activity.link("com.syvorio.nfmiddle.client.activity.view.fragment.ScheduleSettingGuideMainFragment", "APP")
                }
                "ShowDialog" -> activity.showDialogCalledJs(it.second)
                "CloseWebView" -> {
                    AppLogger.debug("CloseWebView: ScreenType = ${it.second}")
                    AppLogger.debug("CloseWebView: CurrentUrl = ${activity.webFragment.getMiddleWebView()?.url}")
                    // Only "POP" with a native screen on top removes that screen. Every other case
                    // sends the back press to the web fragment.
                    if (it.second == "POP" && !activity.isMainFragment()) {
                        activity.supportFragmentManager.popBackStack()
                    }
                    else {
                        activity.webFragment.onBackPressed()
                    }
                }
                "HistoryBack" -> {
                    AppLogger.debug("HistoryBack")
                    // Reversed from CloseWebView: on the main web fragment, go back in web
                    // history; over a native screen, pop it.
                    if (activity.isMainFragment()) {
                        activity.webFragment.onBackPressed()
                    }
                    else activity.supportFragmentManager.popBackStack()
                }
            }
        }
    }


    /**
     * Each known target adds its fragment on top of the container and pushes a back-stack entry
     * whose name equals the fragment tag. handleBackStackChanged finds the fragment again by that
     * name. prevUrl is cleared so returning re-runs navigatorHandler. An unknown target returns
     * before the sub bar changes. url and title are used only by SUB_WEB, and onMainAction passes
     * no title, so that bar title stays empty there.
     */
    private fun changeFragment(target: String, url: String = "",  title: String = "") {
        AppLogger.debug("changeFragment(): target = $target, url = $url, title = $title")

        val subTitle: String
        val navi: Boolean

        when (target) {
            "SETTING" -> {
                Log.i(TAG, " 설정!!! 화면으로 이동 ")
                navi = false
                subTitle = "설정"
                val fragment = SettingFragment()
                supportFragmentManager.beginTransaction().run {
                    add(R.id.fragment_container, fragment, "SETTING")
                    addToBackStack("SETTING")
                    commit()
                }
                prevUrl = null
            }
            "CHILD_MANAGEMENT" -> {
                Log.i(TAG, " 설정!!! 자녀 안심으로 이동 ")
                // Without the permission, nothing is added: the prompt opens and the bar shows the
                // settings title. accessibilityResultHandler adds the screen when the user comes
                // back with the service enabled.
                if (!checkAccessibilityPermissions()) {
                    setAccessibilityPermissions(REQUEST_ACCESSIBILITY_CODE)
                    navi = false
                    subTitle = "설정"
                }
                else {
                    navi = true
                    subTitle = "자녀 안심"
                    val fragment = ChildManagementFragment()
                    supportFragmentManager.beginTransaction().run {
                        add(R.id.fragment_container, fragment, "CHILD_MANAGEMENT")
                        addToBackStack("CHILD_MANAGEMENT")
                        commit()
                    }
                }
                prevUrl = null
            }
            "SCHEDULE_SETTING_GUIDE" -> {
                Log.i(TAG, " 가이드!!! 화면으로 이동 ")
                navi = false
                subTitle = "시간표 설정 가이드"
                val fragment = ScheduleSettingGuideMainFragment()
                supportFragmentManager.beginTransaction().run {
                    add(R.id.fragment_container, fragment, "SCHEDULE_SETTING_GUIDE")
                    addToBackStack("SCHEDULE_SETTING_GUIDE")
                    commit()
                }
                prevUrl = null
            }
            "SUB_WEB" -> {
                // A secondary web page on top of the main one (its URL and title come with the event)
                navi = true
                subTitle = title
                val fragment = SubWebFragment(url)
                supportFragmentManager.beginTransaction().run {
                    add(R.id.fragment_container, fragment, "SUB_WEB")
                    addToBackStack("SUB_WEB")
                    commit()
                }
                prevUrl = null
            }
            else -> {
                AppLogger.debug("Invalid Menu name.")
                return
            }
        }
        topGNB.setSubGnb(subTitle, navi)
    }

    /**
     * The new mode is the opposite of the current configuration, not the isLightMode argument. For
     * example, with night mode on, it switches to MODE_NIGHT_NO and tells the page "white".
     * isLightMode is only stored under "setting_mode". Switching is then disabled until the page
     * sends ChangeThemeBtnStatus.
     */
    private fun changeLightMode(isLightMode: Boolean) {
        Log.i(TAG, "changeLightMode() $isLightMode")

        val mode: String

        isThemeChangeEnable = false
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            mode = "white"
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            mode = "dark"
        }
        // Going home first means the page's settingColorTheme call runs on the home page.
        doAction("moveHome")
        webFragment.callJavascriptFunction("callBridgeJs.settingColorTheme('$mode')")
        AppPreferences.prefs.edit().putBoolean("setting_mode", isLightMode).apply()
    }

    /**
     * Runs only when a lock number is stored, and sends it with the signed-in member's number.
     * Both response and error are ignored. A stored lock with no sign-in model would fail on the
     * non-null assertion.
     */
    private fun checkChildCareLock() {
        val childCareLock = AppPreferences.prefs.getString("setting_child_management_lock", null)
        childCareLock?.let {
            val json = JsonBody().also { it.put("PAD_LOCK_NO", childCareLock) }
            val json_body = json.toString()
            val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val requestBody = json_body.toRequestBody(jsonMediaType)

            compositeDisposable.add(
                SessionHelper.requestWithBody(MiddleApplication.signInModel!!.getMemberSeq(), requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ // Response
                    }, { e ->
                    })
            )
        }
    }

    /**
     * Returns true at most once per DeployCheckTime and stores the new time when it does. For
     * example, with a stamp at 10:00 the call at 11:00:01 returns true and restamps, and a call at
     * 11:30 returns false. With no stamp stored the default 0 makes the first call true.
     */
    private fun checkDeployTime(): Boolean {

        // 현재 시간을 msec 으로 구한다.
        val now: Long = Calendar.getInstance().timeInMillis
        if(now - AppPreferences.prefs.getLong("deploy_check_time", 0L) > DeployCheckTime) {
            val now: Long = Calendar.getInstance().timeInMillis
            AppPreferences.prefs.edit().putLong("deploy_check_time", now).apply()
            return true
        }
        return false
    }

    /**
     * After every target except showCenterMenu the center menu is closed at the end, so
     * showCenterMenu is the only target that can leave it open.
     */
    private fun doAction(target: String, params: List<Pair<String, String>>? = null) {
        if (target != "userAction") AppLogger.debug("doAction($target)")
        when(target)  {
            "back" -> {
                AppLogger.debug("MainEventType Back!!!!!!")
                onBackPressed()
            }
            "moveHome" -> {

                // One trailing slash is stripped from both sides before comparing, so "…/home/"
                // and "…/home" match. When already home on the main web fragment, nothing happens.
                val current = webFragment.getCurrentUrl().let { if (it.endsWith("/")) it.substring(0, it.length - 1) else it }
                val home = homeUrl?.let { if (it.endsWith("/")) it.substring(0, it.length - 1) else it }
                if (current == home && isMainFragment()) return

                // popBackStack is queued and does not run at once, so isMainFragment gives the
                // same answer on each pass. When a native screen is on top, count − 1 pops are
                // queued, which keeps the first "WEBVIEW" entry added in onCreate.
                for (i in 1 until supportFragmentManager.backStackEntryCount) {
                    if (!isMainFragment()) supportFragmentManager.popBackStack()
                }

                if (!params.isNullOrEmpty()) {
                    for (param in params) {
                        // A param pair ("isShowLoading", "true") routes home through the loading
                        // page and a 1 s delay, and it returns before the immediate moveHome
                        // below.
                        if (param.first == "isShowLoading" && param.second == "true" ) {
                            changeUrlPassLoadingPage(null, true)
                            return
                        }
                    }
                }

                topGNB.moveHome()
            }
            "finishApp" -> finishApp()
            "showCenterMenu" -> {
                if (findViewById<LinearLayout>(R.id.lay_center_menu).visibility == View.VISIBLE)
                    closeCenterMenu()
                else {
                    when(centerMenu.isNullOrEmpty()) {
                        true -> AppLogger.debug("showCenterMenu is null!!!!!!")
                        else -> findViewById<LinearLayout>(R.id.lay_center_menu).visibility = View.VISIBLE
                    }
                }
            }
            "clearCache" -> webFragment.clearCache()
            "clearCacheAll" -> webFragment.clearCacheAll()
            "userAction" -> closeCenterMenu()
        }
        if (target != "showCenterMenu") closeCenterMenu()
    }

    /**
     * preResult and the page's studyInfoUpdate() run for every result. On RESULT_OK with a "url"
     * extra, a class name starting "com.syvorio" goes to link with the returned screen type and
     * title. Any other URL not starting with "http" is prefixed with homeUrl, for example "/a"
     * becomes homeUrl + "/a". Next, any temp file named by the result is deleted. With a missing
     * or empty screen type the URL loads in the main web view, and the web fragment is brought to
     * front.
     */
    private fun fullWebCodeResultHandler(result: ActivityResult) {
        preResult(result)
        webFragment.callJavascriptFunction("studyInfoUpdate()")
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null && data.hasExtra("url")) {
                var url = data.getStringExtra("url")

                if (url!!.startsWith("com.syvorio")) {
                    val screenType = data.getStringExtra("screenType")
                    val title = data.getStringExtra("title") ?: ""
                    link(url, screenType, title)
                    return
                }
                if (!url.startsWith("http")) {
                    url = homeUrl + url
                }

                AppLogger.debug("onActivityResult:: PGM_URL = $url")
                deleteTempFile(data)
                if (!data.hasExtra("screenType")) {
                    webFragment.goTarget(url)
                    showWebFragment()
                }
                else {
                    var screenType = data.getStringExtra("screenType") ?: ""
                    AppLogger.debug("onActivityResult:: PGM_SCRN_TY = $screenType")
                    if (screenType.isEmpty()) {
                        webFragment.goTarget(url)
                        showWebFragment()
                    }
                    else {
                        AppLogger.debug("onActivityResult:: PGM_URL = $url")
                        // Only these two popup types open another full web screen. Every other
                        // non-empty type loads in the main web view.
                        if (screenType == "POP_T" || screenType == "POP_F" ) {
                            val linkType = data.getStringExtra("screenType")
                            val title = data.getStringExtra("title") ?: ""
                            link(url, linkType, title)
                        }
                        else {
                            webFragment.goTarget(url)
                            showWebFragment()
                        }
                    }
                }
            }
            else if (data != null && data.hasExtra("dateChanged")) {
            }
        }
    }

    /**
     * The web view is measured with UNSPECIFIED specs, so the capture takes its full content size
     * rather than the visible size. A zero width or height gives no capture, and the method only
     * logs "bitmap is null". The note file at image_path is deleted at the end whether or not the
     * merge worked.
     */
    private fun takeScreenShotResultHandler(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val imagePath = result.data?.getStringExtra("image_path") ?: ""
            if (imagePath.isEmpty()) return

            val webView = getWebView()
            val screenBitmap: Bitmap? = if (webView == null) null else {
                webView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
                webView.isDrawingCacheEnabled = true
                webView.buildDrawingCache()
                val bitmap = if (webView.measuredWidth > 0 && webView.measuredHeight > 0)
                    Bitmap.createBitmap(webView.measuredWidth, webView.measuredHeight, Bitmap.Config.ARGB_8888)
                else null
                if (bitmap != null) {
                    val canvas = Canvas(bitmap)
                    canvas.drawBitmap(bitmap, 0f, bitmap.height.toFloat(), Paint())
                    webView.draw(canvas)
                }
                bitmap
            }

            val noteBitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            if (screenBitmap != null && noteBitmap != null) {
                AppLogger.debug("bitmap is not null!")
                var mergedBitmap: Bitmap? = null
                try {
                    val bitmap = Bitmap.createBitmap(screenBitmap.width, screenBitmap.height, screenBitmap.config)
                    mergedBitmap = bitmap
                    val canvas = Canvas(bitmap)
                    // The note is centred horizontally, and the same value is used as the top
                    // offset. For example, a 1080-wide capture and a 1000-wide note give an offset
                    // of 40, so the note is drawn at (40, 40).
                    val offset = ((screenBitmap.width - noteBitmap.width) / 2).toFloat()
                    canvas.drawBitmap(screenBitmap, 0f, 0f, null)
                    canvas.drawBitmap(noteBitmap, offset, offset, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // saveImage writes the merged PNG to the shared pictures collection.
                if (mergedBitmap != null) saveImage(mergedBitmap)
                else AppLogger.error("bitmap merge fail")
            } else {
                AppLogger.error("bitmap is null.....")
            }

            try {
                val file = File(imagePath)
                if (file.exists()) file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * RESULT_CODE_REMOVE_IMG answers the chooser with null and opens the page's delete popup. An
     * "uris" list is delivered as one array, but an empty list delivers nothing and keeps the
     * callback. Otherwise the single "file" string decides: an empty one delivers null, and any
     * other is delivered as one URI, after which the callback is cleared.
     */
    private fun imageResultHandler(result: ActivityResult) {
        preResult(result)

        if (result.resultCode == MainActivity.RESULT_CODE_REMOVE_IMG) {
            webFragment.getMiddleWebView()?.callback?.onReceiveValue(null)
            webFragment.callJavascriptFunction("delProfilePopUp()")
        } else {
            val data: Intent? = result.data
            val large_uris: ArrayList<Uri>? = data?.getParcelableArrayListExtra("uris")

            if (large_uris != null) {
                AppLogger.debug(TAG, "## 여러 사진 선택 : ##  uris size : ${large_uris.size}")
                val webview = webFragment.getMiddleWebView()
                if (webview != null) {
                    if (!large_uris.isEmpty())
                        webview.callback?.onReceiveValue(large_uris.toTypedArray())
                }
            } else {
                val url: String? = data?.getStringExtra("file")

                AppLogger.debug("onActivityResult() data = $data, url = $url")
                try {
                    val webView: MiddleWebView? = webFragment.getMiddleWebView()
                    if (webView != null) {
                        if (url.isNullOrEmpty()) {
                            AppLogger.debug("onActivityResult() url.isNullOrEmpty()")
                            webView.callback?.onReceiveValue(null)
                        } else {
                            if (url.length > 30) {
                                if (url.startsWith("file:///")) {
                                    // Create an image file name
                                    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                                    val imageFileName = "JPEG_" + timeStamp

                                    val newFile: File = File(filesDir, imageFileName)
                                    // The path is recorded before the copy, so a later
                                    // deleteTempFile call, for example from
                                    // showLoadingCalledJs(false), can remove the copy.
                                    tempFileUrl = newFile.absolutePath
                                    try {
                                        val `in`: InputStream =
                                            contentResolver.openInputStream(Uri.parse(url)) ?: return
                                        val out: OutputStream = FileOutputStream(newFile)
                                        `in`.copyTo(out)
                                        `in`.close()
                                        out.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }


                                    // The copy is offered only if the file now exists. It is
                                    // flagged as a temp file and handed over as a "file:" URI of
                                    // its absolute path.
                                    if (newFile.exists()) {
                                        existTempFile = true
                                        AppLogger.debug("onActivityResult() url.Change = ${newFile.absolutePath}")
                                        // onReceiveValue 사용시 1회에 한번만 사용할 수 있다.
                                        webView.callback?.onReceiveValue(
                                            arrayOf(Uri.parse("file:${newFile.absolutePath}"))
                                        )
                                    }
                                }  else {
                                    // onReceiveValue 사용시 1회에 한번만 사용할 수 있다.
                                    webView.callback?.onReceiveValue(arrayOf(Uri.parse(url)))
                                }
                            } else {
                                // onReceiveValue 사용시 1회에 한번만 사용할 수 있다.
                                webView.callback?.onReceiveValue(arrayOf(Uri.parse(url)))
                            }
                        }
                        webView.callback = null
                    }
                } catch (e: NullPointerException) {
                    Log.e(TAG, e.toString())
                }
            }
        }
    }

    /**
     * Runs when the WebFragment reports it is initialised. reqTopGNBMenu is issued first, but its
     * result is delivered on the main thread after this method returns, so topGNB is already
     * assigned. The center menu is requested only for session type 3.
     */
    private fun initAction() {
        reqTopGNBMenu()

        topGNB = findViewById<TopGNBView>(R.id.view_gnb)
        topGNB.dropdownMenuView = findViewById<RelativeLayout>(R.id.lay_study_selector)
        topGNB.setActivity(this)
        leftLNB = findViewById<LNBView>(R.id.view_lnb)
        leftLNB.setContentMove(true)
        leftLNB.setContentView(findViewById<ConstraintLayout>(R.id.lay_content))
        leftLNB.hideThumb()

        if (SessionHelper.isType(3))
            reqCenterMenu()
    }

    /**
     * True when the fragment currently in the container is a WebFragment, meaning no native screen
     * is on top.
     */
    private fun isMainFragment() = supportFragmentManager.findFragmentById(R.id.fragment_container) is WebFragment

    private val onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        handleBackStackChanged()
    }

    /**
     * With more than one entry, the top entry's name is used as a fragment tag, and that
     * BaseFragment gets onBackStackChanged. A name with no matching tag gives null, which the safe
     * call skips. With one entry or none, the web page is back in front, and navigatorHandler
     * re-applies the bars for its current URL.
     */
    private fun handleBackStackChanged() {
        AppLogger.debug("onBackStackChanged()")

        if (supportFragmentManager.backStackEntryCount > 1) {
            val tag =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
            AppLogger.debug("onBackStackChanged(): TAG = $tag")
            supportFragmentManager.findFragmentByTag(tag).apply {
                (this as BaseFragment?)?.onBackStackChanged()
            }
        } else {
            if (webFragment.isAdded) {
                navigatorHandler(webFragment.getCurrentUrl())
            }
        }
    }

    /**
     * Acts only on the main web fragment with a loaded, non-empty map. The home URL or the root
     * path shows the drawer thumb. Any other page shows it at the first entry whose URL occurs in
     * the page path with lnb use "Y", for example path "/mystudy/list" with entry "/mystudy". When
     * no entry matches, the thumb state is left as it was.
     */
    private fun lnbThumbControll() {
        if (isMainFragment() && this::navigationMap.isInitialized) {
            if (navigationMap.isNotEmpty()) {
                webFragment.getMiddleWebView()?.url?.let {
                    val url = Uri.parse(it)
                    if (it != homeUrl && url.path != "/") {
                        for (info in navigationMap) {
                            val matchedUrl = info.getUrl()?.let { infoUrl ->
                                if (url.path?.contains(infoUrl) == true) infoUrl else null
                            }
                            if (matchedUrl != null && info.getLnbUse() == "Y") {
                                if (info.getLnbUse() == "Y") {
                                    leftLNB.showThumb()
                                }
                                else {
                                    leftLNB.hideThumb()
                                }
                                return
                            }
                        }
                    }
                    else {
                        leftLNB.showThumb()
                    }
                }
            }
        }
    }

    /**
     * On RESULT_OK both the "url" and "target" extras are required, and link receives the target
     * as its link type.
     */
    private fun menuResultHandler(result: ActivityResult) {
        preResult(result)
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val url = data?.getStringExtra("url")!!
            val target = data?.getStringExtra("target")!!
            link(url, target)
        }
    }

    /**
     * Registered in onStart and removed in onStop, so broadcasts arrive only while the screen is
     * visible. An intent with "request_lnb_update" set to true makes the page run
     * receivedPushNotify().
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.getBooleanExtra("request_lnb_update", false)) {
                    webFragment.getMiddleWebView()?.executeJsFunction("receivedPushNotify()")
                }
            }
        }
    }

    /**
     * Until the debug flag is set, a back press only calls the page's callNativeBackButton(). The
     * page may answer with the bridge event that sets the flag and calls back in here. With the
     * flag set, a press at home on the main web fragment is swallowed. A native screen is popped
     * when BackPressHelper allows; otherwise the default back runs. The flag is never reset here.
     */
    override fun onBackPressed() {
        AppLogger.debug("onBackPressed() Main")
        AppLogger.debug("onBackPressed() CurrentUrl = ${webFragment.getMiddleWebView()?.url}")
        if (!MiddleApplication.debugEnabled) webFragment.callJavascriptFunction("callNativeBackButton()")
        else {
            if (isMainFragment()) {
                AppLogger.debug("onBackPressed() isMainFragment")
                if (topGNB.isHome()) return
            }
            else {
                if (BackPressHelper.canGoBack()) {
                    supportFragmentManager.popBackStack()
                    return
                }
            }
            super.onBackPressed()
        }
    }

    /**
     * A JSON summary of this screen (name, base URL, current page). The current URL is replaced by
     * a placeholder if called before onCreate has created the web fragment.
     */
    override fun getActivityInheredData(): String {
        return JsonBody().also {
            it.put("activity", "MainActivity")
            it.put("homeUrl", MiddleApplication.baseUrl)
            it.put("currentUrl", if(::webFragment.isInitialized) webFragment.getCurrentUrl() else "WebFragment Not init")
        }.toString()
    }

    /**
     * Without the navigation map, any pending retry is replaced and the URL is posted again after
     * 50 ms. The handler field sends it back here, and this repeats until the map loads; URLs
     * containing "CreateSessionId" are dropped rather than retried. With the map, the mode-change
     * button is hidden unless the page is home, which shows the main bar. Any other page looks up
     * its entry after FROM_CD parameters are removed.
     */
    private fun navigatorHandler(changeUrl: String) {
        AppLogger.debug("navigatorHandler changeUrl: $changeUrl")
        closeCenterMenu()
        if(!::navigationMap.isInitialized) {
            handler.removeMessages(WHAT_NavigationMap_Init)
            if (changeUrl.contains("CreateSessionId")) return
            handler.obtainMessage(WHAT_NavigationMap_Init, changeUrl).let {
                handler.sendMessageDelayed(it, 50)
            }
            return
        }

        topGNB.showModeChange(false)
        topGNB.setUrl(changeUrl)
        // The drawer thumb follows the page, as the navigation map tells.
        lnbThumbControll()
        val currentUrl = if (changeUrl.endsWith("/")) changeUrl.substring(0, changeUrl.length - 1) else changeUrl
        val home = homeUrl?.let { if (it.endsWith("/")) it.substring(0, it.length - 1) else it }
        if (currentUrl == home) {
            topGNB.showModeChange(true)
            topGNB.setMainGnb()
            return
        }

        // 쿼리 파라미터 다 붙인경우 host, path가 없는 경우 생김
        // change normal url 적용을 위해 AOS url로 변경해야한다.
        val changedUrl = addedQueryStringRemove(changeUrl)
        if (changedUrl.host != null || changedUrl.path != null) {
            var find: GNBNavigationInfo? = null
            // Candidates are entries whose URL contains the page path. A later candidate replaces
            // an earlier one unless the two URLs are equal, and the search stops at the entry
            // where baseUrl plus its URL equals the page URL. For example, with path "/a", entries
            // "/a/list" then "/a/view" leave "/a/view" as the result.
            for (info in navigationMap) {
                if (info.getUrl()?.contains(changedUrl.path!!) == true) {
                    if (info.getUrl() != find?.getUrl()) {
                        find = info
                        if (MiddleApplication.baseUrl + info.getUrl() == changedUrl.toString()) {
                            break
                        }
                    }
                }
            }

            // A "POP" entry titles the sub bar and a "LINK" entry restores the main bar. Any other
            // screen type leaves the bars as they are.
            find?.run{
                when(getScreenType()) {
                    "POP" -> {
                        // 나의 성적인 경우에는 서브 메뉴명을 display name을 set 한다.
                        if (changedUrl.toString().contains("https://middle-web.example/mypage")) {
                            val displayName = this.getDisplayName()
                            if (!displayName.isNullOrEmpty()) {
                                topGNB.setSubGnb(this.getDisplayName() ?: "")
                                return
                            }
                        }
                        topGNB.setSubGnb(this.getTitle(SessionHelper.getLaunchType() == 3)!!)
                    }
                    "LINK" -> topGNB.setMainGnb()
                }
            }
        }
    }

    /**
     * Requests the map only until it has loaded once, and onResume calls it on every resume until
     * then. Success dismisses the shared loading dialog shown in onCreate, and below API 30 it
     * runs checkAccessInitState. Failure goes to handleException.
     */
    private fun reqNavigationMap() {
        if (this::navigationMap.isInitialized)
            return
        compositeDisposable.add(
            SessionHelper.createApiService(GnbApi::class.java, false).getNavigationMap()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { res -> // Request Success
                        try { AlertDialogHolder.loadingDialog?.dismiss() } catch (e: Exception) { AppLogger.error(e) }
                        // Below API 30 the first-run accessibility check runs here, after the map
                        // has arrived.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            checkAccessInitState()
                        }
                        res.resp?.let {
                            navigationMap = it.getInfoList()
                            topGNB.navigationMap = it.getInfoList()
                        }

                    }
                    , { e -> // Request Fail
                        handleException(e)
                        AppLogger.error(e)
                    })
        )
    }

    /**
     * Runs on the UpdateLnb main action. A non-empty menu fills the drawer with the unread count,
     * then marks all notifications read. An empty or missing menu hides the drawer thumb. Without
     * a sign-in model only a debug toast is shown.
     */
    private fun reqLNBMenu() {
        AppLogger.debug("reqLNBMenu()")
        MiddleApplication.signInModel?.run {
            compositeDisposable.add(
                SessionHelper.createApiService(DrawerApi::class.java, false).getDrawerInfo(this.getMemberSeq(), this.getPedcCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ res -> // Request Success
                        AppLogger.debug("reqLNBMenu():: ${res.resp?.getMenuList()}")
                        if ((res.resp?.getMenuList()?.size ?: 0) > 0) {
                            leftLNB.setLNBMenuData(res.resp?.getNotiCount(), res.resp?.getMenuList())
                            // The drawer now shows what was unread, so it is all marked read.
                            putNotificationReadAll()
                        }
                        else leftLNB.hideThumb()
                    }, { e -> this@MainActivity.handleException(e)
                        AppLogger.error(e)
                    })
            )
        } ?: run {
            var message = getString(R.string.warning_fail_to_start, "회원정보")
            showDebugToast(message)
        }
    }

    /**
     * A two-button prompt. Confirm opens the system accessibility settings, and only
     * REQUEST_ACCESSIBILITY_CODE goes through accessibilityResult, so only that code can open the
     * child screen on return. Decline only logs.
     */
    private fun setAccessibilityPermissions(requestCode: Int) {
        val builder = DialogBuilder(this)
        builder.setTitle(getString(R.string.accessibility_title))
        builder.setMessage(getString(R.string.accessibility_msg_2))
        builder.setDialogHorizontal()
        builder.setPositiveButton(getString(R.string.accessibility_confirm)) { _, _ ->
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            if (requestCode == REQUEST_ACCESSIBILITY_CODE) accessibilityResult.launch(intent) else startActivityForResult(intent, requestCode)
        }
        builder.setNegativeButton(getString(R.string.accessibility_cancel)) { _, _ ->
            AppLogger.debug("setAccessibilityPermissions():: 접근성 허용 거부.")
        }
        builder.show()
    }

    fun setCenterMenu(centerMenu: List<GNBMenu>?) {
        this.centerMenu = centerMenu
    }

    fun setPrevUrl(prevUrl: String?) {
        this.prevUrl = prevUrl
    }

    /**
     * The shared first step of the result handlers, and it acts only on RESULT_OK. A "SignOut"
     * extra that is true signs out with the "Message" extra. A "launchStudy" extra starts a study
     * from the "data" extra, or shows a toast when that extra is missing. When "SignOut" is
     * present but false, nothing happens and "launchStudy" is not checked.
     */
    @SuppressLint("LongLogTag")
    private fun preResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            if (data != null && data.hasExtra("SignOut")) {
                if (data.getBooleanExtra("SignOut", false))
                    signOut(data.getStringExtra("Message"))
            } else if (data != null && data.hasExtra("launchStudy")) {
                val data = data.getStringExtra("data")
                if (data != null) launchStudyCalledJs(data)
                else Toast.makeText(this, "학습 실행정보가 없습니다.", Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Marks every notification read for the signed-in member. compositeDisposable is replaced by a
     * new instance before the request is added to it. Success is ignored, and failure goes to
     * handleException.
     */
    private fun putNotificationReadAll() {
        compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            SessionHelper.createApiService(DrawerApi::class.java, false).updateMemberNotiHistory(MiddleApplication.signInModel!!.getMemberSeq())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ // Response

                }, { e -> // Fail
                    handleException(e)
                    AppLogger.error(e)

                })
        )
    }

    /**
     * The response stores the menu list first, then builds the panel's rows from it. Each response
     * appends its rows to the panel's existing children. Without a sign-in model only a debug
     * toast is shown.
     */
    private fun reqCenterMenu() {
        AppLogger.debug("reqCenterMenu()")
        MiddleApplication.signInModel?.let {
            compositeDisposable = CompositeDisposable()
            compositeDisposable.add(SessionHelper.createApiService(GnbMenuApi::class.java, false).getHomeSchoolMenus(MiddleApplication.signInModel!!.getMemberSeq(), MiddleApplication.signInModel!!.getPedcCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ res -> // Response
                    AppLogger.debug("reqCenterMenu():: MemberSeq = ${MiddleApplication.signInModel!!.getMemberSeq()}")
                    AppLogger.debug("reqCenterMenu():: ${res.resp?.getMenuList()}")
                    setCenterMenu(res.resp?.getMenuList())
                    setCenterMenu()
                }, { e -> // Fail
                    handleException(e)
                    AppLogger.error(e)
                })
            )
        } ?: run {
            var message = getString(R.string.warning_fail_to_start, "회원정보")
            showDebugToast(message)
        }
    }

    /**
     * Session type 3 with a non-empty auth header asks for the top menus with that header; every
     * other signed-in case asks for the sub menus with the school code. Without a sign-in model
     * nothing is requested.
     */
    private fun reqTopGNBMenu() {
        MiddleApplication.signInModel?.run {
            if ( SessionHelper.isType(3) && MiddleApplication.authHeader.isNotEmpty())  {
                compositeDisposable.add(
                    SessionHelper.createApiService(GnbApi::class.java, false)
                        .getTopGnbMenus("TPMN", this.getMemberSeq().toString(), MiddleApplication.authHeader)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ res -> // Response
                            val size = res.resp?.getMenuList()?.size ?: 0

                            if (size > 0) {
                                val menuList: MutableList<GNBMenu> = mutableListOf()
                                menuList.addAll(res.resp!!.getMenuList()!!)
                                // The item named "홈" is moved to the front, for example [A, 홈, B]
                                // becomes [홈, A, B]. Without such an item the order is kept.
                                menuList.find {
                                    it.getName() == "홈"}?.run {
                                    menuList.remove(this)
                                    menuList.add(0, this)
                                }

                                topGNB.setStudyMenuData(menuList)
                            }
                        }, { e -> // Fail
                            this@MainActivity.handleException(e)
                            AppLogger.error(e)
                        })
                )
            } else {
                compositeDisposable.add(
                    SessionHelper.createApiService(GnbApi::class.java, false)
                        .getTopSubGnbMenus("TPMN", this.getMemberSeq().toString(), this.getPedcCode())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ res -> // Response
                            val size = res.resp?.getMenuList()?.size ?: 0

                            if (size > 0) {
                                val menuList: MutableList<GNBMenu> = mutableListOf()
                                menuList.addAll(res.resp!!.getMenuList()!!)
                                menuList.find {
                                    it.getName() == "홈"}?.run {
                                    menuList.remove(this)
                                    menuList.add(0, this)
                                }

                                topGNB.setStudyMenuData(menuList)
                            }
                        }, { e -> // Fail
                            this@MainActivity.handleException(e)
                            AppLogger.error(e)
                        })
                )
            }
        }
    }

    /**
     * File names are <current millis>_<yyyyMMddHHmmss>.png. From API 30 the row is inserted into
     * the shared images collection with IS_PENDING 1 and written through its file descriptor.
     * IS_PENDING is then set back to 0, so the gallery shows the image only once it is complete.
     */
    @SuppressLint("LongLogTag")
    private fun saveImage(bitmapImage: Bitmap) {
        val date = Calendar.getInstance().time
        val transFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
        val timeStamp: String = transFormat.format(date)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "${System.currentTimeMillis()}_${timeStamp}.png")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            contentResolver.also { resolver ->
                val imageUrl: Uri? = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues)

                try {
                    val descriptor = resolver.openFileDescriptor(imageUrl!!, "w", null)
                    if (descriptor != null) {
                        val inputStream = UiUtils.toPngStream(bitmapImage)
                        val inputData = inputStream.readBytes()
                        val outputStream = FileOutputStream(descriptor.fileDescriptor)
                        outputStream.write(inputData)
                        outputStream.close()
                        inputStream.close()
                        descriptor.close()
                        resolver.update(imageUrl, contentValues, null, null)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The pending flag is cleared even when writing failed, so the row is published in
                // either case.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(imageUrl!!, contentValues, null, null)
            }
        } else {
            // Below API 30 the PNG is written to a "sample_middle" folder under the public
            // pictures directory, created if needed, and then handed to the media scanner so it
            // appears in the gallery.
            val extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
            val folder = File(extStorageDirectory, "sample_middle")
            val file = File(folder, "${System.currentTimeMillis()}_${timeStamp}.png")

            if (!folder.exists()) {
                folder.mkdirs()
            }
            file.createNewFile()

            val out = FileOutputStream(file)
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null) { path, _ ->
                AppLogger.debug("Finished scanning $path")
            }
        }
    }

    /**
     * Inflates one row per menu entry into the center panel. A click links the entry's URL as
     * "LINK" and closes the panel.
     */
    private fun setCenterMenu() {
        centerMenu?.forEachIndexed { i, _ ->
            val itemView = (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_center_menu, findViewById<LinearLayout>(R.id.lay_center_menu), false).apply {
                  findViewById<TextView>(R.id.tv_title).text = centerMenu!![i].getName()

                // 마지막 아이템은 구분 뷰 안보이게 처리
                if (i >= centerMenu!!.size - 1)
                    findViewById<View>(R.id.view_separate).visibility = View.GONE

                com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(this) {
                    link(centerMenu!![i].getUrl()!!, "LINK")
                    closeCenterMenu()
                }
            }

            findViewById<LinearLayout>(R.id.lay_center_menu).addView(itemView)
        } ?: AppLogger.debug("setCenterMenu():: center menu data null.")
    }

    /**
     * Only the exact string "true" shows the shared loading dialog, and a new one is made only
     * when none exists or the current one is not showing. Any other value dismisses it and deletes
     * a pending temp image file.
     */
    private fun showLoadingCalledJs(data: String) {
        AppLogger.debug("showLoadingCalledJs($data)")
        if (data == "true") {
            AlertDialogHolder.loadingDialog?.let {
                if (!it.isShowing) {
                    AlertDialogHolder.loadingDialog = LoadingDialog(this)
                    AlertDialogHolder.loadingDialog!!.show()
                }
            } ?: run {
                AlertDialogHolder.loadingDialog = LoadingDialog(this)
                AlertDialogHolder.loadingDialog!!.show()
            }
        } else {
            try { AlertDialogHolder.loadingDialog?.dismiss() } catch (e: Exception) { AppLogger.error(e) }
            if (existTempFile) deleteTempFile(null)
        }
    }


    /**
     * Swaps the web fragment back into the container without a back-stack entry, and only when a
     * native screen is on top.
     */
    private fun showWebFragment() {
        if (!isMainFragment()) {
            supportFragmentManager.beginTransaction().run {
                replace(R.id.fragment_container, webFragment, null)
                commit()
            }
        }
    }

    /**
     * Sends a fixed JSON body, built inline, to the class inquiry request for number 1727. The
     * response is ignored. The local CompositeDisposable is disposed only on the error path.
     */
    private fun testPhbtKywr() {
        AppLogger.debug("testPhbtKywr")
        var disposable = CompositeDisposable()
        val json_body = "{\"LEC_SEQ\": \"2883\",\"CONER_SEQ\": \"11231\",\"CLAS_SEQ\": \"141\",\"STD_TY_DVSN_CD\": \"GNRL_STD\",\"WEB_YN\": \"Y\",\"PLAYER_TYPE\": \"NORMAL\",\"FILE_CH_YN\": \"N\",\"INQ_TITE\": \"시발 집에 가고 싶다\",\"INQ_CNTT\": \"1812341234\",\"EXAM_SEQ\": \"11231\"}"
        val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody: RequestBody = json_body.toRequestBody(jsonMediaType)
        disposable.add(
            SessionHelper.createApiService(StudyApi::class.java, false)
                .submitClassInquiry(1727, requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ // Response
                }, { e -> // Fail
                    AppLogger.error(e)
                    disposable.dispose()
                })
        )
    }

    /**
     * Rebuilds the URI from its scheme, authority and path, keeping each query parameter whose
     * name does not contain "FROM_CD". For example "/a?x=1&FROM_CD=2" becomes "/a?x=1". A repeated
     * name keeps only its first value, and any fragment is dropped.
     */
    private fun addedQueryStringRemove(url: String): Uri {
        val originalUri = Uri.parse(url)
        val uriBuilder: Uri.Builder = Uri.parse("/").buildUpon()
        uriBuilder.authority(originalUri.authority)
        uriBuilder.path(originalUri.path)
        uriBuilder.scheme(originalUri.scheme)
        originalUri.queryParameterNames.forEach { name ->
            if (!name.contains("FROM_CD"))
                uriBuilder.appendQueryParameter(name, originalUri.getQueryParameter(name))
        }
        return uriBuilder.build()
    }

    /**
     * The accessibility prompt is offered only while the stored first-run flag is unset and the
     * user setting "setting_child_management" is on. The flag is then set unconditionally, so
     * later calls never prompt again.
     */
    private fun checkAccessInitState() {
        val accessFirstSetting = AppPreferences.getBoolean("false")

        val userSetting = AppPreferences.getBoolean("setting_child_management")
        if (userSetting && !accessFirstSetting) {
            if (!checkAccessibilityPermissions()) {
                setAccessibilityPermissions(REQUEST_ACCESSIBILITY_NON_ACTION_CODE)
            }
        }

        // 첫 설치 후 셋팅값 유지
        AppPreferences.setBoolean("false", true)
    }


    /**
     * Hides the center panel; doAction and onMainAction call this after most events.
     */
    private fun closeCenterMenu() {
        findViewById<LinearLayout>(R.id.lay_center_menu).visibility = View.GONE
    }

    /**
     * Looks through the enabled accessibility services with generic feedback, and returns true
     * when one of them belongs to this application's package.
     */
    private fun checkAccessibilityPermissions(): Boolean {
        val am: AccessibilityManager? = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        //getEnableAccessibilityServiceList : 작동중인 접근성 서비스를 확인하기 위한 함수
        val runningAccessibilityServices: List<AccessibilityServiceInfo> = am!!.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);

        for (i in runningAccessibilityServices.indices) {
            //패키지 이름이 현재 어플리케이션 패키지 이름과 맞는 지 확인
            if (runningAccessibilityServices[i].resolveInfo.serviceInfo.packageName == application?.packageName){
                return true
            }
        }
        return false
    }

    /**
     * Steps run in this order: store the member number, start or ask for notifications, show the
     * loading dialog, watch the home key, create compositeDisposable, take the home URL, add the
     * web fragment, and bind observers. Last come the push token and the child lock. The token and
     * lock steps need compositeDisposable, and the observers need webFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MiddleApplication.signInModel?.let {
            AppPreferences.prefs.edit().putInt("MMBR_SEQ", it.getMemberSeq()).apply()
        }

        setContentView(R.layout.activity_main)

        // With notification permission granted, ForcedTerminationService is started, as a
        // foreground service from API 26. On API 33 and up without the permission, it is requested
        // instead, and the service is not started in that run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Create the Service object and start it
                val intent = Intent(this, ForcedTerminationService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Directly ask for the permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultCallback<Boolean?> {
                    onNotificationPermissionResult(this, it)
                }).launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }


        // The shared loading dialog stays up until the navigation map arrives or the page calls
        // ShowLoading with a value other than "true".
        AlertDialogHolder.loadingDialog.let {
            if (!(it != null && it.isShowing)) {
                AlertDialogHolder.loadingDialog = LoadingDialog(this)
                AlertDialogHolder.loadingDialog!!.show()
            }
        }
        ScreenInitializer(this)

        homeWatcher = HomeWatcher(this)
        homeWatcher.listener = object :
            HomePressListener {
            override fun onHomePressed() {

                // Launch types 2 and 3 end the app without confirmation when the home key is
                // pressed. Other types ignore the key.
                when(SessionHelper.getLaunchType()) {
                    2, 3 -> finishApp(false)
                    else -> {

                    }
                }
            }
        }
        homeWatcher.receiver = HomeReceiver(homeWatcher)
        homeWatcher.register()

        compositeDisposable = CompositeDisposable()

        homeUrl = intent?.getStringExtra("homeUrl")
        // A home URL given by the intent also replaces the global base URL, which link and the
        // bridge handlers use to prefix relative URLs.
        if(homeUrl != null) MiddleApplication.baseUrl = homeUrl!!

        (applicationContext as MiddleApplication).setCommonHeaders()

        webFragment = WebFragment()
        webFragment.setListener(object : WebFragment.WebViewListener {
            override fun completedInit() {
                initAction()
            }
        })

        // On first creation the web fragment goes in with the "WEBVIEW" entry.
        // doAction("moveHome") and link keep this entry when they pop count − 1 entries. When
        // entries already exist, the new web fragment replaces the container's content without a
        // new entry.
        if (supportFragmentManager.backStackEntryCount == 0) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.fragment_container, webFragment, null)
                addToBackStack("WEBVIEW")
                commit()
            }
        }
        else {
            supportFragmentManager.beginTransaction().run {
                replace(R.id.fragment_container, webFragment, null)
                commit()
            }
        }

        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)

        bindObserver()

        getFCMToken()

        checkChildCareLock()
    }

    /**
     * The observers follow this activity's lifecycle, so events are delivered only while it is
     * started. unbindObserver removes all three.
     */
    private fun bindObserver() {
        webStartedPageUrl.observe(this, Observer { onWebStartedPageUrl(this, it) })
        mainAction.observe(this, Observer { onMainAction(this, it) })
        webBridgeEvent.observe(this, Observer { onWebBridgeEvent(this, it) })
    }

    /**
     * When the screen is not on top, or the network is down, it returns before the URL is read, so
     * the event stays unconsumed; the network case also reports an exception. The study tab pages
     * hide both bars and are remembered in tempUrl. URLs on the host checked here swap the main
     * bar for the plain back-button bar. A URL that differs from prevUrl, other than the library
     * banner page, runs navigatorHandler.
     */
    private fun onWebStartedPageUrl(activity: MainActivity, wrapper: LiveDataEventWrapper<String>?) {
        if (!UiUtils.isTopActivity(activity, "MainActivity")) return
        AppLogger.debug("MainActivity webStartedPageUrl: $wrapper")
        if (!DialogUtils.isNetworkAvailable()) {
            activity.handleException(NetworkNotAvailableException())
            return
        }
        activity.checkDateChanged()
        wrapper?.getContentIfNotHandled()?.let { url ->
            if (!url.contains("mystudy/studyAllTab") && !url.contains("mystudy/allTabSchedule")) {
                if (url.contains("app.pagecall.com")) {
                    activity.findViewById<TopGNBView>(R.id.view_gnb).visibility = View.GONE
                    activity.findViewById<ConstraintLayout>(R.id.top_menu).visibility = View.VISIBLE
                    activity.findViewById<Button>(R.id.btn_back).setOnClickListener {
                        activity.webFragment.onBackPressed()
                    }
                } else {
                    activity.findViewById<TopGNBView>(R.id.view_gnb).visibility = View.VISIBLE
                    activity.findViewById<ConstraintLayout>(R.id.top_menu).visibility = View.GONE
                }
            } else {
                activity.findViewById<TopGNBView>(R.id.view_gnb).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.top_menu).visibility = View.GONE
                activity.tempUrl = url
            }
            if (activity.prevUrl != url && !url.contains("online/OnlineLibraryBanner")) {
                activity.prevUrl = url
                AppLogger.info("MainAction::  webStartedPageUrl: $url")
                activity.navigatorHandler(url)
            }
        }
    }

    /**
     * WebUrl goes through the loading page when checkDeployTime allows, which is at most once an
     * hour, and loads directly otherwise. Link hides the keyboard and runs onLinkEventHandled 100
     * ms later. Every type except OtherAction closes the center menu afterwards; doAction closes
     * it on its own.
     */
    private fun onMainAction(activity: MainActivity, wrapper: LiveDataEventWrapper<MainEventModel>?) {
        if (!UiUtils.isTopActivity(activity, "MainActivity")) return
        wrapper?.getContentIfNotHandled()?.let { model ->
            if (model.target != "userAction") AppLogger.info("MainAction:: mainAction // $model")
            if (model.type == null) return
            when (model.type) {
                MainEventType.WebUrl -> {
                    if (activity.checkDeployTime()) activity.changeUrlPassLoadingPage(model.url!!)
                    else activity.webFragment.goTarget(model.url!!)
                }
                MainEventType.LaunchActivity -> activity.launchActivity(model.target!!)
                MainEventType.ChangeFragment -> activity.changeFragment(model.target!!, model.url ?: "")
                MainEventType.ChangeLightMode -> activity.changeLightMode(model.isModeOn)
                MainEventType.Link -> {
                    activity.currentFocus?.let { UiUtils.hideKeyboard(it) }
                    Handler().postDelayed({ onLinkEventHandled(model, activity) }, 100)
                }
                MainEventType.OtherAction -> activity.doAction(model.target!!, model.params as List<Pair<String, String>>?)
                MainEventType.ChangeAlarmState -> AppLogger.debug("ChangeAlarmState::: ${model.isModeOn}")
                MainEventType.CallApi -> AppLogger.debug("CallApi::: ${model.target}")
                MainEventType.UpdateLnb -> activity.reqLNBMenu()
                else -> {}
            }
            if (model.type != MainEventType.OtherAction) activity.closeCenterMenu()
        }
    }

    private fun unbindObserver() {
        webStartedPageUrl.removeObservers(this)
        mainAction.removeObservers(this)
        webBridgeEvent.removeObservers(this)
    }

    /**
     * The JSON is parsed only to choose the screen, and every screen receives the raw string as
     * its "data" extra through studyExitResult. VODEXP opens the sequence player and SINGLE_VOD
     * the single video player. VOC opens the single player only for SINGLE_VOCA with class number
     * -1. Everything else opens StudyActivity.
     */
    private fun launchStudyCalledJs(data: String) {
        val model: LaunchStudyModel = Gson().fromJson(data, LaunchStudyModel::class.java)
        val intent: Intent = kotlin.run {
            when(model.getCornerType()) {
                "VODEXP" ->  {
                    // 순차학습
                    val intent = Intent(this, SequenceStudyActivity::class.java).also {
                        it.putExtra("data", data)
                    }
                    studyExitResult.launch(intent)
                    return
                }
                "SINGLE_VOD" -> {
                    // 단일 비디오 특강 강좌실
                    val intent = Intent(this, SingleVodPlayerActivity::class.java).also {
                        it.putExtra("data", data)
                    }
                    studyExitResult.launch(intent)
                    return
                }
                "VOC" -> {
                    if (model.getPlayerType() == "SINGLE_VOCA" && model.getClassSeq() == -1) {
                        val intent = Intent(this, SingleVodPlayerActivity::class.java).also {
                            it.putExtra("data", data)
                        }
                        studyExitResult.launch(intent)
                        return
                    }
                    else Intent(this, StudyActivity::class.java).also {
                        it.putExtra("data", data) }
                }
                else -> Intent(this, StudyActivity::class.java).also {
                    it.putExtra("data", data)
                }
            }
        }

        studyExitResult.launch(intent)
    }

    private fun launchPDFViewer(data: String) {
        val activityIntent = Intent(this, SinglePDFViewerActivity::class.java)
        // A URL starting with "http" in any letter case is kept. Otherwise a URL without a host
        // gets the base URL in front. The viewer is started without a result.
        val url = if (data.lowercase().startsWith("http")) data else {
            val uri = Uri.parse(data)
            if (uri.host == null) MiddleApplication.baseUrl + data else uri.toString()
        }
        activityIntent.putExtra("url", url)
        startActivity(activityIntent)
    }

    private fun launchActivity(target: String) {
        // "ALL_MENU" is the only target handled, and any other target is ignored.
        if (target == "ALL_MENU") menuResult.launch(Intent(this, MenuActivity::class.java))
    }

    /**
     * Dispatches on the link type; an unknown type only logs. "APP" treats the URL as a class
     * name, loaded without static initialisation. A name containing "fragment" must be a Fragment
     * of one of two known names and goes to changeFragment. Any other name must be an Activity
     * that resolves in the package manager, and it starts through activityLauncher. pageName is
     * used only by "POP_F", and param only by "APP_STUDY".
     */
    private fun link(url: String, linkType: String?, pageName: String? = "", param: LNBSubParam? = null) {
        AppLogger.debug("Link():: Url = $url, LinkType = $linkType")
        when(linkType) {
            "APP" -> {
                if (url.contains("fragment")) {
                    val mClass: Class<*> = try {
                        Class.forName(url, false, classLoader)
                    } catch (e: ClassNotFoundException) {
                        Log.e(TAG, "ClassNotFoundException:: Invalid url name. url = $url")
                        return
                    }
                    if (!Fragment::class.java.isAssignableFrom(mClass)) {
                        AppLogger.debug("Invalid Class name.")
                        return
                    }
                    when (mClass.simpleName) {
                        "SettingFragment" -> {
                            changeFragment("SETTING")
                        }
                        "ScheduleSettingGuideMainFragment" -> {
                            changeFragment("SCHEDULE_SETTING_GUIDE")
                        }
                        else -> {
                            AppLogger.debug("Invalid Class name.")
                            return
                        }
                    }
                }
                else {
                    val mClass: Class<*> = try {
                        Class.forName(url, false, classLoader)
                    } catch (e: ClassNotFoundException) {
                        Log.e(TAG, "ClassNotFoundException:: Invalid url name. url = $url")
                        return
                    }
                    if (!Activity::class.java.isAssignableFrom(mClass)) {
                        Log.e(TAG, "Invalid Activity class. url = $url")
                        return
                    }
                    val activityIntent = Intent(this, mClass)
                    if (activityIntent.resolveActivity(packageManager) == null) {
                        Log.e(TAG, "Activity not declared. url = $url")
                        return
                    }
                    activityLauncher.launch(activityIntent)
                }
            }
            "APP_STUDY" -> {
                // LNB 학습화면 실행
                val intent = Intent(this, StudyActivity::class.java).also {
                    it.putExtra("dataList", param)
                }
                studyExitResult.launch(intent)
            }
            "EXT_LINK" -> {
                // EXT_LINK opens a non-transparent full web screen. A URL without a host is
                // prefixed with the base URL; an absolute URL is kept as parsed.
                val intent = Intent(this, FullWebActivity::class.java).also {
                    it.putExtras(bundleOf(
                        "url" to run {
                            val originalUrl = Uri.parse(url)
                            if (originalUrl.host != null) originalUrl.toString()
                            else MiddleApplication.baseUrl + url
                        },
                        "isTransparent" to false
                    ))
                }
                fullWebCodeResult.launch(intent)
            }
            "POP", "LINK" -> {
                val uri = Uri.parse(url)
                // POP and LINK load in the main web view. When a native screen is on top, the web
                // fragment replaces it and count − 1 entries are popped, keeping the first.
                webFragment.goTarget(if (uri.host == null) MiddleApplication.baseUrl + url else uri.toString())

                if (!isMainFragment()) {
                    AppLogger.debug("Link()::is not MainFragment!")
                    supportFragmentManager.beginTransaction().run {
                        replace(R.id.fragment_container, webFragment, null)
                        commit()
                    }

                    if (supportFragmentManager.backStackEntryCount > 1) {
                        for (i in 1 until supportFragmentManager.backStackEntryCount) {
                            supportFragmentManager.popBackStack()
                        }
                    }
                }

            }
            "POP_T" -> {
                val fullWebViewIntent = Intent(this, FullWebActivity::class.java)
                fullWebViewIntent.putExtras(bundleOf(
                    "url" to run {
                        val originalUrl = Uri.parse(url)
                        if (originalUrl.host != null) originalUrl.toString()
                        else MiddleApplication.baseUrl + url
                    },
                    "isTransparent" to true
                ))
                fullWebCodeResult.launch(fullWebViewIntent)
            }
            "POP_F" -> {
                // "SEARCH" opens the search screen and an empty page name opens a plain full web
                // screen. Any other name is passed on to a transparent web screen, which is the
                // dedicated activity when the URL is on the checked host.
                if (pageName?.isNotEmpty() == true && pageName == "SEARCH") {
                    // 특강 web search 화면
                    val fullWebViewIntent = Intent(this, SearchActivity::class.java)
                    fullWebViewIntent.putExtra("url", run {
                        val originalUrl = Uri.parse(url)
                        if (originalUrl.host != null) originalUrl.toString()
                        else MiddleApplication.baseUrl + url
                    })
                    fullWebCodeResult.launch(fullWebViewIntent)
                }
                else if (pageName.isNullOrEmpty()) {
                    val fullWebViewIntent = Intent(this, FullWebActivity::class.java)
                    fullWebViewIntent.putExtra("url", run {
                        val originalUrl = Uri.parse(url)
                        if (originalUrl.host != null) originalUrl.toString()
                        else MiddleApplication.baseUrl + url
                    })
                    fullWebCodeResult.launch(fullWebViewIntent)
                }
                else {
                    val fullWebViewIntent: Intent
                    val bundleToPass: Bundle
                    if (url.contains("app.pagecall.com")) {
                        Log.d("####", "pagecall")
                        fullWebViewIntent = Intent(this, PagecallWebActivity::class.java)
                        bundleToPass = bundleOf(
                            "url" to run {
                                val originalUrl = Uri.parse(url)
                                if (originalUrl.host != null) originalUrl.toString()
                                else MiddleApplication.baseUrl + url
                            },
                            "pageName" to pageName,
                            "isTransparent" to true
                        )
                    }
                    else {
                        fullWebViewIntent = Intent(this, FullWebActivity::class.java)
                        bundleToPass = bundleOf(
                            "url" to run {
                                val originalUrl = Uri.parse(url)
                                if (originalUrl.host != null) originalUrl.toString()
                                else MiddleApplication.baseUrl + url
                            },
                            "pageName" to pageName,
                            "isTransparent" to true
                        )
                    }
                    fullWebViewIntent.putExtras(bundleToPass)
                    fullWebCodeResult.launch(fullWebViewIntent)
                }
            }
            else -> {
                Log.e(TAG, "Invalid Link type.")
                return
            }
        }
    }

    /**
     * Registers a photo picker activity launcher in multi-select mode.
     */
    private val pickMultipleMedia =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(10)) { uris ->
            // Callback is invoked after the user selects media items or closes the
            // photo picker.
            Log.i(TAG, "PickMultipleVisualMedia() ")
            // The picker allows up to 10 items. Closing it returns an empty list, and then nothing
            // is delivered and the file chooser callback is kept.
            if (uris.isNotEmpty()) {
                Log.i(TAG, "PickMultipleVisualMedia() : $uris")
                Log.d(TAG, "## 여러 사진 선택 : ##  uris size : ${uris.size}")
                val webview = webFragment.getMiddleWebView()
                if (webview != null) {
                    if (!uris.isEmpty()) {
                        AppLogger.debug("onActivityResult() url.isNullOrEmpty()")
                        webview.callback?.onReceiveValue(uris.toTypedArray())
                    }
                }
            }
        }

    /**
     * 한번에 여러장의 이미지를 선택하게 하도록 할수 있는 로직
     * registerForActivityResult()함수를 이용하지 않고 TedImagePicker 를 이용하여 커스터마이징 하는 방법
     */
    fun selectMultipleImage(maxCount: Int = 10) {
        // The limit text is shown when the user tries to pick more than maxCount. A non-empty pick
        // goes to the file chooser callback as one array, and the callback is not cleared here.
        TedImagePicker.with(this)
            .max(maxCount, "사진 첨부는 최대 ${maxCount}장 입니다.")
            .mediaType(MediaType.IMAGE)
            .startMultiImage { list: List<Uri> ->
                Log.d(
                    TAG,
                    "## 여러 사진 선택 : ##  uris size : ${list.size}"
                )
                val webView = webFragment.getMiddleWebView()
                if (webView != null) {
                    if (!list.isEmpty()) {
                        AppLogger.debug("onActivityResult() url.isNullOrEmpty()")
                        webView.callback?.onReceiveValue(list.toTypedArray())
                    }
                }
            }
    }

    /**
     * Dismisses the loading dialog, stores the current time as "appStartTime", and recreates the
     * activity, which runs onCreate again.
     */
    override fun dateChanged() {
        try { AlertDialogHolder.loadingDialog?.dismiss() }catch (e: Exception) { AppLogger.error(e) }
        val now: Long = Calendar.getInstance().timeInMillis
        AppPreferences.prefs.edit().putLong("appStartTime", now).apply()
        recreate()
    }


    /**
     * reqNavigationMap does nothing once the map has loaded. The "request_lnb_update" preference
     * is only read for the log here.
     */
    override fun onResume() {
        super.onResume()
        reqNavigationMap()
        val isUpdateLNB = AppPreferences.prefs.getBoolean("request_lnb_update", false)
        AppLogger.debug("MainActivity:: onResume(): isUpdateLNB = $isUpdateLNB")
        reqTimeStamp(ENT_DVSN_CD_APP_IN, "MainActivity")
    }

    override fun onPause() {
        // The leave timestamp is sent before super.onPause runs.
        reqTimeStamp(ENT_DVSN_CD_APP_OUT, "MainActivity")
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        AppLogger.debug("MainActivity:: onStop()")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    override fun onStart() {
        super.onStart()
        AppLogger.debug("MainActivity:: onStart()")
        val filter = IntentFilter("MainActivityBroadcast")
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter)
    }


    /**
     * Releases what onCreate set up: the home key watcher, the subscriptions held by
     * compositeDisposable at this moment, the back-stack listener, and the terminating service.
     */
    override fun onDestroy() {
        super.onDestroy()
        homeWatcher.unregister()
        compositeDisposable.dispose()
        supportFragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener)

        try {
            stopService(Intent(this, ForcedTerminationService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Shared by every MainActivity instance. changeLightMode clears it, and the
         * ChangeThemeBtnStatus bridge event sets it again.
         */
        var isThemeChangeEnable = true
        const val MAX_FILE_COUNT = 10
        /**
         * The result code a picker screen returns to ask for the profile image to be removed, as
         * imageResultHandler checks.
         */
        const val RESULT_CODE_REMOVE_IMG = 3001

        // The steps of this screen under the static names its Java helper classes call
        // (MainLiveDataObserver, MainResultCallback, MainTaskRunnable, MainDialogClickListener,
        // MainFragmentCallbacks, MediaScanCompletionListener, ActivityDispatchConsumer,
        // DispatchRunnable): each does what the matching lambda of this class does.

        @JvmStatic
        fun onWebStartedPageEvent(activity: MainActivity, wrapper: LiveDataEventWrapper<String>?) = activity.onWebStartedPageUrl(activity, wrapper)

        @JvmStatic
        fun onMainActionEvent(activity: MainActivity, wrapper: LiveDataEventWrapper<MainEventModel>?) = activity.onMainAction(activity, wrapper)

        @JvmStatic
        fun onWebBridgeEvent(activity: MainActivity, wrapper: LiveDataEventWrapper<Pair<String, String>>?) = activity.onWebBridgeEvent(activity, wrapper)

        @JvmStatic
        fun onFullWebResult(activity: MainActivity, result: ActivityResult) = activity.fullWebCodeResultHandler(result)

        @JvmStatic
        fun onStudyExitResult(activity: MainActivity, result: ActivityResult) {
            activity.preResult(result)
            activity.webFragment.callJavascriptFunction("studyInfoUpdate()")
        }

        @JvmStatic
        fun onAccessibilityResult(activity: MainActivity, result: ActivityResult) = activity.accessibilityResultHandler(result)

        @JvmStatic
        fun onScreenShotResult(activity: MainActivity, result: ActivityResult) = activity.takeScreenShotResultHandler(result)

        @JvmStatic
        fun onImageResult(activity: MainActivity, result: ActivityResult) = activity.imageResultHandler(result)

        @JvmStatic
        fun onMenuResult(activity: MainActivity, result: ActivityResult) = activity.menuResultHandler(result)

        /** activityLauncher's callback (also ConsumerCallback's): a RESULT_OK result that names its type goes on mainAction. */
        @JvmStatic
        fun onActivityLauncherResult(activityResult: ActivityResult) {
            // Only a RESULT_OK result carrying a "type" extra becomes an event. The event is
            // posted to mainAction and handled later by onMainAction; for example, a type that
            // maps to ChangeFragment with target "SETTING" opens the settings screen.
            AppLogger.debug("Activity Result()::: ${activityResult.resultCode}")
            if (activityResult.resultCode == RESULT_OK && activityResult.data?.hasExtra("type") == true) {
                val data = activityResult.data
                val type: Int? = data?.getIntExtra("type", -1)
                val target = data?.getStringExtra("target")
                val url = data?.getStringExtra("url")
                AppLogger.debug("Activity Result::: Type = $type, target = $target, url = $url")
                val model = MainEventModel()
                // Only a result that names its event type is an event; a plain RESULT_OK
                // (a screen that just closed) is not.
                model.type = MainEventType.fromInt(type ?: MainEventType.Link.value)
                model.target = target
                model.url = url
                mainAction.postValue(LiveDataEventWrapper(model))
            }
        }

        @JvmStatic
        fun onMultipleMediaPicked(activity: MainActivity, uris: List<Uri>) {
            // An empty pick delivers nothing, and a missing web view or callback is skipped.
            if (uris.isNotEmpty()) activity.webFragment.getMiddleWebView()?.callback?.onReceiveValue(uris.toTypedArray())
        }

        @JvmStatic
        fun onNotificationPermissionResult(activity: MainActivity, granted: Boolean?) {
            // Only an explicit refusal shows the toast; a null answer is ignored.
            if (granted == false) Toast.makeText(activity, activity.getString(R.string.request_notification_permission), Toast.LENGTH_SHORT).show()
        }

        /** The FCM token task completed: the token is uploaded when it differs from the stored one. */
        @JvmStatic
        fun onFcmTokenFetched(activity: MainActivity, task: Task<String>) {
            // A failed task logs and stops. A token equal to the stored "fcmToken" is not sent
            // again. A new token is uploaded only while signed in, and its outcome goes to the two
            // dispatch consumers built here.
            if (!task.isSuccessful) {
                AppLogger.debug("Fetching FCM registration token failed", task.exception)
                return
            }
            val token = task.result
            if (token != AppPreferences.prefs.getString("fcmToken", null)) {
                MiddleApplication.signInModel?.let { signIn ->
                    val requestBody = JsonBody().also { it.put("PUSH_TOKEN", token) }.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    activity.compositeDisposable.add(
                        SessionHelper.createApiService(AccountApi::class.java, false)
                            .updatePushToken(signIn.getMemberSeq(), requestBody)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(ActivityDispatchConsumer(MainActivityFcmTokenSuccess(token), 17),
                                ActivityDispatchConsumer(MainActivityFcmTokenError, 16))
                    )
                }
            }
            AppLogger.debug("FCM token received")
        }

        /**
         * Delayed steps of the loading-page route, forwarding to the top bar and the web fragment.
         */
        @JvmStatic
        fun moveHomeAfterLoading(activity: MainActivity) = activity.topGNB.moveHome()

        @JvmStatic
        fun loadUrlAfterLoading(activity: MainActivity, url: String) = activity.webFragment.goTarget(url)

        @JvmStatic
        fun finishAffinityCallback(activity: MainActivity) = activity.finishAffinity()

        /** The Link event, run 100 ms after the keyboard was hidden. */
        @JvmStatic
        fun onLinkEventHandled(model: MainEventModel, activity: MainActivity) {
            // A drawer sub param takes precedence and is passed with an empty page name. Otherwise
            // the first param's value becomes the page name, which link uses only for "POP_F".
            // With neither, link gets its default empty page name.
            if (model.lnbSubParam != null) {
                activity.link(model.url!!, model.target!!, "", model.lnbSubParam)
            } else if (!model.params.isNullOrEmpty()) {
                activity.link(model.url!!, model.target!!, model.params?.get(0)?.second as String?)
            } else {
                activity.link(model.url!!, model.target!!)
            }
        }

        /** The accessibility prompt was declined. */
        @JvmStatic
        fun onDialogButtonClick(dialog: DialogInterface, which: Int) {
            AppLogger.debug("setAccessibilityPermissions():: 접근성 허용 거부.")
        }

        @JvmStatic
        fun onBackStackChanged(activity: MainActivity) = activity.handleBackStackChanged()

        @JvmStatic
        fun logScanFinished(uri: Uri?, path: String?) = AppLogger.debug("Finished scanning $path")

        // The RxJava consumers of this screen's requests hand each result or error to its lambda.
        @JvmStatic fun invokeTestPhbtHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        /**
         * Each of these only invokes the given callback with the given value and adds no logic.
         */
        @JvmStatic fun invokeTestPhbtErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeNavigationMapHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeNavigationMapErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeFcmTokenHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeFcmTokenErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeChildCareLockHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeChildCareLockErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeReadAllHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeReadAllErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeTopGnbSetHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeTopGnbMenuHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeTopGnbCompleteHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeTopGnbErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeCenterMenuHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeCenterMenuErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeLnbMenuHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeLnbMenuErrorHandler(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
    }

    fun getFCMToken() {
        // The token task's completion is handed to MainResultCallback, which is built with this
        // activity and 0.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { MainResultCallback(this, 0).onComplete(it) }
    }

    @SuppressLint("HandlerLeak")
    private var handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        if (it.what == WHAT_NavigationMap_Init) navigatorHandler(it.obj as String)
        true
    })

    /**
     * A lighter form of navigatorHandler's lookup: the first entry whose URL occurs inside the
     * page path wins. For example, path "/a/list" matches entry "/a". It does nothing until the
     * navigation map has loaded.
     */
    fun changeSubGnb(url: String) {
        // 쿼리 파라미터 다 붙인경우 host, path가 없는 경우 생김
        // change normal url 적용을 위해 AOS url로 변경해야한다.
        val changedUrl = addedQueryStringRemove(url)
        if (changedUrl.host != null || changedUrl.path != null) {
            if(!::navigationMap.isInitialized) return
            var find: GNBNavigationInfo? = null
            for (info in navigationMap) {
                if (info.getUrl()?.let { changedUrl.path?.contains(it)!! } == true) {
                    find = info
                    break
                }
            }

            find?.run{
                when(getScreenType()) {
                    "POP" -> topGNB.setSubGnb(this.getTitle(SessionHelper.getLaunchType() == 3)!!)
                    "LINK" -> topGNB.setMainGnb()
                }
            }
        }
    }

    fun getAccessibilityResult() = accessibilityResult

    fun getActivityLauncher() = activityLauncher

    fun getCenterMenu() = centerMenu

    fun getDeployCheckTime(): Long {
        return DeployCheckTime
    }

    fun getFullWebCodeResult() =  fullWebCodeResult

    fun getHandler() = handler

    fun getHomeUrl(): String? {
        return this.homeUrl
    }

    fun getImageResult() = imageResult

    fun getMenuResult() = menuResult

    fun getPickMultipleMedia(): ActivityResultLauncher<PickVisualMediaRequest> {
        return pickMultipleMedia
    }

    fun getPrevUrl(): String? {
        return prevUrl
    }

    fun getREQUEST_ACCESSIBILITY_CODE(): Int {
        return REQUEST_ACCESSIBILITY_CODE
    }

    fun getREQUEST_ACCESSIBILITY_NON_ACTION_CODE(): Int {
        return REQUEST_ACCESSIBILITY_NON_ACTION_CODE
    }

    fun getStudyExitResult() = studyExitResult

    fun getTAG(): String {
        return TAG
    }

    fun getTakeScreenShotResult() = takeScreenShotResult

    /**
     * By default a confirm dialog opens, and a click with which equal to 1 calls back with isReq
     * false. That path clears both web caches and closes every activity of this task after 200 ms.
     */
    private fun finishApp(isReq: Boolean =true) {
        if (isReq) {
            DialogUtils.createMessageDialog(this, getString(R.string.finish_service_msg), getString(R.string.confirm), getString(R.string.cancel), getString(R.string.notice), { dialog, which -> dialog.dismiss(); if (which == 1) finishApp(false) }, false).show()
        }
        else {
            webFragment.clearCache()
            webFragment.clearCacheAll()
            Handler().postDelayed({ finishAffinity() }, 200)
        }
    }

    /**
     * A DELETE_FILE_URL extra adopts that path as the pending temp file. The file is deleted only
     * if it exists, and only then are the flag and path reset. For a missing file both stay set,
     * so a later call tries again.
     */
    private fun deleteTempFile(intent: Intent? = null) {
        if ( intent != null && intent.hasExtra("DELETE_FILE_URL") ) {
            existTempFile = true
            tempFileUrl = intent.getStringExtra("DELETE_FILE_URL") ?: ""
        }
        if (existTempFile && tempFileUrl.isNotEmpty()) {
            if (File(tempFileUrl).exists()) {
                AppLogger.debug("onActivityResult:: Delete temp file = $tempFileUrl")
                File(tempFileUrl).delete()
                existTempFile = false
                tempFileUrl = ""
            }
        }
    }

    /**
     * Shows the bundled loading page, then after 1000 ms goes home or loads changeUrl. With
     * neither requested, the loading page stays.
     */
    private fun changeUrlPassLoadingPage(changeUrl: String? = null, goHome: Boolean = false) {
        webFragment.goTarget("file:///android_asset/loading.html")
        if (goHome) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                topGNB.moveHome()
            }, 1000)
        }
        else if (changeUrl != null) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                webFragment.goTarget(changeUrl)
            }, 1000)
        }
    }

    fun setDeployCheckTime(DeployCheckTime: Long) {
        this.DeployCheckTime = DeployCheckTime
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    fun setHomeUrl(homeUrl: String?) {
        this.homeUrl = homeUrl
    }

    /**
     * topGNB is assigned only in initAction, so calls that arrive before the web fragment finishes
     * initialising are dropped.
     */
    override fun setSubGnb(title: String, navi: Boolean) {
        if (::topGNB.isInitialized) topGNB.setSubGnb(title, navi)
    }

    fun setTempUrl(tempUrl: String) {
        this.tempUrl = tempUrl
    }

    fun getTempUrl(): String {
        return tempUrl
    }

    fun getWHAT_NavigationMap_Init(): Int {
        return WHAT_NavigationMap_Init
    }

    /**
     * The web fragment's current web view, or null; takeScreenShotResultHandler captures from it.
     */
    override fun getWebView(): MiddleWebView? {
        return webFragment.getMiddleWebView()
    }
}
