/*
 * Hosts a MiddleWebView that opens a given URL, or MiddleApplication.baseUrl when built with no
 * arguments. onCreateView inflates the layout and passes it to initWebView, which initializes the
 * view for MainActivity, loads url and swallows long clicks. init() calls initWebView with no
 * view, so that call returns at once. Back presses walk the page history first and pop the
 * fragment only when no history is left.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.util.AppLogger

class SubWebFragment : BaseFragment {
    val TAG = "MIDDLE.SubWebFragment"

    var webView : MiddleWebView? = null

    var url : String


    constructor()  : super(R.layout.fragment_web) {
        url = MiddleApplication.baseUrl
    }
    constructor(url: String)  : super(R.layout.fragment_web) {
        this.url = url
    }

    override fun init() {
        initWebView()
    }

    fun init(target: String) {
        initWebView()
    }

    override fun onBackPressed() {
        // The log reads the web view from the fragment view, whereas the check below uses the
        // stored webView field.
        AppLogger.debug("onBackPressed(): CanGoBack() = ${view!!.findViewById<MiddleWebView>(R.id.view_webView).canGoBack()}")
        if (webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onBackStackChanged() {
        // Passes the starting url, not the page currently shown.
        AppLogger.debug("onBackStackChanged()")
        (requireActivity() as MainActivity).changeSubGnb(url)
    }

    override fun onResume() {
        super.onResume()

        if (webView != null) {
            AppLogger.debug("view_webView.url = ${view!!.findViewById<MiddleWebView>(R.id.view_webView).url}")
        } else {
            AppLogger.debug("view_webView is null.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {

        // Inflated without a parent, so layout parameters from the container are not applied.
        var view = inflater.inflate(R.layout.fragment_web,null, false)
        initWebView(view)

        return view
    }

    /**
     * Loads into the same view and does nothing if initWebView has not set webView.
     */
    fun goTarget(target: String){
        AppLogger.debug("goTarget(): $target")

        webView?.loadUrl(target)
    }

    fun getMiddleWebView() = webView

    private fun initWebView(view : View? = null) {
        // With no view, or no view_webView inside it, the method returns here and nothing below
        // runs.
        webView = view?.findViewById(R.id.view_webView) ?: return
        webView?.init(activity as MainActivity, false)

        // Both settings repeat values that MiddleWebView.setting() already applied in init().
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE

        //멀티미디어 자동재생 useroption
        webView?.settings?.mediaPlaybackRequiresUserGesture = false

        webView?.loadUrl(url)

        webView?.setOnLongClickListener { true }

    }

    companion object {
        // Static entry point of ViewLongClickHandler (5): the long click on the web view is swallowed.
        @JvmStatic
        fun consumeLongClick(view: View?): Boolean = true
    }


}
