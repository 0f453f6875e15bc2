/*
 * Decides from an app-update response whether startup may go on, must stop for a required update,
 * or may offer an optional one. When the response carries a ResModelAppUpdate,
 * VersionChecker.isNewerVersion is asked first about minAppVer and then about appVer. A required
 * update shows a popup handled by ForceUpdateDialogListener, and this path never calls callback.
 * An optional update shows a popup handled by OptionalUpdateDialogListener, which calls
 * callback(true) only when the user declines. No update, or a null resp, calls callback(true) at
 * once.
 */
package com.syvorio.nfmiddle.client.component

import android.app.Activity
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.model.ResModelAppUpdate
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils

/**
 * 앱 업데이트 API 응답 콜백 클래스
 *
 * @property callback 업데이트 확인 후 콜백
 * @property versionChecker 버전 검증
 * @property activity Activity 컨텍스트
 */
class AppUpdateCheckCallback(
    private val callback: (Boolean) -> Unit,
    private val versionChecker: VersionChecker,
    private val activity: Activity
) : (ResModelBase<*>) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(resModel: ResModelBase<*>) {
        // A null resp skips every version check and lets the caller continue. A non-null resp is
        // cast to ResModelAppUpdate, so a resp of any other type throws ClassCastException here.
        if (resModel.resp != null) {
            // The minimum version is tested before the latest version, so a required update takes
            // priority even when an optional one would also apply.
            if (VersionChecker.isNewerVersion(versionChecker, (resModel.resp as ResModelAppUpdate).minAppVer)) { // 업데이트 필수
                val title = activity.getString(R.string.info_app_update_necessary)
                val message = activity.getString(R.string.info_app_update_desc_wifi)
                val confirmText = activity.getString(R.string.update)
                val cancelText = activity.getString(R.string.terminate)
                // In ForceUpdateDialogListener, which == 1 opens the store page and any other
                // value finishes the activity, so the user cannot continue past this popup.
                DialogUtils.createCommonPopup(
                    activity,
                    message,
                    confirmText,
                    cancelText,
                    false,
                    title,
                    null,
                    ForceUpdateDialogListener(activity),
                    true,
                    false
                ).show()
            } else if (!VersionChecker.isNewerVersion(versionChecker, (resModel.resp as ResModelAppUpdate).appVer)) {
                // Reached when neither minAppVer nor appVer counts as newer according to
                // VersionChecker, so no popup is shown.
                callback(true)
            } else { // 업데이트 선택
                val title = activity.getString(R.string.info_app_update)
                val message = activity.getString(R.string.info_app_update_desc_wifi)
                val confirmText = activity.getString(R.string.confirm)
                val cancelText = activity.getString(R.string.cancel)
                // Here callback(true) runs only when which != 1. Choosing the store page leaves
                // callback uncalled.
                DialogUtils.createCommonPopup(
                    activity,
                    message,
                    confirmText,
                    cancelText,
                    false,
                    title,
                    null,
                    OptionalUpdateDialogListener(activity, callback),
                    true,
                    false
                ).show()
            }
        } else
            callback(true)
    }
}
