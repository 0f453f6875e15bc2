/*
 * A row view for one study step that shows its number, its title and an icon for its state, built
 * from the constructor arguments when it is created. setState applies the normal look for None,
 * Progress or Complete, and Complete also shows an overlay. selectedCorner applies a highlighted
 * look, and when it is switched off it falls back to setState. Because setState calls
 * selectedCorner again while isEnableCorner is true, the highlight survives any state change.
 * Tapping the row passes number to callback unless the highlight is on.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvorio.nfmiddle.client.util.setOnClick
import com.syvorio.nfmiddle.client.R

class StudyStepItemView(
    context: Context,
    state: StudyState,
    number: Int,
    title: String?,
    callback: (Int) -> Unit
) : LinearLayout(context, null) {

    /**
     * These starting values are replaced in init before make reads them.
     */
    private var state: StudyState = StudyState.None
    var number: Int = 0
    var title: String? = "none"
    private lateinit var tvNumber: TextView
    private lateinit var tvTitle: TextView
    private lateinit var imgState: ImageView
    private lateinit var bgOverlay: TextView
    private lateinit var baseView: View
    lateinit var callback: (Int) -> Unit
    var isEnableCorner = false

    /**
     * inflate must come before make, which looks up the child views, and the fields must be
     * assigned first because make reads title, number and state.
     */
    init {
        inflate(context, R.layout.item_study_step, this)
        this.callback = callback
        this.state = state
        this.number = number
        this.title = title
        make()
    }

    fun setListener(callback: (Int) -> Unit) {
        this.callback = callback
    }

    private fun make() {
        baseView = findViewById(R.id.lay_base)
        tvNumber = findViewById(R.id.tv_number)
        tvTitle = findViewById(R.id.tv_title)
        imgState = findViewById(R.id.img_state)
        bgOverlay = findViewById(R.id.bg_overlay)

        // Titles longer than 15 characters get a smaller text size; a null title counts as length
        // 0 and keeps the default size.
        if ((title?.length ?: 0) > 15) {
            tvTitle.textSize = 15f
        }

        tvTitle.text = title
        tvNumber.text = number.toString()

        setState(state)
        setOnClick {
            // While the row is highlighted, taps do nothing.
            if (isEnableCorner) return@setOnClick
            startThisStep()
        }
    }

    fun getState(): StudyState {
        return state
    }

    fun selectedCorner(isEnable: Boolean) {
        isEnableCorner = isEnable
        if (isEnable) {
            when (state) {
                StudyState.None -> {
                    imgState.setImageResource(R.drawable.before_52_x_52_focus)
                }
                StudyState.Progress -> {
                    imgState.setImageResource(R.drawable.ing_52_x_52_focus)
                }
                StudyState.Complete -> {
                    imgState.setImageResource(R.drawable.check_52_x_52_focus)
                }
            }
            tvTitle.setTextColor(Color.parseColor("#FF000000"))
            tvNumber.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvNumber.setBackgroundResource(R.drawable.shap_round_study_selected)
            baseView.setBackgroundResource(R.drawable.shap_coner_round_study_selected)
            // The overlay is hidden even for a Complete step while it is highlighted.
            bgOverlay.visibility = View.GONE
        } else {
            setState(state)
        }
    }

    fun setState(state: StudyState) {
        this.state = state
        // Colours and backgrounds are reset first, so switching the highlight off restores the
        // plain look before the state icon is chosen.
        tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"))
        tvNumber.setTextColor(Color.parseColor("#FF000000"))
        tvNumber.setBackgroundResource(R.drawable.shap_round_study_none)
        baseView.setBackgroundResource(R.drawable.shap_coner_round_study_none)
        when (state) {
            StudyState.None -> {
                imgState.setImageResource(R.drawable.before_52_x_52)
                bgOverlay.visibility = View.GONE
            }
            StudyState.Progress -> {
                imgState.setImageResource(R.drawable.ing_52_x_52)
                bgOverlay.visibility = View.GONE
            }
            StudyState.Complete -> {
                imgState.setImageResource(R.drawable.check_52_x_52)
                bgOverlay.visibility = View.VISIBLE
            }
        }
        // This reapplies the highlight after a state change; there is no loop because
        // selectedCorner(true) does not call setState.
        if (isEnableCorner)
            selectedCorner(isEnableCorner)
    }

    /**
     * Calling this directly fires the callback without the highlight check that the tap handler
     * applies.
     */
    fun startThisStep() {
        callback(number)
    }
}
