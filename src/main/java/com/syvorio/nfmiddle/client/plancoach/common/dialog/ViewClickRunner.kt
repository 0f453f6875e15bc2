/*
 * Click function that forwards each clicked view to the target dialog's handleClick.
 */
package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.view.View

class ViewClickRunner(private val target: NoticeDialog) : (View) -> Unit {
    override fun invoke(arg: View) {
        target.handleClick(arg)
    }
}
