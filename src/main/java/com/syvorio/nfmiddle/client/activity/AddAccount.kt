package com.syvorio.nfmiddle.client.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.syvorio.nfmiddle.client.R
import org.json.JSONObject

/**
 * Account entry opened by SignInActivity's "add account": returns RESULT_OK with extra
 * "accountInfo", the JSON {"id","pwd"} when a password was typed (SignInActivity then signs in),
 * else the plain ID (SignInActivity only fills it in).
 */
class AddAccount : CommonActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_account)

        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }

        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val id = findViewById<EditText>(R.id.et_id).text.toString().trim()
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            if (id.isEmpty()) {
                showToast(getString(R.string.warning_input_id))
                return@setOnClickListener
            }
            val accountInfo = if (pwd.isEmpty()) id else JSONObject().put("id", id).put("pwd", pwd).toString()
            setResult(Activity.RESULT_OK, Intent().putExtra("accountInfo", accountInfo))
            finish()
        }
    }

    companion object {
        /**
         * The page's "AddAccountInfo" bridge event (webBridgeEvent, LiveEventObserver kind 0)
         * returns its payload as the account info, like the form above.
         */
        @JvmStatic
        fun onEvent(activity: AddAccount, event: LiveDataEventWrapper<Pair<String, String>>?) {
            event?.getContentIfNotHandled()?.let {
                if (it.first == "AddAccountInfo") {
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra("accountInfo", it.second))
                    activity.finish()
                }
            }
        }
    }
}
