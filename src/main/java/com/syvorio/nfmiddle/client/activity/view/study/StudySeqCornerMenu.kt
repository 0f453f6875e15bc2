/*
 * Shows one page of question videos for a course unit. setSeqCornerInfo stores the search
 * parameters in fields and runs the first query, and the pager then reruns the query for other
 * pages with those same fields. Each query goes to StudyApi on an IO thread and comes back on the
 * main thread, where it replaces the adapter's list and resets the pager from the returned total
 * count. Tapping a row sends that row's video file path to the StudyCornerSelected listener, if
 * one is set.
 */
package com.syvorio.nfmiddle.client.activity.view.study

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.TopSpacingDecoration
import com.syvorio.nfmiddle.client.model.ResModelSearch
import com.syvorio.nfmiddle.client.model.SearchInfoModel
import com.syvorio.nfmiddle.client.network.StudyApi
import com.syvorio.nfmiddle.client.util.AppLogger

import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import app.session.SessionHelper

/**
 * @Class Name : StudySeqCornerMenu
 * @Description : 학습맵 목차별 동영상 컴포넌트 정의
 */
class StudySeqCornerMenu : FrameLayout {
    lateinit var viewLoading: ConstraintLayout
    lateinit var viewPaging: StudySeqCornerPaging
    var adapter: StudyVodSeqCornerAdapter? = null
    lateinit var tvTitle: TextView
    lateinit var recyclerView: ShimmerRecyclerView
    /**
     * Holds only the current page, and row positions reported by the adapter index into this list.
     */
    private var searchVodList: ArrayList<SearchInfoModel> = ArrayList()
    /**
     * The page size, which is also used to turn a page number into an offset.
     */
    private var size: Int = 10
    private var title = ""
    private var grade = ""
    /**
     * A value of -1 means no row is highlighted.
     */
    private var selectedVODIndex = -1
    private var tcmts = -1
    private var searchWord: String = ""
    private var courseCode: String = ""
    private var listener: StudyCornerSelected? = null
    private var from = 0

    constructor(context: Context) : super(context) {
        commonInit(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        commonInit(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        commonInit(context)
    }

    private fun commonInit(context: Context) {
        inflate(context, R.layout.seq_study_corner_menu, this)
        viewLoading = findViewById(R.id.viewLoading)
        viewPaging = findViewById(R.id.viewPaging)
        // Pages are 1-based, so with size 10, page 3 requests offset 20.
        viewPaging.setListener { pageIndex ->
            doSearch((pageIndex - 1) * size, false)
        }
        tvTitle = findViewById(R.id.tvTitle)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView.addItemDecoration(TopSpacingDecoration())
        initAdapter()
    }

    private fun doSearch(from: Int, isFirstTime: Boolean) {
        recyclerView.showShimmerAdapter()
        showLoading()
        val signInModel = MiddleApplication.signInModel
        // If sign-in data is missing, the member fields fall back to fixed default values.
        val search = SessionHelper.createApiService(StudyApi::class.java, false)
            .searchQstVideo(
                grade,
                signInModel?.pedcCode ?: "PEDC-00001",
                signInModel?.memberSeq ?: 1,
                courseCode,
                tcmts,
                searchWord,
                from,
                size
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        // 조회 성공 / 실패 콜백
        val observer = ConsumerSingleObserver<ResModelSearch>(
            { onResponse ->
                hideLoading()
                // A null result list shows an empty page rather than keeping the previous rows.
                searchVodList = onResponse.result?.list ?: ArrayList()
                setDataInAdapter(searchVodList, isFirstTime)
                viewPaging.visibility = View.VISIBLE
                // The pager gets the requested offset along with the total count, so it reflects
                // the page just fetched.
                viewPaging.setInfo(from, size, onResponse.result?.totalCount ?: 0)
            },
            { onError ->
                hideLoading()
                // On failure the pager is hidden, and the list keeps whatever rows the adapter
                // last held.
                viewPaging.visibility = View.GONE
                AppLogger.instance.handleError(onError)
            }
        )
        search.subscribe(observer)
        io.reactivex.disposables.CompositeDisposable().add(observer)
    }

    /**
     * 로딩 Shimmer 를 걷어내고 실제 LayoutManager / Adapter 를 복원
     */
    private fun hideLoading() {
        recyclerView.hideShimmerAdapter()
    }

    private fun initAdapter() {
        adapter = StudyVodSeqCornerAdapter()
        // The position is looked up in searchVodList, so it must refer to the list most recently
        // passed to the adapter.
        adapter?.setListener { position ->
            if (listener != null) {
                listener?.studyUrl(searchVodList[position].classQstTcntModel?.qstTcFilePath)
            }
        }
        recyclerView.setAdapter(adapter)
    }

    private fun setDataInAdapter(list: ArrayList<SearchInfoModel>, isFirstTime: Boolean) {
        adapter?.setList(list)
        // On a first load, the index given to setSeqCornerInfo is kept. When paging, it is
        // replaced by the first row whose supportVod is "Y"; for example, flags N, Y, Y give 1,
        // and no match gives -1.
        if (!isFirstTime) {
            selectedVODIndex = -1
            var index = 0
            for (item in list) {
                if (item.classQstTcntModel?.supportVod == "Y") {
                    selectedVODIndex = index
                    break
                }
                index++
            }
        }
        // With -1, the highlight call is skipped and the adapter is left as it was.
        if (selectedVODIndex != -1) {
            adapter?.selectedItemIndex(selectedVODIndex)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun setTitle(title: String) {
        tvTitle.text = title
    }

    private fun showLoading() {
        recyclerView.showShimmerAdapter()
    }

    interface StudyCornerSelected {
        fun studyUrl(url: String?)
    }

    fun setListener(listener: StudyCornerSelected) {
        this.listener = listener
    }

    /**
     * from is the offset of the first request, and size also sets the offsets of later pages. The
     * title is shown right away, while the query is still in flight.
     */
    fun setSeqCornerInfo(
        grade: String,
        courseCode: String,
        tcmts: Int,
        searchWord: String,
        from: Int,
        size: Int,
        selectedVODIndex: Int,
        tcmtName: String
    ) {
        this.selectedVODIndex = selectedVODIndex
        this.searchWord = searchWord
        this.courseCode = courseCode
        this.grade = grade
        this.tcmts = tcmts
        this.from = from
        this.size = size
        this.title = tcmtName
        doSearch(from, true)
        setTitle(title)
    }

    companion object {
        /**
         * Both helpers only invoke the handler with the value and discard whatever it returns.
         */
        @JvmStatic
        fun dispatchFailure(handler: Function1<Any?, Any?>, value: Any?) {
            handler(value)
        }

        @JvmStatic
        fun dispatchResult(handler: Function1<Any?, Any?>, value: Any?) {
            handler(value)
        }
    }
}
