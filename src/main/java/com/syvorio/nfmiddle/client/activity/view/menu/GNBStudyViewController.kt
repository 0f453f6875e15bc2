/*
 * Drives a two-level study menu: it tracks the selected group and sub-item, fills a dropdown with
 * groups or sub-items from studyMenuList, and turns each choice into a URL sent to the callback as
 * a WEB_URL action. Taps arrive either from the GNBStudyView listener or from dropdown item
 * clicks. They go through changeGroup or changeStudy, which update the view's title and emit the
 * URL. setUrl works the other way round, mapping a loaded page URL back onto group and item
 * indices. callback is lateinit, so addActionListener must run before any selection path fires,
 * and dropDownView must be assigned before either dropdown can appear.
 */
package com.syvorio.nfmiddle.client.activity.view.menu

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.util.StdLog
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.GNBMenu
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.GnbMenu
import java.util.Locale

/**
 * activity is used for logging calls, the inflater system service and color lookups.
 */
class GNBStudyViewController(val activity: Activity) {
    /**
     * Each group either has sub-items, each with its own url and name, or carries its own url; a
     * null list makes changeGroup fall back to the home state.
     */
    var studyMenuList: List<GNBMenu>? = null
    /**
     * Group 0 is home, except in the type-3 "SINGLE" case where isHome treats group 1 as home.
     */
    var currentStudyGroupIndex: Int = 0
    /**
     * A value of -1 means no sub-item is selected.
     */
    var currentStudyIndex: Int = 0
    var layoutInflater: LayoutInflater? = null
    /**
     * Receives WEB_URL with a String URL; it is lateinit, so invoking it before addActionListener
     * throws UninitializedPropertyAccessException.
     */
    lateinit var callback: (type: GNBActionType, out: Any?) -> Unit
    /**
     * Holds btn_close and lay_study_list; while it is null, both selectors do nothing.
     */
    var dropDownView: View? = null
    private var studyView: GNBStudyView? = null

    fun setStudyView(studyView: GNBStudyView) {
        this.studyView = studyView
        // CHANGE_GROUP is routed through studyGroupSelected; CHANGE_STUDY opens the sub-item list
        // for the tapped group index.
        studyView.setListener { type, index ->
            when (type) {
                GNBActionType.CHANGE_GROUP -> this.studyGroupSelected(index)
                GNBActionType.CHANGE_STUDY -> this.showStudySelector(index)
                GNBActionType.WEB_URL -> TODO()
                else -> {}
            }
        }
    }

    /**
     * 그룹이 변경된 경우를 처리한다.
     */
    private fun changeGroup(index: Int, isHomeMove: Boolean) {
        // With no menu loaded, state resets to home and execution falls through to emit the base
        // URL.
        if (studyMenuList == null) {
            currentStudyGroupIndex = 0
            currentStudyIndex = -1
            studyView?.moveHome()
        } else {
            currentStudyGroupIndex = index
            // Only a home move to index 0 goes home. For example, changeGroup(2, false), where
            // group 2 has sub-items, opens the first sub-item's URL, sets its name as the title
            // and sets currentStudyIndex to 0. A group with no sub-items opens its own url with a
            // null title and an index of -1.
            if (!isHomeMove || index != 0) {
                val groupTitle: String?
                val url: String
                if ((studyMenuList!![index].subMenuList?.size ?: 0) == 0) {
                    url = studyMenuList!![index].url!!
                    currentStudyIndex = -1
                    groupTitle = null
                } else {
                    url = studyMenuList!![index].subMenuList?.get(0)?.url!!
                    groupTitle = studyMenuList!![index].subMenuList?.get(0)?.name!!
                    currentStudyIndex = 0
                }

                StdLog.sendGnbSelection(-1, -1, activity, studyMenuList?.get(index)?.menuCode)
                studyView?.changeGroup(isHomeMove, index, groupTitle)
                callback.invoke(GNBActionType.WEB_URL, url)
                // Returning here keeps the home logging and the base-URL emit below for the home
                // paths only.
                return
            } else {
                studyView?.moveHome()
            }
        }

        StdLog.send(activity, GnbMenu.GNB_HOME, null, null, null, 60)
        callback.invoke(GNBActionType.WEB_URL, MiddleApplication.baseUrl)
    }

