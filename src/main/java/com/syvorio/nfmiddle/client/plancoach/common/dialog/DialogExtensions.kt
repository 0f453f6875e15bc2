@file:JvmName("DialogExtensions")

package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.content.Context

/** `context.dpToPx(dp)`: [DialogUtils.dpToPx] as an extension. */
fun Context.dpToPx(dp: Float): Float = DialogUtils.dpToPx(this, dp)
