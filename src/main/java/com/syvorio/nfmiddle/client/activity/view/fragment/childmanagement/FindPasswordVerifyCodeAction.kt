/*
 * Checks the SMS code the user entered during password recovery. A tap hides the keyboard and
 * builds a JSON body with the member id, the phone number and the entered security code. It posts
 * this body through AccountApi.verifySecurityCode, showing the shared loading dialog from
 * ProgressDialogHolder while the request runs. The reply decides the next step: a response flagged
 * "N" reveals an alert text, and any other response shows a toast and enables the find-password
 * button. Errors dismiss the dialog and go to the host activity's handleException.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import progress.ProgressDialogHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.session.SessionHelper

internal class FindPasswordVerifyCodeAction(private val fragment: ChildManagementFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.requireActivity().currentFocus?.let {
            val imm = (it.context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        AppLogger
            .debug("인증번호 확인 클릭! Verify Code = " + fragment.view!!
                .findViewById<TextView>(R.id.tv_verify_second_code_confirm).text)


        val json: String = JsonBody().let {
            it["MMBR_ID"] = MiddleApplication.signInModel?.memberId
            // The phone number is read again from the same field used when the code was sent, so
            // editing it in between changes what is verified.
            it["MOBILE_NO"] = fragment.view!!.findViewById<EditTextMiddle>(R.id.et_find_pass_number).text?.trim()
            it["SECURITY_CODE"] =
                fragment.view!!.findViewById<EditTextMiddle>(R.id.et_find_hint_code).text?.trim()
            it.toString()
        }
        val body: RequestBody =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json.toByteArray())


        val mContext = fragment.mContext
        val dialog = ProgressDialogHolder.dialog
        // This reuses a dialog that is already showing, for example one left open by the send-code
        // action, instead of opening a second.
        if (dialog == null || !dialog.isShowing) {
            LoadingDialog(mContext).also { ProgressDialogHolder.dialog = it }.show()
        }

        /* 인증번호 확인 */
        fragment.compositeDisposable.add(
            SessionHelper.createApiService(
                AccountApi::class.java,
                false
            ).verifySecurityCode(body).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeOn(Schedulers.io()).subscribe(
                    {

                        try {
                            ProgressDialogHolder.dialog?.dismiss()
                        } catch (e: Exception) {
                            AppLogger.error(e)
                        }

                        // uppercase() treats "n" and "N" alike; a null flag is handled as a
                        // verified code.
                        if (it.resp?.success?.uppercase() == "N") {
                            fragment.view!!.findViewById<TextView>(R.id.tv_find_pass_alert).visibility =
                                View.VISIBLE
                        } else {
                            Toast.makeText(
                                fragment.mContext,
                                R.string.info_sms_code_verified,
                                Toast.LENGTH_SHORT
                            ).show()
                            // btn_find_pass becomes usable only after a successful verification.
                            fragment.view!!.findViewById<Button>(R.id.btn_find_pass).isEnabled = true
                        }
                    }, {
                        // The dialog is closed before the error is handed to the activity.
                        try {
                            ProgressDialogHolder.dialog?.dismiss()
                        } catch (e: Exception) {
                            AppLogger.error(e)
                        }
                        (fragment.requireActivity() as CommonActivity).handleException(it)
                        AppLogger.error(it.printStackTrace())
                    })
        )

    }
}