    /**
     * 스터디 중분류가 변경된 경우를 처리한다.
     */
    private fun changeStudy(groupIndex: Int, index: Int) {
        // Indices are stored before validation, so even a rejected selection updates the state.
        currentStudyGroupIndex = groupIndex
        currentStudyIndex = index

        if (studyMenuList != null && studyMenuList!!.isEmpty()) {
            return
        }

        // A group without sub-items produces no navigation from this path.
        if ((studyMenuList?.size ?: 0) >= currentStudyGroupIndex) {
            if (studyMenuList?.get(currentStudyGroupIndex)?.subMenuList?.isEmpty() == true) {
                return
            }
        } else {
            return
        }

        if ((studyMenuList?.get(currentStudyGroupIndex)?.subMenuList?.size ?: 0) >= index) {
            StdLog.sendGnbSelection(groupIndex, index, activity, studyMenuList?.get(groupIndex)?.menuCode)

            val gnbMenu = studyMenuList?.get(currentStudyGroupIndex)?.subMenuList?.get(index)
            if (gnbMenu != null) {
                studyView?.changeGroup(false, currentStudyGroupIndex, gnbMenu.name)
                var url: String? = gnbMenu.url
                // A sub-item with no url opens the base URL instead.
                if (url == null) {
                    url = MiddleApplication.baseUrl
                }
                callback.invoke(GNBActionType.WEB_URL, url)
            }
        }
    }

    /**
     * 복습/예습 첫 Depth 메뉴 클릭
     */
    private fun studyGroupSelected(position: Int) {
        // On the home group, position 0 is ignored and any other position selects that group
        // directly; otherwise the group dropdown opens.
        if (currentStudyGroupIndex == 0) { // 현재 복습, 예습 메인
            if (position > 0) {
                changeGroup(position, true)
            }
        } else { // 복습, 예습 하위메뉴
            showGroupSelector(position)
        }
    }

    /**
     * 현재 상태가 홈화면인지 아닌지 판단하여 값을 전달한다
     */
    val isHome: Boolean
        get() = if (MiddleApplication.isType(3) && MiddleApplication.signInModel?.curseType.equals("SINGLE")) {
            // Matches moveHome, which selects group 1 under the same conditions.
            currentStudyGroupIndex == 1
        } else {
            currentStudyGroupIndex == 0
        }


    /**
     * 복습/예습 2뎁스 메뉴 닫기
     */
    fun closeDropDown() {
        dropDownView?.visibility = View.GONE
    }

    /**
     * 복습/예습 GNB 클릭 리스너 등록
     */
    fun addActionListener(callback: (type: GNBActionType, out: Any?) -> Unit) {
        this.callback = callback

        // In this combination, nothing is loaded on registration.
        if (!MiddleApplication.getInstance().enabled && MiddleApplication.isType(3) &&
            MiddleApplication.signInModel?.curseType.equals("SINGLE")) {
            return
        }
        callback.invoke(GNBActionType.WEB_URL, MiddleApplication.baseUrl)
    }

    /**
     * 복습/예습 첫 Depth 홈으로 이동
     */
    fun moveHome() {
        // For example, with enabled false, isType(3) true and "SINGLE", this calls changeGroup(1,
        // false) and opens group 1's content; every other combination calls changeGroup(0, true),
        // which emits the base URL.
        if (!MiddleApplication.getInstance().enabled) {
            if (MiddleApplication.isType(3)) {
                if (MiddleApplication.signInModel?.curseType.equals("SINGLE")) {
                    changeGroup(1, false)
                } else {
                    changeGroup(0, true)
                }
            } else {
                changeGroup(0, true)
            }
        } else {
            changeGroup(0, true)
        }
        dropDownView?.visibility = View.GONE
    }

    /**
     * Only updates the header title and indices; no URL is emitted, because the page is already
     * loaded.
     */
    private fun gnbViewChange(groupIndex: Int, index: Int) {
        AppLogger.log("GNBNavigator::  gnbViewChange ?????? groupIndex: $groupIndex , index: $index")
        currentStudyGroupIndex = groupIndex
        currentStudyIndex = index

        var studyTitle: String? = null
        if (index >= 0) {
            // The title stays null when index is -1 or past the end of the sub-items.
            if (studyMenuList!![currentStudyGroupIndex].subMenuList != null && studyMenuList!![currentStudyGroupIndex].subMenuList!!.size > index) {
                studyTitle = studyMenuList!![currentStudyGroupIndex].subMenuList!![index].name
            }
        }

        studyView?.changeGroup(false, currentStudyGroupIndex, studyTitle)
    }

