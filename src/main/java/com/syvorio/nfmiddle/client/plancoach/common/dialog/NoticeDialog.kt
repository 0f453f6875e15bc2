/*
 * Shows a notice popup configured through its public properties. These must be set before the
 * dialog is first shown, because onCreate reads them only once to fill the views. Both buttons are
 * wired through ClickHelper, and handleClick maps the clicked view to 1 or 2, then either hands it
 * to the listener or dismisses.
 */
package com.syvorio.nfmiddle.client.plancoach.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R

/**
 * Notice popup: optional title and icon, a message, the right (confirm) button and an optional
 * left button. A click on the right button passes 1 to [listener], the left button passes 2;
 * without a listener a click only dismisses. With [displayTime] set, the popup dismisses itself
 * after that many milliseconds.
 */
class NoticeDialog(context: Context) : Dialog(context) {

    var title: String? = null
    var message: String? = null
    var rightButtonText: String? = null
    var leftButtonText: String? = null
    var displayCancelBtn: Boolean = false
    var listener: ((NoticeDialog, Int) -> Unit)? = null
    var displayTime: Long? = null
    var noticeIcon: Boolean = false
    var whiteTheme: Boolean = false

    companion object {
        const val DEFAULT_STYLE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notice)
        // Makes the window itself transparent, so only the layout's own background is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val titleView = findViewById<TextView>(R.id.tv_notice_title)
        val messageView = findViewById<TextView>(R.id.tv_notice_message)
        val rightButton = findViewById<Button>(R.id.btn_notice_right)
        val leftButton = findViewById<Button>(R.id.btn_notice_left)

        if (title != null) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }
        messageView.text = message
        // Without rightButtonText the button falls back to the confirm string resource.
        rightButton.text = rightButtonText ?: context.getString(R.string.confirm)
        // Either a leftButtonText or displayCancelBtn shows the left button; with only the flag
        // set, it reads the cancel string.
        if (leftButtonText != null || displayCancelBtn) {
            leftButton.text = leftButtonText ?: context.getString(R.string.cancel)
            leftButton.visibility = View.VISIBLE
        }
        if (noticeIcon) {
            findViewById<ImageView>(R.id.iv_notice_icon).visibility = View.VISIBLE
        }
        if (whiteTheme) {
            findViewById<LinearLayout>(R.id.lay_notice_root).setBackgroundColor(Color.WHITE)
            titleView.setTextColor(Color.BLACK)
            messageView.setTextColor(Color.BLACK)
        }

        ClickHelper.setOnClick(rightButton, ViewClickAction(this))
        ClickHelper.setOnClick(leftButton, ViewClickCallback(this))

        // The timer starts when onCreate runs, not on a later show; e.g. displayTime 3000 closes
        // the popup three seconds after creation. The isShowing check leaves an already closed
        // popup alone.
        displayTime?.let { time ->
            Handler(Looper.getMainLooper()).postDelayed({ if (isShowing) dismiss() }, time)
        }
    }

    fun handleClick(view: View) {
        // Any view whose id is not the right button's gives 2.
        val index = if (view.id == R.id.btn_notice_right) 1 else 2
        val callback = listener
        // With a listener set, nothing here dismisses the popup; the listener decides whether to
        // call dismiss.
        if (callback == null) {
            dismiss()
        } else {
            callback(this, index)
        }
    }
}
