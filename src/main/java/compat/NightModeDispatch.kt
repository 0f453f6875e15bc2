package compat

import androidx.appcompat.app.AppCompatDelegate

/** Sets the app-wide night mode (AppCompatDelegate.MODE_NIGHT_NO = 1, MODE_NIGHT_YES = 2). */
object NightModeDispatch {
    @JvmStatic
    fun setDefaultNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
