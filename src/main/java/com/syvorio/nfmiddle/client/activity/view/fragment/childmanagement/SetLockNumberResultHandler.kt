/*
 * Reacts to the server's answer on setting the pad lock number. After closing the shared loading
 * dialog, a success value of "y", ignoring case, calls fragment.isFirstInit(false). Any other
 * value, or a null resp, shows the warning_cannot_set_pwd toast and calls
 * fragment.isFirstInit(true).
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.widget.Toast
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

internal class SetLockNumberResultHandler(private val fragment: ChildManagementFragment) : (ResModelBase<ResSimpleModel>) -> Unit {

    override fun invoke(it: ResModelBase<ResSimpleModel>) {
        // A failed dismiss is only logged, so the result branch still runs.
        try {
            ProgressDialogHolder.dialog
                ?.dismiss()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        if (it.resp?.success?.lowercase() == "y") {
            fragment.isFirstInit(false)
        } else {
            Toast
                .makeText(
                    fragment.requireContext(),
                    R.string.warning_cannot_set_pwd,
                    Toast.LENGTH_SHORT
                ).show()
            fragment.isFirstInit(true)
        }
    }
}
