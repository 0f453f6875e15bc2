/*
 * Runs the app's launch sequence behind a splash progress bar. onCreate calls
 * MiddleApplication.logout, records the start time, resolves the calling platform and copies
 * header values from the launch intent. onResume then checks the network and the app version
 * before requireSessionId decides what happens next. After the permission screen and a session id
 * request, the platform type picks the stored-token auto sign-in, the book club sign-in, the
 * study-room sign-in or the plain sign-in screen. Each successful sign-in runs getSettingMenu and
 * then getSafetyAppList, which store settings in AppPreferences, and ends in MainActivity; network
 * calls are RxJava Singles run on the io scheduler and observed on the main thread.
 */
package com.syvorio.nfmiddle.client.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.ApiErrorHandlerAutoSignIn
import com.syvorio.nfmiddle.client.component.ApiErrorHandlerSignIn
import com.syvorio.nfmiddle.client.component.AppUpdateCheckCallback
import com.syvorio.nfmiddle.client.component.AutoSignInSuccessHandler
import com.syvorio.nfmiddle.client.component.AutoSignInSuccessHandlerB as BookClubSignInSuccessHandler
import com.syvorio.nfmiddle.client.component.ErrorLogContinueHandler
import com.syvorio.nfmiddle.client.component.LoginManager
import com.syvorio.nfmiddle.client.component.SignInErrorAction
import com.syvorio.nfmiddle.client.component.SignInSuccessAction
import com.syvorio.nfmiddle.client.component.VersionChecker
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelSafetyAppList
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList
import com.syvorio.nfmiddle.client.model.SafetyApp
import com.syvorio.nfmiddle.client.model.SettingMenu
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.network.AppApi
import com.syvorio.nfmiddle.client.network.CacheResultDispatcher
import com.syvorio.nfmiddle.client.network.CallbackDispatcher
import com.syvorio.nfmiddle.client.network.NetworkErrorCallback as CallbackErrorHandler
import com.syvorio.nfmiddle.client.network.CallbackHolder
import com.syvorio.nfmiddle.client.network.GenericApiException
import com.syvorio.nfmiddle.client.network.IntentRequest
import com.syvorio.nfmiddle.client.network.MessageException
import com.syvorio.nfmiddle.client.network.NullMessageResultDispatcher
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog

import config.AppFlags
import device.DeviceUtils
import progress.ProgressDialogHolder
import json.JsonArray
import json.JsonBody
import preference.AppPreferences
import session.SessionIdRequester

import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.widget.ProgressBar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlin.jvm.internal.Ref
import com.syvorio.nfmiddle.client.util.AppDialogs

import java.util.Calendar

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each screen change goes through launchActivity, so the splash finishes itself instead of staying
 * on the back stack.
 */
class SplashActivity : CommonActivity() {

    private val TAG = "MIDDLE.MenuActivity"
    /**
     * Holds exactly two package names; isAppInstalledOrNot reports true only when both are
     * installed. The first entry depends on the device: LG devices or models get the LG installer
     * package, all others get the generic one.
     */
    private val PACKAGE_ICON_HIDDEN = mutableListOf<String>().apply {
        add(
            if (DeviceUtils.isLgDevice() || DeviceUtils.isLgModel()) {
                "com.syvorio.minstaller2forlg"
            } else {
                if (!DeviceUtils.isStandardDevice() && !DeviceUtils.isStandardModel()) {
                    DeviceUtils.isOtherDevice()
                }
                "com.syvorio.minstaller2m"
            }
        )
        // The launcher package is added for every device type.
        add("com.syvorio.mlauncher2")
    }

    /**
     * Assigned only in processAppIconHide; isLauncherIconVisible reads it, so it must run after
     * that assignment or the lateinit access throws.
     */
    private lateinit var COMPONENT_NAME: ComponentName

    /**
     * Request code for PermissionInfoActivity; onActivityResult tells this result apart from the
     * update result code 1234.
     */
    private val RESULT_PERMISSION_CHECK = 3498

    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Holds the settings and safety-app requests so onDestroy can dispose them; the sign-in
     * requests keep their own CompositeDisposable instead.
     */
    lateinit var compositeDisposable: CompositeDisposable

