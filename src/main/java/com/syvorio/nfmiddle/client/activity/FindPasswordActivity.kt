/*
 * Drives a password-reset screen in three steps: request an SMS code for an ID and phone number,
 * check that code, then send a new password. Click handlers wired in onCreate call reqVerifyCode,
 * checkVerifyCode and reqChangePassword. Each of these hides the keyboard, validates its fields,
 * posts a JSON body through AccountApi on an IO thread and handles the reply on the main thread.
 * The isVerifiedCode flag, set only by a successful code check, gates the switch to the change
 * layout, and the ID copied there is what the reset request sends. Every subscription also goes
 * into compositeDisposable so that onDestroy can cancel it.
 */
package com.syvorio.nfmiddle.client.activity

import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.network.AccountApi
import app.session.SessionHelper
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import progress.ProgressDialogHolder

class FindPasswordActivity : CommonActivity() {

    /**
     * Becomes true only when verifySecurityCode succeeds, and btn_do_find refuses to open the
     * change view until then; nothing in this class sets it back to false.
     */
    var isVerifiedCode: Boolean = false
    /**
     * Both flags start false to match the masked fields, and each eye button flips only its own
     * flag.
     */
    var showPwd = false
    var showPwdSecond = false
    // the requests still pending when the screen is destroyed are disposed with it
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each getter runs findViewById on every access, so these resolve only after setContentView in
     * onCreate.
     */
    private val lay_base: View get() = findViewById(R.id.lay_base)
    private val lay_exit: View get() = findViewById(R.id.lay_exit)
    private val lay_find_password: View get() = findViewById(R.id.lay_find_password)
    private val lay_change_pwd: View get() = findViewById(R.id.lay_change_pwd)
    private val btn_back: View get() = findViewById(R.id.btn_back)
    private val et_id: EditText get() = findViewById(R.id.et_id)
    private val et_first: EditText get() = findViewById(R.id.et_first)
    private val et_second: EditText get() = findViewById(R.id.et_second)
    private val et_new_pwd: EditText get() = findViewById(R.id.et_new_pwd)
    private val et_new_pwd_second: EditText get() = findViewById(R.id.et_new_pwd_second)
    private val tv_id: TextView get() = findViewById(R.id.tv_id)
    private val tv_get_first_verify_code: View get() = findViewById(R.id.tv_get_first_verify_code)
    private val tv_verify_second_code_confirm: View get() = findViewById(R.id.tv_verify_second_code_confirm)
    private val btn_do_find: View get() = findViewById(R.id.btn_do_find)
    private val btn_change_pwd: View get() = findViewById(R.id.btn_change_pwd)
    private val btn_show_pwd: ImageView get() = findViewById(R.id.btn_show_pwd)
    private val btn_show_pwd_second: ImageView get() = findViewById(R.id.btn_show_pwd_second)

    // 비밀번호는 숫자만 허용
    val patternForPasswd = Regex("\\d+")

    // 인증번호 요청
    private fun reqVerifyCode() {

        // Hides the soft keyboard before a dialog can appear; with no focused view there is no
        // window token, so the step is skipped.
        val view = this@FindPasswordActivity.currentFocus
        if (view != null) {
            val imm: InputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0);
        }

        // ID,
        if(et_id.text.isEmpty()){ showSimpleDialog(getString(R.string.warning_input_id)); return }
        // 전화번호
        if(et_first.text.isEmpty() || verifyPhoneNumber() == true){ showSimpleDialog(getString(R.string.warning_check_phone_num)); return }

        // 인증번호 발송 요청
        var dispose = CompositeDisposable()

        // Reached only with a non-empty ID and a phone number that verifyPhoneNumber did not flag:
        // digits such as 01012345678 pass, while text containing "(010)" matches its pattern and
        // is rejected above.
        val json = JsonBody()
        json.put("MMBR_ID", et_id.text?.trim())
        json.put("MOBILE_NO", et_first.text?.trim())

