/*
 * Builds the contents of a side drawer menu from a list of LNBMenu entries and turns taps on its
 * items into MainEventModel events posted to mainAction. setLNBMenuData stores the menu list and a
 * notification count, and setLayout rebuilds one child section per entry according to its
 * drawerTypeCode, with this view as each section's click listener. A separate edit view is swapped
 * in for the normal layout and hands an edited list back through its listener. Opening and closing
 * go through the LNBDrawController created in setContentView, so until that is called the drawer
 * and thumb actions do nothing.
 */
package com.syvorio.nfmiddle.client.activity.view.menu

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper
import com.syvorio.nfmiddle.client.activity.mainAction
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.BannerView
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.LNBBaseView
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.ListDashView
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.ListTypeView
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.MenuView
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.StudyStatusView
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.model.LNBSubParam
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType
import com.syvorio.nfmiddle.client.util.AppLogger

/**
 * Hosts both the normal menu container and the edit view, and receives item clicks from every
 * section it creates.
 */
open class LNBView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LNBBaseView.LNBItemClickListener {

    /**
     * setLayout compares each entry's drawerTypeCode string against these constant names, so a
     * name must match the incoming code exactly to be drawn.
     */
    enum class DRAW_TYPE_CODE {
        LIST_STUS, LIST_QNA, LIST_NOTI, LIST_DASH, LIST_IMGTT, LIST_TT, BANNER, MENU, QUCK
    }
    /**
     * The names LINK and APP_STUDY match the default target strings used by the click handlers
     * below.
     */
    enum class LINK_TYPE {
        LINK, EXT_LINK, POP, POP_F, POP_T, APP_STUDY, APP
    }

    val TAG = "MIDDLE.LNBView"

    /**
     * Kept here so setContentView can pass the current value to a newly created controller.
     */
    private var isContentMove = false
    /**
     * Stays null until setContentView runs, so every ?. call on it is skipped before then.
     */
    var drawerController: LNBDrawController? = null
    /**
     * Written by the controller's show/hide callback and read by the thumb click and
     * sendUpdateAction.
     */
    var isLNBShow = false

    private var lnbMenuList: ArrayList<LNBMenu> = arrayListOf()
    /**
     * -1 means no count; the badge is shown only for values above zero.
     */
    private var notificationCount: Int = -1

    val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    private val layLnbBasic: FrameLayout
    private val viewLnbEdit: LNBEditView

    var editMode: Boolean = false
    init {
        layoutInflater.inflate(R.layout.view_lnb, this)
        layLnbBasic = findViewById(R.id.lay_lnb_basic)

        viewLnbEdit = findViewById(R.id.view_lnb_edit)

        // The returned list always replaces the current one, but sections are rebuilt only when it
        // changed; either way the view leaves edit mode.
        viewLnbEdit.setListener { isChanged, menuList ->
            lnbMenuList = menuList

            if (isChanged) { // reload
                // Scrolls back to the top before rebuilding so the new content is not shown part
                // way down.
                findViewById<ScrollView>(R.id.view_scroll).scrollY = 0

                setLayout()
            }

            changeMode(false)
        }

        val drawerThumb: RelativeLayout = findViewById(R.id.lay_drawer_thumb)
        // The thumb toggles the drawer: it closes when shown, otherwise it opens scrolled to the
        // top.
        ClickHelper.setOnClick(drawerThumb) {
            if (isLNBShow) closeDrawer()
            else {
                findViewById<ScrollView>(R.id.view_scroll).scrollY = 0

                drawerController?.open()
            }
        }

    }

    /**
     * A null or empty target is passed on as null, so sendAction falls back to "LINK"; the drawer
     * closes after every such click.
     */
    override fun onClick(url: String, target: String?, modeOn: Boolean) {
        if (target.isNullOrEmpty()) sendAction(url, modeOn,  null)
        else sendAction(url, modeOn, target)

        closeDrawer()
    }

    /**
     * Unlike the other overload, this posts the event without closing the drawer or setting
     * isModeOn, and defaults the target to "APP_STUDY".
     */
    override fun onClick(url: String, target: String?, lnbSubParam: LNBSubParam?, modeOn: Boolean) {
        mainAction.setValue(LiveDataEventWrapper(MainEventModel().apply {
            type = MainEventType.Link
            this.url = url
            this.target = target ?: "APP_STUDY"

            lnbSubParam?.let { this.lnbSubParam = it }
        }))
    }

    private fun addQueryParameter(url: String, menuCode: String, upMenuCd: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
            .appendQueryParameter("MENU_CD", menuCode)
            .appendQueryParameter("UP_MENU_CD", upMenuCd)


        return builder.build().toString()
    }

