/*
 * Builds a left-navigation menu card from an LNBMenu. It shows the title, makes the whole card
 * clickable when the menu has a URL, and lays out sub-menus as buttons, two per TableRow. The init
 * block inflates the layout and calls bindViewHolder, which runs addButton and then the base
 * view's setTopMargin. Every tap goes to mClickListener with a URL and the menu type code, so the
 * listener must be assigned before the user can tap.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger

class MenuView constructor(
    context: Context,
    root: ViewGroup,
    private var lnbMenu: LNBMenu,
    attrs: AttributeSet? = null,
) : LNBBaseView(context, root, lnbMenu, attrs) {

    val TAG:String = "MIDDLE.MenuView"

    private var rootView: LinearLayout
    private var titleTextView: TextView
    private var tableLayout: TableLayout
    private var emptyContainer: LinearLayout

    /**
     * The owner assigns this after construction. It is read only inside click handlers, so it does
     * not need to exist while init binds the views.
     */
    lateinit var mClickListener: LNBItemClickListener

    /**
     * The views are looked up right after inflating into this view. bindViewHolder runs last
     * because it reads all four fields.
     */
    init {
        inflate(context, R.layout.layout_lnb_type_memu, this)
        rootView = findViewById(R.id.root)
        titleTextView = findViewById(R.id.tv_title)
        tableLayout = findViewById(R.id.tl_menus)
        emptyContainer = findViewById(R.id.ll_item_container)
        bindViewHolder()
    }

    override fun bindViewHolder() {
        titleTextView.text = lnbMenu.title

        // Without a menu URL the card gets no click handler, so tapping it does nothing. The
        // orEmpty below only satisfies the nullable type.
        if (!lnbMenu.menuUrl.isNullOrEmpty()) {
            ClickHelper.setOnClick(rootView) {
                AppLogger.instance.log("MenuView onClick(): rootView")
                mClickListener.onClick(
                    lnbMenu.menuUrl.orEmpty(),
                    lnbMenu.menuTypeCode
                )
            }
        }

        addButton()
        setTopMargin(rootView)
    }

    /**
     * This either shows the empty message and hides the table, or hides the empty container and
     * fills the table. It never does both.
     */
    private fun addButton() {
        var subMenuList = lnbMenu.subMenuList

        if (subMenuList.isNullOrEmpty()) {
            var emptyMessage = lnbMenu.emptyMessage
            // Only null falls back to the fixed default text. An empty string from the model is
            // shown as it is.
            if (emptyMessage == null) {
                emptyMessage = "데이터가 없습니다."
            }
            showEmptyMessage(
                emptyMessage,
                emptyContainer
            )

            emptyContainer.visibility = View.VISIBLE
            tableLayout.visibility = View.GONE
            return
        }

        emptyContainer.visibility = View.GONE
        tableLayout.visibility = View.VISIBLE

        // Each pass uses indices i and i+1. With five items the rows hold 0–1, 2–3, and 4 next to
        // an invisible cell.
        for (i in 0 until subMenuList.size step 2) { // 2개씩 버튼 생성
            val tableRow = TableRow(context)
            var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val rootView1 = inflater.inflate(R.layout.item_lnb_menu, tableRow, false)
            val topMenu1 =  rootView1.findViewById(R.id.top_menu) as Button
            topMenu1.text = subMenuList[i].title
            // A left-hand item without a link still appears as a titled button, but it gets no
            // click handler.
            if (!subMenuList[i].linkUrl.isNullOrEmpty()) {
                ClickHelper.setOnClick(topMenu1) {
                    AppLogger.instance.log("MenuView item onClick() " + i +
                            ": rootView: MenuTypeCode = " + subMenuList[i].menuTypeCode +
                            ", LinkUrl = " + subMenuList[i].linkUrl)

                    // APP items pass their link unchanged. Any other type code has its link
                    // appended to a fixed base URL, so linkUrl is used as a path under it.
                    if (subMenuList[i].menuTypeCode == "APP") {
                        mClickListener.onClick(
                            subMenuList[i].linkUrl.toString(),
                            subMenuList[i].menuTypeCode
                        )
                    } else {
                        mClickListener.onClick(
                            "https://service.example" + subMenuList[i].linkUrl,
                            subMenuList[i].menuTypeCode
                        )
                    }
                }
            }
            tableRow.addView(rootView1)

            //rootView2
            val rootView2 = inflater.inflate(R.layout.item_lnb_menu, tableRow, false)
            val topMenu2 = rootView2.findViewById(R.id.top_menu) as Button
            var i2 = i + 1
            // Unlike the left column, a right-hand item that has no link is hidden instead of
            // being shown without a handler.
            if (subMenuList.size > i2) {  // 해당 메뉴가 존재하는 경우
                if (!subMenuList[i2].linkUrl.isNullOrEmpty()) {
                    rootView2.visibility = View.VISIBLE
                    topMenu2.visibility = View.VISIBLE
                    topMenu2.text = subMenuList[i2].title
                    ClickHelper.setOnClick(topMenu2) {
                        AppLogger.instance.log("MenuView item onClick() " + (i2) +
                                ": rootView2: MenuTypeCode = " + subMenuList[i2].menuTypeCode +
                                ", LinkUrl = " + subMenuList[i2].linkUrl)

                        if (subMenuList[i2].menuTypeCode == "APP") {
                            mClickListener.onClick(
                                subMenuList[i2].linkUrl.toString(),
                                subMenuList[i2].menuTypeCode
                            )
                        } else {
                            mClickListener.onClick(
                                "https://service.example" + subMenuList[i2].linkUrl,
                                subMenuList[i2].menuTypeCode
                            )
                        }
                    }
                } else {
                    rootView2.visibility = View.INVISIBLE
                    topMenu2.visibility = View.INVISIBLE
                }

            } else {
                // INVISIBLE, not GONE, keeps the empty cell taking up space, so a half-filled row
                // lays out like a full one.
                rootView2.visibility = View.INVISIBLE
                topMenu2.visibility = View.INVISIBLE
            }

            // The cast holds because the view was inflated with the TableRow as parent, and
            // TableRow's params extend LinearLayout.LayoutParams. The 10dp left margin spaces the
            // two buttons apart.
            val layoutParams = rootView2.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(
                DialogUtils.dpToPx(context, 10f).toInt(),
                0, 0, 0)
            rootView2.layoutParams = layoutParams
            tableRow.addView(rootView2)
            tableLayout.addView(tableRow)

            // The row's params are read only after addView, because TableLayout assigns
            // TableLayout.LayoutParams when the row is inserted.
            val tableLayoutParams = tableRow.layoutParams as TableLayout.LayoutParams
            tableRow.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // The first row (i = 0) gets no top margin, and each later row gets 10dp above it.
            if (i > 0) {
                tableLayoutParams.setMargins(
                    0,
                    DialogUtils.dpToPx(context, 10f).toInt(),
                    0,
                    0)
            }
            tableRow.layoutParams = tableLayoutParams
        }
    }
}
