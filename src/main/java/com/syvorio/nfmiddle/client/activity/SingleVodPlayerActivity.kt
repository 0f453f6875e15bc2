/*
 * Hosts a single video player page in a web view, driven by a JSON launch model taken from the
 * "data" intent extra. onCreate validates the extra, loads the player URL, subscribes to web
 * bridge events and then wires the close button. This order means viewWebView is assigned before
 * any callback can use it. Bridge events tagged "ShowDialog" open a native dialog. The close
 * button asks for confirmation, and on confirm it calls a page function before finishing.
 */
package com.syvorio.nfmiddle.client.activity

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.syvorio.nfmiddle.client.util.setOnClick
import com.google.gson.Gson
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.activity.view.webview.webBridgeEvent
import com.syvorio.nfmiddle.client.model.LaunchStudyModel
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils

class SingleVodPlayerActivity : StudyBaseActivity() {
    lateinit var passedStudyInfo: LaunchStudyModel
    lateinit var viewWebView: MiddleWebView
    private val img_close: android.view.View get() = findViewById(R.id.img_close)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_vod_player)

        if (!studyDataValidation()) {
            Toast.makeText(this, "학습 실행에 필요한 데이가 없습니다.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        viewWebView = findViewById(R.id.view_webView)
        viewWebView.init(this, false)

        // 호스트가 없는 상대 경로면 앱 기본 주소를 앞에 붙임
        val playerUrl = passedStudyInfo.playerUrl
        val uri = Uri.parse(playerUrl)
        // For example, "/vod?id=7" loads as baseUrl followed by "/vod?id=7", while a URL that
        // already has a host loads exactly as parsed.
        viewWebView.loadUrl(
            if (uri.host == null) "${MiddleApplication.baseUrl}$playerUrl" else uri.toString()
        )

        bindObserver()
        initListener()
    }

    private fun bindObserver() {
        webBridgeEvent.observe(this) {
            // A null wrapper or null content is ignored, and so is any event whose tag is not
            // "ShowDialog".
            val event = it?.getContentIfNotHandled()
            // Only ShowDialog events act here.
            if (event != null && event.first == "ShowDialog") {
                showDialogCalledJs(event.second)
            }
        }
    }

    private fun initListener() {
        img_close.setOnClick {
            DialogUtils.createCommonPopup(
                this,
                getString(R.string.finish_study_msg), getString(R.string.cancel), getString(R.string.confirm),
                listener = { commonPop, btn ->
                    if (btn == 1) {
                        commonPop.dismiss()
                    } else {
                        viewWebView.executeJsFunction("historyVodPlayTime()")
                        finish()
                    }
                },
            ).show()
        }

    }

    /**
     * Only playerUrl is required here; every other model field may be missing.
     */
    private fun studyDataValidation(): Boolean {
        if (intent.hasExtra("data")) {
            passedStudyInfo = Gson().fromJson(intent.getStringExtra("data"), LaunchStudyModel::class.java)
        } else {
            return false
        }

        if (passedStudyInfo.playerUrl == null) {
            return false
        }

        return true
    }

    /**
     * Looks the view up by id rather than reading the lateinit field, so calling this never throws
     * for an unassigned field.
     */
    override fun getWebView(): MiddleWebView? {
        return findViewById(R.id.view_webView)
    }

    companion object {
        @JvmStatic
        fun onWebBridgeEvent(activity: SingleVodPlayerActivity, wrapper: LiveDataEventWrapper<Pair<String, String>>?) {
            val event = wrapper?.getContentIfNotHandled()
            if (event != null && event.first == "ShowDialog") {
                activity.showDialogCalledJs(event.second)
            }
        }
    }
}
