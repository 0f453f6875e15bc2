package com.syvorio.nfmiddle.client.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils

/**
 * Span that draws and measures its text in the given typeface (for example a bundled font
 * inside one TextView), imitating a bold or italic style the typeface lacks.
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        DialogUtils.applyTypeface(paint, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        DialogUtils.applyTypeface(paint, typeface)
    }
}
