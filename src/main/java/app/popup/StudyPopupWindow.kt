/*
 * Shows the activity_study layout in a PopupWindow attached to the activity, with input modes that
 * keep the soft keyboard visible and resize the layout. The init block inflates the view, sets it
 * as content, applies the input modes, records the activity's content view, sets the size, and
 * then registers a global-layout listener on the popup view.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.menu.GlobalLayoutDispatcher

class StudyPopupWindow(val activity: Activity) : PopupWindow(activity) {
    val rootView: View
    val popupView: View
    var contentListener: KeyboardHeightListener? = null

    init {
        popupView = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.activity_study, null, false)
        setContentView(popupView)

        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        rootView = activity.findViewById<View>(android.R.id.content)
        // Width 0 with full height gives the popup no width. The listener registered next receives
        // this popup with the value 5.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        popupView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(5, this))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
