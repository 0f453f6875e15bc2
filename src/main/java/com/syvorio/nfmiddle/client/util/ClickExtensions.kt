@file:JvmName("ClickExtensions")

package com.syvorio.nfmiddle.client.util

import android.view.View

/** `view.onSingleClick { }`: the click helper [ClickHelper.setOnClick] under its readable name. */
fun View.onSingleClick(block: (View) -> Unit) = ClickHelper.setOnClick(this, block)

/** `view.setOnClick { }`: the click helper [ClickHelper.setOnClick] as an extension. */
fun View.setOnClick(block: (View) -> Unit) = ClickHelper.setOnClick(this, block)
