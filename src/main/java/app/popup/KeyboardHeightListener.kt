package app.popup

/**
 * Receives the soft-keyboard height measured by [StudyPopupWindow] (0 when no keyboard is shown).
 */
interface KeyboardHeightListener {
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}
