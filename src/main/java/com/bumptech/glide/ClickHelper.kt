@file:JvmName("ClickHelper")

package com.bumptech.glide

import android.view.View

/** `view.t { }`: the click helper [d_2.t] as an extension. */
fun View.t(block: (View) -> Unit) = d_2.t(this, block)

/** `view.onSingleClick { }`: the click helper [d_2.t] under its readable name. */
fun View.onSingleClick(block: (View) -> Unit) = d_2.t(this, block)

/** `view.setOnClick { }`: the click helper [d_2.t] under another name. */
fun View.setOnClick(block: (View) -> Unit) = d_2.t(this, block)
