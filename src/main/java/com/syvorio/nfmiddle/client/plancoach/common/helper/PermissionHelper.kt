package com.syvorio.nfmiddle.client.plancoach.common.helper

import android.app.Activity

/**
 * One runtime-permission request of [activity]: the permissions to ask for, the request code the
 * answer comes back with, and what to run when all are granted or one is denied.
 */
class PermissionHelper(val activity: Activity, val permissions: Array<String>) {

    val requestCode: Int = REQUEST_CODE

    var grantedCallback: (() -> Unit)? = null

    var deniedCallback: (() -> Unit)? = null

    companion object {
        const val REQUEST_CODE = 2002
    }
}
