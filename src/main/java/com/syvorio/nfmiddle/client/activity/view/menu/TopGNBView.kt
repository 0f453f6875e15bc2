/*
 * Draws the app's top navigation bar and turns taps on its buttons into MainEventModel events
 * posted to the shared mainAction LiveData. It inflates view_top_gnb and wires every button in
 * init. It then switches between a main layout (logo and study menu strip) and a sub layout (title
 * text with back, home or close). Nearly all button taps go through sendEvent, which drops any
 * event within 2000 ms of the last accepted one. setActivity must run before any handler or method
 * that touches studyViewController, because that property is lateinit and throws until it is
 * assigned.
 */
package com.syvorio.nfmiddle.client.activity.view.menu

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.util.StdLog
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.activity.mainAction
import com.syvorio.nfmiddle.client.activity.view.webview.WebViewCache
import com.syvorio.nfmiddle.client.model.GNBMenu
import com.syvorio.nfmiddle.client.model.GNBNavigationInfo
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.GnbMenu
import androidx.appcompat.app.AppCompatActivity
import preference.AppPreferences
import app.session.SessionHelper
import java.util.Calendar

class TopGNBView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = "TopGNBView"
    /**
     * Time of the last event that sendEvent accepted, in epoch milliseconds; 0 means none yet.
     * Every button shares it, so a tap on one button can throttle a different button.
     */
    private var lastEventTime : Long = 0
    private var activity: AppCompatActivity? = null
    private var isHome = true
    /**
     * Only handed to the controller inside setActivity, so it must be assigned before that call to
     * have any effect.
     */
    var dropdownMenuView: View? = null
    lateinit var studyViewController : GNBStudyViewController
    private val layoutInflater by lazy {
        LayoutInflater.from(context)
    }
    var viewStudy : GNBStudyView
    lateinit var studyMenuList : List<GNBMenu>
    lateinit var navigationMap : List<GNBNavigationInfo>

    init {
        layoutInflater.inflate(R.layout.view_top_gnb, this)
        viewStudy = findViewById(R.id.lay_study_view_default)
        viewStudy.visibility = View.VISIBLE
        ClickHelper.setOnClick(findViewById<ImageView>(R.id.iv_lay_logo)) {
            // Tapping the logo does nothing when the app is not in mode, the session is type 3 and
            // the course type is "SINGLE".
            if ((!SessionHelper.getApplication().mode) && SessionHelper.isType(3) && MiddleApplication.signInModel?.curseType == "SINGLE") {
                return@setOnClick
            }
            // Clears the web view cache before sending the home event; this runs even if sendEvent
            // then drops the event.
            WebViewCache.removeWebViewCache(context, null)
            StdLog.send(context, GnbMenu.GNB_HOME, null, null, null, 60)
            sendEvent(MainEventType.OtherAction, "moveHome", params = arrayListOf(Pair("isShowLoading", "true")))
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_close)) {
            studyViewController.closeDropDown()
            sendEvent(MainEventType.OtherAction, "back")
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_back)) {
            studyViewController.closeDropDown()
            sendEvent(MainEventType.OtherAction, "back")
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_home)) {
            StdLog.send(context, GnbMenu.GNB_HOME, null, null, null, 60)
            sendEvent(MainEventType.OtherAction, "moveHome")
        }
        // The log call runs before the enable check, so it is recorded even when only the warning
        // toast is shown.
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_mode_change)) {
            StdLog.send(context, GnbMenu.GNB_CHANGE_LIGHTMODE, null, null, null, 60)
            if (MainActivity.isThemeChangeEnable) {
                studyViewController.closeDropDown()
                // The event asks for the opposite of the stored flag; for example, a stored true
                // (also the default when unset) sends modeOn = false.
                val settingMode = AppPreferences.prefs.getBoolean("setting_mode", true)
                sendEvent(MainEventType.ChangeLightMode, modeOn = !settingMode)
            } else {
                Toast.makeText(context, context.getText(R.string.warning_changing_theme), Toast.LENGTH_SHORT).show()
            }
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_search)) {
            studyViewController.closeDropDown()
            StdLog.send(context, GnbMenu.GNB_SEARCH, null, null, null, 60)
            // appendQueryParameter adds the parameter with encoding, giving
            // .../middleSearchMain?PATH=G.
            sendEvent(MainEventType.Link, "POP_F", Uri.parse("https://web.example/search/middleSearchMain").buildUpon().appendQueryParameter("PATH", "G").build().toString(), params = arrayListOf(Pair("type", "SEARCH")))
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_menu)) {
            studyViewController.closeDropDown()
            val eventModel = MainEventModel()
            StdLog.send(context, GnbMenu.GNB_SERVICE_MENU, "btn_menu_0000", null, null, 56)
            if ((SessionHelper.isType(3) && MiddleApplication.signInModel?.curseType == "SINGLE")) {
                sendEvent(MainEventType.OtherAction, "showCenterMenu")
            } else {
                // This URL already carries PATH=G in the literal, so no builder is used here.
                sendEvent(MainEventType.Link, "POP_T", "https://web.example/serviceMenu?PATH=G", params = arrayListOf(Pair("type", "SETTING")))
            }
            mainAction.setValue(LiveDataEventWrapper<MainEventModel>(eventModel))
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_user)) {
            studyViewController.closeDropDown()
            StdLog.send(context, GnbMenu.GNB_MY, null, null, null, 60)
            sendEvent(MainEventType.Link, "LINK", Uri.parse("https://web.example/mypage").buildUpon().appendQueryParameter("PATH", "G").build().toString())
        }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.iv_exit)) {
            StdLog.send(context, GnbMenu.GNB_EXIT, null, null, null, 60)
            sendEvent(MainEventType.OtherAction, "finishApp", params = arrayListOf(Pair("clearStorage", "true")))
        }
        // A tap anywhere on the bar's root only closes the open dropdown and sends no event.
        ClickHelper.setOnClick(findViewById<LinearLayout>(R.id.ll_root)) {
            studyViewController.closeDropDown()
        }

        setMainGnb()
    }

    /**
     * Creates the controller, gives it the dropdown view and the study strip, and routes its
     * WEB_URL actions into mainAction. These actions skip sendEvent, so they are never throttled.
     * Calling it again replaces the controller and drops the old listener setup.
     */
    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
        studyViewController = GNBStudyViewController(activity)
        studyViewController.dropDownView = dropdownMenuView
        studyViewController.setStudyView(viewStudy)
        // The cast expects a String payload; any other type throws ClassCastException inside the
        // listener.
        studyViewController.addActionListener { type, out -> val action = out as String
            val eventModel = MainEventModel()
            when (type) {
                GNBActionType.WEB_URL -> {
                    var urlTemp : Uri?
                    try {
                        urlTemp = Uri.parse(action).buildUpon().appendQueryParameter("PATH", "G").build()
                    } catch(e : Exception) {
                        urlTemp = null
                    }
                    eventModel.type = MainEventType.WebUrl
                    eventModel.url = if(urlTemp == null) action else urlTemp.toString()
                    mainAction.setValue(LiveDataEventWrapper<MainEventModel>(eventModel))
                }
                else -> {
                    AppLogger.log("setActivity()::: type = ${type}, action = $action")
                }
            }
        }
    }

    /**
     * Puts the bar into its main layout; init and moveHome both call it. Type-3 sessions with
     * course "SINGLE" get exit and no mode button. Other sessions get search and user but no exit.
     */
    fun setMainGnb() {
        findViewById<ImageView>(R.id.iv_lay_logo).visibility = VISIBLE
        findViewById<View>(R.id.view_separate).visibility = VISIBLE
        viewStudy.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_home).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_back).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_close).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_menu).visibility = View.VISIBLE
        if ((SessionHelper.isType(3) && MiddleApplication.signInModel?.curseType == "SINGLE")) {
            findViewById<RelativeLayout>(R.id.iv_mode_change).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_search).visibility = View.VISIBLE
            if ((SessionHelper.getApplication().mode) ) { // 스페셜 모드는 MY 아이콘 show & 센터선택 아이콘 hide
                findViewById<RelativeLayout>(R.id.iv_user).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.iv_menu).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.iv_user).visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.iv_exit).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.iv_search).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.iv_user).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.iv_exit).visibility = View.GONE
        }
    }

    /**
     * Passes the menu to the controller and adds one strip group per category with display "Y". It
     * also picks a landing URL for the auto-link at the end.
     */
    fun setStudyMenuData(studyMenu: List<GNBMenu>) {
        studyMenuList = studyMenu
        studyViewController.studyMenuList = studyMenu
        var muUrl : String? = null
        // The landing URL is the first displayed category's first submenu URL, or that category's
        // own URL when there are no submenus. For example, [A(display N), B(display Y, sub [b1 url
        // u1])] gives u1. If B had no submenus, B.url is used instead. Later categories only fill
        // it while it is still null.
        studyMenu.forEach { category ->
            if(category.display == "Y") {
                var itemTitle : String? = null
                if((category.subMenuList?.size ?: 0) > 0) {
                    itemTitle = category.subMenuList?.get(0)?.name
                    if(muUrl == null) muUrl = category.subMenuList?.get(0)?.url
                }
                if(muUrl == null) muUrl = category.url
                // A displayed category with a null name throws NullPointerException here, after
                // the earlier groups have already been added.
                val categoryTitle = category.name!!
                viewStudy.addStudyGroup(category.position, categoryTitle, itemTitle)
            }
        }
        // Only in this session state does loading the menu navigate right away. It posts directly,
        // bypassing the throttle, with target "LINK" and the chosen URL, which may still be null.
        if ((!SessionHelper.getApplication().mode) && SessionHelper.isType(3) && MiddleApplication.signInModel?.curseType == "SINGLE") {
            val eventModel = MainEventModel()
            eventModel.type = MainEventType.Link
            eventModel.url = muUrl
            eventModel.target = "LINK"
            mainAction.setValue(LiveDataEventWrapper<MainEventModel>(eventModel))
        }
    }

    /**
     * Switches to the sub layout with the given title and marks the bar as not home. A popup shows
     * only the title and the close button. A non-popup shows back, home, search and menu, with
     * user and exit chosen by the same session rules as setMainGnb. The popup branch leaves
     * iv_exit as it was.
     */
    fun setSubGnb(title: String, isPopup: Boolean = false) {
        AppLogger.log("setSubGnb(): title = ${title}, isPopup = ${isPopup}")
        isHome = false
        findViewById<ImageView>(R.id.iv_lay_logo).visibility = View.GONE
        findViewById<View>(R.id.view_separate).visibility = View.GONE
        viewStudy.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_mode_change).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        if(isPopup) {
            findViewById<RelativeLayout>(R.id.iv_home).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_back).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_close).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.iv_search).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_menu).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_user).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.iv_home).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.iv_back).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.iv_close).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_search).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.iv_menu).visibility = View.VISIBLE
            if ((SessionHelper.isType(3) && MiddleApplication.signInModel?.curseType == "SINGLE")) {
                if ((SessionHelper.getApplication().mode) ) { // 스페셜 모드는 MY 아이콘 show & 센터선택 아이콘 hide
                    findViewById<RelativeLayout>(R.id.iv_user).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.iv_menu).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.iv_user).visibility = View.GONE
                }
                findViewById<RelativeLayout>(R.id.iv_exit).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.iv_user).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.iv_exit).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun showModeChange(isSub: Boolean) {
        // The mode button is hidden only when the course is "SINGLE" and either the view is not a
        // sub view or the session is type 3. For example, isSub = true with a non-type-3 "SINGLE"
        // session shows it.
        if((!isSub || SessionHelper.isType(3)) && MiddleApplication.signInModel?.curseType == "SINGLE") {
            findViewById<RelativeLayout>(R.id.iv_mode_change).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.iv_mode_change).visibility = View.VISIBLE
        }
    }

    /**
     * Reports home only if the study strip is visible and the controller also says it is home, so
     * the sub layout always returns false.
     */
    fun isHome() : Boolean {
        return (this@TopGNBView.viewStudy.visibility == View.VISIBLE && this@TopGNBView.studyViewController.isHome)
    }

    /**
     * Resets the bar's own layout first, then asks the controller to move home. It sends no event
     * itself.
     */
    fun moveHome() {
        setMainGnb()
        this@TopGNBView.studyViewController.moveHome()
    }

    fun setUrl(url: String) {
        studyViewController.setUrl(url)
    }

    /**
     * Builds a MainEventModel and posts it, setting only the arguments that are non-null. It is
     * throttled: if one event is accepted at t=10000, a call at t=11500 is dropped (1500 ≤ 2000)
     * and one at t=12100 goes through. Dropped calls do not move lastEventTime.
     */
    private fun sendEvent(type: MainEventType, target: String? = null, url: String? = null, modeOn: Boolean? = null, params: List<Pair<String, String>>? = null) {
        val nowTime = Calendar.getInstance().timeInMillis
        if(lastEventTime != 0L && (nowTime - lastEventTime) <= 2000) { // ignore!!!
            return
        }
        lastEventTime = nowTime
        val eventModel = MainEventModel()
        eventModel.type = type
        if(target != null) eventModel.target = target
        if(url != null) eventModel.url = url
        if(params != null) eventModel.params = params
        if(modeOn != null) eventModel.isModeOn = modeOn
        mainAction.setValue(LiveDataEventWrapper<MainEventModel>(eventModel))
    }
}
