/*
 * Base horizontal LinearLayout for the study-group strip. Subclasses build and style menus, while
 * this class holds the click callback and the recorded child x positions and performs selection.
 * changeGroup recolours titles, hides every other menu and its expanded area, and scales the
 * chosen title to 1.2. It then slides the whole strip left by that menu's x and opens its group
 * menu. homeMenuXPos must be filled after layout before a group is changed.
 */
package com.syvorio.nfmiddle.client.activity.view.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.R

open class GNBStudyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set through setListener; callers check isCallbackInit first, because reading it unset
     * throws.
     */
    lateinit var callback: (GNBActionType, Int) -> Unit
    /**
     * Holds one left x per child, in child order.
     */
    var homeMenuXPos = mutableListOf<Float>()

    open fun makeMenuView(index: Int, title: String, subTitle: String?) {}

    open fun changeGroupTitleTextColor(isSelectHome: Boolean) {}

    open fun moveHome() {}

    open fun showGroupMenu(parentView: View, subTitle: String?) {}

    open fun isCallbackInit() = ::callback.isInitialized

    fun moveLeft(xPos: Float, time: Long, delay: Long, endListener: () -> Unit) {
        // The translation is negative, so an xPos of 240 moves the strip 240 px left and brings
        // the child at x 240 to where x 0 was.
        animate().translationX(-xPos).setDuration(time).setStartDelay(delay).withEndAction { endListener.invoke() }.start()
    }

    open fun setListener(callback: (GNBActionType, Int) -> Unit) {
        this.callback = callback
    }

    private fun changeGroupModeWithOutAnimation(index: Int, subTitle: String?) {
        for (i in 0 until childCount) {
            if (i != index) {
                getChildAt(i).visibility = View.INVISIBLE
                getChildAt(i).findViewById<LinearLayout>(R.id.lay_extends).visibility = View.GONE
            }
        }
        // Falls back to the first menu when no position is recorded for the index, e.g. index 3
        // with 2 positions selects 0.
        val selectedIndex = if (index >= homeMenuXPos.size) 0 else index
        getChildAt(selectedIndex).visibility = View.VISIBLE
        upScale(getChildAt(selectedIndex), 0)
        moveLeft(homeMenuXPos[selectedIndex], 0, 0) {
            showGroupMenu(getChildAt(selectedIndex), subTitle)
        }
    }

    open fun addStudyGroup(index: Int, title: String, subTitle: String?) {
        makeMenuView(index, title, subTitle)
    }

    open fun changeGroup(isNormalStudy: Boolean, index: Int, subTitle: String?) {
        // Index 0 counts as home for title colours.
        changeGroupTitleTextColor(index == 0)
        if (isNormalStudy) {
            changeGroupModeWithAnimation(index, subTitle)
        } else {
            changeGroupModeWithOutAnimation(index, subTitle)
        }
    }

    open fun changeGroupModeWithAnimation(index: Int, subTitle: String?) {
        for (i in 0 until childCount) {
            if (i != index) {
                getChildAt(i).visibility = View.INVISIBLE
                getChildAt(i).findViewById<LinearLayout>(R.id.lay_extends).visibility = View.GONE
            }
        }
        // The scale starts at once over 200 ms, and the slide waits 200 ms then runs for 500 ms.
        // The index is used directly, so it must be below both childCount and the number of
        // recorded positions.
        upScale(getChildAt(index), 200L)
        moveLeft(homeMenuXPos[index], 500L, 200L) {
            showGroupMenu(getChildAt(index), subTitle)
        }
    }

    fun revertScale(view: View, time: Long) {
        // Scales only the title text back to natural size.
        view.findViewById<TextView>(R.id.tv_group_title).animate().scaleX(1f).scaleY(1f).setDuration(time).start()
    }

    fun upScale(view: View, time: Long) {
        view.findViewById<TextView>(R.id.tv_group_title).animate().scaleX(1.2f).scaleY(1.2f).setDuration(time).start()
    }

}
