/*
 * Runs the sign-in screen. It checks the typed email and password, gets a session id and logs in.
 * It then stores the member's extra-feature switches and blocked-app list in preferences and opens
 * MainActivity with the returned home URL. A login tap goes through checkValidation,
 * requestSessionId, doSignIn and signIn, and success continues through moveMain, getSettingMenu,
 * getSafetyAppList and moveMainActivity, each started from the previous step's callbacks. These
 * steps share the loading dialog in ProgressDialogHolder and the compositeDisposable that doSignIn
 * creates, so the later steps work only after doSignIn has run.
 */
package com.syvorio.nfmiddle.client.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvorio.nfmiddle.client.util.sendStdLog
import com.syvorio.nfmiddle.client.util.setOnClick
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.component.LoginManager
import com.syvorio.nfmiddle.client.component.ApiErrorHandlerSignIn
import com.syvorio.nfmiddle.client.component.SignInSuccessHandler
import kotlin.jvm.internal.Ref
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.network.CallbackHolder
import com.syvorio.nfmiddle.client.network.MessageException
import com.syvorio.nfmiddle.client.network.ResultDispatcher
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.GnbMenu
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import config.AppFlags
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import json.JsonArray
import json.JsonBody
import com.syvorio.nfmiddle.client.util.appString
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import preference.AppPreferences
import progress.ProgressDialogHolder
import app.session.SessionHelper
import sessionid.SessionIdRequest
import verb.EventType
import java.util.regex.Pattern

class SignInActivity : CommonActivity() {

    /**
     * Starts false, so the password field is masked until the show-password button flips it.
     */
    var showPwd: Boolean = false // 비밀번호 보이기 toggle
    /**
     * Assigned only in doSignIn. getSettingMenu and getSafetyAppList add to it, so calling them
     * before doSignIn throws UninitializedPropertyAccessException.
     */
    lateinit var compositeDisposable: CompositeDisposable
    /**
     * Both launchers are registered in onCreate, because the AndroidX result API requires
     * registration before the activity reaches STARTED.
     */
    private lateinit var findIdResult: ActivityResultLauncher<Intent>
    private lateinit var addAccountResult: ActivityResultLauncher<Intent>
    /**
     * Read from the launching intent in onCreate; when present, it is shown at once through
     * handleException.
     */
    private var studyStatus: String? = null
    private val msgPauseDefault = "학습 일시 중지 상태입니다. \n궁금한 부분이 있으시다면 담임 선생님에게 문의해주세요."

    // 정규식 패턴
    val patternForPasswd = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!.@#$%])([a-zA-Z0-9!.@#$%]{8,20})\$")
    var patternForId = Pattern.compile("^[a-zA-Z0-9.!#\\\\\$%&'*+\\/=?^_`(){|}<>~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-.]{0,61}[a-zA-Z0-9.])?[.][a-zA-Z0-9]{1,61}\$")


    /**
     * Runs as the SessionIdRequest callback. It creates a fresh compositeDisposable and calls
     * getRedisContext on an IO thread, with results on the main thread. Only success goes on to
     * signIn; an error dismisses the loading dialog and goes to handleException.
     */
    private fun doSignIn() {
        compositeDisposable = CompositeDisposable()
        // the session id is known now: send it (and the app headers) with every request
        MiddleApplication.instance.setCommonHeaders()
        val api = SessionHelper.createApiService(AccountApi::class.java, true)
        val single = api.getRedisContext()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        compositeDisposable.add(
                single.subscribe(
                        { signIn() },
                        { ex ->
                            run {
                                // The dismiss is wrapped so that an exception from it is only
                                // logged and handleException still runs.
                                try {
                                    ProgressDialogHolder.dialog?.dismiss()
                                } catch (e: Exception) {
                                    AppLogger.logError(e)
                                }

                                handleException(ex)
                            }
                        }
                )
        )
    }

