/*
 * Screen shown while the device is offline. It offers a Wi-Fi settings button and an exit
 * confirmation, and it warns at creation if no network is available. A connectivity receiver is
 * registered in onResume and removed in onPause. It rechecks availability on each change and, once
 * the network is back, finishes with RESULT_OK. Back presses are ignored, so the user leaves only
 * by reconnecting or confirming exit.
 */
package com.syvorio.nfmiddle.client.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import base.BaseActivity
import com.syvorio.nfmiddle.client.util.setOnClick
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.helper.HelperFunction
import com.syvorio.nfmiddle.client.util.AppDialogs
import com.syvorio.nfmiddle.client.util.appString

class NotFoundNetworkConnectionActivity : BaseActivity(){

    /**
     * Acts only when a network is available; a loss or an unchanged offline state keeps the screen
     * up.
     */
    private val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("app", "Network connectivity change " + intent)

            if (DialogUtils . isNetworkAvailable()) {
                wifiConnected()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_found_network_connection)

        val btnLaunchWifiSetting = findViewById<Button>(R.id.btn_launch_wifi_setting)
        btnLaunchWifiSetting.setOnClick({
            AppDialogs.openWifiSettings()
        })

        val layExit = findViewById<LinearLayout>(R.id.lay_exit)
        // In the exit popup, result 1 closes every activity in the task, and any result dismisses
        // the popup. Back cancels it, but an outside touch does not.
        layExit.setOnClick({
            DialogUtils.createCommonPopup(
                this,
                appString(R.string.finish_service_msg),
                appString(R.string.confirm),
                appString(R.string.cancel),
                false,
                appString(R.string.notice),
                null,
                { commonPop, resultId ->
                    when (resultId) {
                        1 -> finishAffinity()
                    }
                    commonPop.dismiss()
                },
            ).apply { setCancelable(true); setCanceledOnTouchOutside(false) }.show()
        })

        // Checked once at creation; if the network is already up, no warning popup is shown here.
        if (!DialogUtils.isNetworkAvailable()) {
            DialogUtils.createCommonPopup(
                this,
                appString(R.string.warning_check_wifi_state),
                appString(R.string.setting_wifi),
                appString(R.string.cancel),
                false,
                appString(R.string.notice),
                null,
                { commonPop, resultId -> HelperFunction.FIRST(commonPop, resultId) },
            ).apply { setCancelable(true); setCanceledOnTouchOutside(false) }.show()
        }
    }

    private fun wifiConnected() {
        // RESULT_OK tells a caller that started this screen for a result that connectivity is
        // back.
        this.setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Left empty without calling super, so back never closes this screen.
     */
    override fun onBackPressed() {

    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register in onResume, so each unregister follows a matching register.
        unregisterReceiver(this.networkChangeReceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        // The receiver ignores the intent extras and rechecks availability through DialogUtils
        // itself.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkChangeReceiver, intentFilter)
    }

}
