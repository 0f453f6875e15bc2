package support

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ButtonBarLayout

/**
 * AlertDialog builder with one option more: setDialogHorizontal() keeps the buttons side by
 * side in one row (the stock dialog stacks them when their texts are long).
 */
class DialogBuilder(context: Context) : AlertDialog.Builder(context) {

    private var horizontal = false

    fun setDialogHorizontal(): DialogBuilder {
        horizontal = true
        return this
    }

    @Suppress("RestrictedApi")
    override fun show(): AlertDialog {
        val dialog = super.show()
        if (horizontal) {
            (dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? ButtonBarLayout)?.setAllowStacking(false)
        }
        return dialog
    }
}
