package com.syvorio.nfmiddle.client.util

import android.Manifest
import android.os.Build

/**
 * Runtime permissions that CommonActivity.mPermissionHelper asks for before the web view's image
 * attachment opens (camera, and storage below API 33).
 */
object PermissionConstants {
    @JvmField
    val REQUIRED_PERMISSIONS: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.CAMERA)
    } else {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
