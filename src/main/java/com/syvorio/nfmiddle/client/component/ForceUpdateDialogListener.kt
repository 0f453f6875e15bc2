package com.syvorio.nfmiddle.client.component

import android.app.Activity
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog

/**
 * 앱 강제 업데이트 필요 다이얼로그 처리 리스너 클래스
 *
 * @property activity Activity 컨텍스트
 */
class ForceUpdateDialogListener(
    private val activity: Activity
) : (NoticeDialog, Int) -> Unit {
    override fun invoke(dialog: NoticeDialog, which: Int) {
        // Index 1 goes to the update call; any other button finishes the activity, so it cannot be
        // skipped.
        if (which == 1) {
            com.syvorio.nfmiddle.client.util.AppDialogs.openStorePage(activity)
        } else {
            activity.finish()
        }

        // Dismissed in both cases, after acting on the choice.
        dialog.dismiss()
    }
}
