/*
 * Click function handing each clicked view straight to the holder dialog's handleClick.
 */
package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.view.View

class ViewClickListener(private val holder: NoticeDialog) : (View) -> Unit {

    override fun invoke(p1: View) {
        holder.handleClick(p1)
    }
}
