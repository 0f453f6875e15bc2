/*
 * This is the error counterpart of ResetPasswordSuccessCallback, and both dismiss the shared
 * dialog held in ProgressDialogHolder.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

/**
 * Dismisses the loading dialog and shows the failure through the activity.
 */
internal class ResetPasswordErrorCallback(private val fragment: ChildManagementFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // If dismissing the dialog fails, the failure is logged and the exception is still handed
        // on.
        try { ProgressDialogHolder.dialog?.dismiss() } catch (e: Exception) { AppLogger.error(e) }
        (fragment.requireActivity() as CommonActivity).handleException(it)
        AppLogger.error(it)
    }
}
