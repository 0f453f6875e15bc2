/*
 * Renders a study-progress card from an LNBMenu. Sub-menu entries whose type matches a SUB_TYPE
 * name fill in the total lecture count, the completed count and the completion percentage. The
 * total and completed counts also drive a single ProgressBar. The card is clickable only when
 * menuUrl is set, and taps go to mClickListener, which must be assigned beforehand.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.LNBMenu

@SuppressLint("ViewConstructor")
class StudyStatusView constructor(
    context: Context,
    root: ViewGroup,
    private var lnbMenu: LNBMenu,
    attrs: AttributeSet? = null,
) : LNBBaseView(context, root, lnbMenu, attrs) {
    lateinit var mClickListener: LNBItemClickListener
    private var rootView: LinearLayout

    init {
        inflate(context, R.layout.layout_lnb_type_study_status, this)
        rootView = findViewById(R.id.root)
        bindViewHolder()
    }

    override fun bindViewHolder() {
        findViewById<TextView>(R.id.tv_title).text = lnbMenu.title
        val subMenuList = lnbMenu.subMenuList

        if (!subMenuList.isNullOrEmpty()) {
            for (subMenu in subMenuList) {
                // Entries whose type matches no SUB_TYPE name are skipped. If a type repeats, the
                // later entry overwrites the earlier one.
                when (subMenu.type) {
                    SUB_TYPE.TOTAL_CNT.name -> {
                        findViewById<TextView>(R.id.tv_total_lecture_name).text = subMenu.title

                        findViewById<TextView>(R.id.tv_total_lecture).text = String.format(
                            resources.getString(
                                R.string.lnb_lecture_count,
                                subMenu.contents
                            )
                        )
                        // The total count becomes the bar's maximum, with 0 when contents is null.
                        // For example, a total of 20 and a completed count of 5 fill a quarter of
                        // the bar.
                        findViewById<ProgressBar>(R.id.pb_progress).max =
                            subMenu.contents?.toInt() ?: 0
                    }
                    SUB_TYPE.COMP_CNT.name -> {
                        findViewById<TextView>(R.id.tv_lecture_num).text = String.format(
                            resources.getString(
                                R.string.lnb_lecture_count,
                                subMenu.contents
                            )
                        )
                        // The completed count becomes the bar's progress, again with 0 when
                        // contents is null.
                        findViewById<ProgressBar>(R.id.pb_progress).progress =
                            subMenu.contents?.toInt() ?: 0
                    }
                    SUB_TYPE.COMP_PER.name -> {
                        findViewById<TextView>(R.id.tv_complete_per_name).text = subMenu.title
                        // %% prints a literal percent sign, so contents 75 shows as "75 %", and
                        // null contents prints "null %".
                        findViewById<TextView>(R.id.tv_complete_per).text = String.format(
                            "%s %%",
                            subMenu.contents
                        )
                    }
                }
            }
        }

        if (!lnbMenu.menuUrl.isNullOrEmpty()) {
            ClickHelper.setOnClick(rootView) {
                // The !! relies on the non-empty check just above.
                mClickListener.onClick(lnbMenu.menuUrl!!, lnbMenu.menuTypeCode)
            }
        }
        setTopMargin(rootView)
    }

    /**
     * These names are compared with each sub-menu's type string in bindViewHolder.
     */
    enum class SUB_TYPE {
        TOTAL_CNT,
        COMP_CNT,
        COMP_PER
    }
}