    /**
     * Last step before leaving the screen: it requests the member's blocked-app list, stores the
     * package names as a JSON array string under setting_child_management_blocks, dismisses the
     * dialog and opens MainActivity. A failed request is logged and still ends in
     * moveMainActivity.
     */
    private fun getSafetyAppList(homeUrl: String?) {
        // signInModel must already be set when this runs; otherwise the !! throws
        // NullPointerException.
        val memberSeq = MiddleApplication.signInModel!!.memberSeq
        // 차단 앱 목록
        val request = SessionHelper.requestAosInfo(memberSeq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        compositeDisposable.add(
                request.subscribe(
                        {
                            val items = it.resp?.appList
                            // A null or empty list writes nothing, so a value stored by an earlier
                            // sign-in stays in place.
                            if (!items.isNullOrEmpty()) {
                                val packageList = JsonArray()
                                // Each item's appPackage becomes one array entry, so two items
                                // give a two-element JSON array string.
                                for (item in it.resp?.appList!!) {
                                    packageList.put(item.appPackage)
                                }
                                val json = packageList.toString()
                                AppPreferences.prefs.edit().putString("setting_child_management_blocks", json).apply()
                                // Reads back the value just written, which apply makes visible in
                                // memory at once. The default given here is used only if nothing
                                // is stored.
                                Log.d("NFMiddleClient", "getBlockPackageNameList():: json - " + AppPreferences.prefs.getString("setting_child_management_blocks", "[\"com.android.chrome\",\"com.google.android.youtube\",\"com.google.android.googlequicksearchbox\",\"com.sec.android.app.sbrowser\"]"))
                            }
                            // Both branches dismiss the dialog before navigating, and a failing
                            // dismiss is logged without stopping the move to MainActivity.
                            try {
                                ProgressDialogHolder.dialog?.dismiss()
                            } catch (e: Exception) {
                                AppLogger.logError(e)
                            }
                            moveMainActivity(homeUrl)
                        },
                        {
                            try {
                                ProgressDialogHolder.dialog?.dismiss()
                            } catch (e: Exception) {
                                AppLogger.logError(e)
                            }

                            AppLogger.logError(it)
                            moveMainActivity(homeUrl)
                        }
                )
        )
    }

    /**
     * Stores the member's push and child-management switches, then hands on to getSafetyAppList
     * whether the request succeeds or fails.
     */
    private fun getSettingMenu(homeUrl: String?) {
        // The sign-in success callback dismisses the dialog just before moveMain calls this, so
        // the dialog is shown again here. The isShowing check avoids stacking a second dialog when
        // one is already up.
        if (ProgressDialogHolder.dialog == null || !ProgressDialogHolder.dialog!!.isShowing) {
            ProgressDialogHolder.dialog = LoadingDialog(this).apply { show() }
        }

        val memberSeq = MiddleApplication.signInModel!!.memberSeq
        // 부가기능 설정
        val request = SessionHelper.requestAosStatus(memberSeq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        compositeDisposable.add(
                request.subscribe(
                        {
                            // A missing response or list gives an empty loop and leaves the stored
                            // switches unchanged.
                            val items = it.resp?.menuList.orEmpty()
                            for (item in items) {
                                // Only the codes NOTI and CLDR are read, and any other code is
                                // ignored. A menuYn of "Y" stores true; any other value, null
                                // included, stores false.
                                when (item.menuCd) {
                                    "NOTI" -> AppPreferences.prefs.edit().putBoolean("setting_push", item.menuYn == "Y").apply()
                                    "CLDR" -> {
                                        AppPreferences.prefs.edit().putBoolean("setting_child_management", item.menuYn == "Y").apply()
                                    }
                                }
                            }
                            getSafetyAppList(homeUrl)
                        },
                        {
                            AppLogger.logError(it)
                            getSafetyAppList(homeUrl)
                        }
                )
        )
    }

    /**
     * Shows the loading dialog if none is showing, then creates SessionIdRequest with doSignIn as
     * its callback.
     */
    private fun requestSessionId() {
        if (ProgressDialogHolder.dialog == null || !ProgressDialogHolder.dialog!!.isShowing) {
            ProgressDialogHolder.dialog = LoadingDialog(this).apply { show() }
        }
        SessionIdRequest(this) { doSignIn() }
    }

    /**
     * Packs the trimmed email, trimmed password and auto-login flag into an Intent carried by
     * CallbackHolder, and sets the fail and success callbacks. It then posts a JSON body with
     * MMBR_ID, PASSWORD and service_platform to loginSamid. The response goes to
     * SignInSuccessHandler and errors go to ApiErrorHandlerSignIn, both built with a
     * ResultDispatcher that wraps the same CallbackHolder.
     */
    private fun signIn() {
        val intent = Intent()
        intent.putExtra("email", findViewById<EditTextMiddle>(R.id.et_id).text?.trim().toString())
        intent.putExtra("password", findViewById<EditTextMiddle>(R.id.et_pwd).text?.trim().toString())
        intent.putExtra("checkedAutoLogin", findViewById<CheckBox>(R.id.checkbox_auto_login).isChecked)


        val callbackHolder = CallbackHolder(this, intent)
        // Acts only when an exception is given; a call with a null exception leaves the dialog as
        // it is.
        callbackHolder.failCallBack = { code, e ->
            if (e != null) {
                try {
                    ProgressDialogHolder.dialog?.dismiss()
                } catch (ex: Exception) {
                    AppLogger.logError(ex)
                }

                handleException(e)
            }
        }

        // The save-ID choice is written first so the next onCreate can restore it. Then the dialog
        // is dismissed and the settings chain starts with homeUrl.
        callbackHolder.successCallBack = { homeUrl ->
            if (findViewById<CheckBox>(R.id.checkbox_save_id).isChecked) {
                AppPreferences.prefs.edit().putBoolean("isSaveId", true).apply()
                val mmbrId = findViewById<EditTextMiddle>(R.id.et_id).text.toString()
                AppPreferences.prefs.edit().putString("saveId", mmbrId).apply()
            } else {
                // Unchecking clears both keys, so onCreate no longer pre-fills the ID.
                AppPreferences.prefs.edit().putBoolean("isSaveId", false).apply()
                AppPreferences.prefs.edit().putString("saveId", "").apply()
            }

            try {
                ProgressDialogHolder.dialog?.dismiss()
            } catch (e: Exception) {
                AppLogger.logError(e)
            }

            moveMain(homeUrl)
        }

        Log.i("devtag","  NEW MiddleSignIn Used ")

        // 로그인 요청
        val loginHelper = LoginManager(callbackHolder.context)
        val loginIntent = callbackHolder.intent
        val servicePlatform = loginIntent.getStringExtra("service_platform")
        // Both extras were put at the top of this method from toString results, so these !! reads
        // are non-null.
        val email = loginIntent.getStringExtra("email")!!
        val password = loginIntent.getStringExtra("password")!!
        val checkedAutoLogin = loginIntent.getBooleanExtra("checkedAutoLogin", false)
        val dispatcher = ResultDispatcher(callbackHolder)
        // A local disposable holds this request and is handed to SignInSuccessHandler wrapped in a
        // Ref.ObjectRef.
        var disposable = CompositeDisposable()
        val body = JsonBody()
        body.put("MMBR_ID", email)
        body.put("PASSWORD", password)
        body.put("service_platform", servicePlatform)
        // The body is encoded as UTF-8 bytes with a JSON media type, so non-ASCII characters in
        // the fields are sent intact.
        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), body.toString().toByteArray(Charsets.UTF_8))
        disposable.add(
                SessionHelper.createApiService(AccountApi::class.java, true).loginSamid(requestBody)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { res -> SignInSuccessHandler(loginHelper, email, checkedAutoLogin, dispatcher, Ref.ObjectRef<CompositeDisposable>().apply { element = disposable }).invoke(res) },
                                { e -> ApiErrorHandlerSignIn(dispatcher, loginHelper).invoke(e) }
                        )
        )
    }

    /**
     * Sets up the screen. It shows any study-status message, clears the previous session and
     * login, and registers the field watchers and result launchers. It also wires the find-ID,
     * find-password, show-password, add-account, exit, check-box and guide taps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_signin)
        // Tapping the background hides the soft keyboard for the focused view; with no focused
        // view nothing happens.
        findViewById<LinearLayout>(R.id.lay_base).setOnClick {
            // 키보드 숨기기
            currentFocus?.let { v ->
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        // 학습 상태 안내
        studyStatus = intent.getStringExtra("studyStatus")
        if(studyStatus != null) {
            handleException(MessageException(studyStatus ?: msgPauseDefault))
        }

        // Each time this screen is created, the session is reset and the login manager logs out
        // before any new sign-in.
        MiddleApplication.resetSession()
        LoginManager.logout()
        addListener()

        // Only RESULT_OK is handled; a cancelled FindIdActivity leaves the ID field unchanged.
        findIdResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setId(result.data?.getStringExtra("findId"))
            }
        }

        addAccountResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The returned accountInfo goes to setAddAccountInfo, which starts sign-in by
                // itself when the text holds JSON.
                setAddAccountInfo(result.data?.getStringExtra("accountInfo"))
            }
        }

        // 아이디 찾기
        findViewById<TextView>(R.id.tv_find_id).setOnClick {
            val intent = Intent(this, FindIdActivity::class.java)
            findIdResult.launch(intent)
        }

        // 비밀번호 찾기
        findViewById<TextView>(R.id.tv_find_pwd).setOnClick {
            val intent = Intent(this, FindPasswordActivity::class.java)
            // The current ID, trimmed, is passed as the email extra.
            intent.putExtra("email", findViewById<EditTextMiddle>(R.id.et_id).text.toString().trim())
            startActivity(intent)
        }

        // 비밀번호 보이기
        findViewById<ImageButton>(R.id.btn_show_pwd).setOnClick {
            // Plain text uses SingleLineTransformationMethod, which keeps the field on one line.
            // The masked state uses PasswordTransformationMethod, and the icon swaps to match.
            showPwd = !showPwd
            if (showPwd) {
                findViewById<ImageButton>(R.id.btn_show_pwd).setImageResource(R.drawable.baseline_visibility_off_black_24)
                findViewById<EditTextMiddle>(R.id.et_pwd).transformationMethod = SingleLineTransformationMethod()
            } else {
                findViewById<ImageButton>(R.id.btn_show_pwd).setImageResource(R.drawable.baseline_visibility_black_24)
                findViewById<EditTextMiddle>(R.id.et_pwd).transformationMethod = PasswordTransformationMethod()
            }
            // The cursor is placed after the last character: an 8-character password puts it at 8,
            // and null text puts it at 0.
            findViewById<EditTextMiddle>(R.id.et_pwd).setSelection(findViewById<EditTextMiddle>(R.id.et_pwd).text?.length ?: 0)
        }

        // 계정 추가
        findViewById<TextView>(R.id.btn_add_account).setOnClick {
            val intent = Intent(this, AddAccount::class.java)
            addAccountResult.launch(intent)
        }

        // 종료 버튼
        if (SessionHelper.getLaunchType() == 1 && !AppFlags.IS_PLAN_COACH) {
            // INVISIBLE hides the exit area but keeps its space in the layout, and no click
            // handler is set on it.
            findViewById<LinearLayout>(R.id.lay_exit).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.lay_exit).setOnClick {
                // 키보드 숨기기
                currentFocus?.let { v ->
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }

                // Only selectNum 1 finishes the activity; every choice dismisses the popup.
                DialogUtils.createCommonPopup(this,
                        appString(R.string.finish_service_msg),
                        appString(R.string.confirm),
                        appString(R.string.cancel),
                        false,
                        appString(R.string.notice),
                        listener = { commonPop, selectNum ->
                            if (selectNum == 1) finish()
                            commonPop.dismiss()
                        }).show()
            }
        }

        // 자동 로그인
        findViewById<LinearLayout>(R.id.lay_auto_login).setOnClick { findViewById<CheckBox>(R.id.checkbox_auto_login).isChecked = !findViewById<CheckBox>(R.id.checkbox_auto_login).isChecked }
        // 아이디 저장
        findViewById<LinearLayout>(R.id.lay_save_id).setOnClick { findViewById<CheckBox>(R.id.checkbox_save_id).isChecked = !findViewById<CheckBox>(R.id.checkbox_save_id).isChecked }
        // Restores the ID saved by the last successful sign-in and re-checks the box, so the next
        // success keeps saving it.
        if (AppPreferences.prefs.getBoolean("isSaveId", false)) {
            findViewById<EditTextMiddle>(R.id.et_id).setText(AppPreferences.prefs.getString("saveId", ""))
            findViewById<CheckBox>(R.id.checkbox_save_id).isChecked = true
        }

        // 계정추가 인내용
        findViewById<ConstraintLayout>(R.id.rl_add_account_guide).setOnClick {
            val intent = Intent(this, GuideActivity::class.java)
            intent.putExtra("guide_seq", "MMBR_JOIN")
            intent.putExtra("signinAfter", false)
            startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any pending session, settings or blocked-app request from calling back
        // into the destroyed activity; the isInitialized check covers a user who leaves without
        // signing in.
        if (this::compositeDisposable.isInitialized) {
            compositeDisposable.dispose()
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so returning from the find-ID or guide screens logs the screen
        // again.
        sendStdLog(
                this,
                GnbMenu.GNB_LOGIN,
                "scr_0000_0000",
                null,
                EventType.OPENED
        )
    }

    // 텍스트 변화 실시간 감지 Listener 등록
    private fun addListener() {
        // Editing the ID clears and hides its warning at once, so an old message goes away as soon
        // as the user edits. The password watcher below does the same for its own warning.
        findViewById<EditTextMiddle>(R.id.et_id).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_id_result).text = ""
                findViewById<TextView>(R.id.tv_id_result).visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<EditTextMiddle>(R.id.et_pwd).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_pwd_result).text = ""
                findViewById<TextView>(R.id.tv_pwd_result).visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<TextView>(R.id.tv_login).setOnClick {
            // 키보드 숨기기
            currentFocus?.let { v ->
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
            // Sign-in starts only when checkValidation returns true; otherwise its warning stays
            // on screen.
            if (checkValidation()) { // 로그인 가능여부 판단
                requestSessionId() // Session ID를 서버에서 가져옴
            }
        }
    }

    private fun checkValidation(): Boolean { // 로그인이 가능한지 검증
        // Both warnings are hidden first, so only the one for the current problem is visible.
        findViewById<TextView>(R.id.tv_pwd_result).visibility = View.GONE
        findViewById<TextView>(R.id.tv_id_result).visibility = View.GONE
        when {
            findViewById<EditTextMiddle>(R.id.et_id).text!!.isEmpty() -> {
                findViewById<TextView>(R.id.tv_id_result).text = getString(R.string.warning_input_id)
                findViewById<TextView>(R.id.tv_id_result).visibility = View.VISIBLE
            }
            patternForId.matcher(findViewById<EditTextMiddle>(R.id.et_id).text.toString()).matches() -> when {
                findViewById<EditTextMiddle>(R.id.et_pwd).text!!.isEmpty() -> {
                    findViewById<TextView>(R.id.tv_pwd_result).text = getString(R.string.warning_input_pwd)
                    findViewById<TextView>(R.id.tv_pwd_result).visibility = View.VISIBLE
                }
                findViewById<EditTextMiddle>(R.id.et_pwd).text.isNullOrEmpty() -> {
                    findViewById<TextView>(R.id.tv_pwd_result).text = getString(R.string.warning_input_pwd)
                    findViewById<TextView>(R.id.tv_pwd_result).visibility = View.VISIBLE
                }
                findViewById<EditTextMiddle>(R.id.et_pwd).text?.trim()?.isNotEmpty() == true -> {
                    return true
                }
                else -> {
                    findViewById<TextView>(R.id.tv_pwd_result).text = getString(R.string.warning_check_pwd_rule)
                    findViewById<TextView>(R.id.tv_pwd_result).visibility = View.VISIBLE
                }
            }
            else -> {
                findViewById<TextView>(R.id.tv_id_result).text = getString(R.string.warning_input_id_wrong)
                findViewById<TextView>(R.id.tv_id_result).visibility = View.VISIBLE
            }
        }

        // Every failing branch reaches this line; the only true result is returned from inside the
        // when.
        return false
    }

    /**
     * The success path enters the settings chain here, and MainActivity opens only at its end in
     * moveMainActivity.
     */
    private fun moveMain(homeUrl: String?) {
        getSettingMenu(homeUrl)
    }

    /**
     * Puts homeUrl, which may be null, into the intent and finishes this activity, so Back from
     * MainActivity does not return to sign-in.
     */
    private fun moveMainActivity(homeUrl: String?) {
        // MainActivity 이동
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("homeUrl", homeUrl)
        startActivity(intent)
        finish()
    }

    private fun setAddAccountInfo(accountInfo: String?) {
        if (accountInfo == null) {
            return
        } else if(accountInfo.contains("{")) {
            val json = try {
                JsonBody(accountInfo)
            } catch (e: Exception) {
                AppLogger.logError(e)
                return
            }
            if(json.has("id")) {
                findViewById<EditTextMiddle>(R.id.et_id).setText(json["id"] as String)
            }

            if(json.has("pwd")) {
                findViewById<EditTextMiddle>(R.id.et_pwd).setText(json["pwd"] as String)
            }
            // Sign-in begins with whatever the fields hold, even when one or both keys were
            // absent.
            requestSessionId()
        } else {
            setId(accountInfo)
        }
    }

    /**
     * A null ID is ignored; otherwise the field is filled and focus moves to the password, the
     * next field to type.
     */
    private fun setId(accountInfo: String?) {
        if (accountInfo != null) {
            findViewById<EditTextMiddle>(R.id.et_id).setText(accountInfo)
            findViewById<EditTextMiddle>(R.id.et_pwd).requestFocus()
        }
    }

    companion object {
        /**
         * The find-ID result, handled as the launcher registered in onCreate does.
         */
        @JvmStatic
        fun handleFindIdResult(activity: SignInActivity, result: ActivityResult) {
            // Any other result code, such as a cancel, leaves the fields unchanged.
            if (result.resultCode == Activity.RESULT_OK) {
                activity.setId(result.data?.getStringExtra("findId"))
            }
        }

        /**
         * The add-account result, handled as the launcher registered in onCreate does.
         */
        @JvmStatic
        fun handleAddAccountResult(activity: SignInActivity, result: ActivityResult) {
            // A JSON accountInfo starts sign-in through setAddAccountInfo, just as it does from
            // the registered launcher.
            if (result.resultCode == Activity.RESULT_OK) {
                activity.setAddAccountInfo(result.data?.getStringExtra("accountInfo"))
            }
        }
    }
}
