/*
 * Requests an SMS verification code for the password-find flow. A tap hides the keyboard and
 * relabels the request prompt. It then builds a JSON body from the signed-in member id and the
 * entered phone number and posts it through AccountApi.sendSecurityCode. One loading dialog, held
 * in ProgressDialogHolder, is shown before the call and dismissed in both the success and error
 * callbacks. A response flagged "N" shows the server's message. Any other response shows a
 * confirmation dialog and enables the code field that FindPasswordVerifyCodeAction later reads.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.network.AccountApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.CommonDialog
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import com.syvorio.nfmiddle.client.util.showMessageDialog
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import progress.ProgressDialogHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.session.SessionHelper

internal class FindPasswordSendCodeAction(private val fragment: ChildManagementFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        AppLogger
            .debug("인증번호 받기 클릭! ID = " + MiddleApplication.signInModel?.memberId + ", Number = " + fragment.view!!
                .findViewById<EditTextMiddle>(R.id.et_find_pass_number).text)
        (fragment.requireActivity().currentFocus)?.let {
            // The focused view's window token identifies which keyboard to close; when nothing has
            // focus, this step is skipped.
            val imm = (it.context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        // The label changes before the request is sent, so it stays changed even when the request
        // fails.
        fragment.view!!.findViewById<TextView>(R.id.tv_get_first_verify_code)
            .setText(R.string.hint_inset_phone_number_get_verify_re)

        // If signInModel is null, MMBR_ID is null; trim() strips surrounding spaces, so " 0101234
        // " is sent as "0101234".
        val json: String = JsonBody().let {
            it["MMBR_ID"] = MiddleApplication.signInModel?.memberId
            it["MOBILE_NO"] = fragment.view!!.findViewById<EditTextMiddle>(R.id.et_find_pass_number).text?.trim()
            it.toString()
        }
        // toByteArray() encodes as UTF-8 by default, which matches the charset declared in the
        // media type.
        val body: RequestBody =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json.toByteArray())

        val mContext = fragment.mContext
        val dialog = ProgressDialogHolder.dialog
        // A new LoadingDialog is created only when none is held or the held one is hidden, so
        // repeated taps do not stack dialogs.
        if (dialog == null || !dialog.isShowing) {
            LoadingDialog(mContext).also { ProgressDialogHolder.dialog = it }.show()
        }

        // The call runs on the io scheduler and results are delivered on the main thread, which
        // both callbacks need because they touch views.
        fragment.compositeDisposable.add(
            SessionHelper.createApiService(
                AccountApi::class.java,
                false
            ).sendSecurityCode(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe({
                    // Dismissal is guarded so that an exception from dismiss is only logged and
                    // does not stop the response handling below.
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.error(e)
                    }

                    // uppercase() makes "n" count as failure too; a null resp or success flag
                    // falls to the else branch and is handled as success.
                    if (it.resp?.success?.uppercase() == "N") {
                        // When the server gives no serviceMsg, a local string is shown instead.
                        fragment.mContext.showMessageDialog(
                            it.resp?.serviceMsg ?: fragment.getString(R.string.info_req_verify_code)
                        )
                    } else {
                        DialogUtils.createMessageDialog(
                            fragment.mContext,
                            fragment.getString(R.string.password_find_verify_msg),
                            fragment.getString(R.string.confirm),
                            null,
                            null,
                            { commonPop: CommonDialog, _: Int ->
                                commonPop.dismiss()
                            },
                            false
                        ).show()

                        // The code field is enabled only here, so a code can be entered only after
                        // a send that was not flagged "N".
                        fragment.view!!.findViewById<EditTextMiddle>(R.id.et_find_hint_code).isEnabled =
                            true
                    }
                }, {
                    // The error path dismisses the dialog the same way, then passes the throwable
                    // to the host activity, which must be a CommonActivity or the cast throws.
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
