/*
 * Serves as the base for the menu item views. Each subclass inflates its own layout and fills it
 * in bindViewHolder, while the shared helpers here add space above the item and add a placeholder
 * row to a container.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.model.LNBSubParam
import com.syvorio.nfmiddle.client.plancoach.common.dialog.dpToPx

abstract class LNBBaseView constructor(context: Context, private val root : ViewGroup, private val lnbMenu: LNBMenu, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class ITEM_TYPE{
        IMAGE,
        TEXT,
        THUMBNAIL
    }

    interface LNBItemClickListener{
        fun onClick(url : String, menuType : String? = null, param: LNBSubParam? = null, isDouble:Boolean = false)
        fun onClick(url : String, menuType : String? = null, isDouble: Boolean = false)
    }

    abstract fun bindViewHolder()

    /**
     * Items numbered 1 or lower keep their layout margin, and higher numbers get a 10dp top gap.
     * The cast requires rootView's parent to be a LinearLayout, and the params are reassigned so
     * the change takes effect.
     */
    fun setTopMargin(rootView : LinearLayout){
        if(lnbMenu.number > 1){
            val params = rootView.layoutParams as LayoutParams
            params.setMargins(0, context.dpToPx(10f).toInt(), 0, 0)
            rootView.layoutParams = params
        }
    }

    /**
     * The row is inflated with attachToRoot set to false, so it takes its layout params from the
     * container, and is then appended with the given text.
     */
    fun showEmptyMessage(message : String, container : LinearLayout){
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = mInflater.inflate(R.layout.item_lnb_empty, container, false)
        root.findViewById<TextView>(R.id.tv_empty).text= message

        container.addView(root)
    }

}
