/*
 * Builds a horizontal strip of study-group menus whose first child, index 0, is home and is
 * created in init. Clicking a menu reports CHANGE_GROUP with its index, and its sub area reports
 * CHANGE_STUDY, but only once a callback has been set. After layout each child's x is recorded so
 * the base class can slide the strip to a chosen group, and moveHome slides it back to translation
 * 0.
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

class GNBStudyDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GNBStudyView(context, attrs, defStyleAttr) {

    val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Adds the home entry as child 0 with no subtitle; changeGroupTitleTextColor relies on
        // home being child 0 and skips it.
        makeMenuView(0, "\ud648", null)
        // Record each menu's x position once the children are laid out
        viewTreeObserver.addOnGlobalLayoutListener {
            // The listener fires on every global layout, but positions are rebuilt only when the
            // child count changed, e.g. 3 stored for 4 children. Child x is unaffected by the
            // strip's own translation, so sliding does not disturb the stored values.
            if (homeMenuXPos.size != childCount) {
                homeMenuXPos.clear()
                for (i in 0 until childCount) {
                    homeMenuXPos.add(getChildAt(i).x)
                }
            }
        }
    }

    /**
     * Home keeps its own colour; every other title is dimmed to text_60 while home is selected and
     * uses colorGnbTitle otherwise.
     */
    override fun changeGroupTitleTextColor(isSelectHome: Boolean) {
        for (i in 1 until childCount) {
            getChildAt(i).findViewById<TextView>(R.id.tv_group_title).setTextColor(androidx.core.content.ContextCompat.getColor(context, if (isSelectHome) R.color.text_60 else R.color.colorGnbTitle))
        }
    }

    override fun makeMenuView(index: Int, title: String, subTitle: String?) {
        val view = layoutInflater.inflate(R.layout.item_gnb_top_study_type, null)
        view.findViewById<TextView>(R.id.tv_group_title).text = title
        // Stores the index as a tag keyed by the inflated view's own id.
        view.setTag(view.id, index)
        // Only menus with a subtitle get sub text and a CHANGE_STUDY click; without one the sub
        // area is hidden.
        if (subTitle != null) {
            view.findViewById<TextView>(R.id.tv_sub_title).text = subTitle
            ClickHelper.setOnClick(view.findViewById<LinearLayout>(R.id.lay_extends_sub)) {
                if (isCallbackInit()) {
                    callback.invoke(GNBActionType.CHANGE_STUDY, index)
                }
            }
        } else {
            view.findViewById<LinearLayout>(R.id.lay_extends_sub).visibility = View.GONE
        }
        // Home starts in the selected colour and every other menu starts dimmed.
        view.findViewById<TextView>(R.id.tv_group_title).setTextColor(androidx.core.content.ContextCompat.getColor(context, if (index == 0) R.color.colGnbHomeSelected else R.color.text_60))
        ClickHelper.setOnClick(view) {
            if (isCallbackInit()) {
                callback.invoke(GNBActionType.CHANGE_GROUP, index)
            }
        }
        addView(view)
    }

    /**
     * Resets the strip to home. Titles are recoloured, each title scales back to 1 over 200 ms and
     * open expanded areas close. The strip then waits 200 ms and slides over 500 ms back to
     * translation 0, and only when that ends are the hidden siblings made visible again.
     */
    override fun moveHome() {
        changeGroupTitleTextColor(true)
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            revertScale(v, 200L)

            if (v.findViewById<LinearLayout>(R.id.lay_extends).visibility == View.VISIBLE) {
                v.findViewById<LinearLayout>(R.id.lay_extends).visibility = View.GONE
            }
        }
        moveLeft(0f, 500L, 200L) {
            for (i in 0 until childCount) {
                getChildAt(i).visibility = View.VISIBLE
            }
        }
    }

    /**
     * With a subtitle the sub line is shown and updated; without one only the expanded area opens.
     */
    override fun showGroupMenu(view: View, subTitle: String?) {
        if (subTitle != null) {
            view.findViewById<LinearLayout>(R.id.lay_extends).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.lay_extends_sub).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_sub_title).text = subTitle
        } else {
            view.findViewById<LinearLayout>(R.id.lay_extends).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.lay_extends_sub).visibility = View.GONE
        }
    }

    companion object {
        /**
         * The strip's global-layout step (the listener set in init): records each child's x
         * whenever the number of children changed.
         */
        @JvmStatic
        fun recordHomeMenuXPos(view: GNBStudyDefaultView) {
            // Runs the same steps as the init listener for callers that hold the view.
            if (view.homeMenuXPos.size != view.childCount) {
                view.homeMenuXPos.clear()
                for (i in 0 until view.childCount) {
                    view.homeMenuXPos.add(view.getChildAt(i).x)
                }
            }
        }
    }
}
