package d4

import android.content.Intent

/**
 * Launch-intent check used by SplashActivity: `e(intent, *keys).c()` is true when the intent
 * carries every one of the given extras.
 */
object b_2 {

    @JvmStatic
    fun e(intent: Intent, vararg keys: String): ExtrasCheck = ExtrasCheck(keys.all { intent.hasExtra(it) })

    class ExtrasCheck(private val hasAll: Boolean) {
        fun c(): Boolean = hasAll
    }
}