    /**
     * Looks the bar up on every access, so it only works after setContentView in onCreate has run.
     */
    private val progress: ProgressBar get() = findViewById(R.id.progress)

    val tempStudyData = "{\"CONER_TY\":\"VOD\",\"CONER_SEQ\":17978,\"CLAS_SEQ\":156,\"LEC_SEQ\":4487,\"COURSE_CODE\":\"MATH\",\"LEC_ENT_STD_PRGS_ST\":\"SR40\",\"LEC_ENT_COMP_CONER_CNT\":\"0\",\"PLAYER_TYPE\":\"NORMAL\"}"

    /**
     * Fallback dialog text for the study-room sign-in when a MessageException carries no message.
     */
    private val msgPauseDefault = "학습 일시 중지 상태입니다. \n궁금한 부분이 있으시다면 담임 선생님에게 문의해주세요."

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Created before any request can be added to it; onDestroy checks isInitialized for the
        // case where this line was never reached.
        compositeDisposable = CompositeDisposable()
        // Runs before anything else reads the stored block list, so the cleaned value is what
        // later code sees.
        deleteBlockAppStore()

        MiddleApplication.logout()

        // Stores the launch moment in epoch milliseconds under appStartTime.
        Calendar.getInstance().timeInMillis.let { appStartTime ->
            AppPreferences.prefs.edit().putLong("appStartTime", appStartTime).apply()
        }

        //호출 출처 플랫폼 초기화
        MiddleApplication.platform = MiddleApplication.resolvePlatform(intent)
        //course_code intent 파라미터 있을 경우 set
        intent?.let {
            // A missing course_code extra leaves authHeader as an empty string rather than null.
            MiddleApplication.authHeader = it.getStringExtra("course_code") ?: ""
        }

        //디버깅 모드인경우 입력된 파라미터 로깅 표시
        if (AppFlags.DEBUG_MODE) {
            printAllIntentParams()
        }

        // Type 1 only prepares the Play in-app update manager; every other type takes its request
        // headers from the launch intent instead.
        if (MiddleApplication.isType(1)) {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        } else {
            setApiHeader()
        }

        initProgress()

