/*
 * Runs a sequential study screen from a launch model that arrives as JSON in the "data" intent
 * extra. onCreate validates that model first and finishes early on failure, so the lateinit fields
 * are only assigned after validation passes. The model then builds both the web player URL and the
 * native corner menu. The corner menu reports a chosen lecture URL through a listener, which
 * forwards it into the page as a JavaScript call. The menu button toggles the helper panel by
 * sliding the corner menu in or out, and lay_menu's visibility serves as the open or closed state.
 */
package com.syvorio.nfmiddle.client.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.syvorio.nfmiddle.client.util.setOnClick
import com.google.gson.Gson
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView
import com.syvorio.nfmiddle.client.activity.view.study.StudySeqCornerMenu
import com.syvorio.nfmiddle.client.model.LaunchStudyModel

class SequenceStudyActivity : StudyBaseActivity() {
    /**
     * Assigned inside studyDataValidation from the intent JSON, so reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var passedStudyInfo: LaunchStudyModel
    lateinit var viewWebView: MiddleWebView
    lateinit var cornerMenu: StudySeqCornerMenu
    /**
     * Each access runs findViewById again instead of caching, so these work only after
     * setContentView has run.
     */
    private val img_menu: View get() = findViewById(R.id.img_menu)
    private val img_close: View get() = findViewById(R.id.img_close)
    private val lay_menu: View get() = findViewById(R.id.lay_menu)

    /**
     * 학습 도움 메뉴
     */
    private fun showStudyHelper(cornerMenu: View, menuLayout: View) {
        // Hides the soft keyboard of whichever view holds focus before the panel opens; when
        // nothing is focused, this step is skipped.
        val focusView = currentFocus
        if (focusView != null) {
            with (focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                hideSoftInputFromWindow(focusView.windowToken, 0)
            }
        }

        // The -90 degree rotation marks the open state, and hideStudyHelper turns the icon back to
        // 0.
        img_menu.animate().rotation(-90F).setDuration(300).start()
        // The menu slides back to translationX 0, and both views become visible in the start
        // action so they show as the slide begins.
        cornerMenu.animate().translationX(0f)
            .setDuration(500)
            .withStartAction {
                cornerMenu.visibility = View.VISIBLE
                menuLayout.visibility = View.VISIBLE
            }
            .start()
        hideSystemUI()
    }

    /**
     * 학습 도움 메뉴 숨김
     */
    private fun hideStudyHelper(cornerMenu: View, menuLayout: View) {
        val focusView = currentFocus
        if (focusView != null) {
            with (focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                hideSoftInputFromWindow(focusView.windowToken, 0)
            }
        }

        // Focus returns to the web view while the panel closes.
        viewWebView.requestFocus()
        img_menu.animate().rotation(0F).setDuration(300).start()
        // The menu slides right by its own width, and both views turn GONE only in the end action.
        // For 500 ms lay_menu still reads VISIBLE, so a toggle during the slide takes the hide
        // branch again.
        cornerMenu.animate().translationX(cornerMenu.width.toFloat())
            .setDuration(500)
            .withEndAction {
                cornerMenu.visibility = View.GONE
                menuLayout.visibility = View.GONE
            }
            .start()
        hideSystemUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seq_study)

