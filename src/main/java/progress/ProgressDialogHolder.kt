package progress

import android.app.Dialog

/**
 * Holds the one loading dialog of the process, so the screen that shows it and the callback
 * that ends the request dismiss the same dialog. The same slot is reachable as [dialog] (also
 * through getDialog()/setDialog()), [progressDialog] and [loadingDialog].
 */
object ProgressDialogHolder {

    @JvmField
    var dialog: Dialog? = null

    @JvmStatic
    fun getDialog(): Dialog? = dialog

    @JvmStatic
    fun setDialog(value: Dialog?) {
        dialog = value
    }

    var progressDialog: Dialog?
        get() = dialog
        set(value) {
            dialog = value
        }

    var loadingDialog: Dialog?
        get() = dialog
        set(value) {
            dialog = value
        }
}
