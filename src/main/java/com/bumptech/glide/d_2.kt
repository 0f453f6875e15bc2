package com.bumptech.glide

import android.view.View

/**
 * The app's click helper under a short name (not Glide): sets a click listener on [view] that
 * runs [block] with the clicked view. The same helper is the extension `view.t { }` and
 * `view.onSingleClick { }` / `view.setOnClick { }`.
 */
object d_2 {
    @JvmStatic
    fun t(view: View, block: (View) -> Unit) {
        view.setOnClickListener { block(it) }
    }
}
