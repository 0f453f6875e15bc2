/*
 * Shows a menu entry as one clickable banner image, built from the first entry of the menu's
 * sub-menu list. The layout is inflated and bindViewHolder runs from init, so the banner is fully
 * bound when the view is constructed. mClickListener is only read inside the click handler, so it
 * must be assigned before the first tap.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper
import com.syvorio.nfmiddle.client.activity.getMainAction
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.model.MainEventModel
import com.syvorio.nfmiddle.client.model.MainEventType

class BannerView constructor(context: Context, root : ViewGroup, private val lnbMenu: LNBMenu, attrs: AttributeSet? = null) : LNBBaseView(context, root, lnbMenu, attrs) {

    lateinit var mClickListener: LNBItemClickListener

    private val rootView : LinearLayout
    private val bannerView : ImageView

    init {
        View.inflate(context, R.layout.layout_lnb_type_banner, this)
        rootView = findViewById(R.id.root)
        bannerView = findViewById(R.id.iv_banner)

        bindViewHolder()
    }

    override fun bindViewHolder() {
        // A null or empty sub-menu list returns before any click handler, image or top margin is
        // set, which leaves the inflated layout blank.
        val subMenuList = lnbMenu.subMenuList ?: return
        if(subMenuList.isEmpty()) {
            return
        }
        //플랜코치 일정 메뉴일 경우는 예외처리
        if(lnbMenu.drawerCode == "PlcoConstants.DRAW_CD_PLCO_SCHEDULE"){
            ClickHelper.setOnClick(rootView) {
                getMainAction().postValue(LiveDataEventWrapper(MainEventModel().apply { type = MainEventType.PlanCoachSchedule }))
            }
        }else{
            // Only the first sub-menu is used, and a null or empty linkUrl leaves the banner
            // without a click handler.
            val linkUrl = subMenuList[0].linkUrl
            if (linkUrl?.isNotEmpty() == true) {
                ClickHelper.setOnClick(rootView) {
                    Log.d("ListTypeView", "BannerView onClick(): ${subMenuList[0].linkUrl}")
                    mClickListener.onClick(subMenuList[0].linkUrl!!, subMenuList[0].menuTypeCode)
                }
            }
        }

        // A null imgSrc falls back to the bundled drawable, so Glide still gets a source to load
        // into the banner.
        Glide.with(context)
            .load(subMenuList[0].imgSrc ?: R.drawable.mirae)
            .into(bannerView)

        setTopMargin(rootView)
    }
}