        // The body is the JSON text encoded as bytes and sent with a UTF-8 JSON media type.
        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaType(), json.toString().toByteArray())

        // Writing "true !=" treats a null dialog and a hidden one alike, so a new LoadingDialog is
        // created only when none is showing, and a dialog already on screen is reused.
        if (true != ProgressDialogHolder.getDialog()?.isShowing) {
            ProgressDialogHolder.setDialog(LoadingDialog(this))
            ProgressDialogHolder.getDialog()?.show()
        }

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // both callbacks on the main thread, where they may touch views and dialogs.
        val single = SessionHelper.createApiService(AccountApi::class.java, false)
            .sendSecurityCode(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        // resMsg is not read, so any successful reply just shows the "code sent" notice.
        val disposable = single.subscribe(Consumer<ResModelBase<ResSimpleModel>> { resMsg ->
            // 로딩 다이얼로그 종료
            try { ProgressDialogHolder.getDialog()?.dismiss() } catch (e: Exception) { AppLogger.getInstance().log(e) }
            dispose.dispose()

            showSimpleDialog(getString(R.string.info_req_verify_code))

        }, Consumer { error ->
            // 로딩 다이얼로그 종료
            try { ProgressDialogHolder.getDialog()?.dismiss() } catch (e: Exception) { AppLogger.getInstance().log(e) }
            dispose.dispose()

            handleException(error)
        })

        // The callbacks are posted to the main looper, which is busy running this method, so this
        // add always happens before dispose() inside either callback.
        dispose.add(disposable)
        // The activity-wide container cancels the request in onDestroy if it is still pending;
        // disposing one that has already finished has no effect in RxJava.
        compositeDisposable.add(disposable)
    }

    // 비밀번호 받은 인증번호를 검증 요청
    private fun checkVerifyCode() {

        val view = this@FindPasswordActivity.currentFocus
        if (view != null) {
            val imm: InputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0);
        }

        // 보안코드
        if(et_second.text.isEmpty()){ showSimpleDialog(getString(R.string.warning_input_verify_code)); return }

        // 보안코드 검증 요청
        var dispose = CompositeDisposable()

        val json = JsonBody()
        json.put("MMBR_ID", et_id.text?.trim())
        json.put("MOBILE_NO", et_first.text?.trim())
        json.put("SECURITY_CODE", et_second.text?.trim())

        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaType(), json.toString().toByteArray())

        if (true != ProgressDialogHolder.getDialog()?.isShowing) {
            ProgressDialogHolder.setDialog(LoadingDialog(this))
            ProgressDialogHolder.getDialog()?.show()
        }

        val single = SessionHelper.createApiService(AccountApi::class.java, false)
            .verifySecurityCode(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        // A successful reply is the only place where isVerifiedCode turns true.
        val disposable = single.subscribe(Consumer<ResModelBase<ResSimpleModel>> { resMsg ->
            // 로딩 다이얼로그 종료
            try { ProgressDialogHolder.getDialog()?.dismiss() } catch (e: Exception) { AppLogger.getInstance().log(e) }
            dispose.dispose()

            Toast.makeText(this, R.string.info_sms_code_verified, Toast.LENGTH_SHORT).show()

            isVerifiedCode = true
        }, Consumer { error ->
            // 로딩 다이얼로그 종료
            try { ProgressDialogHolder.getDialog()?.dismiss() } catch (e: Exception) { AppLogger.getInstance().log(e) }
            dispose.dispose()

            handleException(error)
        })

        dispose.add(disposable)
        compositeDisposable.add(disposable)
    }

    // 비밀번호 재설정 요청
    private fun reqChangePassword() {

        val view = this@FindPasswordActivity.currentFocus
        if (view != null) {
            val imm: InputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0);
        }

        // checkInputState shows its own warning dialog on failure, so returning here is enough.
        if(checkInputState() == false){ return }

        // 로딩 다이얼로그
        if(true != ProgressDialogHolder.getDialog()?.isShowing) {
            ProgressDialogHolder.setDialog(LoadingDialog(this))
            ProgressDialogHolder.getDialog()?.show()
        }

        // 비밀번호 변경 요청
        var dispose = CompositeDisposable()

        val json = JsonBody()
        // The ID comes from tv_id, which showChangePwdView filled from et_id, so later edits to
        // et_id are not sent.
        json.put("MMBR_ID", tv_id.text.trim())
        // checkInputState lets through only exactly eight digits, so the trim leaves this value
        // unchanged.
        json.put("MMBR_PSWD", et_new_pwd.text?.trim())

        val bodyContent = json.toString().toByteArray()

        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaType(), bodyContent)

        val single = SessionHelper.createApiService(AccountApi::class.java, false)
            .changePassword(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val disposable = single.subscribe(Consumer<ResModelBase<ResSimpleModel>> { resMsg ->
            // 로딩 다이얼로그 종료
            try { ProgressDialogHolder.getDialog()?.dismiss() } catch (e: Exception) { AppLogger.getInstance().log(e) }
            dispose.dispose()

            // On success, confirming the popup dismisses it and closes this screen with finish().
            DialogUtils.createCommonPopup(this, getString(R.string.info_changed_password), getString(R.string.confirm), null, false, listener = {
                    dialog, which -> dialog.dismiss()
                finish()
            }).show()

        }, Consumer { error ->
            // 로딩 다이얼로그 종료
            try { ProgressDialogHolder.getDialog()?.dismiss() } catch (e: Exception) { AppLogger.getInstance().log(e) }
            // Failures go to handleException with a second argument of true, unlike the two code
            // requests.
            dispose.dispose()

            // 실패시
            handleException(error, true)
        })

        dispose.add(disposable)
        compositeDisposable.add(disposable)
    }

    // 두개의 패스워드 일치 검증
    private fun checkInputState(): Boolean {

        // 패스워드
        if(et_new_pwd.text.isEmpty()){ showSimpleDialog(getString(R.string.warning_input_pwd)); return false }
        // 패스워드 재입력
        if(et_new_pwd_second.text.isEmpty()){ showSimpleDialog(getString(R.string.warning_input_pwd)); return false }
        // 패스워드 동일 검사
        if(et_new_pwd.text.toString() != et_new_pwd_second.text.toString()){ showSimpleDialog(getString(R.string.warning_different_two_pwd)); return false }
        // 패스워드 규칙 검사
        if(et_new_pwd.text.toString().matches(patternForPasswd) == false || et_new_pwd.text.toString().length != 8) { showSimpleDialog(getString(R.string.warning_check_pwd_rule)); return false }

        // Reached only when both fields are non-empty, equal and exactly eight digits: "12345678"
        // passes, "1234567" fails the length check and "1234567a" fails the digit pattern.
        return true
    }

    // 뷰 전환
    private fun showChangePwdView() {

        // Swaps the find layout for the change layout; btn_do_find calls this only after the code
        // was verified.
        lay_find_password.visibility = View.GONE
        lay_change_pwd.visibility = View.VISIBLE

        // Copies the entered ID into the label that reqChangePassword reads.
        tv_id.text = et_id.text
    }

    // 단순 경고창
    internal fun showSimpleDialog(message:String) {

        // Dismiss-only popup used for every validation warning and for the "code sent" notice.
        DialogUtils.createCommonPopup(this, message, getString(R.string.confirm), null, true, listener = {
                dialog, _ -> dialog.dismiss()
        }).show()
    }

    // 전화번호 형식 확인
    private fun verifyPhoneNumber(): Boolean {

        // An empty number is reported as not flagged; reqVerifyCode checks for emptiness itself
        // before calling this.
        if(et_first.text.isEmpty()){ return false }

        // Matches an opening parenthesis, one digit, one or more word characters and a closing
        // parenthesis.
        val regexNumber = """\(([0-9])\w+\)""".toRegex()

        // containsMatchIn looks for the pattern anywhere, so "abc(010)" is flagged as well as
        // "(010)".
        return regexNumber.containsMatchIn(et_first.text ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any of the view getters above are used.
        setContentView(R.layout.activity_find_password)

        //배경을 터치할 경우 키보드를 내린다.
        ClickHelper.setOnClick(lay_base) {
            // A tap on the background drops the keyboard if any view has focus.
            val view = this@FindPasswordActivity.currentFocus
            if (view != null) {
                val imm: InputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view?.windowToken, 0);
            }
        }

        // 넘겨받은 이메일 세팅
        intent?.let {
            // Prefills the ID field from an "email" extra when the starting intent carries one.
            if(it.hasExtra("email")) {
                et_id.setText(it.getStringExtra("email"))
            }
        }

        // 백버튼
        ClickHelper.setOnClick(btn_back) { finish() }

        // 종료
        if(MiddleApplication.getLaunchType() == 1) {
            // INVISIBLE keeps the layout's space, and no click handler is attached in this case.
            lay_exit.visibility = View.INVISIBLE
        } else {
            ClickHelper.setOnClick(lay_exit) {

                // Button value 1 closes every activity in the task with finishAffinity; any other
                // button only dismisses the popup.
                DialogUtils.createCommonPopup(this, getString(R.string.finish_service_msg), getString(R.string.confirm), getString(R.string.cancel), false, getString(R.string.notice), null, listener = {
                    popup, button -> if (button == 1) { finishAffinity() } else {}; popup.dismiss()
                }).show()
            }
        }

        // 인증번호 받기
        ClickHelper.setOnClick(tv_get_first_verify_code) {

            reqVerifyCode()
        }

        // 인증번호 확인
        ClickHelper.setOnClick(tv_verify_second_code_confirm) {

            checkVerifyCode()
        }

        // 본인 인증완료 버튼
        ClickHelper.setOnClick(btn_do_find) {

            // Blocks the change view until checkVerifyCode has succeeded at least once.
            if(isVerifiedCode == false){ showSimpleDialog(getString(R.string.warning_not_verify_code)); return@setOnClick }

            // 비밀번호 변경 뷰
            showChangePwdView()
        }

        //패스워드 변경버튼
        ClickHelper.setOnClick(btn_change_pwd) {

            reqChangePassword()
        }

        // 눈 모양 보기
        ClickHelper.setOnClick(btn_show_pwd) {

            showPwd = !showPwd

            // SingleLineTransformationMethod shows the digits as plain text,
            // PasswordTransformationMethod masks them, and the icon is swapped to match.
            if(showPwd) { btn_show_pwd.setImageResource(R.drawable.baseline_visibility_off_white_24); et_new_pwd.transformationMethod = SingleLineTransformationMethod() }
            else {btn_show_pwd.setImageResource(R.drawable.baseline_visibility_white_24); et_new_pwd.transformationMethod = PasswordTransformationMethod() }

            // Moves the cursor to the end after the swap, so typing continues after the existing
            // digits.
            et_new_pwd.setSelection(et_new_pwd.text?.length ?: 0)
        }

        // 눈 모양 보기
        ClickHelper.setOnClick(btn_show_pwd_second) {

            showPwdSecond = !showPwdSecond

            if(showPwdSecond) { btn_show_pwd_second.setImageResource(R.drawable.baseline_visibility_off_white_24); et_new_pwd_second.transformationMethod = SingleLineTransformationMethod() }
            else { btn_show_pwd_second.setImageResource(R.drawable.baseline_visibility_white_24); et_new_pwd_second.transformationMethod = PasswordTransformationMethod() }

            // Same cursor step for the confirmation field; a null text falls back to position 0.
            et_new_pwd_second.setSelection(et_new_pwd_second.text?.length ?: 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests still in flight, so their callbacks do not reach a destroyed activity
        // or its dialogs.
        compositeDisposable.dispose()
    }
}
