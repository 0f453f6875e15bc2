/*
 * Shows the permissions the app needs and walks the user through granting them, finishing with
 * RESULT_OK once the flow is done. onCreate builds one row per icon and wires the confirm button.
 * A click picks one of three permission arrays by SDK level and requests it only if something is
 * missing. Both that click (when all are granted) and the permission result callback lead to
 * checkAccessibility. On pre-R devices of type 1 without this app's service enabled,
 * checkAccessibility routes through a dialog and the accessibility settings screen. Every route
 * out of checkAccessibility ends in launchNextActivity, and back presses are ignored.
 */
package com.syvorio.nfmiddle.client.activity

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.util.AppLogger
import preference.AppPreferences

class PermissionInfoActivity : CommonActivity() {

    var homeUrl: String? = null

    /**
     * Used below API 30 (R), where storage access is requested through WRITE_EXTERNAL_STORAGE.
     */
    private var permissionList = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Used on API 30 through 32, with READ_EXTERNAL_STORAGE in place of the write permission.
     */
    private var permissionListAfterR = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Used on API 33 and up, where the storage entry is replaced by POST_NOTIFICATIONS.
     */
    private var permissionListAfter13 = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Request code that onActivityResult matches to recognise the return from the system
     * accessibility settings.
     */
    val REQUEST_ACCESSIBILITY_CODE = 2391

    /**
     * Request code for the runtime permission request; onRequestPermissionsResult only continues
     * the flow for this code.
     */
    val PERMISSION_CHECK = 1102

    /**
     * Its size sets how many rows inflatePermissionList adds, so req_permission and
     * req_permission_desc must each hold at least six entries or get(index) throws.
     */
    var iconList =
        listOf<Int>(
            R.drawable.camera,
            R.drawable.mic,
            R.drawable.search_app,
            R.drawable.overlay,
            R.drawable.my_p,
            R.drawable.bell
        )

    private fun launchNextActivity() {
        // Clears the "isShowPermission" flag so this screen's flag reads false afterwards; apply
        // writes asynchronously.
        AppPreferences.prefs.edit().putBoolean("isShowPermission", false).apply()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun checkAccessibility() {
        // Example: type 1 on API 29 with the service off shows the dialog, while the same app on
        // API 30 finishes straight away.
        if (MiddleApplication.isType(1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)) {
            if (!checkAccessibilityPermissions()) {
                setAccessibilityPermissions()
            } else {
                launchNextActivity()
            }
        } else {
            launchNextActivity()
        }
    }

    private fun checkAccessibilityPermissions(): Boolean {
        val accessibilityManager = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Only services registered with FEEDBACK_GENERIC are returned, so a service declared with
        // another feedback type would not be found here.
        val runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC)
        // Matches by package name only; an empty list yields false.
        return (0 until runningServices.size).any {
            runningServices[it].resolveInfo.serviceInfo.packageName == application?.packageName
        }
    }


    private fun inflatePermissionList(){
        val permissionTitle = resources.getStringArray(R.array.req_permission)
        val permissionDesc = resources.getStringArray(R.array.req_permission_desc)

        for (index in iconList.indices) {
            // Inflated with a null root, so layout params on the item's root element are not
            // applied.
            val view = layoutInflater.inflate(R.layout.item_permission, null)
            view.findViewById<TextView>(R.id.tv_req_permission).run {
                text = permissionTitle.get(index)
            }
            view.findViewById<TextView>(R.id.tv_req_permission_desc).run {
                text = permissionDesc.get(index)
            }
            view.findViewById<ImageView>(R.id.img_icon).run {
                setImageResource(iconList.get(index))
            }
            findViewById<LinearLayout>(R.id.lay_permission_list).run {
                addView(view)
            }
        }
    }

