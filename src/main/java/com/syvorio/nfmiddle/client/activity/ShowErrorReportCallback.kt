/*
 * Zero-argument callback that forwards to the held StudyActivity's menuBtnStateWithAnimation.
 */
package com.syvorio.nfmiddle.client.activity

class ShowErrorReportCallback(private val activity: StudyActivity) : () -> Unit {
    override fun invoke() {
        activity.menuBtnStateWithAnimation()
    }
}
