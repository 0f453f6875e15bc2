@file:JvmName("UiStrings")

package com.syvorio.nfmiddle.client.util

/** `appString(R.string.x)`: the string resource from the application context ([UiUtils.appString]). */
fun appString(resId: Int): String = UiUtils.appString(resId)
