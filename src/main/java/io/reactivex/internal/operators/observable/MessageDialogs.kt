@file:JvmName("MessageDialogs")

package io.reactivex.internal.operators.observable

import android.content.Context

/** `context.k(message) { }`: the one-button message popup [j_2.l] as an extension. */
fun Context.k(message: String, onClick: ((Int) -> Unit)?) = j_2.l(this, message, onClick)

/** `context.showMessageDialog(message)`: the one-button message popup [j_2.l]. */
fun Context.showMessageDialog(message: String, onClick: ((Int) -> Unit)? = null) = j_2.l(this, message, onClick)

/** `context.showMessage(message, title)`: the message popup [j_2.k]. */
fun Context.showMessage(
    message: String,
    title: String? = null,
    cancelable: Boolean = false,
    onClick: ((Int) -> Unit)? = null,
    isAppFinish: Boolean = false
) = j_2.k(this, message, title, cancelable, onClick, isAppFinish)
