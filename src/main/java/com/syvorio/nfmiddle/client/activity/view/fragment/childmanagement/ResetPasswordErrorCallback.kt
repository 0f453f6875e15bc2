package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import com.syvorio.nfmiddle.client.util.AppLogger

/**
 * Only logs the failure; nothing is shown to the user.
 */
internal object ResetPasswordErrorCallback : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AppLogger.error(it)
    }
}
