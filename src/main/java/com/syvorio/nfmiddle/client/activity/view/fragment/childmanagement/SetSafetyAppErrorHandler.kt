/*
 * Handles a failed safety app request. It closes the shared loading dialog, reports the error
 * through CommonActivity and logs it. It then calls fragment.setAppList with "N" in place of the
 * server's success value, keeping the same list and adapter position. isSendComplete becomes true
 * 500 ms later, on the looper of the thread that created the Handler.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.os.Handler
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

internal class SetSafetyAppErrorHandler(private val fragment: ChildManagementFragment, private val lockPackageList: ArrayList<LockPackage>, private val adapterPosition: Int) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        try {
            ProgressDialogHolder.dialog
                ?.dismiss()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        (fragment.requireActivity() as CommonActivity).handleException(it)

        AppLogger.logException(it)

        fragment.setAppList("N", lockPackageList, adapterPosition)

        Handler().postDelayed(
            {
                fragment.isSendComplete = true
            },
            500
        )
    }
}
