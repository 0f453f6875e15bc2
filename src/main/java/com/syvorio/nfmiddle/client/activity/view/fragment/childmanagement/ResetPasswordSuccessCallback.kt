/*
 * Handles the reset-password reply. It first dismisses the shared loading dialog. On a "y" flag it
 * swaps the reset form for the password container, shows a completion toast and continues with
 * fragment.inputLockNumber. Otherwise it shows a short warning toast.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

internal class ResetPasswordSuccessCallback(private val fragment: ChildManagementFragment) : (ResModelBase<ResSimpleModel>) -> Unit {
    override fun invoke(it: ResModelBase<ResSimpleModel>) {

        try {
            ProgressDialogHolder.dialog?.dismiss()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        // lowercase() accepts "Y" as well; here a null resp or flag fails the check, so a missing
        // flag counts as failure.
        if (it.resp?.success?.lowercase() == "y") {
            fragment.view!!.findViewById<ConstraintLayout>(R.id.ll_container_pass).visibility =
                View.VISIBLE
            fragment.view!!.findViewById<ConstraintLayout>(R.id.ll_container_enrollment_reset_pass).visibility =
                View.GONE
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.password_new_set_complete),
                Toast.LENGTH_LONG
            ).show()
            // This runs only after the panels have been switched and the toast queued.
            fragment.inputLockNumber()
        } else {
            Toast.makeText(
                fragment.requireContext(),
                R.string.warning_cannot_set_pwd,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
