/*
 * Sets the pad lock number for the signed-in member from the text in et_enrollment_pass. A tap
 * shows or reuses the shared loading dialog in ProgressDialogHolder and sends the text under
 * PAD_LOCK_NO as a UTF-8 JSON body through ApiClient.setPadLockNumber. The outcome goes to
 * SetLockNumberResultHandler or SetLockNumberErrorHandler, and both dismiss that dialog.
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

internal class SetLockNumberClickHandler(private val fragment: ChildManagementFragment) : (View) -> Unit {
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
                fragment.view!!.findViewById<EditTextMiddle>(R.id.et_enrollment_pass).text.toString()
            )
        }.toString()
            .toByteArray()

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), byteArray)

        // Adding the subscription to the fragment's composite lets the fragment dispose of it with
        // its other work, after which neither callback runs.
        fragment.compositeDisposable.add(
            ApiClient.setPadLockNumber(MiddleApplication.signInModel!!.memberSeq, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    SetLockNumberResultHandler(fragment),
                    SetLockNumberErrorHandler(fragment)
                ) // 비밀번호 설정
        )
    }
}
