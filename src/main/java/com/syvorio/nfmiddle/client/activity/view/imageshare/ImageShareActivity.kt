/*
 * Lets the user pick one or more images, or take a photo, and returns the choice to the calling
 * screen through setResult. onCreate registers the close receiver, asks for the permissions the
 * running SDK needs, and then wires the buttons from the "url" and "isMultiple" extras. The camera
 * and single-image gallery paths share one result launcher and both come back with a "path" extra,
 * which is passed on as "file". Multi-select hands back "uris" straight from the picker callback.
 * The overlay close service is started before leaving this screen and stopped in onDestroy.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.activity.MainActivity
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import gun0912.tedimagepicker.builder.TedImagePicker
import gun0912.tedimagepicker.builder.type.MediaType
import com.syvorio.nfmiddle.client.util.showMessage

class ImageShareActivity : CommonActivity() {

    /**
     * Each getter calls findViewById on every access, so these are only valid after setContentView
     * in onCreate.
     */
    private val root: View get() = findViewById(R.id.root)
    private val iv_close: ImageView get() = findViewById(R.id.iv_close)
    private val iv_remove: ImageView get() = findViewById(R.id.iv_remove)
    private val iv_camera: ImageView get() = findViewById(R.id.iv_camera)
    private val iv_gallery: ImageView get() = findViewById(R.id.iv_gallery)

    private var isPicCamera = false

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    val PERMISSION_CHECK = 1102

    private val RESULT_CAMERA = 3944
    private val RESULT_GALLERY = 3945

    /**
     * checkPermission picks one of these three sets: below R it asks for write storage and camera,
     * from R through 12 for read storage and camera, and from 13 for camera only.
     */
    private var permissionList : Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    private var permissionListAfterR : Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    private var permissionListAfter13 : Array<String> = arrayOf(Manifest.permission.CAMERA)


    /**
     * Registered when the activity is constructed, before it starts. Both the camera and the
     * single-gallery launch use it, so the callback cannot tell them apart, and both must return
     * "path".
     */
    val galleryResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onGalleryResult(it) }

    // The floating close button (ImageShareCloseService) over the picker or the camera: IS_BACK closes this
    // screen as its own close does, the page's chooser answered with no file.
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("IS_BACK", false)) finish()
        }
    }

    fun onGalleryResult(it: ActivityResult) {
        
        // Any other result code, such as a cancel, leaves this screen open so the user can choose
        // again. A missing "path" extra is passed on as a null "file".
        if ( it.resultCode == RESULT_OK) {
            val path = it.data?.getStringExtra("path")

            val intent = Intent()
            val bundle = bundleOf( Pair("file" , path))
            intent.putExtras(bundle)

            setResult(RESULT_OK, intent)
            finish()
        }
    }


    //권한 요청 결과 확인
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The first denied entry shows the dialog once and stops. An empty grantResults array, as
        // when the request is interrupted, does nothing.
        if(requestCode == PERMISSION_CHECK) {
            //모든 퍼미션을 허용했는지 체크
            grantResults.forEach {
                if(it != PackageManager.PERMISSION_GRANTED) {
                    showDialogToGetPermission()
                    return
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_share)
        // Registered before the pickers can be opened, so the overlay button's broadcast always
        // has a listener. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, IntentFilter("ImageShareBroadcast"))
        // The permission request is asynchronous, so init below wires the buttons before the user
        // answers.
        checkPermission()
        init()
    }

    /**
     * SDK 버전에 맞는 권한 목록으로 권한을 요청한다.
     */
    private fun checkPermission() {
        var tempPermissionList: Array<String>
        // Tiramisu is tested first because it also satisfies the R check below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            tempPermissionList = permissionListAfter13
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            tempPermissionList = permissionListAfterR
        } else {
            tempPermissionList = permissionList
        }
        // A request is made only if some permission is missing. When all are granted,
        // onRequestPermissionsResult is not called at all.
        if(!isAllPermissionGranted(tempPermissionList)) {
            requestPermissions(tempPermissionList, PERMISSION_CHECK)
        }
    }


    private fun init()
    {
        val type = intent.getStringExtra("url")
        val isMultiple = intent.getBooleanExtra("isMultiple", false)

        if(type == null) {
            Toast.makeText(this, R.string.warning_cannot_used_type, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The remove button appears only for callers whose url contains "mypage/myInfo", and it
        // reports result code RESULT_CODE_REMOVE_IMG.
        if(type.contains("mypage/myInfo")) {
            iv_remove.visibility = View.VISIBLE
            iv_remove.setOnClickListener {
                setResult(MainActivity.RESULT_CODE_REMOVE_IMG)
                finish()
            }
        } else {
            iv_remove.visibility = View.GONE
        }
        // Closing without setResult leaves the caller with the default RESULT_CANCELED.
        root.setOnClickListener { finish() }
        iv_close.setOnClickListener { finish() }


        val packageManager = getPackageManager()
        // Without any camera feature the click listener is never set, and the button keeps the
        // visibility the layout gives it.
        if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            iv_camera.visibility = View.VISIBLE
            iv_camera.setOnClickListener {
                //사용 가능한 내부 저장소 용량(MB) 확인
                val stat = StatFs(Environment.getDataDirectory().absolutePath)
                // Free bytes are block size times free blocks. For example, 4096-byte blocks with
                // 25,600 free give 104,857,600 bytes, which is 100.0 MB, so the camera opens. With
                // 25,599 free blocks it is 99.996 MB, and the popup shows instead.
                val availableSize = stat.blockSizeLong * stat.availableBlocksLong

                val MB = (1024.0 * 1024.0)
                val availableMegaBytes = availableSize / MB

                if(availableMegaBytes < 100){
                    showCheckStoragePop()
                    return@setOnClickListener
                }

                val cameraIntent = Intent(this, MiddleCameraActivity::class.java)
                // The overlay is started before the camera comes to the front and stays up until
                // onDestroy.
                showCloseButton()
                galleryResult.launch(cameraIntent)
            }
        }

        val MAX_DEFAULT = 5
        iv_gallery.setOnClickListener {
            isPicCamera = false
            showCloseButton()

            // This path bypasses galleryResult. The picker caps the selection at MAX_DEFAULT and
            // delivers the list itself, which is returned under "uris".
            if(isMultiple) {
                TedImagePicker.with(this)
                    .max(MAX_DEFAULT, "사진 첨부는 최대 ${MAX_DEFAULT}장 입니다.")
                    .mediaType(MediaType.IMAGE)
                    .startMultiImage { uris ->

                        Log.d("Select", "## 여러 사진 선택 : ##  uris size : " + uris.size)
                        val intent = Intent()
                        val bundle = bundleOf( Pair("uris" , uris))
                        intent.putExtras(bundle)

                        setResult(RESULT_OK, intent)
                        finish()
                    }

            } else {
                // The single-image gallery result arrives in onGalleryResult.
                val galleryIntent = Intent(this, MiddleGalleryActivity::class.java)
                galleryResult.launch(galleryIntent)
            }
        }

    }



    /** Shows the floating close button while the picker or the camera is in front, where the app may draw over apps. */
    private fun showCloseButton() {
        if (Settings.canDrawOverlays(this)) startService(Intent(this, ImageShareCloseService::class.java))
    }

    override fun onDestroy() {
        // Runs whether or not showCloseButton started the service, because stopping a service that
        // is not running has no effect.
        stopService(Intent(this, ImageShareCloseService::class.java))
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private fun isAllPermissionGranted(permissionList: Array<String>): Boolean {
        permissionList.forEach {
            if (checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }




    /**
     * Recomputes free space the same way as the camera click, and shows the warning only below 100
     * MB.
     */
    private fun showCheckStoragePop() {
        //사용 가능한 내부 저장소 용량(MB) 확인
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        val availableSize = stat.blockSizeLong * stat.availableBlocksLong

        val MB = (1024.0 * 1024.0)
        val availableMegaBytes = availableSize / MB

        if(availableMegaBytes < 100){
            val storageIsNotAvailable = getString(R.string.warning_storage_not_available_msg)
            val storageWarning = getString(R.string.warning_storage_not_available_title)
            showMessage(storageIsNotAvailable, storageWarning, onClick = {})
            return
        }
    }

    /**
     * 권한을 얻기위한 경고창.
     */
    private fun showDialogToGetPermission() {
        // Either button dismisses the dialog and closes this screen. When which is 1, it also
        // opens this app's details page in system settings as a new task.
        DialogUtils.createCommonPopup(this,
            "모든 권한 동의 후 사용가능합니다.",
            "설정",
            "종료",
            false,
            "동의하지 않은 권한이 있습니다.",
            null, {dialog, which ->
            dialog.dismiss()
                finish()
            if(which == 1)
            {
                val intentSetting = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intentSetting)
            }
            }, true, false).show()
    }
}
