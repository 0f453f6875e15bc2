/*
 * A RecyclerView adapter that lists question-number rows from a list of SearchInfoModel and
 * highlights the row at selectedIndex. Rows whose supportVod is missing or "N" get a grey
 * unsupported style and a click that does nothing. Tapping any other row moves the selection,
 * reports the position through callback and rebinds the old and new rows. setList replaces the
 * data without notifying, so the caller must refresh the list. callback must be set before a
 * selectable row is tapped.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvorio.nfmiddle.client.util.setOnClick
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.SearchInfoModel

class StudyVodSeqCornerAdapter : RecyclerView.Adapter<StudyVodSeqCornerAdapter.ViewHolder>() {
    /**
     * This starts at 0, so the first row is drawn as selected before any callback has fired.
     */
    private var selectedIndex = 0
    private var searchVodList: List<SearchInfoModel> = listOf()
    lateinit var callback: (Int) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_seq_study_corner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A row without a classQstTcntModel shows the number 0.
        holder.tvNumber.text = (searchVodList[position].classQstTcntModel?.let {
            it.qstTcmtNo
        } ?: 0).toString()

        val txColor: String
        if (selectedIndex == position) {
            txColor = "#FF000000"
            holder.lay_base.setBackgroundResource(R.drawable.shap_coner_round_study_selected)
        } else {
            txColor = "#FFFFFFFF"
            holder.lay_base.setBackgroundResource(R.drawable.shap_coner_round_study_none)
        }
        holder.tvNumber.setTextColor(Color.parseColor(txColor))

        // vod지원 미지원 구분
        val vodYN = searchVodList[position].classQstTcntModel?.supportVod ?: "N"
        // The unsupported style is applied after the selection style, so a selected unsupported
        // row still looks grey.
        if(vodYN == "N"){
            holder.tvVodNotSupport.visibility = View.VISIBLE
            holder.lay_base.setBackgroundResource(R.drawable.shap_coner_round_seq_not_support)
            val tColor = "#FF989898"
            holder.tvNumber.setTextColor(Color.parseColor(tColor))
            // The listener is replaced with an empty one because a recycled holder may still hold
            // another row's selection listener.
            holder.itemView.setOnClickListener { //미지원 클릭 시 변화 없음.
            }
        } else {
            holder.tvVodNotSupport.visibility = View.GONE
            holder.itemView.setOnClick {
                // The position is captured when the row is bound, so tapping the row that is
                // already selected does nothing.
                if (selectedIndex == position) return@setOnClick
                val tempIndex = selectedIndex
                selectedItemIndex(position)
                notifyItemChanged(position)
                // Rebinding the previously selected row removes its highlight, and rebinding the
                // new row draws its highlight.
                notifyItemChanged(tempIndex)
            }
        }
    }

    override fun getItemCount(): Int {
        return searchVodList.size
    }

    fun setListener(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * Callers can also use this to preselect a row, but it only fires the callback and does not
     * refresh any rows.
     */
    fun selectedItemIndex(index: Int) {
        selectedIndex = index
        callback(index)
    }

    /**
     * The given list is stored as it is and no change notification is sent.
     */
    fun setList(result: ArrayList<SearchInfoModel>) {
        this.searchVodList = result
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var lay_base: ConstraintLayout = view.findViewById(R.id.lay_base)
        var tvNumber: TextView = view.findViewById(R.id.tvNumber)
        var tvVodNotSupport: TextView = view.findViewById(R.id.tv_vod_not_support)
    }

    companion object {
        /** Click on a row whose video is not supported: nothing changes. */
        @JvmStatic
        fun onItemClick(view: View) {
        }
    }
}
