package com.syvorio.nfmiddle.client.util

import android.view.View

/**
 * The app's click helper: sets a click listener on [view] that runs [block] with the clicked view.
 * The same helper is the extension `view.setOnClick { }` and `view.onSingleClick { }`.
 */
object ClickHelper {
    @JvmStatic
    fun setOnClick(view: View, block: (View) -> Unit) {
        view.setOnClickListener { block(it) }
    }
}
