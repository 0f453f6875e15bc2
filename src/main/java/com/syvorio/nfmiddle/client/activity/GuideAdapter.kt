/*
 * Turns each GuideDetail into one inflated page whose two ImageViews are loaded by Glide from the
 * content and description image URLs. The inflated view is itself the key object returned to the
 * ViewPager; isViewFromObject compares it by identity, and destroyItem removes it.
 */
package com.syvorio.nfmiddle.client.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.GuideDetail

/**
 * 가이드 상세 화면 어댑터
 */
class GuideAdapter(
    val list: MutableList<GuideDetail>,
    val activity: GuideActivity, fm: FragmentManager
) : PagerAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, because the view is added to the container explicitly below
        // and then returned.
        val view = inflater.inflate(R.layout.fragment_guide, container, false)

        activity.let {
            Glide.with(it).load(list[position].guideContentsImgUrl)
                .into(view.findViewById<ImageView>(R.id.ivScheduleSettingGuideDetailContents))
            Glide.with(it).load(list[position].guideDscrImgUrl)
                .into(view.findViewById<ImageView>(R.id.ivScheduleSettingGuideDetailDesc))
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