    /**
     * 전달받은 값과 비교하여 일치할 경우 좌표값을 넘겨받는다
     */
    fun setUrl(url: String) {
        // Syncs the menu to an already-loaded page without navigating.
        studyChange(url)
    }


    /**
     * 변경된 URL을 받아서 하위에 메뉴 중 동일한 PATH를 가지고 있는 것이 있는지 찾아서 삼선 GNB를 선택한다.
     * menucode 모두 처리하는 경우가 발생하지 않으면 좋겠지만 UP_MENU_CD / MENU_CD 두 파라메터를 확인한후 처리한다.
     */
    private fun studyChange(url: String) {
        val size = studyMenuList?.size ?: 0
        // Blank and loading pages are ignored entirely, so the current selection is kept.
        if (url != "about:blank" && url != "file:///android_asset/loading.html") {
            // The base URL, a root path or an empty menu resets the menu to home.
            if (url != MiddleApplication.baseUrl && Uri.parse(url).path != "/" && size != 0) {
                var groupIndex = -1
                var itemIdx = -1
                // Sub-items match on path plus MENU_CD and UP_MENU_CD; groups without sub-items
                // match on path alone. break leaves only the inner loop, so a match in a later
                // group overrides an earlier one.
                for (i in 0 until size) {
                    val subMenuList = studyMenuList!![i].subMenuList
                    if (subMenuList != null && subMenuList.isNotEmpty()) {
                        for (j in subMenuList.indices) {
                            if (isSameUrl(subMenuList[j].url!!, url, true)) {
                                subMenuList[j].name!!
                                groupIndex = i
                                itemIdx = j
                                break
                            }
                        }
                    } else {
                        if (isSameUrl(studyMenuList!![i].url!!, url, false)) {
                            groupIndex = i
                        }
                    }
                }
                // Redraws only when a match was found and it differs from the current selection;
                // unmatched URLs leave the selection as it is.
                if ((currentStudyGroupIndex != groupIndex || currentStudyIndex != itemIdx) && groupIndex != -1) {
                    gnbViewChange(groupIndex, itemIdx)
                }
            } else {
                currentStudyGroupIndex = 0
                currentStudyIndex = -1
                studyView?.moveHome()
            }
        }
    }

    /**
     * Scheme, host and all other query parameters are ignored. A parameter missing from both URLs
     * compares as null == null, so it counts as equal.
     */
    private fun isSameUrl(url1: String, url2: String, removeParam: Boolean): Boolean {
        val uri1: Uri = Uri.parse(url1)
        val uri2: Uri = Uri.parse(url2)
        return if (removeParam) {
            uri1.path == uri2.path && uri1.getQueryParameter("MENU_CD") == uri2.getQueryParameter(
                "MENU_CD"
            ) &&
                    uri1.getQueryParameter("UP_MENU_CD") == uri2.getQueryParameter("UP_MENU_CD")
        } else {
            uri1.path == uri2.path
        }
    }


