/*
 * Builds the full-menu screen. On create it shows a loading dialog and requests the menu tree from
 * GnbApi on an IO thread. On the main thread it inflates one grid cell per top-level menu, stacks
 * that menu's sub-menus inside the cell, and pads the grid with empty cells up to ten. Tapping a
 * linked menu or sub-menu, or the guide or setting icon, hands a url and a target back as the
 * activity result through setResponse and closes the screen. Each cell's separators are chosen
 * from its grid index and COLUMN_COUNT. The loading dialog lives in ProgressDialogHolder, and each
 * outcome of the request dismisses it.
 */
package com.syvorio.nfmiddle.client.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvorio.nfmiddle.client.util.setOnClick
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.GNBMenu
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType
import com.syvorio.nfmiddle.client.network.GnbApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import device.DeviceUtils
import androidx.core.os.bundleOf
import androidx.core.content.res.ResourcesCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.syvorio.nfmiddle.client.util.showMessageDialog
import io.reactivex.schedulers.Schedulers
import progress.ProgressDialogHolder
import app.session.SessionHelper

/**
 * 전체메뉴 화면
 */
class MenuActivity : ReqTimeStampActivity() {
    private val TAG = "MIDDLE.MenuActivity"

    /**
     * Receives one inflated item_grid_all_menu cell per menu or filler; only addView and
     * addEmptyView add to it.
     */
    private lateinit var containerGridLayout: GridLayout

    /** Control declaration */
    lateinit var compositeDisposable: CompositeDisposable

