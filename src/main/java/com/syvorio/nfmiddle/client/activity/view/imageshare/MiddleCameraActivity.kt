/*
 * Runs a capture screen on the legacy android.hardware.Camera API. It opens the back or front
 * camera and shows a CameraPreview in a frame. On a capture click it takes a JPEG, mirrors or
 * flips it according to camera facing and display rotation, shows it on a result overlay and
 * writes it to a file on a coroutine. setCamera is the one reset path: it releases the camera,
 * reopens it for usedBackendCamera and currentOrientation, swaps the preview view and re-arms the
 * shutter; onResume, the rotation listener, the flip button, the overlay's cancel and
 * onActivityResult all go through it. Two flags are shared between callbacks and click handlers:
 * enableCameraShutter blocks repeat captures until the next reset, and createImageFile holds back
 * the save button until the write finishes. On Android R and newer the capture is also inserted
 * into MediaStore.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare

import android.animation.AnimatorInflater
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.provider.MediaStore
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import com.syvorio.nfmiddle.client.util.AppLogger

import device.DeviceModel
import device.DeviceUtils

import com.syvorio.nfmiddle.client.util.AppDialogs

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

class MiddleCameraActivity : CommonActivity() {

    /**
     * Request code checked in onActivityResult: a RESULT_OK result returns the captured path, and
     * any other result reopens the camera.
     */
    private val RESULT_TEMPORARY = 4394

    private var mCamera: Camera? = null
    var mPreview: CameraPreview? = null
    /**
     * Last seen display rotation, a Surface.ROTATION_* value; it goes to CameraPreview and decides
     * the vertical flip in isUpDownReverse.
     */
    var currentOrientation = 0
    /**
     * True selects a back-facing camera and false a front-facing one; the flip button toggles it.
     */
    var usedBackendCamera = true

    private lateinit var mSensorManager: SensorManager
    private var mAccelerometer: Sensor? = null

    private var enableCameraShutter = true
    private var imagePath: String? = null
    /**
     * Gates the save button. makeBitmapToFile and saveMediaStorageAfterR both clear it before
     * writing and set it once their write completes.
     */
    private var createImageFile = false

    /**
     * Accelerometer events only act as a trigger. Each event rereads the display rotation and
     * calls setCamera only when it differs from currentOrientation, so steady events cost a single
     * comparison.
     */
    var sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent) {
            val display = windowManager.defaultDisplay
            val rotation = display.orientation
            if (rotation != currentOrientation) {
                currentOrientation = rotation
                setCamera()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /**
     * Both callbacks are empty; only the JPEG callback passed to takePicture does any work.
     */
    private val shutter: Camera.ShutterCallback = Camera.ShutterCallback { }
    private val raw: Camera.PictureCallback = Camera.PictureCallback { _, _ -> }

    /**
     * JPEG callback used below Android R. If getOutputMediaFile returns null, nothing is shown or
     * saved, and the shutter stays disabled until setCamera runs.
     */
    val mPicture: Camera.PictureCallback = Camera.PictureCallback { data, _ ->
        val pictureFile: File = getOutputMediaFile(MEDIA_TYPE_IMAGE) ?: return@PictureCallback

        imagePath = pictureFile.absolutePath
        val bitmap = pictureReverse(data)
        showPicResult(bitmap)
        makeBitmapToFile(pictureFile, bitmap)
    }

    // Saves into the app's own pictures directory and also publishes the image through MediaStore.
    val pictureCallbackAfterR: Camera.PictureCallback = Camera.PictureCallback { data, _ ->
        val dir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "NFMiddle")

        // A missing directory that cannot be created ends the callback before the preview is
        // shown.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return@PictureCallback
            }
        }

        // The pattern yyyyMMdd_HHmmss has one-second resolution, so two captures in the same
        // second get the same file name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile = File(dir.path + File.separator + timeStamp + ".jpg")
        imagePath = mediaFile.absolutePath
        val bitmap = pictureReverse(data)
        showPicResult(bitmap)
        val fileName: String = mediaFile.getName()
        // The MediaStore copy is written synchronously on this callback thread, then the
        // app-specific file is written on a coroutine.
        saveMediaStorageAfterR(fileName, bitmap)
        makeBitmapToFile(mediaFile, bitmap)
    }

    /**
     * Returns null instead of throwing when the open fails, for example when findCameraId gives -1
     * or the camera is busy; setCamera then leaves mPreview null.
     */
    fun getCameraInstance(usedBackendCamera: Boolean): Camera? {
        var c: Camera? = null
        try {
            c = Camera.open(findCameraId(usedBackendCamera))
        } catch (e: Exception) {
            AppLogger.instance.logException(e)
            // Camera is not available (in use or does not exist)
        }
        return c // returns null if camera is unavailable
    }

    /**
     * Every camera is scanned and the last index with the wanted facing wins, or -1 if none
     * matches. With cameras 0 back, 1 front and 2 back, a back request returns 2.
     */
    fun findCameraId(usedBackendCamera: Boolean): Int {
        var cameraId = -1
        // Search for the camera facing the requested direction
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            val cameraFacing = info.facing
            if (usedBackendCamera && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
            } else if (!usedBackendCamera && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i
            }
        }
        return cameraId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_middle_camera)

        // Seeded here so the first sensor event triggers a reset only if the rotation has actually
        // changed.
        currentOrientation = windowManager.defaultDisplay.orientation

        // Get the accelerometer
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        val viewForFlipping: ImageButton = findViewById(R.id.ibt_rotation)
        ClickHelper.setOnClick(viewForFlipping) {
            // The 480 ms delay lets the 500 ms flip animation run almost to its end on the old
            // preview before setCamera replaces the view.
            val mHandler = Handler()
            mHandler.postDelayed({
                usedBackendCamera = !usedBackendCamera
                setCamera()
            }, 480)
            val mSet = AnimatorInflater.loadAnimator(applicationContext, R.animator.flipping)

            // mPreview is null when no camera opened.
            mSet.setTarget(mPreview)
            mSet.setDuration(500)
            mSet.start()
        }

        // Add a listener to the Capture button
        val captureButton: ImageButton = findViewById(R.id.ibt_shot)
        ClickHelper.setOnClick(captureButton) {
            // Free space is measured on the data partition, not on the directory the picture goes
            // to.
            val path = Environment.getDataDirectory().absolutePath

            val fs = StatFs(path)
            val sectorSize = fs.blockSizeLong
            val sectorAvailable = fs.availableBlocksLong

            // Free space in megabytes
            val remainingStorageSize = (sectorAvailable * sectorSize).toDouble() / 1024 / 1024
            if (remainingStorageSize < 100.0) {
                val title = getString(R.string.warning_storage_not_available_title)
                val message = getString(R.string.warning_storage_not_available_msg)
                AppDialogs.showMessage(this, message, title, false, { _: Int -> }, true, 56)
                return@setOnClick
            }

            // Ignore clicked button if a shutter is already pressed.
            if (!enableCameraShutter) {
                return@setOnClick
            }
            // Flips to false when a shutter is pressed.
            // Flips to true after take a picture
            // or a picture is rejected(by clicking back button).
            enableCameraShutter = false

            if (DeviceModel.MLT181101.modelName == DeviceUtils.currentModel || DeviceModel.MLT181102.modelName == DeviceUtils.currentModel) {
                // Play the shutter sound on these models
                val musicRawId = R.raw.shutter;
                val shutter = MediaPlayer.create(this, musicRawId);
                shutter.start();
            }
            // On R and newer the capture goes through pictureCallbackAfterR, and older versions
            // use mPicture with the public Pictures directory. When mCamera is null, no picture is
            // taken, yet the shutter stays disabled until setCamera runs.
            if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                mCamera?.takePicture(shutter, raw, pictureCallbackAfterR)
            } else {
                mCamera?.takePicture(shutter, raw, mPicture)
            }
        }

        val imgBack: ImageButton = findViewById(R.id.img_back)
        ClickHelper.setOnClick(imgBack) {
            finish()
        }
    }

    /**
     * The field still points to the released Camera; onResume calls setCamera to open a new one.
     */
    override fun onPause() {
        super.onPause()

        mCamera?.release()
        mSensorManager.unregisterListener(sensorEventListener)
    }

    override fun onResume() {
        super.onResume()

        // Release any camera resources and re-open the camera
        setCamera()
        // Register a listener for the sensor.
        mSensorManager.registerListener(sensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * Releasing comes before opening because a camera can be held by only one client at a time.
     * The frame is replaced only when a camera opened; otherwise its previous views stay in place.
     */
    fun setCamera() {
        enableCameraShutter = true
        mCamera?.release()
        // Create an instance of Camera
        mCamera = getCameraInstance(usedBackendCamera)
        // Create our Preview view
        mPreview = mCamera?.let {
            CameraPreview(this, it, currentOrientation)
        }

        // Set the Preview View as the content of our activity.
        mPreview?.also {
            val preview: FrameLayout = findViewById(R.id.view_camera)
            preview.removeAllViews()
            preview.addView(it)
        }
    }

    /**
     * The flag is cleared synchronously, then the bitmap is compressed at quality 100 on
     * GlobalScope. The flag turns true only after the stream closes without an exception. No
     * caller waits on the returned Job.
     */
    private fun makeBitmapToFile(pictureFile: File, bitmap: Bitmap?): Job {
        createImageFile = false
        return GlobalScope.launch {
            try {
                val fos = FileOutputStream(pictureFile) //원하는 path 지정
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
                createImageFile = true
            } catch (e: FileNotFoundException) {
                AppLogger.instance.logException(e)
            } catch (e: IOException) {
                AppLogger.instance.logException(e)
            }
        }
    }

    /**
     * Builds a time-stamped path in a fixed subfolder of the public Pictures directory. It returns
     * null if that folder cannot be created or if type is neither media constant.
     */
    @Suppress("DEPRECATION")
    private fun getOutputMediaFile(type: Int): File? {
        val mediaStorageDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wjtb_middle"
        )
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory")
                return null
            }
        }

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile: File = when (type) {
            MEDIA_TYPE_IMAGE -> File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
            MEDIA_TYPE_VIDEO -> File(mediaStorageDir.path + File.separator + "VID_" + timeStamp + ".mp4")
            else -> return null
        }

        return mediaFile
    }

    private fun getOutputMediaFileUri(type: Int): Uri {
        return Uri.fromFile(getOutputMediaFile(type))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only RESULT_TEMPORARY is handled; other request codes do nothing beyond the super call.
        if (requestCode == RESULT_TEMPORARY) {
            if (resultCode == Activity.RESULT_OK) {
                val resultIntent = Intent()
                resultIntent.putExtra("path", "file:$imagePath")
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                setCamera()
            }
        }
    }

    /**
     * Back first closes the result overlay, which also restarts the camera, rather than leaving
     * the screen.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.lay_result).visibility == View.VISIBLE) {
            hidePictureResult()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A front capture is mirrored horizontally by the matrix that negates x. When isUpDownReverse
     * also holds, setValues replaces that matrix and the second createBitmap starts again from the
     * decoded bitmap. So in that case the result carries only the second transform, without the
     * mirror.
     */
    private fun pictureReverse(data: ByteArray): Bitmap {
        val isUpDownReverse = isUpDownReverse()
        var reverse: Bitmap? = null
        val matrix = Matrix()
        var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)

        // front camera
        if (!usedBackendCamera) {
            matrix.setValues(
                floatArrayOf(
                    -1.0f, 0.0f, 0.0f,
                    0.0f, 1.0f, 0.0f,
                    0.0f, 0.0f, 1.0f
                )
            )
            reverse = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, false
            )
        }
        if (isUpDownReverse) {
            if (usedBackendCamera) {
                matrix.setValues(
                    floatArrayOf(
                        1.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f,
                        0.0f, 0.0f, -1.0f
                    )
                )
            } else {
                matrix.setValues(
                    floatArrayOf(
                        1.0f, 0.0f, 0.0f,
                        0.0f, -1.0f, 0.0f,
                        0.0f, 0.0f, 1.0f
                    )
                )
            }
            reverse = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, false
            )
        }

        if (reverse != null) {
            bitmap = reverse
        }
        return bitmap
    }

    private fun isUpDownReverse(): Boolean {
        // Reverse-landscape devices count display rotation Surface.ROTATION_180 as upside down;
        // all other devices count Surface.ROTATION_270.
        return if (DeviceUtils.isReverseLandscapeModel() || DeviceUtils.isReverseLandscapeDevice()) {
            currentOrientation == Surface.ROTATION_180
        } else currentOrientation == Surface.ROTATION_270
    }

    /**
     * Listeners are rebound on every capture. Save returns the path only once createImageFile is
     * true, asks the media scanner to index the file and finishes; until then it shows a toast.
     */
    private fun showPicResult(bitmap: Bitmap) {
        findViewById<View>(R.id.lay_result).visibility = View.VISIBLE
        val btnSave: Button = findViewById(R.id.btn_save)
        btnSave.setOnClickListener {
            if (!createImageFile) {
                Toast.makeText(this, R.string.sorry_making_file, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val intent = Intent()
            intent.putExtra("path", "file:$imagePath")
            setResult(Activity.RESULT_OK, intent)
            MediaScannerConnection.scanFile(
                this,
                arrayOf(imagePath.toString()),
                null
            ) { path, _ ->
                AppLogger.instance.logMessage("Finished scanning $path")
            }
            finish()
        }
        val btnCancel: Button = findViewById(R.id.btn_cancel)
        btnCancel.setOnClickListener {
            hidePictureResult()
        }
        val ibtResultClose: ImageButton = findViewById(R.id.ibt_result_close)
        ibtResultClose.setOnClickListener {
            hidePictureResult()
        }
        val temporary: ImageView = findViewById(R.id.img_temporary)
        temporary.setImageBitmap(bitmap)
    }

    @Suppress("DEPRECATION")
    private fun saveMediaStorageAfterR(fileName: String, bitmap: Bitmap) {
        createImageFile = false
        // Add a media item that other apps shouldn't see until the item is fully written to the media store.
        val resolver = contentResolver

        // Image collection on the primary external storage device.
        val imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val uri = resolver.insert(imageCollection, contentValues)!!
        try {
            // "w" for write.
            resolver.openFileDescriptor(uri, "w", null).let {
                // Write data into the pending image file.
                if (it != null) {
                    val bis: InputStream = getImageInputStream(bitmap)
                    val data = getBytes(bis)
                    val fos = FileOutputStream(it.fileDescriptor)

                    fos.write(data)
                    fos.close()
                    bis.close()
                    it.close()
                    // This update still carries IS_PENDING 1; the row becomes visible only with
                    // the update after the try.
                    resolver.update(uri, contentValues, null, null)
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Now that we're finished, release the "pending" status so other apps can see the image.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, contentValues, null, null)
        createImageFile = true
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. A 2,500-byte stream is read as
     * 1024, 1024 and 452 bytes, then -1 ends the loop.
     */
    fun getBytes(inputStream: InputStream): ByteArray {
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        val out = ByteArrayOutputStream()

        while (true) {
            val read = inputStream.read(buffer)
            if (read == -1) {
                break
            }
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }

    /**
     * The whole JPEG is built in memory, and getBytes then copies it once more.
     */
    private fun getImageInputStream(bitmap: Bitmap): InputStream {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val bitmapData = stream.toByteArray()

        return ByteArrayInputStream(bitmapData)
    }

    /**
     * Calls setCamera first, which resets the preview and re-arms the shutter, then clears the
     * thumbnail and hides the overlay.
     */
    private fun hidePictureResult() {
        setCamera()
        val temporary: ImageView = findViewById(R.id.img_temporary)
        temporary.setImageResource(0)
        findViewById<View>(R.id.lay_result).visibility = View.GONE
    }

    /**
     * The two constants pick the IMG_/.jpg or VID_/.mp4 naming in getOutputMediaFile.
     */
    companion object {
        private const val MEDIA_TYPE_IMAGE = 1
        private const val MEDIA_TYPE_VIDEO = 3
    }
}
