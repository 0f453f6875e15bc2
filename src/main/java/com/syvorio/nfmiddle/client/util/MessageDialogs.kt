@file:JvmName("MessageDialogs")

package com.syvorio.nfmiddle.client.util

import android.content.Context

/** `context.showMessageDialog(message)`: the one-button message popup [AppDialogs.showMessageDialog]. */
fun Context.showMessageDialog(message: String, onClick: ((Int) -> Unit)? = null) = AppDialogs.showMessageDialog(this, message, onClick)

/** `context.showMessage(message, title)`: the message popup [AppDialogs.showMessage]. */
fun Context.showMessage(
    message: String,
    title: String? = null,
    cancelable: Boolean = false,
    onClick: ((Int) -> Unit)? = null,
    isAppFinish: Boolean = false
) = AppDialogs.showMessage(this, message, title, cancelable, onClick, isAppFinish)
