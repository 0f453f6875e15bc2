/*
 * Adapts a CommonDialog to a (View) -> Unit handler that forwards every click to onViewClicked.
 */
package com.syvorio.nfmiddle.client.util.dialog

import android.view.View

internal class DialogViewCallbackD(private val dialog: CommonDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.onViewClicked(view)
    }

}
