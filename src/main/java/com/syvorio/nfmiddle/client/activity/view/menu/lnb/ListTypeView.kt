/*
 * Builds one drawer section from an LNBMenu: a title and a vertical list of sub-menu rows, drawn
 * as text, thumbnail or image rows according to itemType. The init block inflates the section
 * layout, looks up its views and then calls bindViewHolder, which fills the container row by row
 * and wires the click handlers. Every click is forwarded to mClickListener with a URL and a menu
 * type code. The listener is read only inside click lambdas, so it can be assigned after
 * construction but must be set before the first tap.
 */
package com.syvorio.nfmiddle.client.activity.view.menu.lnb

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.model.LNBSubMenu
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.CustomTypefaceSpan

/**
 * The lint suppression is needed because the view can only be built with the root and lnbMenu
 * arguments, not from XML alone.
 */
@SuppressLint("ViewConstructor")
class ListTypeView(
    context: Context,
    root: ViewGroup,
    private val lnbMenu: LNBMenu,
    private val itemType: LNBBaseView.ITEM_TYPE = LNBBaseView.ITEM_TYPE.TEXT,
    attrs: AttributeSet? = null
) : LNBBaseView(context, root, lnbMenu, attrs) {

    val TAG = "ListTypeView"

    private var rootView: LinearLayout
    private var titleTextView: TextView
    private var container: LinearLayout
    /**
     * If this is never assigned, the first tap on any wired row or on the section throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mClickListener: LNBItemClickListener

    init {
        View.inflate(context, R.layout.layout_lnb_type_list, this)
        rootView = findViewById(R.id.root)
        titleTextView = findViewById(R.id.tv_title)
        container = findViewById(R.id.ll_item_container)
        // Must run last in init, because bindViewHolder uses rootView, titleTextView and
        // container, which are assigned just above.
        bindViewHolder()
    }

    /**
     * Inflates one text row and appends it to container. LIST_NOTI drawers merge title and
     * contents into a single two-line styled title; other drawers show them in separate views.
     */
    private fun addTextView(menu: LNBSubMenu) {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.item_lnb_list_text, container, false)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_content_title)
        val tvContent: TextView = itemView.findViewById(R.id.tv_contents)
        val tvDate: TextView = itemView.findViewById(R.id.tv_content_date)
        if (lnbMenu.drawerTypeCode == "LIST_NOTI") {
            var notoSansMedium = ResourcesCompat.getFont(context, R.font.nsreb)
            if (notoSansMedium == null) {
                notoSansMedium = Typeface.DEFAULT_BOLD
            }
            var notoSansRegular = ResourcesCompat.getFont(context, R.font.nsrb)
            if (notoSansRegular == null) {
                notoSansRegular = Typeface.DEFAULT
            }
            // Title and contents must both be non-null here, because the span bounds use !!. For
            // example, title "Hi" and contents "abc" give "Hi abc" (length 6). The bold span
            // covers 0..2, and the regular span covers 2..6, which includes the joining space.
            val strSpan =
                SpannableStringBuilder(menu.title + " " + menu.contents)
            strSpan.setSpan(
                CustomTypefaceSpan(notoSansMedium),
                0,
                menu.title?.length!!,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            ) //title text
            strSpan.setSpan(
                CustomTypefaceSpan(notoSansRegular),
                menu.title?.length!!,
                menu.title?.length!! + menu.contents?.length!! + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            ) //contents text
            val contentsColor = ContextCompat.getColor(context, R.color.white)
            // Only the contents range is tinted white, so the title keeps the TextView's own
            // color.
            strSpan.setSpan(
                ForegroundColorSpan(contentsColor),
                menu.title?.length!!,
                menu.title?.length!! + menu.contents?.length!! + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvTitle.setLines(2)
            tvTitle.text = strSpan
            tvContent.visibility = View.GONE
        } else {
            tvTitle.text = menu.title
            tvContent.visibility = View.VISIBLE
            tvContent.text = menu.contents
        }
        // The date view collapses when writeDate is null or empty, so rows without a date take no
        // space for it.
        if (menu.writeDate.isNullOrEmpty()) {
            tvDate.visibility = View.GONE
        } else {
            tvDate.visibility = View.VISIBLE
            tvDate.text = menu.writeDate
        }
        // Rows without a linkUrl get no click handler at all, even in a LIST_NOTI drawer that has
        // a menuUrl.
        if (!menu.linkUrl.isNullOrEmpty()) {
            ClickHelper.setOnClick(itemView) {
                // For LIST_NOTI with a menuUrl, the click opens the drawer's menuUrl with the extra
                // true flag, not the item's own linkUrl.
                if (lnbMenu.drawerTypeCode == "LIST_NOTI" && !lnbMenu.menuUrl.isNullOrEmpty()) {
                    Log.d(
                        TAG,
                        "ListTypeView onClick(): itemView::: DRWR_TY_CD = " + lnbMenu.drawerTypeCode
                    )
                    mClickListener.onClick(lnbMenu.menuUrl!!, lnbMenu.menuTypeCode, true)
                } else {
                    Log.d(
                        TAG,
                        "ListTypeView onClick(): itemView::: DRWR_TY_CD = " + lnbMenu.drawerTypeCode
                    )
                    mClickListener.onClick(menu.linkUrl!!, menu.menuTypeCode)
                }
            }
        }
        container.addView(itemView)
    }

    /**
     * Thumbnail rows always use the merged, styled title that LIST_NOTI text rows use, so contents
     * must be non-null here too. The separate contents view is hidden, and the image loads from
     * imgSrc with a placeholder. Unlike text rows, a click handler is always attached.
     */
    private fun addThumbnailView(menu: LNBSubMenu) {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.item_lnb_list_thumbnail, container, false)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_content_title)
        val tvContent: TextView = itemView.findViewById(R.id.tv_contents)
        val ivThumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)

        tvContent.visibility = View.GONE
        var notoSansMedium = ResourcesCompat.getFont(context, R.font.nsreb)
        if (notoSansMedium == null) {
            notoSansMedium = Typeface.DEFAULT_BOLD
        }
        var notoSansRegular = ResourcesCompat.getFont(context, R.font.nsrb)
        if (notoSansRegular == null) {
            notoSansRegular = Typeface.DEFAULT
        }
        val strSpan =
            SpannableStringBuilder(menu.title + " " + menu.contents)
        strSpan.setSpan(
            CustomTypefaceSpan(notoSansMedium),
            0,
            menu.title?.length!!,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        ) //title text
        strSpan.setSpan(
            CustomTypefaceSpan(notoSansRegular),
            menu.title?.length!!,
            menu.title?.length!! + menu.contents?.length!! + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        ) //contents text
        val contentsColor = ContextCompat.getColor(context, R.color.white)
        strSpan.setSpan(
            ForegroundColorSpan(contentsColor),
            menu.title?.length!!,
            menu.title?.length!! + menu.contents?.length!! + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTitle.setLines(2)
        tvTitle.text = strSpan

        Glide.with(context).load(menu.imgSrc).placeholder(R.drawable.photo).into(ivThumbnail)
        ClickHelper.setOnClick(itemView) {
            Log.d(TAG, "ListTypeView onClick(): itemView:: " + menu.menuTypeCode)
            // APP_STUDY items open with an empty URL plus menu.params. Every other type needs a
            // linkUrl; without one, the tap only logs an error.
            when(menu.menuTypeCode) {
                "APP_STUDY" -> {
                    mClickListener.onClick("", menu.menuTypeCode, menu.params)
                }

                else -> {
                    if (!menu.linkUrl.isNullOrEmpty()) {
                        mClickListener.onClick(menu.linkUrl!!, menu.menuTypeCode)
                    } else {
                        Log.e(TAG, "Link url is null.")
                    }
                }
            }
        }

        container.addView(itemView)
    }

    /**
     * The image URL is read from menu.contents, not imgSrc. A row is clickable only when it has a
     * linkUrl.
     */
    private fun addImageView(menu: LNBSubMenu, isFirst: Boolean) {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.item_lnb_list_image, container, false)
        val ivThumbnail: ImageView = itemView.findViewById(R.id.iv_image)
        Glide.with(context).load(menu.contents).placeholder(R.drawable.mirae).into(ivThumbnail)
        if (!menu.linkUrl.isNullOrEmpty()) {
            ClickHelper.setOnClick(itemView) {
                Log.d(TAG, "ListTypeView onClick(): itemView")
                mClickListener.onClick(menu.linkUrl!!, menu.menuTypeCode)
            }
        }
        // Rows after the first replace the inflated layout params with match_parent by
        // wrap_content and a 10dp top margin. This 10dp gap stands in for the separator lines that
        // image lists do not get.
        if (!isFirst) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, DialogUtils.dpToPx(context, 10f).toInt(), 0, 0)
            itemView.layoutParams = params
        }
        container.addView(itemView)
    }

    /**
     * Creates a 1.5dp-high gray divider with 30dp side insets, 15dp above and 20dp below. All dp
     * values are converted to pixels with DialogUtils.dpToPx.
     */
    private fun makeSeparate(): View {
        val newView = View(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DialogUtils.dpToPx(context, 1.5f).toInt() // dp -> px
        )
        params.setMargins(
            DialogUtils.dpToPx(context, 30f).toInt(),
            DialogUtils.dpToPx(context, 15f).toInt(),
            DialogUtils.dpToPx(context, 30f).toInt(),
            DialogUtils.dpToPx(context, 20f).toInt()
        ) // dp -> px
        newView.layoutParams = params
        newView.setBackgroundColor(Color.parseColor("#FF707070"))
        return newView
    }

    /**
     * Sets the section title, then either shows the empty message or appends one row per sub-menu.
     * It then wires the whole-section click and applies the base class top margin.
     */
    override fun bindViewHolder() {
        titleTextView.text = lnbMenu.title
        if (lnbMenu.subMenuList.isNullOrEmpty()) {
            // Falls back to a built-in message when the menu gives no emptyMessage.
            val emptyMessage: String = lnbMenu.emptyMessage ?: "데이터가 없습니다."
            showEmptyMessage(emptyMessage, container)
        } else {
            for (i in 0 until lnbMenu.subMenuList?.size!!) {
                // For text and thumbnail lists, a divider goes before every row except the first.
                // For example, three items give row, divider, row, divider, row.
                if (i > 0 && itemType != LNBBaseView.ITEM_TYPE.IMAGE) {
                    container.addView(makeSeparate())
                }
                when (itemType) {
                    LNBBaseView.ITEM_TYPE.TEXT -> addTextView(lnbMenu.subMenuList?.get(i)!!)
                    // i <= 0 is true only for index 0, so only the first image row keeps its
                    // inflated layout params.
                    LNBBaseView.ITEM_TYPE.IMAGE -> addImageView(lnbMenu.subMenuList?.get(i)!!, i <= 0)
                    LNBBaseView.ITEM_TYPE.THUMBNAIL -> addThumbnailView(lnbMenu.subMenuList?.get(i)!!)
                }
            }
        }
        // A menuUrl makes the whole section tappable. LIST_NOTI drawers pass the extra true flag,
        // matching the row-level LIST_NOTI branch in addTextView.
        if (!lnbMenu.menuUrl.isNullOrEmpty()) {
            ClickHelper.setOnClick(rootView) {
                Log.d(
                    TAG,
                    "ListTypeView onClick(): rootView::: DRWR_TY_CD = " + lnbMenu.drawerTypeCode
                )
                if (lnbMenu.drawerTypeCode == "LIST_NOTI") {
                    mClickListener.onClick(lnbMenu.menuUrl!!, lnbMenu.menuTypeCode, true)
                } else {
                    mClickListener.onClick(lnbMenu.menuUrl!!, lnbMenu.menuTypeCode)
                }
            }
        }
        // Runs after all rows are added, so the margin is applied to the fully built rootView.
        setTopMargin(rootView)
    }
}
