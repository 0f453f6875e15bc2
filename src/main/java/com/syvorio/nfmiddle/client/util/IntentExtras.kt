package com.syvorio.nfmiddle.client.util

import android.content.Intent

/**
 * Launch-intent check used by SplashActivity: `hasAll(intent, *keys)` is true when the intent
 * carries every one of the given extras.
 */
object IntentExtras {

    @JvmStatic
    fun hasAll(intent: Intent, vararg keys: String): Boolean = keys.all { intent.hasExtra(it) }
}
