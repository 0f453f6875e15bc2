package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

/**
 * Dismisses the loading dialog and shows the error through the activity; the view is not updated.
 */
internal class InputLockNumberErrorHandler(private val fragment: ChildManagementFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        try { ProgressDialogHolder.dialog?.dismiss() } catch (e: Exception) { AppLogger.logException(e) }
        (fragment.requireActivity() as CommonActivity).handleException(it)
        AppLogger.logException(it)
    }
}
