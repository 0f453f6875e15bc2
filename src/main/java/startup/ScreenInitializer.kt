package startup

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Screen set-up of a full-screen (immersive) activity, constructed once after setContentView.
 * In immersive mode the window does not resize for the soft keyboard, so the content view is
 * resized here instead: whenever the visible frame changes, the first child of
 * android.R.id.content gets the visible height while the keyboard covers more than a quarter of
 * the screen, and the full height again once it is gone (the same visible-frame measure the study
 * views use for their own inputs).
 */
class ScreenInitializer(activity: Activity) {

    private val childOfContent: View? =
        activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent?.viewTreeObserver?.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val content = childOfContent ?: return
        val usableHeightNow = computeUsableHeight(content)
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = content.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            val params = content.layoutParams
            params.height = if (heightDifference > usableHeightSansKeyboard / 4) {
                // The keyboard is up: keep the content above it.
                usableHeightSansKeyboard - heightDifference
            } else {
                FrameLayout.LayoutParams.MATCH_PARENT
            }
            content.layoutParams = params
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(view: View): Int {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }
}
