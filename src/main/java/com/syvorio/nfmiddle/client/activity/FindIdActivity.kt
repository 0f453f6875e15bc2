/*
 * Looks up a member's id from a name and a 10- or 11-digit phone number, then shows the id and can
 * hand it back to the calling screen. onCreate wires the clicks and text watchers. The find button
 * hides the keyboard and calls reqFindId, which checks the fields with checkValidation, shows the
 * loading dialog held in ProgressDialogHolder, posts a JSON body to AccountApi.findId and, on
 * success, passes the joined ids to findUser. Every request's subscription is kept in
 * compositeDisposable, which onDestroy disposes.
 */
package com.syvorio.nfmiddle.client.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelFindId
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.syvorio.nfmiddle.client.util.AppDialogs
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import com.syvorio.nfmiddle.client.util.UiUtils
import progress.ProgressDialogHolder
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.util.regex.Pattern

class FindIdActivity : CommonActivity() {
    /**
     * The whole text must be 10 or 11 ASCII digits: "01012345678" matches, while "010-1234-5678"
     * and a 9-digit number do not.
     */
    val patternForPhone: Pattern = Pattern.compile("^([0-9]{10,11}$)")

    // the request still pending when the screen is destroyed is disposed with it
    private val compositeDisposable = CompositeDisposable()

    private fun reqFindId() {
        // On a failed check, nothing is shown or sent; the field hint is already visible.
        if (!checkValidation()) return

        // A dialog that is already showing in the shared holder is reused rather than stacked; a
        // new one is made only when the holder is empty or its dialog is hidden.
        if (ProgressDialogHolder.dialog == null || !ProgressDialogHolder.dialog!!.isShowing) {
            ProgressDialogHolder.dialog = LoadingDialog(this@FindIdActivity)
            ProgressDialogHolder.dialog!!.show()
        }

        // Each request gets its own container inside the screen's composite, so onDestroy still
        // disposes it, and the error path can dispose just this one.
        val requestDisposable = CompositeDisposable()
        compositeDisposable.add(requestDisposable)
        val body = JsonBody()
        // Values are the trimmed field texts, so surrounding spaces are not sent.
        body.put("MEMBER_NAME", findViewById<EditTextMiddle>(R.id.et_name).text?.trim())
        body.put("MOBILE_NO", findViewById<EditTextMiddle>(R.id.et_phone_number).text?.trim())

        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), body.toString().toByteArray())

        // The call runs on the io scheduler and the callbacks run on the main thread, since they
        // touch views and dialogs.
        requestDisposable.add(MiddleApplication.createApiService(AccountApi::class.java, false)
                .findId(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result: ResModelBase<ResModelFindId> ->
                    val resp = result.resp ?: ResModelFindId()
                    // get findIds
                    try {
                        // A failure while dismissing is only logged, so the result below is still
                        // handled.
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.logError(e)
                    }

                    // The ids are shown only when the state is 200 and at least one user entry
                    // exists; any other reply shows the verify-error message.
                    if (resp.state == 200 && !resp.userInfo.isNullOrEmpty()) {
                        val strBuilder = StringBuffer()
                        for (info in resp.userInfo) {
                            strBuilder.append(info.memberId).append(",\n")
                        }

                        // Cuts the trailing ",\n" left by the loop: "a" and "b" build "a,\nb,\n",
                        // which becomes "a,\nb". The list is non-empty here, so the text holds at
                        // least those two characters.
                        val findIds = strBuilder.toString().substring(0, strBuilder.toString().length - 2)
                        findUser(findIds)

                    } else {
                        AppDialogs.showMessage(this@FindIdActivity
                                , MiddleApplication.mInstance.context().getString(R.string.password_find_verify_error_msg))
                    }
                }, { it: Throwable ->
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.logError(e)
                    }

                    // Only this request's container is disposed; handleException then reports the
                    // error.
                    requestDisposable.dispose()
                    this.handleException(it)
                }))
    }

    /**
     * Checks the name first, then the phone. It stops at the first failing field and shows only
     * that field's hint, so one press reveals at most one hint.
     */
    private fun checkValidation(): Boolean {
        // 이름 field
        var editText = findViewById<EditTextMiddle>(R.id.et_name)
        if (editText.text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_name_check).visibility = View.VISIBLE
            return false
        }

        // 전화번호 field
        editText = findViewById(R.id.et_phone_number)
        // The pattern is matched against the raw, untrimmed text.
        if (editText.text.isNullOrEmpty() || !patternForPhone.matcher(editText.text.toString()).matches()) {
            findViewById<TextView>(R.id.tv_phone_check).visibility = View.VISIBLE
            return false
        }

        return true
    }

    /**
     * Swaps the form for the result panel and prepares the result returned when the user goes to
     * login.
     */
    private fun findUser(findIds: String) {
        findViewById<LinearLayout>(R.id.lay_find_id).visibility = View.GONE
        // show result
        findViewById<LinearLayout>(R.id.lay_result).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_result).text = findIds

        // a single id is handed back to the caller
        val intent = Intent()
        // The intent carries "findId" only when there is no comma, which means exactly one id was
        // found. With several ids the intent has no extra, but RESULT_OK is still returned.
        if (findIds.indexOf(",") < 0) {
            intent.putExtra("findId", findIds)
        }

        val goLoginButton: Button = findViewById(R.id.btn_go_login)
        // This listener captures the intent built above, so the button returns the result of the
        // latest lookup.
        ClickHelper.setOnClick(goLoginButton) { // 로그인 페이지 이동
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_id)

        val mLayout = findViewById<ConstraintLayout>(R.id.lay_base)
        // Tapping the background hides the keyboard of whichever view has focus.
        ClickHelper.setOnClick(mLayout) { // 키보드 가리기
            var view = currentFocus
            if (view != null) {
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // back
        val mBackButton: ImageView = findViewById(R.id.btn_back)
        ClickHelper.setOnClick(mBackButton) { finish() }

        // In entry mode 1, the exit control is hidden. INVISIBLE keeps its space in the layout.
        if (MiddleApplication.getEntryMode() == 1) {
            findViewById<LinearLayout>(R.id.lay_exit).visibility = View.INVISIBLE
        } else {
            // exit
            ClickHelper.setOnClick(findViewById<LinearLayout>(R.id.lay_exit)) {
                // show exit popup
                DialogUtils.createCommonPopup(this
                        , UiUtils.appString(R.string.finish_service_msg)
                        , UiUtils.appString(R.string.confirm)
                        , UiUtils.appString(R.string.cancel)
                        , title = UiUtils.appString(R.string.notice)
                        , listener = { commonPop: NoticeDialog, result: Int ->
                            if (result == 1) {
                                // Result 1 from the popup closes every activity in this task. Any
                                // other result only closes the popup.
                                finishAffinity()
                            }
                            commonPop.dismiss()
                        }
                        ).show()
            }
        }

        val findIdButton = findViewById<Button>(R.id.btn_find_id)
        ClickHelper.setOnClick(findIdButton) { // 키보드 가리기
            val view = currentFocus
            if (view != null) {
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(view.windowToken, 0)
            }

            reqFindId()

        }

        // name
        findViewById<EditTextMiddle>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing the name hides its hint; it appears again only after another failed
                // check.
                findViewById<TextView>(R.id.tv_name_check).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // phone number
        findViewById<EditTextMiddle>(R.id.et_phone_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The phone hint behaves the same way as the name hint.
                findViewById<TextView>(R.id.tv_phone_check).visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here cancels any lookup still pending, so its callbacks never run against this
        // destroyed screen.
        compositeDisposable.dispose()
    }
}