    private fun setAccessibilityPermissions() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.accessibility_title))
        builder.setMessage(getString(R.string.accessibility_msg_2))
        // Not cancelable, so the user must pick a button; both buttons move the flow on.
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.accessibility_confirm),
            DialogInterface.OnClickListener { _, _ ->
                val accessibilityIntent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                // The return is handled in onActivityResult under REQUEST_ACCESSIBILITY_CODE.
                startActivityForResult(accessibilityIntent, REQUEST_ACCESSIBILITY_CODE)
            }
        )
        builder.setNegativeButton(
            getString(R.string.accessibility_cancel),
            DialogInterface.OnClickListener { _, _ ->
                AppLogger.instance.debug("setAccessibilityPermissions():: 접근성 허용 거부.")
                launchNextActivity()
            }
        )
        builder.show()
    }

    /**
     * Sends the user to this app's details page in settings; "종료" finishes without setting a
     * result.
     */
    private fun showDialogToGetPermission() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("동의하지 않은 권한이 있습니다. ")
        dialog.setMessage("모든 권한 동의 후 사용가능합니다.")
        dialog.setPositiveButton("설정", DialogInterface.OnClickListener { _, _ ->
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
            // NEW_TASK starts the settings page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })
        dialog.setNegativeButton("종료", DialogInterface.OnClickListener { _, _ ->
            finish()
        })
        dialog.create().show()
    }

    /**
     * Stops at the first permission that is not granted; an empty array counts as all granted.
     */
    fun isAllPermissionGranted(requestPermissions: Array<out String>):Boolean {
        requestPermissions.forEach {
            if(checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.instance.debug("MainActivity onActivityResult:: requestCode = $requestCode, resultCode = $resultCode")

        when (requestCode) {
            // The logged outcome comes from the real service state, not the result code, and every
            // result continues to launchNextActivity; other request codes are ignored.
            REQUEST_ACCESSIBILITY_CODE -> if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (checkAccessibilityPermissions()) {
                    AppLogger.instance.debug("접근성 허용")
                } else {
                    AppLogger.instance.debug("접근성 허용 거부")
                }
                launchNextActivity()
            } else {
                AppLogger.instance.debug("접근성 허용 거부")
                launchNextActivity()
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_permission_info)

        com.syvorio.nfmiddle.client.util.ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_confirm)) {
            // Tiramisu is tested before R because any API 33+ device also satisfies the R check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!isAllPermissionGranted(permissionListAfter13)){
                    requestPermissions(permissionListAfter13, PERMISSION_CHECK)
                    // Returns so the accessibility step waits for onRequestPermissionsResult
                    // instead of running now.
                    return@setOnClick
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
               if (!isAllPermissionGranted(permissionListAfterR)){
                   requestPermissions(permissionListAfterR, PERMISSION_CHECK)
                   return@setOnClick
               }
           } else {
                if (!isAllPermissionGranted(permissionList)){
                    requestPermissions(permissionList, PERMISSION_CHECK)
                    return@setOnClick
                }
            }


           // Reached only when the array for this SDK level is already fully granted.
           checkAccessibility()
        }

        inflatePermissionList()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        AppLogger.instance.info("onRequestPermissionsResult == ")

        // Continues whatever grantResults hold, so a denied permission still moves on to the
        // accessibility step.
        if (requestCode == PERMISSION_CHECK){
            checkAccessibility()
        }
    }

    /**
     * Static counterparts of the dialog button lambdas that take the activity explicitly; dialog
     * and which are not read.
     */
    companion object {
        /**
         * "설정" of the missing-permission dialog: opens this app's details page in settings.
         */
        @JvmStatic
        fun onOpenAppSettings(activity: PermissionInfoActivity, dialog: DialogInterface, which: Int) {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        /**
         * "종료" of the missing-permission dialog.
         */
        @JvmStatic
        fun onPermissionDialogExit(activity: PermissionInfoActivity, dialog: DialogInterface, which: Int) {
            activity.finish()
        }

        /**
         * Confirm of the accessibility dialog: opens the system accessibility settings.
         */
        @JvmStatic
        fun onOpenAccessibilitySettings(activity: PermissionInfoActivity, dialog: DialogInterface, which: Int) {
            // Uses the same request code as the lambda, so onActivityResult handles both paths
            // alike.
            activity.startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), activity.REQUEST_ACCESSIBILITY_CODE)
        }

        /**
         * Cancel of the accessibility dialog: continues without the service.
         */
        @JvmStatic
        fun onAccessibilityDenied(activity: PermissionInfoActivity, dialog: DialogInterface, which: Int) {
            AppLogger.instance.debug("setAccessibilityPermissions():: 접근성 허용 거부.")
            // launchNextActivity is private but reachable here because a companion object may
            // access its class's private members.
            activity.launchNextActivity()
        }
    }
}
