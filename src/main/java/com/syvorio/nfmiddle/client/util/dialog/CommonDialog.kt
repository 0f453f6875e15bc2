package com.syvorio.nfmiddle.client.util.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R

/**
 * Message dialog: optional title, a message, the right (confirm) button and an optional left
 * button. The right button passes 1 to [listener], the left button 2; without a listener a click
 * only dismisses. With [isAppFinish] the activity that shows the dialog finishes after a click of
 * the right button; the left (cancel) button only closes the dialog.
 */
class CommonDialog(private val ownerContext: Context) : Dialog(ownerContext) {

    var title: String? = null
    var message: String? = null
    var rightButtonText: String? = null
    var leftButtonText: String? = null
    var cancelOnTouchOutside: Boolean = false
    var listener: ((CommonDialog, Int) -> Unit)? = null
    var isAppFinish: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(cancelOnTouchOutside)

        val titleView = findViewById<TextView>(R.id.tv_common_title)
        val rightButton = findViewById<Button>(R.id.btn_common_right)
        val leftButton = findViewById<Button>(R.id.btn_common_left)

        if (title != null) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_common_message).text = message
        rightButton.text = rightButtonText ?: context.getString(R.string.confirm)
        if (leftButtonText != null) {
            leftButton.text = leftButtonText
            leftButton.visibility = View.VISIBLE
        }

        ClickHelper.setOnClick(rightButton, DialogViewCallbackC(this))
        ClickHelper.setOnClick(leftButton, DialogViewCallbackD(this))
    }

    fun onViewClicked(view: View) {
        val index = if (view.id == R.id.btn_common_right) 1 else 2
        val callback = listener
        if (callback == null) {
            dismiss()
        } else {
            callback(this, index)
        }
        if (isAppFinish && index == 1) {
            (ownerContext as? Activity)?.finish()
        }
    }
}
