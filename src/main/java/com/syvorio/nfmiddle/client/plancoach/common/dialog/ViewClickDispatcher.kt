/*
 * Click function that passes each clicked view to the dialog's handleClick.
 */
package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.view.View

class ViewClickDispatcher(private val dialog: NoticeDialog) : (View) -> Unit {

    override fun invoke(v: View) {
        dialog.handleClick(v)
    }
}
