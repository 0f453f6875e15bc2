/*
 * Handles the server's answer to a pad lock number check. It closes the shared loading dialog. If
 * resp.verifyResult equals "y", ignoring case, it hides the tv_pass_alert warning and calls
 * fragment.getSettingMenu(). Any other value, including a null resp, shows the warning.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.view.View
import android.widget.TextView
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger
import progress.ProgressDialogHolder

internal class InputLockNumberResultHandler(private val fragment: ChildManagementFragment) : (ResModelBase<ResSimpleModel>) -> Unit {

    override fun invoke(it: ResModelBase<ResSimpleModel>) {
        // A failed dismiss is only logged, so the result still reaches the view.
        try {
            ProgressDialogHolder.dialog
                ?.dismiss()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        if (it.resp?.verifyResult?.lowercase() == "y") {
            fragment.view!!.findViewById<TextView>(R.id.tv_pass_alert).visibility =
                View.GONE
            fragment.getSettingMenu()
        } else {
            fragment.view!!.findViewById<TextView>(R.id.tv_pass_alert).visibility =
                View.VISIBLE
        }
    }
}
