/*
 * Handles the server's answer to a safety app request. It closes the shared loading dialog and
 * logs the response. It then passes resp.success, or null when resp is null, to
 * fragment.setAppList with the stored list and adapter position.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.os.Handler
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

internal class SetSafetyAppResultHandler(private val fragment: ChildManagementFragment, private val lockPackageList: ArrayList<LockPackage>, private val adapterPosition: Int) :
    (ResModelBase<ResSimpleModel>) -> Unit {
    override fun invoke(model: ResModelBase<ResSimpleModel>) {
        try {
            ProgressDialogHolder.dialog
                ?.dismiss()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        AppLogger.log("postSafetyApp == ${model.resp?.toString()}")

        fragment.setAppList(model.resp?.success, lockPackageList, adapterPosition)

        // isSendComplete turns true only 500 ms after the list update, the same delay
        // SetSafetyAppErrorHandler uses.
        Handler().postDelayed(
            {
                fragment.isSendComplete = true
            },
            500
        )
    }
}
