/*
 * Button listener that runs the optional callback with the action and then dismisses the
 * NoticeDialog.
 */
package com.syvorio.nfmiddle.client.plancoach.common.helper

import android.app.Activity
import android.content.Context
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog

class PopupDismissAction(private val onBtnClicked: ((Int) -> Unit)?,
                         private val isAppFinish: Boolean,
                         private val context: Context?) : (NoticeDialog, Int) -> Unit {

    override fun invoke(popup: NoticeDialog, action: Int) {
        onBtnClicked?.invoke(action)
        popup.dismiss()
        // The context may be null, and then the safe cast skips finishing, just as it does for a
        // non-Activity context.
        if (isAppFinish) {
            (context as? Activity)?.finish()
        }
    }
}
