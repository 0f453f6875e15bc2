/*
 * Builds a study-group strip with no home entry: every menu starts dimmed and keeps its sub area
 * visible. On the first layout after the child count changes, it records each child's x and resets
 * the view to the first menu, hiding the rest and snapping the strip to it without animation.
 * Clicks report CHANGE_GROUP or CHANGE_STUDY with the menu index once a callback is set.
 */
package com.syvorio.nfmiddle.client.activity.view.menu

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R

class GNBStudyRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GNBStudyView(context, attrs, defStyleAttr) {

    val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Record each menu's x position once the children are laid out
        viewTreeObserver.addOnGlobalLayoutListener {
            // Unlike the default strip, recording also resets the selection, so adding a menu
            // after layout, e.g. a third one, re-records 3 positions and jumps back to menu 0.
            if (homeMenuXPos.size != childCount) {
                homeMenuXPos.clear()
                for (i in 0 until childCount) {
                    homeMenuXPos.add(getChildAt(i).x)
                }
                initView()
            }
        }
    }

    /**
     * Expects at least one child, since child 0 and homeMenuXPos[0] are read without checks.
     */
    private fun initView() {
        for (i in 0 until childCount) {
            if (i != 0) {
                getChildAt(i).visibility = View.INVISIBLE
                getChildAt(i).findViewById<LinearLayout>(R.id.lay_extends).visibility = View.GONE
            }
        }
        getChildAt(0).visibility = View.VISIBLE
        // Zero durations and delays make the scale-up and slide immediate, so the first menu
        // appears already selected.
        upScale(getChildAt(0), 0L)
        moveLeft(homeMenuXPos[0], 0L, 0L) {
            showGroupMenu(getChildAt(0), null)
        }
    }

    override fun makeMenuView(index: Int, title: String, subTitle: String?) {
        val view = layoutInflater.inflate(R.layout.item_gnb_top_study_type, null)
        view.findViewById<TextView>(R.id.tv_group_title).text = title
        view.setTag(view.id, index)
        // A subtitle only sets the text and the CHANGE_STUDY click; the sub area is made visible
        // either way.
        if (subTitle != null) {
            view.findViewById<TextView>(R.id.tv_sub_title).text = subTitle
            ClickHelper.setOnClick(view.findViewById<LinearLayout>(R.id.lay_extends_sub)) {
                if (isCallbackInit()) {
                    callback.invoke(GNBActionType.CHANGE_STUDY, index)
                }
            }
        }
        view.findViewById<LinearLayout>(R.id.lay_extends_sub).visibility = View.VISIBLE
        // With no home entry, every title starts in the dimmed colour.
        view.findViewById<TextView>(R.id.tv_group_title).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_60))
        ClickHelper.setOnClick(view) {
            if (isCallbackInit()) {
                callback.invoke(GNBActionType.CHANGE_GROUP, index)
            }
        }
        addView(view)
    }

    /**
     * A null subtitle changes nothing, so the expanded area keeps its current visibility.
     */
    override fun showGroupMenu(view: View, subTitle: String?) {
        if (subTitle != null) {
            view.findViewById<LinearLayout>(R.id.lay_extends).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.lay_extends_sub).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_sub_title).text = subTitle
        }
    }

    companion object {
        /**
         * The strip's global-layout step (the listener set in init): records each child's x
         * whenever the number of children changed, then shows the first group.
         */
        @JvmStatic
        fun recordHomeMenuXPos(view: GNBStudyRoomView) {
            // Runs the same steps as the init listener for callers that hold the view.
            if (view.homeMenuXPos.size != view.childCount) {
                view.homeMenuXPos.clear()
                for (i in 0 until view.childCount) {
                    view.homeMenuXPos.add(view.getChildAt(i).x)
                }
                view.initView()
            }
        }
    }
}
