package com.syvorio.nfmiddle.client.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.syvorio.nfmiddle.client.MiddleApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * The app's own UI utilities.
 */
object UiUtils {

    /** Class name of the activity last started or resumed in this process (kept by base.BaseApplication). */
    @JvmStatic
    var topActivityName: String? = null

    /** True when the app's top activity (coming to the front or resumed) is the one named [name]. */
    @JvmStatic
    fun isTopActivity(activity: Activity, name: String): Boolean {
        return topActivityName?.contains(name) == true
    }

    /** Hides the soft keyboard shown for [view]. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The bitmap as a PNG byte stream. */
    @JvmStatic
    fun toPngStream(bitmap: Bitmap): InputStream {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return ByteArrayInputStream(out.toByteArray())
    }

    /** Current media (music stream) volume. */
    @JvmStatic
    fun getMediaVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    /** The string resource [resId] from the application context. */
    @JvmStatic
    fun appString(resId: Int): String = MiddleApplication.instance.getAppContext().getString(resId)
}