    /** Control declaration - End */
    /** Data declaration */
    private val COLUMN_COUNT = 5
    /**
     * Assigned only from a non-empty response in getMenuList, just before setData reads it;
     * reading it earlier throws because it is lateinit.
     */
    private lateinit var menuList: List<GNBMenu>
    /**
     * Cached font for sub-menu labels, loaded on first need in addView and reused for every later
     * label.
     */
    var typeface: Typeface? = null

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_menu)

        containerGridLayout = findViewById(R.id.gv_menu)

        // The dialog is held in ProgressDialogHolder rather than in this activity, so a new
        // LoadingDialog is created only when none is showing; a visible one is reused and later
        // dismissed by this screen.
        if (ProgressDialogHolder.dialog == null || !ProgressDialogHolder.dialog!!.isShowing) {

            ProgressDialogHolder.dialog = LoadingDialog(this)
            ProgressDialogHolder.dialog!!.show()
        }

        // Loads asynchronously; cells are added later from the subscriber, so the grid stays empty
        // until the response arrives.
        getMenuList()

        // 검색하기(퀵메뉴)
        findViewById<ImageView>(R.id.iv_search).setOnClick {
            // Any exception from dismissing is only logged, so the search screen still opens and
            // this one still finishes.
            try {
                if (ProgressDialogHolder.dialog != null) {
                    ProgressDialogHolder.dialog!!.dismiss()
                }
            } catch (ex: Exception) {
                AppLogger.instance.error(ex)
            }
            startActivity(Intent(this@MenuActivity, FullWebActivity::class.java)
                .putExtra("url", "https://menu-search.example/search/middleSearchMain"))
            finish()
        }
        // 설정 가이드
        findViewById<ImageView>(R.id.iv_guide).setOnClick {
            // The guide and setting icons return a fragment class name with target APP, the same
            // result shape a menu of type APP produces.
            setResponse(
                "com.syvorio.nfmiddle.client.activity.view.fragment.ScheduleSettingGuideMainFragment",
                "APP"
            )
        }
        // 설정
        findViewById<ImageView>(R.id.iv_setting).setOnClick {
            setResponse(
                "com.syvorio.nfmiddle.client.activity.view.fragment.SettingFragment",
                "APP"
            )
        }
        // 닫기
        findViewById<RelativeLayout>(R.id.iv_close).setOnClick {
            // Closing without setResponse leaves the default canceled result, so the caller gets
            // no url.
            finish()
        }
    }

    /**
     * Adds a blank filler cell whose separators follow the same index rules as addView. rowIdx is
     * the number of real menus and currentCount counts fillers from 1, so numberOfData is the
     * filler's grid index. With 3 menus, fillers take indices 3 to 9; indices 3 and 4 show the
     * horizontal separator, and indices 4 and 9 hide the vertical one.
     */
    private fun addEmptyView(rowIdx: Int, currentCount: Int) {
        AppLogger.instance.debug("addEmptyView()::: currentCount = $currentCount")

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams")
        val container = inflater.inflate(R.layout.item_grid_all_menu, containerGridLayout, false)

        val numberOfData = rowIdx + currentCount - 1
        val verticalSeparator = container.findViewById<View>(R.id.view_vertical_separator)
        if ((numberOfData + 1) % COLUMN_COUNT != 0) {
            verticalSeparator.visibility = View.VISIBLE
        } else {
            verticalSeparator.visibility = View.GONE
        }

        val horizontalSeparator = container.findViewById<View>(R.id.view_horizontal_separator)
        if (numberOfData < COLUMN_COUNT) {
            horizontalSeparator.visibility = View.VISIBLE

            val lp = verticalSeparator.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = DialogUtils.dpToPx(this@MenuActivity, 14.5f).toInt()
            verticalSeparator.layoutParams = lp

        } else {
            horizontalSeparator.visibility = View.GONE
        }

        containerGridLayout.addView(container)
    }


    // 화면들 그려지기
    @SuppressLint("InflateParams")
    private fun addView(menu: GNBMenu, currentCount: Int) {
        // Fills one cell for a top-level menu (title, new badge, optional link arrow and click,
        // then one item_full_menu row per sub-menu), then sets separators from currentCount, the
        // menu's index in menuList.
        AppLogger.instance.debug("addView()::: $menu")

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams")
        val container = inflater.inflate(R.layout.item_grid_all_menu, containerGridLayout, false)

        container.findViewById<TextView>(R.id.tv_title).text = menu.name

        val newImageView = container.findViewById<ImageView>(R.id.img_title_new)
        // isNew is matched case-insensitively, so y or Y shows the badge; isMaintenanceYN below
        // matches only upper-case Y.
        if (menu.isNew.lowercase() == "y") { // 신규
            newImageView.visibility = View.VISIBLE
        } else {
            newImageView.visibility = View.GONE
        }

        val imgLinkArrow = container.findViewById<ImageView>(R.id.iv_link_arrow)
        // A menu with a null or empty url gets no click listener, so tapping its header does
        // nothing.
        if (menu.url.isNullOrEmpty()) {
            imgLinkArrow.visibility = View.GONE
        } else {
            imgLinkArrow.visibility = View.VISIBLE

            container.setOnClick {
                AppLogger.instance.debug("OnclickListener:: Title Header::: " + menu.url + ", MENU_TY_CD = " + menu.menuTypeCode)
                // url is non-empty in this branch, so both arms of the conditional pass it
                // unchanged; a null menuTypeCode is sent as an empty target.
                setResponse(
                    if(menu.menuTypeCode != "APP") menu.url!! else menu.url ?: "",
                    menu.menuTypeCode ?: ""
                )
            }
            imgLinkArrow.visibility = View.VISIBLE
        }

        // 하위 메뉴 add
        val linearLayout = container.findViewById<LinearLayout>(R.id.ll_container)
        val inflaterSub = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        for (i in 0 until menu.subMenuList.size) {
            // Rows are inflated without a parent and appended to ll_container, so sub-menus keep
            // the order of subMenuList.
            val subMenu = inflaterSub.inflate(R.layout.item_full_menu, null)

            if (menu.subMenuList[i].isNew.lowercase() == "y") { // 신규
                subMenu.findViewById<ImageView>(R.id.img_new).visibility = View.VISIBLE
            }

            if (menu.subMenuList[i].isMaintenanceYN == "Y") { // 서비스 점검 중 표기
                subMenu.findViewById<TextView>(R.id.tv_cannot_used).visibility = View.VISIBLE
            }

            val tvMenu = subMenu.findViewById<TextView>(R.id.tv_menu)

            // The custom font is applied only on devices matched by DeviceUtils; other devices
            // keep the layout's font.
            if (DeviceUtils.isPrimaryFontDevice() || DeviceUtils.isSecondaryFontDevice()) {
                if (typeface == null) {
                    typeface = ResourcesCompat.getFont(this@MenuActivity, R.font.nsrr)
                }
                tvMenu.typeface = typeface
            }

            tvMenu.text = menu.subMenuList[i].name

            // Only sub-menus with a url get a click handler; the rest are shown but do nothing
            // when tapped, even when they carry a maintenance label.
            if (!menu.subMenuList[i].url.isNullOrEmpty()) {

                subMenu.setOnClick {

                    // 점검 알림 표기 있을 경우
                    if (menu.subMenuList[i].isMaintenanceYN == "Y") {

                        val alertMsg = menu.subMenuList[i].maintenanceMsg
                            ?: getString(R.string.warning_maintenance_menu)
                        this@MenuActivity.showMessageDialog(alertMsg) {
                            /** 확인버튼 클릭 이벤트 생략 */
                        }
                    } else {
                        if (menu.subMenuList[i].alertMsg == null) {
                            AppLogger.instance.debug("OnclickListener::: " + menu.subMenuList[i].url + ", MENU_TY_CD = " + menu.subMenuList[i].menuTypeCode)
                            setResponse(
                                if(menu.subMenuList[i].menuTypeCode != "APP") menu.subMenuList[i].url!! else menu.subMenuList[i].url ?: "",
                                menu.subMenuList[i].menuTypeCode ?: ""
                            )
                        } else {
                            // 알림에 문구 있을 경우
                            val alertMsg = menu.subMenuList[i].alertMsg
                                ?: getString(R.string.warning_maintenance_menu)
                            this@MenuActivity.showMessageDialog(alertMsg) {
                                /** 확인버튼 클릭 이벤트 생략 */
                            }
                        }
                    }
                }
            }

            linearLayout.addView(subMenu)
        }

        // 1. item 간격을..
        // 2. 중간 라인 처리
        val lastVerticalSeparator = container.findViewById<View>(R.id.view_vertical_separator)
        // The separator is hidden on every fifth cell: for currentCount 4 or 9, (currentCount + 1)
        // % 5 is 0, so the rightmost column has no line after it.
        if ((currentCount + 1) % COLUMN_COUNT != 0) {
            lastVerticalSeparator.visibility = View.VISIBLE
        } else {
            lastVerticalSeparator.visibility = View.GONE
        }

        val lastHorizontalSeparator = container.findViewById<View>(R.id.view_horizontal_separator)
        // Only the first row, indices 0 to 4, shows the horizontal separator and gets a 14.5dp
        // bottom margin on its vertical separator.
        if (currentCount < COLUMN_COUNT) {
            lastHorizontalSeparator.visibility = View.VISIBLE

            val lp = lastVerticalSeparator.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = DialogUtils.dpToPx(this@MenuActivity, 14.5f).toInt()
            lastVerticalSeparator.layoutParams = lp

        } else {
            lastHorizontalSeparator.visibility = View.GONE
        }

        containerGridLayout.addView(container)
        // Runs once per added menu cell, so the loading dialog is hidden as soon as the first cell
        // is attached; exceptions are only logged.
        try {
            if (ProgressDialogHolder.dialog != null) {
                ProgressDialogHolder.dialog!!.dismiss()
            }
        } catch (ex: Exception) {
            AppLogger.instance.error(ex)
        }
    }

    /** Data manager methods - start */
    @SuppressLint("CheckResult")
    private fun getMenuList() {
        // With no signInModel no request is made and compositeDisposable stays uninitialized,
        // which is why onDestroy checks isInitialized.
        MiddleApplication.signInModel?.let { model ->
            compositeDisposable = CompositeDisposable()

            // The request subscribes on the io scheduler and delivers on the main thread, so both
            // callbacks may touch views and finish the activity.
            SessionHelper.createApiService(GnbApi::class.java, false).getTopSubGnbMenus(
                "TOTL",
                model.memberSeq.toString(),
                model.pedcCode
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ base ->
                if (base.resp?.menuList?.size ?: 0 > 0) {
                    menuList = base.resp?.menuList!!
                    AppLogger.instance.debug("UP_MENU_CODE: ${base.resp.upMenuCode}")

                    for (i in 0 until base.resp.menuList.size) {
                        AppLogger.instance.debug(base.resp.menuList[i].toString())
                    }
                    setData()
                } else {
                    try {
                        if (ProgressDialogHolder.dialog != null) {
                            ProgressDialogHolder.dialog!!.dismiss()
                        }
                    } catch (ex: Exception) {
                        AppLogger.instance.error(ex)
                    }

                    AppLogger.instance.debug("Menu list is null.")
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.error_not_received_data,
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }, {
                // On error the dialog is dismissed before handleException and the toast, and the
                // screen then closes without setting a result.
                try {
                    if (ProgressDialogHolder.dialog != null) {
                        ProgressDialogHolder.dialog!!.dismiss()
                    }
                } catch (ex: Exception) {
                    AppLogger.instance.error(ex)
                }
                handleException(it)
                AppLogger.instance.error(it)
                Toast.makeText(
                    this@MenuActivity,
                    R.string.error_not_received_data,
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }).apply {
                // Kept so onDestroy can dispose it and stop these callbacks from running after the
                // activity is gone.
                compositeDisposable.add(this)
            }
        }
    }

    /**
     * Packs url and target into the result intent with RESULT_OK and finishes. Callers pass either
     * a fragment class name with target APP or a menu url with its type code.
     */
    internal fun setResponse(url: String, target: String) {
        val returnIntent = Intent()
        returnIntent.putExtras(bundleOf(
            "url" to url,
            "target" to target))
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Builds a MainEventModel from the arguments and sets it, wrapped in LiveDataEventWrapper, on
     * mainAction instead of returning an activity result.
     */
    private fun sendAction(type: MainEventType, url: String, target: String) {
        val mainEventModel = MainEventModel()
        mainEventModel.type = type
        mainEventModel.url = url
        mainEventModel.target = target
        mainAction.setValue(LiveDataEventWrapper(mainEventModel))
    }

    /**
     * Adds cells in menuList order, passing each index so the separators line up, then pads the
     * grid to ten cells. With 7 menus, fillers 1 to 3 land at indices 7, 8 and 9; with 12 menus
     * none are added.
     */
    private fun setData() {
        AppLogger.instance.debug("setData()")

        for (i in 0 until menuList.size) {
            addView(menuList[i], i)
        }

        // 메뉴가 10개 미만이면 빈 칸으로 채움
        if (menuList.size < 10) {
            for (i in 1..(10 - menuList.size)) {
                addEmptyView(menuList.size, i)
            }
        }
    }

    /** Data manager methods - end  */
    override fun onPause() {
        // The leave timestamp is requested before super.onPause and the enter timestamp after
        // super.onResume, so each visit to this screen is bracketed by both calls.
        reqTimeStamp(ENT_DVSN_CD_APP_OUT, "MenuActivity")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        reqTimeStamp(ENT_DVSN_CD_APP_IN, "MenuActivity")
    }

    override fun onDestroy() {
        if (::compositeDisposable.isInitialized) compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Both static helpers only call the given function with obj and return its result; neither
     * reads or changes activity state.
     */
    companion object {
        // The RxJava consumers of the menu request hand the result or the error to its lambda
        // (ActivityActionConsumer 0 and 1).
        @JvmStatic fun invokeOnNext(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
        @JvmStatic fun invokeOnError(callback: Function1<Any?, Unit>, obj: Any?) = callback.invoke(obj)
    }
}
