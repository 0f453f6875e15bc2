package okio

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import java.io.InputStream
import java.io.OutputStream

/**
 * The app's own helper under a short name (not okio): the logger's tag and log directory, a
 * stream copy, and a font callback that hands a loaded Typeface on.
 */
class s_2(private val callback: ResourcesCompat.FontCallback) {

    fun M(typeface: Typeface) {
        callback.onFontRetrieved(typeface)
    }

    companion object {
        /** Logger tag. */
        @JvmField
        var o: String? = null

        /** Log directory (set below API 29 only). */
        @JvmField
        var p_3: String? = null

        /** Copies all of [input] into [output]. */
        @JvmStatic
        fun n(input: InputStream, output: OutputStream): Long = input.copyTo(output)
    }
}
