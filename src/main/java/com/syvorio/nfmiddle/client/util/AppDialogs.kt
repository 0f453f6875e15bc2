package com.syvorio.nfmiddle.client.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.helper.PopupConfirmAction
import com.syvorio.nfmiddle.client.plancoach.common.helper.PopupDismissAction

/**
 * The app's own dialog and intent helpers.
 */
object AppDialogs {

    /**
     * Shows a message popup with one confirm button. A click passes the button index to
     * [onBtnClicked], dismisses the popup and, with [isAppFinish], finishes the activity.
     * [cancelable] says whether the back key closes the popup; [mask] marks the arguments the
     * caller left at their defaults, by their place in the compiled function, which had two more
     * parameters than this one (bits 3 and 7): bit 2 title, 4 cancelable, 5 isAppFinish, 6
     * onBtnClicked.
     */
    @JvmStatic
    fun showMessage(
        context: Context,
        message: String,
        title: String? = null,
        cancelable: Boolean = false,
        onBtnClicked: ((Int) -> Unit)? = null,
        isAppFinish: Boolean = false,
        mask: Int = 0
    ) {
        val popup = DialogUtils.createCommonPopup(
            context,
            message,
            context.getString(R.string.confirm),
            title = if (mask and 4 != 0) null else title,
            listener = PopupConfirmAction(if (mask and 64 != 0) null else onBtnClicked, mask and 32 == 0 && isAppFinish, context)
        )
        popup.setCancelable(mask and 16 == 0 && cancelable)
        popup.show()
    }

    /** Shows a message popup with one confirm button whose click runs [onClick] and dismisses. */
    @JvmStatic
    fun showMessageDialog(context: Context, message: String, onClick: ((Int) -> Unit)?) {
        DialogUtils.createCommonPopup(
            context,
            message,
            context.getString(R.string.confirm),
            listener = PopupDismissAction(onClick, false, context)
        ).show()
    }

    /** Opens this app's page in the Play Store. */
    @JvmStatic
    fun openStorePage(activity: Activity) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        )
    }

    /** Opens the Wi-Fi settings from the application context. */
    @JvmStatic
    fun openWifiSettings() {
        val context = MiddleApplication.instance.getAppContext()
        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
