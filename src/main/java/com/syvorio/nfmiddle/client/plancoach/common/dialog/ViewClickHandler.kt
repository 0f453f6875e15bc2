/*
 * Click function forwarding the clicked view to the owning dialog's handleClick.
 */
package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.view.View

class ViewClickHandler(private val owner: NoticeDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        owner.handleClick(v)
    }
}