        // First step of the bar; the steps add up, e.g. 10 here plus 10 and 10 in
        // requireSessionId, 20 in launchNextPage and 30 in autoSignIn give 80 before the auto
        // sign-in answers.
        addProgress(10)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the permission screen or Wi-Fi settings repeats
        // the check. Without a network, the dialog's button opens Wi-Fi settings and closes the
        // whole task.
        if (!DialogUtils.isNetworkAvailable()) {
            networkStateCheck = false
            AppDialogs.showMessage(this, getString(R.string.warning_check_wifi_state), null, true,
                { _: Int -> AppDialogs.openWifiSettings().also { finishAffinity() } },
                false, 172
            )
        }else{
            // version check
            val versionChecker = VersionChecker.instance ?: synchronized(VersionChecker::class.java) {
                // Double-checked creation: the second null check inside the lock keeps two threads
                // from each creating a VersionChecker.
                VersionChecker.instance ?: VersionChecker().also { VersionChecker.instance = it }
            }
            // Handed to both the success and the error handler, so a failed version request can
            // still lead on to the session id step.
            val onVersionChecked = { _: Boolean ->
                networkStateCheck = true
                requireSessionId()
            }

            // The request runs on the io thread, and its result is delivered on the main thread,
            // where the UI callbacks run.
            val single = MiddleApplication.createApiService(AppApi::class.java, false).getAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            val observer = ConsumerSingleObserver(
                AppUpdateCheckCallback(onVersionChecked, versionChecker, this@SplashActivity),
                ErrorLogContinueHandler(onVersionChecked)
            )
            single.subscribe(observer)
            CompositeDisposable().add(observer)
        }
    }

    private fun requireSessionId() {
        // isShowPermission defaults to true, so a first run always opens the permission screen and
        // fills the bar to 100 before any session id is requested.
        if(AppPreferences.prefs.getBoolean("isShowPermission", true)) {
            addProgress(100)
            startActivityForResult(Intent(this, PermissionInfoActivity::class.java), RESULT_PERMISSION_CHECK)
        }else {
            addProgress(10)
            // Everything after this call runs only once the requester invokes the block.
            SessionIdRequester(this) {
                // the session id is known now: send it (and the app headers) with every request
                MiddleApplication.instance.setCommonHeaders()
                addProgress(10)
                // Platform type 3 takes the study-room sign-in, type 2 the book club sign-in, and
                // all other types go through launchNextPage.
                when {
                    MiddleApplication.isType(3) -> run {
                        // Clearing autosingin keeps launchNextPage off the auto sign-in path on a
                        // later start until the flag is set true again.
                        AppPreferences.prefs.edit().putBoolean("autosingin", false).apply()
                        doStudyRoomSignIn()
                    }
                    MiddleApplication.isType(2) -> run {
                        AppPreferences.prefs.edit().putBoolean("autosingin", false).apply()
                        bookClubSignIn()
                    }
                    else -> launchNextPage()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // an update (1234) that did not end OK shows the failure; an update that did, or another screen's result that did not, goes on
        if ((resultCode == RESULT_OK) != (requestCode == 1234)) {
        if(requestCode == 1234) {
            DialogUtils.createCommonPopup(
                this, getString(R.string.app_update_fail_with_playstore), getString(R.string.terminate), null,
                false, null, null, { commonPop, _ -> commonPop.dismiss().also { finishAffinity() } }, true, false
            ).show()
            AppLogger.instance.info("app update is failed!!, result code $resultCode")

        }
        }else
            requireSessionId()
    }

    /**
     * Auto sign-in needs both a stored accessToken (anything other than the default "none") and
     * autosingin set to true. Otherwise the bar is filled and SignInActivity opens with a copy of
     * all the launch extras.
     */
    fun launchNextPage() {
        addProgress(20)
        if (AppPreferences.prefs.getString("accessToken", "none") != "none"
            && AppPreferences.prefs.getBoolean("autosingin", false)
        ) {
            autoSignIn()
        } else {
            addProgress(100)
            val newIntent: Intent = Intent(this@SplashActivity, SignInActivity::class.java);
            newIntent.putExtras(intent);
            launchActivity(newIntent)
        }
    }

    /**
     * Finishing right after starting keeps the splash out of the back stack.
     */
    fun launchActivity(intent: Intent) {
        startActivity(intent)
        finish()
    }

    private fun addProgress(value: Int) {
        // Adds to the current value rather than setting it; ProgressBar clamps values above max to
        // 100.
        progress.progress = progress.progress + value
    }

    private fun initProgress() {
        progress.max = 100
    }

    /**
     * All sign-in success paths come here with the home URL, which is then carried through the
     * settings and safety-app requests to MainActivity.
     */
    private fun moveMain(homeUrl: String) {
        getSettingMenu(homeUrl)
    }

    private fun processAppIconHide() {
        //아이콘 표시 처리
        COMPONENT_NAME = ComponentName(packageName, IntroActivity::class.java.canonicalName!!)
        val iconVisible = isLauncherIconVisible()
        val appInstalled = isAppInstalledOrNot()
        AppLogger.instance.debug("isLauncherIconVisible : $iconVisible")
        AppLogger.instance.debug("isAppInstalledOrNot : $appInstalled")

        // Debug builds only ever re-enable the icon; release builds only ever hide it, and only
        // when it is visible and both listed packages are installed.
        if (AppFlags.DEBUG_MODE) {
            if(!iconVisible) {
                val pm = packageManager
                pm.setComponentEnabledSetting(
                    COMPONENT_NAME,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            }

        } else {
            if (iconVisible && appInstalled) {
                val pm = packageManager
                //아이콘 숨김처리
                pm.setComponentEnabledSetting(
                    COMPONENT_NAME,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )

                Toast.makeText(this, "중학 아이콘이 숨김 처리 되었습니다.", Toast.LENGTH_SHORT).show()
                AppLogger.instance.debug("중학 아이콘이 숨김 처리 되었습니다.")
            }
        }
    }

    private fun isLauncherIconVisible(): Boolean {
        val pm = packageManager
        //아이콘 표시
        val state = pm.getComponentEnabledSetting(COMPONENT_NAME)
        // Enabled and default states both count as visible; only an explicit DISABLED setting
        // counts as hidden.
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }

    fun isAppInstalledOrNot(): Boolean {
        // getPackageInfo throws NameNotFoundException for a missing package, which ends the loop
        // early, so the result is true only when every listed package was found.
        runCatching {
            for (packageNm in PACKAGE_ICON_HIDDEN) {
                packageManager.getPackageInfo(packageNm, PackageManager.GET_ACTIVITIES)
            }
        }.onSuccess {
            // 패키지가 있는 경우
            return true
        }
        // 패키지가 없는 경우
        return false
    }

    private fun setApiHeader() {
        // A header is written only when the extra is present; a present extra with a null string
        // value is sent as an empty header.
        if(intent.hasExtra("contract_number"))
            MiddleApplication.putHeader("contract_number",
                ((intent.getStringExtra("contract_number")) ?: ""))

        if(intent.hasExtra("contract_number"))
         MiddleApplication.putHeader("contract_number", (intent.getStringExtra("contract_number") ?: ""))

        if(intent.hasExtra("Auth-Token"))
            MiddleApplication.putHeader("Auth-Token", (intent.getStringExtra("Auth-Token") ?: ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit field is only touched once it has been assigned.
        if (::compositeDisposable.isInitialized)
            compositeDisposable.dispose()
    }

    private fun autoSignIn() {
        addProgress(30)
        val callback = CallbackHolder(this, intent)
        // A GenericApiException goes to the shared handleException. Any other error shows its
        // message as a toast, if there is one, and opens SignInActivity; a MessageException's text
        // is passed on as studyStatus along with the launch extras.
        callback.failCallBack = { message, error ->
            addProgress(100)
            if (error is GenericApiException) {
                handleException(error)
            } else {
                message?.let { showToast(it) }
                val intent = Intent(this@SplashActivity, SignInActivity::class.java)
                if (error is MessageException) {
                    intent.putExtra("studyStatus", error.message ?: "")
                }
                intent.putExtras(this@SplashActivity.intent)
                launchActivity(intent)
            }
        }
        callback.successCallBack = { homeUrl ->
            moveMain(homeUrl)
        }

        Log.i("devlog", "  NEW MiddleSignIn Auto Used ")

        val loginManager = LoginManager(callback.context)
        // Read from the launch intent held by the callback and sent only when present, so the
        // request body has two or three fields.
        val service_platform: String? = callback.intent.getStringExtra("service_platform")

        val errCb = NullMessageResultDispatcher(callback);
        // The same holder goes to the success handler and receives the observer, so both share
        // this CompositeDisposable, separate from the activity's field.
        val disposable = Ref.ObjectRef<CompositeDisposable>().apply { element = CompositeDisposable() }
        val jsonBody = JsonBody().apply {
            // Both values come from AppPreferences with an empty-string default when the key is
            // missing.
            put(
                "MMBR_ID", AppPreferences.prefs.getString(
                    "memberId", ""
                )!!
            )
            put(
                "LOGIN_TOKEN", AppPreferences.prefs.getString(
                    "accessToken", ""
                )!!
            )
            service_platform?.let {
                put(
                    "service_platform", it
                )
            }
        }


        // The JSON text is encoded to UTF-8 bytes and sent with a JSON media type.
        val requestBody = jsonBody.toString().toByteArray().toRequestBody("application/json; charset=utf-8".toMediaType())

        val single = MiddleApplication.createApiService(AccountApi::class.java, true).loginAuto(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        val observer = ConsumerSingleObserver(
            AutoSignInSuccessHandler(loginManager, errCb, disposable),
            ApiErrorHandlerSignIn(
                errCb,
                loginManager
            )
        )
        single.subscribe(observer)

        disposable.element.add(observer)
    }

    private fun bookClubSignIn() {
        addProgress(30)
        	// Stored even when the extra is missing, in which case gotoMenu becomes null.
        	MiddleApplication.gotoMenu =	intent.getStringExtra("GOTO_MENU")

        val openIntent = intent
        val callback = CallbackDispatcher(this, openIntent)

        // 필수 파라미터 확인
        val requiredFields = arrayOf("CUSTOMER_NUMBER", "CONTRACT_NUMBER", "ORDER_TYPE", "COURSE_CODE")
        // Without all four extras no request is made; the user goes straight to SignInActivity
        // with the launch extras.
        val hasAllData = com.syvorio.nfmiddle.client.util.IntentExtras.hasAll(callback.intent, *requiredFields)


        when {
            !hasAllData -> {
                val newIntent = Intent(this, SignInActivity::class.java)
                newIntent.putExtras(intent)
                launchActivity(newIntent)
            }
            else -> {
        // Same fallback as autoSignIn, except that no toast is shown for non-API errors.
        callback.failCallBack = { _, error ->
            addProgress(100)
            if (error is GenericApiException) {
                handleException(error)
            } else {
                val intent = Intent(this@SplashActivity, SignInActivity::class.java)
                if (error is MessageException) {
                    intent.putExtra("studyStatus", error.message)
                }
                intent.putExtras(this@SplashActivity.intent)
                launchActivity(intent)
            }
        }
        callback.successCallBack = { homeUrl ->
            addProgress(100)
            moveMain(homeUrl)
        }

        Log.i("devlog", "  NEW BookClub Used ")

        val loginManager = LoginManager(callback.context)
        val errCb = CallbackErrorHandler(callback);
        val disposable = Ref.ObjectRef<CompositeDisposable>().apply { element = CompositeDisposable() }
        // Only this path gives LoginManager the launch intent.
        loginManager.launchIntent = openIntent

        val jsonBody = JsonBody()
        // Every extra is copied under its own key. getStringExtra yields null for extras that are
        // not strings, so those keys are put with null values.
        openIntent.extras!!.keySet().forEach { key ->
            jsonBody.put(key, openIntent.getStringExtra(key))
        }
        // These puts run after the copy and so override it. For CUSTOMER_NUMBER "A1", the body
        // carries both CUSTOMER_NUMBER "A1" and MEMBER_CODE "A1".
        jsonBody.put("MEMBER_CODE", openIntent.getStringExtra("CUSTOMER_NUMBER"))
        jsonBody.put("CONTRACT_NUMBER", openIntent.getStringExtra("CONTRACT_NUMBER"))
        jsonBody.put("ORDER_TYPE", openIntent.getStringExtra("ORDER_TYPE"))
        jsonBody.put("COURSE_CODE", openIntent.getStringExtra("COURSE_CODE"))

        val requestBody = jsonBody.toString().toByteArray().toRequestBody("application/json; charset=utf-8".toMediaType())

        val single = MiddleApplication.createApiService(AccountApi::class.java, true).loginMemberAccount(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        val observer = ConsumerSingleObserver(
            BookClubSignInSuccessHandler(loginManager, errCb, disposable),
            ApiErrorHandlerAutoSignIn(
                errCb,
                loginManager
            )
        )
        single.subscribe(observer)

        disposable.element.add(observer)
           }
           }
    }


    private fun doStudyRoomSignIn() {
        addProgress(30)

        val callback = IntentRequest(this, intent)

        val openIntent = callback.intent;

        // 필수 파라미터 확인
        val requiredFields = arrayOf("ORDER_TYPE", "COURSE_CODE", "MEMBER_CODE", "CONTRACT_NUMBER")
        // This path checks MEMBER_CODE, where the book club path checks CUSTOMER_NUMBER; missing
        // data ends in a terminate dialog, not the sign-in screen.
        val hasAllData = com.syvorio.nfmiddle.client.util.IntentExtras.hasAll(openIntent, *requiredFields)

        when {
            !hasAllData -> {
                DialogUtils.createCommonPopup(
                    this@SplashActivity, "필수 데이터가 부족합니다.", getString(
                        R.string.terminate), null, true, null,
                    null, { commonPop, _ -> commonPop.dismiss().also { finish() } }, true, false
                ).show()

                AppLogger.instance.error("필수 데이터가 부족합니다.")
            }
            else -> {
                // Every failure here ends in a dialog whose button finishes the activity; unlike
                // the other sign-in paths, none leads to SignInActivity.
                callback.failureHandler = { message, error ->
                    addProgress(100)
                    if (error is MessageException) {
                        DialogUtils.createCommonPopup(
                            this@SplashActivity, error.message ?: this@SplashActivity.msgPauseDefault, getString(
                                R.string.terminate), null, true, null,
                            null, { commonPop, _ -> commonPop.dismiss().also { finish() } }, true, false).show()
                    } else {

                        DialogUtils.createCommonPopup(
                            this@SplashActivity, message ?: "로그인에 실패 했습니다.", getString(
                                R.string.terminate), null, true, null,
                            null, { commonPop, _ -> commonPop.dismiss().also { finish() } }, true, false
                        ).show()
                    }
                }
                callback.successHandler = { homeUrl ->
                    addProgress(100)
                    moveMain(homeUrl)
                }

                Log.i("devlog", "  NEW SignIn Used ")

                val loginManager = LoginManager(callback.context)
                // Each value falls back to a fixed code when its extra is null.
                var orderType = openIntent.getStringExtra("ORDER_TYPE")
                if (orderType == null) orderType = "OT0301"
                var courseCode = openIntent.getStringExtra("COURSE_CODE")
                if (courseCode == null) courseCode = "CMML"
                // MEMBER_CODE in the body is taken from CHILD_CUSTOMER_NUMBER, and put after the
                // copy below, so it replaces any MEMBER_CODE extra.
                var memberCode = openIntent.getStringExtra("CHILD_CUSTOMER_NUMBER")
                if (memberCode == null) memberCode = "MC0A000000"
                var contractNumber = openIntent.getStringExtra("CONTRACT_NUMBER")
                if (contractNumber == null) contractNumber = "MC0A000000"

                val errCb = CacheResultDispatcher(callback);
                val disposable = Ref.ObjectRef<CompositeDisposable>().apply { element = CompositeDisposable() }

                val jsonBody = JsonBody()
                // Same copy-then-override order as bookClubSignIn: the four explicit puts below
                // win over the copied extras.
                openIntent.extras!!.keySet().forEach { key ->
                    jsonBody.put(key, openIntent.getStringExtra(key))
                }
                jsonBody.put("ORDER_TYPE", orderType)
                jsonBody.put("COURSE_CODE", courseCode)
                jsonBody.put("MEMBER_CODE", memberCode)
                jsonBody.put("CONTRACT_NUMBER", contractNumber)
                val service_platform: String? = openIntent.getStringExtra("service_platform")
                service_platform?.let {
                    jsonBody.put("service_platform", it)
                }
                val requestBody = jsonBody.toString().toByteArray().toRequestBody("application/json; charset=utf-8".toMediaType())

                // Logs the full request body, member and contract codes included, in debug builds
                // only.
                if (AppFlags.DEBUG_MODE) AppLogger.instance.debug("[doStudyRoomSignIn] request body : $jsonBody")

                val single = MiddleApplication.createApiService(AccountApi::class.java, true).loginHomeSchool(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                val observer = ConsumerSingleObserver(
                    SignInSuccessAction(loginManager, errCb, disposable),
                    SignInErrorAction(errCb, loginManager)
                )
                single.subscribe(observer)

                disposable.element.add(observer)
            }
        }
    }

    private fun getSettingMenu(url: String) {
        var progress = ProgressDialogHolder.dialog
        // A new LoadingDialog is created when there is none or the existing one is not showing; a
        // dialog that is already showing is reused.
        val isShowing = if(progress != null) progress?.isShowing else false

        if(isShowing == false) {
            ProgressDialogHolder.dialog = LoadingDialog(this)
            ProgressDialogHolder.dialog?.show()
        }

        // Requires MiddleApplication.signInModel to be set by the sign-in handlers before moveMain
        // is called; the !! throws otherwise.
        val observable = MiddleApplication.requestAosStatus(MiddleApplication.signInModel!!.memberSeq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val onSuccess = { base: ResModelBase<ResModelSettingMenuList> ->

            val menu: List<SettingMenu> = base.resp?.menuList.orEmpty()
            for (item in menu) {
                if(item.menuCd == "NOTI") {
                    // Only the exact value "Y" turns a setting on; any other value, null included,
                    // stores false. Menu codes other than NOTI and CLDR are ignored.
                    val isActive: Boolean = if(item.menuYn == "Y") true else false
                    AppPreferences.prefs.edit().putBoolean("setting_push", isActive).apply()
                } else if(item.menuCd == "CLDR") {
                    val isActive: Boolean = if(item.menuYn == "Y") true else false
                    AppPreferences.prefs.edit().putBoolean("setting_child_management", isActive).apply()
                }
            }

            getSafetyAppList(url)
        }

        // An error only skips the preference update; getSafetyAppList still runs with the same
        // URL.
        val onError = { e: Throwable ->
            AppLogger.instance.error(e)

            getSafetyAppList(url)
        }

        val observer = ConsumerSingleObserver(onSuccess, onError)
        observable.subscribe(observer)
        compositeDisposable.add(observer)
    }

    private fun getSafetyAppList(url: String) {
        // Android 11(API 30) 이상에서는 안전 앱 목록을 조회하지 않는다.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val signInModel = MiddleApplication.signInModel!!
            val single = MiddleApplication.requestAosInfo(signInModel.memberSeq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            val onSuccess = { base: ResModelBase<ResModelSafetyAppList> ->
                if (!base.resp?.appList.isNullOrEmpty()) {
                    // The package names become a JSON array string, e.g. apps a and b are stored
                    // as ["a","b"].
                    val array = JsonArray()
                    for (item: SafetyApp in base.resp?.appList!!) {
                        array.put(item.appPackage)
                    }
                    AppPreferences.prefs.edit().putString("setting_child_management_blocks", array.toString())
                        .apply()

                    // Read back only for logging; the key was written just above, so this default
                    // is not used here.
                    val savedBlocks = AppPreferences.prefs.getString(
                        "setting_child_management_blocks", "[\"com.android.chrome\",\"com.google.android.youtube\",\"com.google.android.googlequicksearchbox\",\"com.sec.android.app.sbrowser\"]"
                    )
                    Log.d(TAG, "getBlockPackageNameList():: json - " + savedBlocks)
                }
                moveMainActivity(url)
            }
            val onError = { e: Throwable ->
                try {
                    // The loading dialog is dismissed on this error path before leaving; an
                    // exception while dismissing is logged and does not stop the move to
                    // MainActivity.
                    ProgressDialogHolder.dialog?.dismiss()
                }catch (ex: Exception){
                    AppLogger.instance.error(ex)
                }
                AppLogger.instance.error(e)
                moveMainActivity(url)
            }
            val observer = ConsumerSingleObserver(onSuccess, onError)
            single.subscribe(observer)
            compositeDisposable.add(observer)
        } else {
            moveMainActivity(url)
        }
    }

    private fun moveMainActivity(url: String) {
        val mainIntent = Intent(this, MainActivity::class.java)
        // Launch type 1 adds no flag; all other launch types start MainActivity with
        // FLAG_ACTIVITY_NEW_TASK.
        mainIntent.addFlags(if (MiddleApplication.platform?.getLaunchType() == 1) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
        mainIntent.putExtra("homeUrl", url)
        launchActivity(mainIntent)
    }

    private fun deleteBlockAppStore() {
        // Does nothing when no block list has been stored yet.
        val json = AppPreferences.prefs.getString(
            "setting_child_management_blocks", null)
        json?.let {
            val appStore = "com.android.vending"
            // Works on the raw string, not parsed JSON. In a stored array the name is followed by
            // a quote, so for ["com.android.vending","x"] the second branch applies and the value
            // becomes ["","x"].
            val blockJson = if(json.contains(appStore + ","))
                json.replace((appStore + ","), "")
            else if(json.contains(appStore))
                json.replace(appStore, "")
            else
                json
            AppPreferences.prefs.edit().putString("setting_child_management_blocks", blockJson).apply()
        }
    }

    private fun printAllIntentParams() {
        // With no extras, the let block logs the empty case and returns from the whole function.
        val intentInfo = intent.extras ?: let {
            AppLogger.instance.info("intent bundle is empty!!")
            return
        }
        // Builds one line per key, e.g. extras {a=1} give "Bundle {", then "a => 1;", then "}".
        val intentSb = intentInfo.keySet().fold("Bundle {") { r, k ->
            "$r\n    $k => ${intentInfo.get(k)};"
        } + "\n}"

        AppLogger.instance.info(intentSb)
    }

}
