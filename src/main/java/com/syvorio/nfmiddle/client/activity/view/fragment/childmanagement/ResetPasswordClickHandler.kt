/*
 * Sends the number typed into et_enrollment_reset_pass as the new pad lock number for the
 * signed-in member. A tap shows or reuses the shared loading dialog and wraps the text under
 * PAD_LOCK_NO in a JSON body. It then calls ApiClient.setPadLockNumber, the same call
 * SetLockNumberClickHandler makes from et_enrollment_pass. Only the input field and the callbacks
 * differ; here they are ResetPasswordSuccessCallback and ResetPasswordErrorCallback.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.view.View
import api.ApiClient
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import progress.ProgressDialogHolder

internal class ResetPasswordClickHandler(private val fragment: ChildManagementFragment) :
    (View) -> Unit {
    override fun invoke(v: View) {
        val context = fragment.requireContext()
        // Show the loading dialog unless one is already visible
        ProgressDialogHolder.dialog = ProgressDialogHolder.dialog.let {
            if (it == null || it.isShowing.not()) {
                return@let LoadingDialog(context).also { loadingDialog -> loadingDialog.show() }
            }
            it
        }

        val byteArray = JsonBody().apply {
            put(
                "PAD_LOCK_NO",
                fragment.view!!.findViewById<EditTextMiddle>(R.id.et_enrollment_reset_pass)
                    .text.toString()
            )
        }.toString()
            .toByteArray()

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), byteArray)

        // The call runs on the IO scheduler, and its outcome reaches the callbacks on the main
        // thread. The !! on signInModel throws when no member is signed in.
        fragment.compositeDisposable.add(
            ApiClient.setPadLockNumber(MiddleApplication.signInModel!!.memberSeq, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ResetPasswordSuccessCallback(fragment),
                    ResetPasswordErrorCallback(fragment)
                )
        )
    }
}
