/*
 * Shows the schedule-setting guide menu. init() opens the shared loading dialog unless one is
 * already showing, then requests guide list "SCDUL" from GuideApi on an I/O thread and handles the
 * reply on the main thread. Success and failure both dismiss that dialog. Success stores the list
 * and fills the layout's fixed menu rows, while failure hands the error to MainActivity. The
 * subscription is kept in compositeDisposable and cleared in onDestroyView.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.syvorio.nfmiddle.client.util.setOnClick

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.GuideActivity
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.model.Guide
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResModelGuideList
import com.syvorio.nfmiddle.client.network.GuideApi
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import progress.ProgressDialogHolder

class ScheduleSettingGuideMainFragment: BaseFragment(R.layout.fragment_schedule_setting_guide_main) {

    /**
     * Null until a reply arrives, and still null if the reply has no resp.
     */
    var guideMainList : List<Guide>? = null

    /**
     * Holds the in-flight request so onDestroyView can cancel it before it tries to fill a
     * destroyed view.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun init() {

        // The dialog lives in a shared holder, so a dialog that is already showing is reused
        // instead of stacking a second one.
        if(ProgressDialogHolder.dialog == null || !ProgressDialogHolder.dialog!!.isShowing) {
            ProgressDialogHolder.dialog = LoadingDialog(mContext)
            ProgressDialogHolder.dialog!!.show()
        }

        getData()
    }

    /**
     * 가이드 목록
     */
    private fun getData() {
        // The cast runs before the request, so a host other than MainActivity throws
        // ClassCastException here.
        val mainActivity = activity as MainActivity

        // subscribeOn moves the network call onto the I/O scheduler even though it is written
        // after observeOn. Results arrive on the main thread, where views may be touched.
        val disposable = MiddleApplication.createApiService(GuideApi::class.java, false).getGuideList("SCDUL")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                { t: ResModelBase<ResModelGuideList> ->
                    run {
                        // A failed dismissal is only logged, so the list is still applied.
                        try {
                            if(ProgressDialogHolder.dialog != null)
                                ProgressDialogHolder.dialog!!.dismiss()
                        } catch (e: Exception) {
                            AppLogger.error(e)
                        }
                        AppLogger.debug("getGuideList():: ${t.resp?.guideList}")

                        guideMainList = t.resp?.guideList
                        setGuideMenu()
                    }
                },

                { e: Throwable ->
                    run{
                        // The error path closes the shared dialog the same way before MainActivity
                        // handles the error.
                        try {
                            if(ProgressDialogHolder.dialog != null)
                                ProgressDialogHolder.dialog!!.dismiss()
                        } catch (xe: Exception) {
                            AppLogger.error(xe)
                        }
                        mainActivity.handleException(e)
                        AppLogger.error(e)
                    }
                }
        )
        compositeDisposable.add(disposable)
    }


    /**
     * 가이드 목록 세팅
     */
    private fun setGuideMenu() {

        // The number of rows comes from the layout, not the data. With 4 child rows and 3 guides,
        // rows 0 to 2 get guides and row 3 gets null. Guides beyond the row count are not shown.
        for(i in 0 until  view!!.findViewById<ConstraintLayout>(R.id.tvScheduleGuideMainMenuLayout).childCount){
            setGuideMenuData(if(guideMainList != null && i >= 0 && i <= guideMainList!!.size - 1 ) guideMainList!![i] else null,
                    view!!.findViewById<ConstraintLayout>(R.id.tvScheduleGuideMainMenuLayout).getChildAt(i))
        }
    }

    /**
     * Sets the icon, title and description for one row. A null guide sets both texts to null, and
     * its click still opens GuideActivity, with a null guide_seq.
     */
    private fun setGuideMenuData(data:Guide?, view: View) {
        Glide.with(this)
                .load(data?.icnImgUrl)
                .into(view.findViewById<ImageView>(R.id.ivScheduleGuideMainMenu))

        view.findViewById<TextView>(R.id.tvScheduleGuideMainMenuTitle).text = data?.guideName

        view.findViewById<TextView>(R.id.tvScheduleGuideMainMenuDesc).text = data?.guideDscr

        view.setOnClick {
            goDetail(data?.guideSeq)
        }
    }

    /**
     * GuideActivity reads the guide under the guide_seq extra, and that value may be null.
     */
    private fun goDetail(guideSeq:String?) = startActivity(Intent(context, GuideActivity::class.java).putExtra("guide_seq",guideSeq))

    override fun onDestroyView() {
        // Cleared before super so a late reply cannot call setGuideMenu on a view that is being
        // torn down.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onBackPressed() {
        AppLogger.debug("onBackPressed()")
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Restores this screen's header title whenever the back stack changes.
     */
    override fun onBackStackChanged() {
        AppLogger.debug("onBackStackChanged()")
        (requireActivity() as MainActivity).topGNB.setSubGnb(resources.getString(R.string.schedule_setting_guide_main_title),false)
    }


}