    /**
     * Inflated without attaching to the parent and then added explicitly, which makes it the last
     * child after all menu sections.
     */
    private fun addServiceOutButton(isServiceOut: Boolean, view: LinearLayout) {
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val item = mInflater.inflate(
            R.layout.layout_lnb_service_out,
            view,
            false
        )
        val serviceOutBtn = item.findViewById<LinearLayout>(R.id.btn_service_out)
        ClickHelper.setOnClick(serviceOutBtn) {
            mainAction.setValue(LiveDataEventWrapper(MainEventModel().apply {
                type = MainEventType.OtherAction
                target = "finishApp"
            }))
        }
        if (isServiceOut) serviceOutBtn.visibility = View.VISIBLE
        else serviceOutBtn.visibility = View.GONE

        val btnEdit = item.findViewById<LinearLayout>(R.id.btn_lnb_edit)

        // Switches to edit mode, which also loads the current menu list into the edit view.
        ClickHelper.setOnClick(btnEdit) {
            editMode = true
            changeMode(editMode)
        }
        view.addView(item)
    }

    /**
     * Shows exactly one of the edit view and the basic layout at a time.
     */
    private fun changeMode(mode: Boolean) {
        if (mode) {
            viewLnbEdit.visibility = View.VISIBLE
            layLnbBasic.visibility = View.GONE

            showEditMode()
        } else {
            viewLnbEdit.visibility = View.GONE
            layLnbBasic.visibility = View.VISIBLE

            hideEditMode()
        }
    }

    private fun hideEditMode() {
    }

    /**
     * Posts a Link event; the target defaults to "LINK" when none is given.
     */
    private fun sendAction(url: String, modeOn: Boolean, target: String? = null) {
        mainAction.setValue(LiveDataEventWrapper(MainEventModel().apply {
            type = MainEventType.Link

            this.url = url
            this.target = target ?: "LINK"
            this.isModeOn = modeOn
        }))
    }

    /**
     * The UpdateLnb event is posted only while the drawer is shown, so hiding the drawer does not
     * trigger an update.
     */
    private fun sendUpdateAction() {
        AppLogger.instance.debug("setContentView() Opened... isLNBShow = $isLNBShow")
        if (isLNBShow) {
            mainAction.setValue(
                LiveDataEventWrapper(
                    MainEventModel().apply { this.type = MainEventType.UpdateLnb }))
        }
    }

    private fun setLayout() {
        AppLogger.instance.debug("setLayout()")

        // Updated on every rebuild from the count stored by setLNBMenuData.
        if (notificationCount > 0) findViewById<ImageView>(R.id.view_badge).visibility =
            View.VISIBLE
        else findViewById<ImageView>(R.id.view_badge).visibility = View.GONE

        val layoutContent = findViewById<LinearLayout>(R.id.lay_lnb_content)
        // Clears earlier sections so repeated rebuilds do not duplicate them.
        layoutContent.removeAllViews()

        for (i in 0 until lnbMenuList.size) {
            AppLogger.instance.debug("setLayout():: Drawer Type Code = ${lnbMenuList[i].drawerTypeCode}, SubList Count = ${lnbMenuList[i].subMenuList.size}")

            // Entries flagged "N" in useYN are left out of the drawer but kept in lnbMenuList.
            if (lnbMenuList[i].useYN == "N") {
                AppLogger.instance.debug("setLayout():: ${lnbMenuList[i].title} - 사용하지 않는 메뉴!")
                continue
            }

            // A code that matches no branch produces no view and raises no error.
            when (lnbMenuList[i].drawerTypeCode) {
                // MENU entries are drawn with BannerView, while BANNER entries below use
                // ListTypeView in IMAGE mode.
                DRAW_TYPE_CODE.MENU.toString() -> {
                    val bannerView = BannerView(context, layoutContent, lnbMenuList[i]).apply {
                        mClickListener = this@LNBView }
                    layoutContent.addView(bannerView)
                }

                DRAW_TYPE_CODE.LIST_STUS.toString() -> {
                    val statusListView = StudyStatusView(context, layoutContent, lnbMenuList[i]).apply {
                        mClickListener = this@LNBView }
                    layoutContent.addView(statusListView)
                }

                DRAW_TYPE_CODE.LIST_IMGTT.toString() -> {
                    val studyListView = ListTypeView(context, layoutContent, lnbMenuList[i], LNBBaseView.ITEM_TYPE.THUMBNAIL).apply { mClickListener = this@LNBView }
                    layoutContent.addView(studyListView)
                }

                DRAW_TYPE_CODE.LIST_TT.toString() -> {
                    val listTT = ListTypeView(context, layoutContent, lnbMenuList[i], LNBBaseView.ITEM_TYPE.TEXT).apply { mClickListener = this@LNBView }
                    layoutContent.addView(listTT)
                }

                DRAW_TYPE_CODE.BANNER.toString() -> {
                    val bannerView = ListTypeView(context, layoutContent, lnbMenuList[i], LNBBaseView.ITEM_TYPE.IMAGE).apply { mClickListener = this@LNBView }
                    layoutContent.addView(bannerView)
                }

                DRAW_TYPE_CODE.LIST_DASH.toString() -> {
                    val dashView = ListDashView(context, layoutContent, lnbMenuList[i]).apply { mClickListener = this@LNBView }
                    layoutContent.addView(dashView)
                }

                DRAW_TYPE_CODE.QUCK.toString() -> {
                    val quickView = MenuView(context, layoutContent, lnbMenuList[i]).apply { mClickListener = this@LNBView }
                    layoutContent.addView(quickView)
                }

                // LIST_NOTI and LIST_QNA are drawn the same way as LIST_TT, as text lists.
                DRAW_TYPE_CODE.LIST_NOTI.toString() -> {
                    val listST = ListTypeView(context, layoutContent, lnbMenuList[i], LNBBaseView.ITEM_TYPE.TEXT).apply { mClickListener = this@LNBView }
                    layoutContent.addView(listST)
                }

                DRAW_TYPE_CODE.LIST_QNA.toString() -> {
                    val listST = ListTypeView(context, layoutContent, lnbMenuList[i], LNBBaseView.ITEM_TYPE.TEXT).apply { mClickListener = this@LNBView }
                    layoutContent.addView(listST)
                }
            }
        }

        // Added after the sections on every rebuild; its service-out button shows only when
        // MiddleApplication.isUserType(1) is false.
        addServiceOutButton(!MiddleApplication.isUserType(1), layoutContent)
    }

