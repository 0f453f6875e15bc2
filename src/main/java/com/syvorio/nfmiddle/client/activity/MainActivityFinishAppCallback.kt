/*
 * Dialog callback for quitting the app. Result 1 turns setting mode on unless auto sign-in is
 * enabled, clears both web fragment caches, and then closes every activity in the task. Any other
 * result only dismisses the dialog.
 */
package com.syvorio.nfmiddle.client.activity

import android.os.Handler
import com.syvorio.nfmiddle.client.util.dialog.CommonDialog
import preference.AppPreferences

class MainActivityFinishAppCallback(
    private val mainActivity: MainActivity
) : Function2<CommonDialog , Int , Unit> {

    companion object
    {
        // 태스크의 모든 액티비티 종료
        fun finishAll(activity: MainActivity)
        {
            activity.finishAffinity()
        }
    }

    override operator fun invoke(commonPop : CommonDialog ,
                                 resultId : Int)
    {
        commonPop . dismiss()
        when { resultId == 1 ->
        {
            if(AppPreferences.prefs.getBoolean("autosingin", false) == false) //자동 로그인 이 아닐 시만 Y
            {
                AppPreferences.prefs.edit().putBoolean("setting_mode" , true).apply()
            }

            mainActivity.webFragment.clearCache()
            mainActivity.webFragment.clearCacheAll()

            // `Handler()` binds to the calling thread's looper, so `invoke` must run on a looper
            // thread. `finishAffinity` then runs about 200 ms later, after this call has returned.
            Handler().postDelayed({ finishAll(this.mainActivity) } , 200)
        }
        }
    }
}
