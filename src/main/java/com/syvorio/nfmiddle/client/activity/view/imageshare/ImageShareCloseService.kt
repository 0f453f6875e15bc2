/*
 * Runs as a started, unbound service that floats a close button in an overlay window above other
 * apps. onCreate inflates the button and adds it to the window manager, and onDestroy removes it,
 * so one running service holds exactly one button. Tapping the button sends the local
 * "ImageShareBroadcast" with IS_BACK set to true, which ImageShareActivity's receiver answers by
 * finishing.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syvorio.nfmiddle.client.util.setOnClick
import com.syvorio.nfmiddle.client.R

class ImageShareCloseService : Service(){
    lateinit private var windowManager: WindowManager
    lateinit private var view: View

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    @SuppressLint("InflateParams")
    override fun onCreate() {
        super.onCreate()

        //윈도우 창에 넣을 close 버튼 xml 띄우기
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = layoutInflater.inflate(R.layout.layout_image_share_close, null)
        // An overlay window that needs draw-over-apps permission, which ImageShareActivity checks
        // before starting this service. FLAG_NOT_FOCUSABLE passes key input to the windows behind
        // the button.
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT)

        //close 버튼 누르면 ImageShareBroadcast 전송
        val closeBtn = view.findViewById<Button>(R.id.btn_close)
        closeBtn.setOnClick{
            val intent = Intent("ImageShareBroadcast")
            intent.putExtra("IS_BACK", true)
            // The local broadcast reaches only receivers in this app's process.
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }

        //윈도우 창에 close 버튼 추가하기
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.addView(view, params)
    }

    override fun onDestroy() {
        // Pairs with the addView in onCreate. It relies on onCreate having run, since both
        // lateinit fields are set there.
        windowManager.removeView(view)
        super.onDestroy()
    }
}
