package com.syvorio.nfmiddle.client.component

import android.app.Activity
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog

/**
 * 앱 선택적 업데이트 다이얼로그 처리 리스너 클래스
 *
 * @property activity Activity 컨텍스트
 * @property callback 다이얼로그 처리 후 콜백
 */
class OptionalUpdateDialogListener(
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : (NoticeDialog, Int) -> Unit {
    override fun invoke(dialog: NoticeDialog, which: Int) {
        // Dismissed first, before acting on the choice.
        dialog.dismiss()

        if (which == 1) {
            com.syvorio.nfmiddle.client.util.AppDialogs.openStorePage(activity)
        } else {
            // Any button other than index 1 skips the update and lets the caller continue with
            // true.
            callback(true)
        }
    }
}
