/*
 * A page-number bar that shows five numbered buttons at a time, with previous and next arrows that
 * shift that window by five pages. setInfo turns an item offset into a 1-based current page, then
 * works out the window's first page and the last page. setPageNumber labels and marks the buttons,
 * and setPageSetNavigator enables the arrows. Tapping a numbered button sets currentPage, reports
 * it through callback and redraws the buttons, while arrow taps only move the window. callback
 * must be assigned through setListener before a numbered button is tapped.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.syvorio.nfmiddle.client.R
import kotlin.math.ceil

class StudySeqCornerPaging @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var currentPage = 0
    private var itemFullCount = 0
    private val PAGE_COUNT = 5
    private var pageButtons: ArrayList<TextView> = ArrayList()
    private var ibt_prev: ImageButton
    private var ibt_next: ImageButton

    private var startPageNum = 1
    private var endPageNum = 1
    private var itemCountPerPage = 10
    lateinit var callback: (Int) -> Unit

    init {
        inflate(context, R.layout.view_seq_study_corner_pagin, this)
        pageButtons.add(findViewById<TextView>(R.id.btn_first))
        pageButtons.add(findViewById<TextView>(R.id.btn_second))
        pageButtons.add(findViewById<TextView>(R.id.btn_third))
        pageButtons.add(findViewById<TextView>(R.id.btn_fourth))
        pageButtons.add(findViewById<TextView>(R.id.btn_fifth))
        ibt_prev = findViewById<ImageButton>(R.id.ibt_prev)
        ibt_next = findViewById<ImageButton>(R.id.ibt_next)

        ibt_prev.setOnClickListener { changePageSetPrev() }
        ibt_next.setOnClickListener { changePageSetNext() }
        pageButtons.forEachIndexed { index, it ->
            it.setOnClickListener {
                // Slots past the last page carry the "disable" tag from setPageNumber, so taps on
                // blank buttons are ignored.
                if(it.getTag() == "disable") return@setOnClickListener
                setPageSelect(index)
            }
        }
    }

    fun setListener(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * currentPage here is an item offset, not a page number, and listCount is the number of items
     * per page; it must be nonzero because it is used as a divisor.
     */
    fun setInfo(currentPage: Int, listCount: Int, itemFullCount: Int) {
        this.itemCountPerPage = listCount
        this.itemFullCount = itemFullCount
        makePageNavigator(currentPage)
    }

    private fun changePageSetNext() {
        startPageNum += PAGE_COUNT
        setPageNumber(startPageNum)
        setPageSetNavigator()
    }

    private fun changePageSetPrev() {
        startPageNum -= PAGE_COUNT
        setPageNumber(startPageNum)
        setPageSetNavigator()
    }

    private fun makePageNavigator(currentPage: Int) {
        // Example: offset 57 with 10 items per page gives 57 / 10 + 1 = page 6.
        this.currentPage = (currentPage / itemCountPerPage) + 1
        // Integer division rounds down to the window's first page: offset 57 gives 5 / 5 * 5 + 1 =
        // 6, so the buttons show pages 6 to 10.
        startPageNum = ((currentPage / itemCountPerPage) / PAGE_COUNT) * PAGE_COUNT + 1
        // For example, 57 items at 10 per page gives ceil(5.7) = 6; with zero items this is 0 and
        // every slot becomes blank.
        endPageNum = ceil(itemFullCount.toDouble() / itemCountPerPage).toInt()

        setPageNumber(startPageNum)
        setPageSetNavigator()
    }

    private fun setPageNumber(startPage: Int) {
        for (i in 0 until PAGE_COUNT) {
            val num = startPage + i
            pageButtons[i].isSelected =
                currentPage == num
            if (endPageNum < num) {
                pageButtons[i].text = ""
                pageButtons[i].tag = "disable"
            } else {
                pageButtons[i].text = (num).toString()
                pageButtons[i].tag = ""
            }
        }
    }

    private fun setPageSelect(selectIndex: Int) {
        // The page is the window start plus the slot index, so the callback receives a 1-based
        // page number, not an item offset.
        currentPage = startPageNum + selectIndex
        callback(currentPage)
        setPageNumber(startPageNum)
    }

    private fun setPageSetNavigator() {
        ibt_prev.isEnabled = startPageNum > 1
        // Next is enabled only if the next window's first page exists: with start 1 and last page
        // 6, 6 <= 6 enables it, but with last page 5 it stays off.
        ibt_next.isEnabled = (startPageNum + PAGE_COUNT <= endPageNum)
    }

    companion object {
        @JvmStatic
        fun onPrevClick(owner: StudySeqCornerPaging, view: View) = owner.changePageSetPrev()

        @JvmStatic
        fun onNextClick(owner: StudySeqCornerPaging, view: View) = owner.changePageSetNext()
    }
}
