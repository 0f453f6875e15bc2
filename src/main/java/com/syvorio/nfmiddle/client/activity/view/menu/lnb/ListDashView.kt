/*
 * Shows a titled menu card whose sub-menus are listed as title and content rows separated by thin
 * lines. Construction inflates the layout and runs bindViewHolder, which sets the title, adds one
 * row per sub-menu through addView, and sets a card-wide click when the menu has a URL. Both row
 * clicks and card clicks go to mClickListener, so it must be assigned before the first tap.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.model.LNBSubMenu
import com.syvorio.nfmiddle.client.plancoach.common.dialog.dpToPx

class ListDashView constructor(context: Context, root : ViewGroup, private val lnbMenu: LNBMenu, attrs: AttributeSet? = null) : LNBBaseView(context, root, lnbMenu, attrs) {

    lateinit var mClickListener: LNBItemClickListener

    private val rootView : LinearLayout
    private val titleTextView : TextView
    private val container : LinearLayout

    init {
        View.inflate(context, R.layout.layout_lnb_type_list_dash, this)
        rootView = findViewById(R.id.root)
        titleTextView = findViewById(R.id.tv_title)
        container = findViewById(R.id.ll_contents_container)

        bindViewHolder()
    }

    /**
     * Every row except the first is preceded by a separator, so three sub-menus give row, line,
     * row, line, row.
     */
    private fun addView(menu : LNBSubMenu, index : Int){
        if(index > 0){
            container.addView(makeSeparate())
        }
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = mInflater.inflate(R.layout.item_lnb_list_dash, container, false)

        val titleView = root.findViewById<TextView>(R.id.tv_dash_title)
        val contentView = root.findViewById<TextView>(R.id.tv_dash_content)

        titleView.text = menu.title
        contentView.text =
            if(lnbMenu.drawerCode == "RWRD") {
                val count = menu.contents ?: "0"
                String.format(resources.getString(R.string.lnb_reward_count), count)
            } else menu.contents

        val linkUrl = menu.linkUrl
        // A row with a null or empty linkUrl is added without a click handler.
        if (linkUrl?.isNotEmpty() == true) {
            ClickHelper.setOnClick(root) {
                Log.d("ListDashView", "ListDashView onClick(): itemView")
                mClickListener.onClick(menu.linkUrl!!, menu.menuTypeCode)
            }
        }

        container.addView(root)
    }

    /**
     * Builds a full-width divider that is 1.5dp tall, inset 30dp on each side, in a fixed gray.
     */
    private fun makeSeparate() : View{
        val v = View(context)
        val separateHeight = context.dpToPx(1.5f).toInt()
        val params = LayoutParams(LayoutParams.MATCH_PARENT, separateHeight)
        val margin  = context.dpToPx(30f).toInt()
        params.setMargins(margin, 0, context.dpToPx(30f).toInt(), 0)

        v.layoutParams = params
        v.setBackgroundColor(Color.parseColor("#FF707070"))

        return v
    }

    override fun bindViewHolder() {
        val titleView = findViewById<TextView>(R.id.tv_title)

        titleView.text = lnbMenu.title

        val subMenuList = lnbMenu.subMenuList
        // A null or empty list adds no rows, but the title and top margin are still set.
        if(!subMenuList.isNullOrEmpty()){
            val size = subMenuList.size
            for(i in 0 until size){
                addView(subMenuList[i], i)
            }
        }

        val menuUrl = lnbMenu.menuUrl
        if(menuUrl?.isNotEmpty() == true){
            ClickHelper.setOnClick(rootView) {
                Log.d("ListDashView", "ListDashView onClick(): rootView")
                mClickListener.onClick(lnbMenu.menuUrl!!, lnbMenu.menuTypeCode)
            }
        }

        setTopMargin(rootView)
    }

}