        // Validation must come before any view setup because it fills passedStudyInfo. On failure
        // the user sees a toast and the activity closes before the web view is touched.
        if (!studyDataValidation()) {
            Toast.makeText(this, "학습 실행에 필요한 데이가 없습니다.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        viewWebView = findViewById(R.id.view_webView)
        viewWebView.init(this, false)

        // Each model field becomes a query parameter on the player URL. For example, tcmts 3 and
        // size 20 add TCMTS=3 and SIZE=20.
        val uriBuilder = Uri.parse(passedStudyInfo.playerUrl).buildUpon()
        uriBuilder.appendQueryParameter("CONER_TY", passedStudyInfo.cornerType)
        uriBuilder.appendQueryParameter("COURSE_CODE", passedStudyInfo.courseCode)
        uriBuilder.appendQueryParameter("TCMTS", passedStudyInfo.tcmts.toString())
        uriBuilder.appendQueryParameter("SELECTED_INDEX", passedStudyInfo.selectedIndex.toString())
        uriBuilder.appendQueryParameter("TCMT_NM", passedStudyInfo.tcmtName)
        uriBuilder.appendQueryParameter("SEARCH_WORD", passedStudyInfo.searchWord)
        uriBuilder.appendQueryParameter("FROM", passedStudyInfo.from.toString())
        uriBuilder.appendQueryParameter("SIZE", passedStudyInfo.size.toString())
        uriBuilder.appendQueryParameter("GRAD_CD", passedStudyInfo.grade)

        viewWebView.loadUrl(uriBuilder.toString())

        cornerMenu = findViewById<StudySeqCornerMenu>(R.id.viewCornerMenu)
        // The !! assertions rely on studyDataValidation having already rejected a null grade,
        // courseCode or searchWord.
        cornerMenu.setSeqCornerInfo(
            passedStudyInfo.grade!!,
            passedStudyInfo.courseCode!!,
            passedStudyInfo.tcmts,
            passedStudyInfo.searchWord!!,
            passedStudyInfo.from,
            passedStudyInfo.size,
            passedStudyInfo.selectedIndex,
            passedStudyInfo.tcmtName ?: "문제 풀이")

        cornerMenu.setListener(object :
            StudySeqCornerMenu.StudyCornerSelected {
            override fun studyUrl(lectureUrl: String?) {
                // JS 문자열 리터럴 안에 들어가므로 역슬래시와 작은따옴표를 이스케이프
                val escapedUrl = lectureUrl?.replace("\\", "\\\\")?.replace("'", "\\'")
                // Once escaped, a URL such as a'b is sent as updateVODEXPSrc('a\'b'), so the quote
                // cannot end the JS string.
                viewWebView.executeJsFunction("updateVODEXPSrc('${escapedUrl}')")
            }
        })

        // 뒤로가기
        img_close.setOnClick {
            finish()
        }

        // 학습 도움 메뉴 숨김
        lay_menu.setOnClickListener {
            hideStudyHelper(cornerMenu, lay_menu)
        }


        // When lay_menu is VISIBLE the panel counts as open, so a click closes it; otherwise a
        // click opens it.
        img_menu.setOnClick {
            if (lay_menu.visibility == View.VISIBLE) {
                hideStudyHelper(cornerMenu, lay_menu)
            } else {
                showStudyHelper(cornerMenu, lay_menu)
            }
        }
    }

    /**
     * Parses the JSON extra, then returns false if any required string is null or any required
     * number equals -1. playerUrl and selectedIndex are not checked here.
     */
    private fun studyDataValidation(): Boolean {
        if (intent.hasExtra("data")) {
            passedStudyInfo = Gson().fromJson(intent.getStringExtra("data"), LaunchStudyModel::class.java)
        } else {
            return false
        }

        if (passedStudyInfo.courseCode == null) {
            return false
        }

        if (passedStudyInfo.tcmts == -1) {
            return false
        }

        if (passedStudyInfo.searchWord == null) {
            return false
        }

        if (passedStudyInfo.from == -1) {
            return false
        }

        if (passedStudyInfo.size == -1) {
            return false
        }

        if (passedStudyInfo.grade == null) {
            return false
        }

        if (passedStudyInfo.tcmtName == null) {
            return false
        }

        return true
    }

    /**
     * Looks the view up by id rather than reading the lateinit field, so calling this never throws
     * for an unassigned field.
     */
    override fun getWebView(): MiddleWebView? {
        return findViewById(R.id.view_webView)
    }

    companion object {
        @JvmStatic
        fun showBothViews(cornerMenu: View, menuLayout: View) {
            cornerMenu.visibility = View.VISIBLE
            menuLayout.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideBothViews(cornerMenu: View, menuLayout: View) {
            cornerMenu.visibility = View.GONE
            menuLayout.visibility = View.GONE
        }

        @JvmStatic
        fun onMenuClickHideHelper(activity: SequenceStudyActivity, view: View) {
            // Lets outside callers close the panel through the private hideStudyHelper. The view
            // argument is not used.
            activity.hideStudyHelper(activity.cornerMenu, activity.lay_menu)
        }
    }
}
