/*
 * Adapts a LoadingDialog to a (View) -> Unit handler that dismisses the dialog on any click.
 */
package com.syvorio.nfmiddle.client.util.dialog

import android.view.View

internal class DismissClickLambda(private val dialog: LoadingDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.dismiss()
    }

}
