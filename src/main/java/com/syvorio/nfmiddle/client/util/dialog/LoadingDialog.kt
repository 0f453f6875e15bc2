/*
 * Inflates the loading layout into a dialog window and wires a tap on the root view through
 * ClickHelper to DismissClickLambda, built with this dialog.
 */
package com.syvorio.nfmiddle.client.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R

/** Loading indicator shown while a request runs; a tap on it dismisses it. */
class LoadingDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because the window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        // Clears the default dialog background so only the layout's own drawing shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ClickHelper.setOnClick(findViewById<View>(R.id.lay_loading_root), DismissClickLambda(this))
    }
}