    private fun showEditMode() {
        // Hands the edit view the same list instance this view holds.
        viewLnbEdit.setMenuList(lnbMenuList)
    }

    open fun closeDrawer() {
        drawerController?.close()
    }

    open fun hideBadge() {
        findViewById<ImageView>(R.id.view_badge).visibility = View.GONE
    }

    open fun hideThumb() {
        findViewById<RelativeLayout>(R.id.lay_drawer_thumb).visibility = View.GONE
    }

    /**
     * The thumb is hidden only when the user is type 3 and signInModel's curseType is "SINGLE"; a
     * null signInModel falls to the else branch and shows it.
     */
    open fun showThumb() {
        findViewById<RelativeLayout>(R.id.lay_drawer_thumb).visibility =
            if (MiddleApplication.isUserType(3)) {
                when(MiddleApplication.signInModel?.curseType) {
                    "SINGLE" ->
                        View.GONE

                    else -> View.VISIBLE
                }
            } else {
                View.VISIBLE
            }
    }

    /**
     * LNB 컨텐츠에 따라 메인화면이 같이 움직이는 strategy 설정
     */
    open fun setContentMove(isContentMove: Boolean) {
        // Stored for later controllers and forwarded at once to any existing one.
        this.isContentMove = isContentMove
        drawerController?.setMoveTogether(this.isContentMove)
    }

    open fun setContentView(contentView: View) {
        // Each call replaces the controller; its callback records the shown state, may post an
        // update, and leaves edit mode whenever the drawer hides.
        drawerController = LNBDrawController(context, this@LNBView, contentView,
            isContentMove, { isShow ->
                isLNBShow = isShow

                sendUpdateAction()

                if (!isShow) changeMode(false)
            })
    }

    /**
     * A null or empty list resets the count to -1 but keeps the previous list and layout, and it
     * does not rebuild or hide the badge until the next setLayout.
     */
    open fun setLNBMenuData(aNotificationCount: Int?, lnbList: ArrayList<LNBMenu>?) {
        if (lnbList.isNullOrEmpty()) {
            AppLogger.instance.debug("LNB Menu is Null or Empty.")
            notificationCount = -1
            return
        }

        // A null count is stored as -1, which hides the badge on the rebuild below.
        notificationCount = aNotificationCount ?: -1

        lnbMenuList = lnbList

        findViewById<ScrollView>(R.id.view_scroll).scrollY = 0

        AppLogger.instance.debug("setLNBMenuData():: NotificationCount = $aNotificationCount, LNBMenu::: $lnbMenuList")

        setLayout()
        // Leaves edit mode so fresh data is always shown in the basic layout.
        changeMode(false)
    }
}
