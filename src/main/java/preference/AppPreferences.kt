package preference

import android.content.SharedPreferences

/**
 * The app's SharedPreferences (file named after the package, private mode), opened by
 * MiddleApplication.onCreate, with the few shortcuts the callers use.
 */
object AppPreferences {

    lateinit var prefs: SharedPreferences

    /** The stored flag, false when it was never saved. */
    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        putBoolean(key, value)
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /** Writes [value] back under [key] (the value comes first in this call). */
    @JvmStatic
    fun resetInt(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun resetString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
