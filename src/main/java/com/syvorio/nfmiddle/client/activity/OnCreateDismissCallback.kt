/*
 * Stateless dialog callback that dismisses the given NoticeDialog and ignores the button index.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog

object OnCreateDismissCallback : (NoticeDialog, Int) -> Unit {
    override fun invoke(dialog: NoticeDialog, which: Int) {
        dialog.dismiss()
    }
}
