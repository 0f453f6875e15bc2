package com.syvorio.nfmiddle.client.activity.view.menu

import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvorio.nfmiddle.client.activity.view.study.QuestionReportingView
import com.syvorio.nfmiddle.client.activity.view.study.StudyQnAView
import com.syvorio.nfmiddle.client.component.KeyboardHeightHelper
import app.popup.StudyPopupWindow

/**
 * Dispatches on type, and target must be the class that type expects or the cast throws
 * ClassCastException. Any type other than 0 to 4 treats target as a StudyPopupWindow.
 */
class GlobalLayoutDispatcher(
    val type: Int,
    val target : Any
) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        when (type){
            0 -> GNBStudyDefaultView.recordHomeMenuXPos(target as GNBStudyDefaultView)
            1 -> GNBStudyRoomView.recordHomeMenuXPos(target as GNBStudyRoomView)
            2 -> QuestionReportingView.onLayoutChanged(target as QuestionReportingView)
            3 -> StudyQnAView.adjustLayout(target as StudyQnAView)
            4 -> {
                val helper = target as KeyboardHeightHelper
                val activity = helper.activity
                // -1 means the screen height is not cached yet, so it is read once on the first
                // layout pass and reused after that.
                if (helper.lastHeight == -1) {
                    helper.lastHeight = activity.resources.displayMetrics.heightPixels
                }
                val visibleHeight = helper.visibleFrameHeight
                val contentView = helper.rootView
                val subInputView = helper.anchorView
                // Visible area close to the full screen height means the keyboard is hidden
                if (visibleHeight > helper.lastHeight - helper.keyboardThreshold) {
                    // onGlobalLayout fires on every layout pass, so keyboardVisible limits resizing to
                    // the change between states. Without it, each requestLayout would trigger
                    // another pass.
                    if (!helper.keyboardVisible) {
                        if (subInputView != null && subInputView.visibility == View.VISIBLE) {
                            helper.keyboardVisible = true
                            val params = subInputView.layoutParams as ConstraintLayout.LayoutParams
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT
                            subInputView.layoutParams = params
                            subInputView.requestLayout()
                        }
                        helper.keyboardVisible = true
                        contentView?.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        contentView?.requestLayout()
                    }
                } else if (helper.keyboardVisible) {
                    // When both inputs could have focus, the web view is checked first.
                    if (helper.webView.hasFocus()) {
                        helper.keyboardVisible = false
                        if (contentView != null) {
                            // The visible height is in pixels, as the layout height is, so the
                            // content ends where the keyboard begins.
                            val height = helper.visibleFrameHeight
                            contentView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                        }
                        contentView?.requestLayout()
                        // The 150 ms delay lets the height change above be laid out before
                        // scrolling to the input.
                        Handler().postDelayed({ helper.scrollToInput() }, 150L)
                    } else if (subInputView != null && subInputView.hasFocus() && subInputView.visibility == View.VISIBLE) {
                        helper.keyboardVisible = false
                        val params = subInputView.layoutParams as ConstraintLayout.LayoutParams
                        params.height = helper.visibleFrameHeight
                        subInputView.layoutParams = params
                        subInputView.requestLayout()
                    }
                }
            }
            else -> {
                val popup = target as StudyPopupWindow
                val popupView = popup.popupView
                if (popupView != null) {
                    val point = Point()
                    val activity = popup.activity
                    activity.windowManager.defaultDisplay.getSize(point)
                    val rect = Rect()
                    popupView.getWindowVisibleDisplayFrame(rect)
                    val orientation = activity.resources.configuration.orientation
                    // The keyboard height is the display height minus the bottom of the visible
                    // frame. It is 0 when nothing covers the bottom.
                    val heightDiff = point.y - rect.bottom
                    val keyboardHeight = if (heightDiff != 0) heightDiff else 0
                    popup.contentListener?.onKeyboardHeightChanged(keyboardHeight, orientation)
                }
            }
        }
    }
}

/**
 * Brings the touched input back into view after the content was shrunk for the keyboard:
 * scrollView scrolls to the y of the last touch on the web view (kept in scale).
 */
private fun KeyboardHeightHelper.scrollToInput() {
    scrollView?.smoothScrollTo(0, scale.toInt())
}
