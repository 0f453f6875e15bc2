/*
 * Sends the pad lock number typed into et_input_pass to the server to be checked. A tap shows or
 * reuses the shared loading dialog in ProgressDialogHolder and puts the entered text under
 * PAD_LOCK_NO in a JSON body. It then calls PadLockApi.verifyPadLock with the signed-in member's
 * memberSeq. InputLockNumberResultHandler or InputLockNumberErrorHandler receives the outcome and
 * dismisses that same dialog.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.view.View
import api.ApiClient
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.EditTextMiddle
import com.syvorio.nfmiddle.client.network.PadLockApi
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import json.JsonBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import progress.ProgressDialogHolder

internal class InputLockNumberClickHandler(private val fragment: ChildManagementFragment) : (View) -> Unit {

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
                fragment.view!!.findViewById<EditTextMiddle>(R.id.et_input_pass).text.toString()
            )
        }.toString()
            .toByteArray()

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), byteArray)

        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // they change views. The !! on signInModel throws if no member is signed in.
        fragment.compositeDisposable.add(
            MiddleApplication.signInModel!!.memberSeq.let { memberSeq ->
                ApiClient.create(PadLockApi::class.java, false)
                    .verifyPadLock(memberSeq, body)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(InputLockNumberResultHandler(fragment), InputLockNumberErrorHandler(fragment))
        )
    }
}
