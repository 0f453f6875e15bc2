package com.syvorio.nfmiddle.client.util

import android.util.Log

/**
 * The app's logger. Every message goes to logcat under the tag set at start-up (LogSettings.tag,
 * "[MiddleClient]"); several values are joined with spaces, and a Throwable is written with its
 * stack trace.
 */
object AppLogger {

    @JvmField
    val instance: AppLogger = this

    @JvmStatic
    fun getInstance(): AppLogger = this

    private fun tag(): String = LogSettings.tag ?: "AppLogger"

    private fun text(args: Array<out Any?>): String =
        args.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }

    @JvmStatic
    fun log(vararg args: Any?) {
        Log.d(tag(), text(args))
    }

    @JvmStatic
    fun debug(vararg args: Any?) {
        Log.d(tag(), text(args))
    }

    @JvmStatic
    fun logDebug(vararg args: Any?) {
        Log.d(tag(), text(args))
    }

    @JvmStatic
    fun info(vararg args: Any?) {
        Log.i(tag(), text(args))
    }

    @JvmStatic
    fun logMessage(vararg args: Any?) {
        Log.i(tag(), text(args))
    }

    @JvmStatic
    fun error(vararg args: Any?) {
        Log.e(tag(), text(args))
    }

    @JvmStatic
    fun e(vararg args: Any?) {
        Log.e(tag(), text(args))
    }

    @JvmStatic
    fun logError(vararg args: Any?) {
        Log.e(tag(), text(args))
    }

    @JvmStatic
    fun logException(vararg args: Any?) {
        Log.e(tag(), text(args))
    }

    @JvmStatic
    fun recordException(vararg args: Any?) {
        Log.e(tag(), text(args))
    }

    @JvmStatic
    fun handleError(vararg args: Any?) {
        Log.e(tag(), text(args))
    }
}