    /**
     * 전달받은 값이 0한개만 있을 경우 2뎁스를 표시하지 않는다
     */
    private fun showGroupSelector(position: Int) {
        // With a single group, no dropdown is shown.
        if (studyMenuList?.size == 1) return
        if (layoutInflater == null) {
            layoutInflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        // The local val lets the click lambdas use the view without null checks.
        val dropDownView = this.dropDownView
        if (dropDownView != null) {
            ClickHelper.setOnClick(dropDownView) { closeDropDown() }
            val closeButton = dropDownView.findViewById<ImageButton>(R.id.btn_close)
            ClickHelper.setOnClick(closeButton) { dropDownView.visibility = View.GONE }
            val listView = dropDownView.findViewById<LinearLayout>(R.id.lay_study_list)
            // Cleared on each opening so items don't pile up between openings.
            listView?.removeAllViews()
            val itemView = layoutInflater?.inflate(R.layout.item_top_group_menu, null) as TextView
            itemView.setTextColor(activity.resources.getColor(R.color.colorGnbGroupDefault, null))
            itemView.text = "홈"
            // The tag is keyed by the view's own id; position 0 makes a click call changeGroup(0,
            // true), which emits the base URL.
            itemView.setTag(itemView.id, 0)
            ClickHelper.setOnClick(itemView) {
                val pos: Int = it.getTag(it.id) as Int
                changeGroup(pos, true)
                dropDownView.visibility = View.GONE
            }

            // Hidden here because group 1 serves as home in this case.
            if (MiddleApplication.isType(3) && MiddleApplication.signInModel?.curseType.equals("SINGLE")) {
                itemView.visibility = View.GONE
            }

            listView!!.addView(itemView)

            // Groups whose display is "N", in any case, are skipped, while a null display is
            // shown. Tags keep the index from studyMenuList, so skipped groups don't shift the
            // positions.
            studyMenuList!!.forEachIndexed { index, gnbMenu ->
                if ("N" != gnbMenu.display?.uppercase(Locale.getDefault())) {
                    val groupView =
                        layoutInflater?.inflate(R.layout.item_top_group_menu, null) as TextView
                    groupView.setTextColor(
                        when (index) {
                            currentStudyGroupIndex -> activity.resources.getColor(
                                R.color.colorGnbGroupSelected,
                                null
                            )
                            else -> activity.resources.getColor(R.color.colorGnbGroupDefault, null)
                        }
                    )
                    groupView.text = gnbMenu.name
                    groupView.setTag(groupView.id, index)
                    ClickHelper.setOnClick(groupView) {
                        val pos: Int = it.getTag(it.id) as Int
                        // isHomeMove is false, so picking index 0 here opens group 0's own content
                        // rather than the base URL.
                        changeGroup(pos, false)
                        dropDownView.visibility = View.GONE
                        dropDownView.visibility = View.GONE
                    }
                    listView.addView(groupView)
                }
            }

            dropDownView.visibility = View.VISIBLE
        }
    }

    /**
     * 복습/예습 2뎁스 메뉴 클릭
     */
    private fun showStudySelector(position: Int) {
        // position is a group index into studyMenuList.
        if ((studyMenuList?.size ?: 0) == 0) return
        if (layoutInflater == null) {
            layoutInflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        val dropDownView = this.dropDownView
        if (dropDownView != null) {
            ClickHelper.setOnClick(dropDownView) { closeDropDown() }
            val closeButton = dropDownView.findViewById<ImageButton>(R.id.btn_close)
            ClickHelper.setOnClick(closeButton) { dropDownView.visibility = View.GONE }
            dropDownView.visibility = View.VISIBLE
            val listView = dropDownView.findViewById<LinearLayout>(R.id.lay_study_list)
            listView?.removeAllViews()

            // A click pairs the tapped sub-item index with currentStudyGroupIndex when calling
            // changeStudy.
            val subMenus = studyMenuList?.get(position)?.subMenuList

            for (i in 0 until (subMenus?.size ?: 0)) {
                // Sub-items whose display is "N", in any case, are skipped; the tag keeps the
                // original index i.
                if ("N" != subMenus!![i].display?.uppercase(Locale.getDefault())) {
                    val itemView = layoutInflater?.inflate(R.layout.item_top_group_menu, null) as TextView
                    itemView.setTextColor(activity.resources.getColor(R.color.colorGnbGroupDefault, null))
                    itemView.text = subMenus[i].name
                    itemView.setTag(itemView.id, i)
                    // Highlights the currently selected sub-item.
                    itemView.setTextColor(if (i == currentStudyIndex) activity.resources.getColor(R.color.colorGnbGroupSelected, null) else activity.resources.getColor(R.color.colorGnbGroupDefault, null))
                    ClickHelper.setOnClick(itemView) {
                        val pos: Int = it.getTag(it.id) as Int
                        changeStudy(currentStudyGroupIndex, pos)
                        dropDownView.visibility = View.GONE
                    }
                    listView.addView(itemView)
                }
            }

            dropDownView.visibility = View.VISIBLE
        }
    }
}
