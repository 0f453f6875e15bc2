package com.syvorio.nfmiddle.client.util

/**
 * The app's logger settings: the tag, the log directory, and whether "WLog" is initialised.
 */
object LogSettings {
    /** Logger tag. */
    @JvmField
    var tag: String? = null

    /** Log directory (set below API 29 only). */
    @JvmField
    var logDirectory: String? = null

    /** "WLog" is initialised. */
    @JvmField
    var initialized: Boolean = false
}
