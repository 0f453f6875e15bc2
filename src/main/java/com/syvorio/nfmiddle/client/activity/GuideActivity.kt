/*
 * Shows a guide as swipeable image pages: onCreate reads a sequence code from the intent, starts
 * the request and shows a shared loading dialog. The response arrives on the main thread, where
 * getData stores the guide and its detail list and calls setGuideDetail to fill in the title, page
 * total, arrows and ViewPager adapter. A page-change listener then swaps the arrow images and
 * click targets and updates the page counter. Pause and resume report timestamps through the base
 * class.
 */
package com.syvorio.nfmiddle.client.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.Guide
import com.syvorio.nfmiddle.client.model.GuideDetail
import com.syvorio.nfmiddle.client.network.GuideApi
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import progress.ProgressDialogHolder
import app.session.SessionHelper
import com.syvorio.nfmiddle.client.util.onSingleClick

class GuideActivity : ReqTimeStampActivity() {

    /**
     * Created in onCreate before getData runs, since getData adds its subscription here; disposing
     * it in onDestroy drops a response that arrives after the screen is gone.
     */
    lateinit var compositeDisposable: CompositeDisposable
    var guideInfo: Guide? = null
    var guideDetailList: MutableList<GuideDetail>? = null

    /**
     * Each getter calls findViewById on every access, so the views are looked up again each time
     * rather than cached.
     */
    private val tvScheduleGuideClose: View get() = findViewById(R.id.tvScheduleGuideClose)
    private val tvScheduleGuideTitle: TextView get() = findViewById(R.id.tvScheduleGuideTitle)
    private val tvScheduleSettingGuidePageTotal: TextView get() = findViewById(R.id.tvScheduleSettingGuidePageTotal)
    private val tvScheduleSettingGuidePageCurrent: TextView get() = findViewById(R.id.tvScheduleSettingGuidePageCurrent)
    private val ivScheduleSettingGuidePre: ImageView get() = findViewById(R.id.ivScheduleSettingGuidePre)
    private val ivScheduleSettingGuideNxt: ImageView get() = findViewById(R.id.ivScheduleSettingGuideNxt)
    private val vpScheduleGuide: ViewPager get() = findViewById(R.id.vpScheduleGuide)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_schedule_setting_guide)

        compositeDisposable = CompositeDisposable()

        // A missing extra becomes an empty code, which is still sent with the request.
        getData(intent.getStringExtra("guide_seq") ?: "")

        // The dialog is shared through ProgressDialogHolder, and a new one is made only when none
        // is showing. It is shown after getData is called, but the response is delivered on the
        // main thread, which is still busy in onCreate, so the dismiss cannot come first.
        val dialog = ProgressDialogHolder.dialog
        if (dialog == null || !dialog.isShowing) {
            ProgressDialogHolder.dialog = LoadingDialog(this)
            ProgressDialogHolder.dialog!!.show()
        }

        tvScheduleGuideClose.onSingleClick {
            finish()
        }

    }

    private fun getData(guideCd: String) {

        val api = SessionHelper.createApiService(GuideApi::class.java, false)

        // subscribeOn runs the request on the io scheduler, while observeOn moves both handlers
        // onto the main thread where the views can be touched.
        compositeDisposable.add(api.getGuideDetail(guideCd)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Failures while dismissing are only logged, so the guide is still shown.
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.instance.logError(e)
                    }

                    AppLogger.instance.logDebug("geGuideDetail():: ${it.resp.toString()}")

                    guideInfo = it.resp?.guideInfo
                    guideDetailList = it.resp?.guideDetailList

                    setGuideDetail()
                },
                {
                    // The error path also closes the dialog before the inherited handleException
                    // reacts to the failure, and then the failure is logged.
                    try {
                        ProgressDialogHolder.dialog?.dismiss()
                    } catch (e: Exception) {
                        AppLogger.instance.logError(e)
                    }
                    handleException(it)
                    AppLogger.instance.logError(it)
                }
            ))
    }

    private fun setGuideDetail() {
        tvScheduleGuideTitle.text = guideInfo?.guideName

        // A null list shows a toast instead; an empty list still proceeds, with a total of 0,
        // hidden arrows and no pages.
        guideDetailList?.let { detailList ->
            tvScheduleSettingGuidePageTotal.text = detailList.size.toString()

            if (detailList.size <= 1) {
                ivScheduleSettingGuidePre.visibility = View.GONE
                ivScheduleSettingGuideNxt.visibility = View.GONE
            } else {
                ivScheduleSettingGuidePre.visibility = View.VISIBLE
                ivScheduleSettingGuideNxt.visibility = View.VISIBLE
            }

            ivScheduleSettingGuidePre.onSingleClick {
            }
            // Until a page is selected, the next arrow moves to page 1, or stays at 0 when there
            // is only one page.
            ivScheduleSettingGuideNxt.onSingleClick {
                vpScheduleGuide.currentItem = if (detailList.size <= 1) 0 else 1
            }

            vpScheduleGuide.adapter = GuideAdapter(detailList, this, supportFragmentManager)
            // Disable the arrow at either end and keep the page counter in sync
            vpScheduleGuide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Click handlers are replaced on each selection so that they capture the current
                // position. With three pages at position 2, the previous arrow goes to page 1, the
                // next arrow gets its disabled image and does nothing, and the counter reads 3.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        ivScheduleSettingGuidePre.setImageResource(R.drawable.schedule_setting_guide_pre_dis)
                        ivScheduleSettingGuidePre.onSingleClick {
                        }
                    } else {
                        ivScheduleSettingGuidePre.setImageResource(R.drawable.schedule_setting_guide_pre)
                        ivScheduleSettingGuidePre.onSingleClick {
                            vpScheduleGuide.currentItem = position - 1
                        }
                    }

                    if (position == detailList.size - 1) {
                        ivScheduleSettingGuideNxt.setImageResource(R.drawable.schedule_setting_guide_nxt_dis)
                        ivScheduleSettingGuideNxt.onSingleClick {
                        }
                    } else {
                        ivScheduleSettingGuideNxt.setImageResource(R.drawable.schedule_setting_guide_nxt)
                        ivScheduleSettingGuideNxt.onSingleClick {
                            vpScheduleGuide.currentItem = position + 1
                        }
                    }

                    tvScheduleSettingGuidePageCurrent.text = (position + 1).toString()
                }
            })
        }
            ?: Toast.makeText(
                this,
                getString(R.string.schedule_setting_guide_no_info_msg),
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * The exit timestamp is sent before super.onPause and the entry timestamp after
     * super.onResume, both tagged with this screen's name.
     */
    override fun onPause() {
        reqTimeStamp(ENT_DVSN_CD_APP_OUT, "GuideActivity")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        reqTimeStamp(ENT_DVSN_CD_APP_IN, "GuideActivity")
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
