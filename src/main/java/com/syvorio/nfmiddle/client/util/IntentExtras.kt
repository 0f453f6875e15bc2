package com.syvorio.nfmiddle.client.util

import android.content.Intent

/**
 * Launch-intent check used by SplashActivity: `check(intent, *keys).hasAll()` is true when the
 * intent carries every one of the given extras.
 */
object IntentExtras {

    @JvmStatic
    fun check(intent: Intent, vararg keys: String): ExtrasCheck = ExtrasCheck(keys.all { intent.hasExtra(it) })

    class ExtrasCheck(private val hasAll: Boolean) {
        fun hasAll(): Boolean = hasAll
    }
}
