/*
 * Runs a drawing-note screen: a canvas view with pen, eraser and background-opacity tools, undo,
 * redo and reset buttons, and a save flow that writes the canvas bitmap to a PNG file and returns
 * its path to the caller. onCreate resolves the five pen colors and reads the file-name extra.
 * initBtn then restores every tool setting from AppPreferences, pushes those settings to the
 * canvas and wires the click listeners, and setToolsMode shows the tool box that matches
 * MODE_TYPE. Each tool change writes its new value back to AppPreferences at once, so the next
 * opening starts from the last choice. The companion functions reach the same listeners through
 * callOnClick, so they act only after onCreate has wired them.
 */
package com.syvorio.nfmiddle.client.activity

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.StatFs
import android.provider.MediaStore
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.studynote.DrawingCanvasView
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import com.syvorio.nfmiddle.client.util.AppLogger
import com.syvorio.nfmiddle.client.util.dialog.CommonDialog
import preference.AppPreferences

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * @description 문제풀이 노트 Activity
 **/
class StudyNoteActivity : CommonActivity() {
    /**
     * Pen stroke width passed to the canvas. The width buttons only ever set 5, 15 or 30, and
     * setPenWidthView highlights a button only for those three values.
     */
    private var penWidth: Int = 5
    /**
     * Current pen color as an ARGB int. initPen replaces it with the stored value, or with
     * PEN_COLOR_BLACK, before any drawing happens.
     */
    private var penColor: Int = Color.WHITE
    /**
     * Eraser mode, either ERASE_MODE_AREA or ERASE_MODE_LINE. It is restored from AppPreferences
     * and reset there under the key "study_note_erase_mode".
     */
    private var eraseMode: String = "erase_area"
    /**
     * Eraser width. The buttons set 20, 40 or 80, and the value reaches the canvas through
     * toggleEraser when erase mode is entered, or through setStrokeWidth when a width button is
     * pressed.
     */
    private var eraseWidth: Int = 20

    /**
     * Background opacity step from 0 to 9, kept equal to the seek bar progress. The alpha is (step
     * + 1) / 10, so the default 4 gives 0.5 and the label reads 50%.
     */
    private var canvasOpacity: Int = 4
    /**
     * Percentage label that initOpacity builds in code the first time it runs. setToolsMode and
     * the seek bar listener both read it, so initOpacity must run before either of them, or the
     * lateinit access throws.
     */
    lateinit var opacityText: TextView


    /**
     * Which tool box is open: MODE_PEN, MODE_ERASE or MODE_OPACITY once onCreate sets it. The tool
     * click handlers compare against it so that re-selecting the active tool does nothing.
     */
    private var MODE_TYPE: Int = 0
    private val MODE_PEN: Int = 1
    private val MODE_ERASE: Int = 2
    private val MODE_OPACITY: Int = 3

    /**
     * The five pen colors, resolved from color resources in onCreate. They stay 0 until then, so
     * initPen's default and the comparisons in setPenColorView are only meaningful after that
     * step.
     */
    private var PEN_COLOR_BLACK: Int = 0
    private var PEN_COLOR_RED: Int = 0
    private var PEN_COLOR_YELLOW: Int = 0
    private var PEN_COLOR_GREEN: Int = 0
    private var PEN_COLOR_BLUE: Int = 0

    /**
     * The two values stored under the erase-mode preference key.
     */
    private val ERASE_MODE_AREA: String = "erase_area"
    private val ERASE_MODE_LINE: String = "erase_line"

    /**
     * Base name for saved PNG files, taken from the launching intent. When the extra is absent it
     * stays null, and the string concatenation below then writes the text "null" into the file
     * name.
     */
    private var fileName: String? = null



    /**
     * Sets MODE_TYPE and resolves the pen colors before initBtn, because initPen reads
     * PEN_COLOR_BLACK as its default. setToolsMode comes last because it reads opacityText, which
     * initOpacity creates inside initBtn.
     */
    @Suppress("ObjectLiteralToLambda")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_note)


        MODE_TYPE = MODE_PEN

        PEN_COLOR_BLACK = ResourcesCompat.getColor(resources, R.color.studyNotePenBlack, null)
        PEN_COLOR_RED = ResourcesCompat.getColor(resources, R.color.studyNotePenRed, null)
        PEN_COLOR_YELLOW = ResourcesCompat.getColor(resources, R.color.studyNotePenYellow, null)
        PEN_COLOR_GREEN = ResourcesCompat.getColor(resources, R.color.studyNotePenGreen, null)
        PEN_COLOR_BLUE = ResourcesCompat.getColor(resources, R.color.studyNotePenBlue, null)

        // Used only to build file names for saving; no checks are made on its content.
        fileName = intent.getStringExtra("fileName")

        initBtn()
        setToolsMode()
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private val PERMISSION_CHECK = 1102
    /**
     * Storage permissions required before saving, chosen by API level. From API 33 (TIRAMISU) the
     * array is empty, on API 30 to 32 it asks for read access, and below API 30 it asks for write
     * access.
     */
    val permissionList =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf()
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * Returns true when every listed permission is held. Otherwise it starts the system request
     * and returns false, so the caller must stop, and the user has to tap save again after
     * granting.
     */
    internal fun checkPermission() : Boolean {
        if (isAllPermissionGranted(permissionList).not()) {
            requestPermissions(permissionList, PERMISSION_CHECK)
            return false
        }

        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode) {
            PERMISSION_CHECK -> {
                // Only the first grant result is checked, which is enough because permissionList
                // holds at most one entry. A denial shows the settings dialog, and that dialog
                // finishes the activity.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.study_note_permission_granted), Toast.LENGTH_LONG).show()
                } else {
                    showDialogToGetPermission()
                }
            }
        }
    }

    /**
     * 멀티 퍼미션 체크
     */
    private fun isAllPermissionGranted(permissions: Array<String>?): Boolean {
        // A null or empty array counts as granted, so on API 33 and up checkPermission returns
        // true without ever showing a request.
        return if (permissions == null || permissions.isEmpty()) true
        else permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Writes the bitmap to shared Pictures storage under a timestamped name, then finishes the
     * activity. On API 30 and up it goes through MediaStore. Below that it writes a file into a
     * subfolder of the public Pictures directory and asks the media scanner to index it.
     */
    private fun saveImage(bitmap: Bitmap) {
        val now = Calendar.getInstance().time
        // The fourteen-digit stamp runs from year to second, so two saves within the same second
        // produce the same name.
        var formatString = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
        val nowString = formatString.format(now)
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The display name is fileName, an underscore, the stamp and ".png". For fileName "a"
            // that gives "a_<stamp>.png".
            this.saveMediaStorageAfterR(fileName + "_" + nowString + ".png", bitmap)
        } else {
            val imageDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
                "wjtb_middle"
            )
            val saveFile = File(imageDir, "$fileName" + "_" + nowString + ".png")
            
            // mkdirs also creates any missing parent folders. The folder has to exist first,
            // because createNewFile throws IOException when its parent folder is missing.
            if (!imageDir.exists()) imageDir.mkdirs() // 디렉토리 생성
            // createNewFile returns false when the file already exists, for example after a second
            // save in the same second. The stream below then truncates and overwrites that file.
            saveFile.createNewFile()  // 파일 생성

            val fos = FileOutputStream(saveFile)
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()

            // The scan registers the new file with MediaStore so that gallery apps can list it.
            // The callback only logs the path.
            MediaScannerConnection.scanFile(this, arrayOf(saveFile.absolutePath), null) { path: String, uri: Uri? ->
                AppLogger.instance.log("Finished scanning $path")
            }
        }

        finish()
    }

    /**
     * Writes the bitmap as a PNG into cacheDir/images and returns the file's absolute path. The
     * folder is app-private, so writing there needs no storage permission. An IOException from
     * creating or writing the file propagates to the caller, which here is the save dialog's
     * listener.
     */
    internal fun saveImageWithCacheFolder(bitmap: Bitmap): String {
        val now = Calendar.getInstance().time
        var formatString = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
        val nowString = formatString.format(now)
        // cacheDir is app-private storage that the system may clear when space runs low, so the
        // caller should use the file soon after it is written.
        val imageDir = File(
                cacheDir,
                "images")
        
        // Same naming as the public save: fileName, an underscore, the timestamp and ".png". A
        // second save within the same second overwrites the earlier file.
        val saveFile = File(imageDir, "$fileName" + "_" + nowString + ".png")

        if (!imageDir.exists()) imageDir.mkdirs() // 디렉토리 생성
        saveFile.createNewFile()  // 파일 생성

        val fos = FileOutputStream(saveFile)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()

        return saveFile.absolutePath
    }

    // for API 30
    private fun saveMediaStorageAfterR(filename:String, bitmap: Bitmap){
        // VOLUME_EXTERNAL_PRIMARY selects the images collection on the primary shared storage
        // volume.
        val imageCollection  = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
        // IS_PENDING = 1 hides the new row from other apps while its bytes are being written.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
        //사진 Uri 가져오기
        val contentResolver = contentResolver
        // insert returns the content Uri of the new row. The file descriptor and both update calls
        // all target this Uri.
        val imageUri  = contentResolver.insert(imageCollection, contentValues)
        try {
            // Mode "w" opens the row's backing file for writing only.
            val fileDescriptor: ParcelFileDescriptor? = contentResolver.openFileDescriptor(imageUri!!, "w", null)
            if(fileDescriptor != null){
                // The bitmap is encoded to PNG in memory and read back in full by getBytes, so the
                // whole encoded image sits in memory before it is written.
                val ins: InputStream = getImageInputStream(bitmap)
                val buf = getBytes(ins)
                val out = FileOutputStream(fileDescriptor.fileDescriptor)
                out.write(buf)
                out.close()
                ins.close()
                fileDescriptor.close()
                contentResolver.update(imageUri, contentValues, null, null)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The values are cleared so that the final update sends only IS_PENDING = 0 and leaves the
        // name and type as they are.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        contentResolver.update(imageUri!!, contentValues, null, null)
        finish()
    }

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len = 0
        // read may fill less than the whole buffer, so only the first len bytes are copied each
        // time. A return of -1 marks the end of the stream.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }
    
    /**
     * Encodes the bitmap to PNG in memory and wraps the bytes in a stream. toByteArray makes a
     * copy, so the data is held twice until the output stream is discarded.
     */
    private fun getImageInputStream(bitmap: Bitmap): InputStream {
        val stream=ByteArrayOutputStream() //ByteArrayOutputStream
        bitmap.compress( Bitmap.CompressFormat.PNG, 100, stream )
        return ByteArrayInputStream(stream.toByteArray())
    }

    /**
     * Inserts a row into the external images collection using the file's name and a generic image
     * MIME type. On API 29 and up the row is created pending and then released by setting
     * IS_PENDING back to 0.
     */
    private fun updateImageResource(file: File, bitmap: Bitmap) {
        var values: ContentValues? = ContentValues()
        values?.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName())
        values?.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values?.put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        var uri = this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values?.clear()
            values?.put(MediaStore.Images.Media.IS_PENDING, 0)
            this.contentResolver.update(uri!!, values, null, null)
        }
    }

    /**
     * 펜툴 초기화
     */
    private fun initPen() {
        // Restores the pen width and color, defaulting to 5 and PEN_COLOR_BLACK. The two view
        // setters below also push the width and the color to the canvas.
        penWidth = AppPreferences.prefs.getInt("study_note_pen_width", 5)
        penColor = AppPreferences.prefs.getInt("study_note_pen_color", PEN_COLOR_BLACK)

        setPenWidthView()
        setPenColorView()
    }

    /**
     * 지우개 초기화
     */
    private fun initErase() {
        // Only the stored value is restored here. The canvas receives the eraser width when erase
        // mode is entered through toggleEraser.
        eraseWidth = AppPreferences.prefs.getInt("study_note_erase_width", 20)
        // getString can return null for a stored null, and the elvis operator then falls back to
        // area mode.
        eraseMode = AppPreferences.prefs.getString("study_note_erase_mode", ERASE_MODE_AREA) ?: ERASE_MODE_AREA

        setEraseWidthView()
    }

    /**
     * 배경 불투명도 초기화
     */
    private fun initOpacity() {
        // Reads the stored step, defaulting to 4, then sets the background alpha and builds the
        // label.
        canvasOpacity = AppPreferences.prefs.getInt("study_note_opacity", 4)
        val canvasBg: RelativeLayout = findViewById(R.id.dvStudyNoteCanvasBg)
        // The 10f divisor forces float division. Step 4 gives (4 + 1) / 10f = 0.5, while integer
        // division would give 0.
        canvasBg.alpha = (canvasOpacity + 1) / 10f




        // 퍼센트 표시
        if (!::opacityText.isInitialized) {
            // The label is built only once. Because of the isInitialized check, the later call
            // from reset does not add a second TextView.
            opacityText = TextView(this)
            // The label is 70dp wide with its bottom anchored to the top of the seek bar. Its
            // horizontal position comes only from x, and the 35dp subtracted there is half this
            // width.
            opacityText.layoutParams = ConstraintLayout.LayoutParams(DialogUtils.dpToPx(this, 70F).toInt(), ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomToTop = findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).id
                bottomMargin = DialogUtils.dpToPx(this@StudyNoteActivity, 5f).toInt()
            }
            opacityText.setTextColor(getColor(R.color.studyNoteOpacityProgressText))
            opacityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DialogUtils.dpToPx(this, 15f))
            opacityText.typeface = ResourcesCompat.getFont(this, R.font.nsrb)
            opacityText.gravity = Gravity.CENTER_HORIZONTAL
            // For example, step 4 shows "50%" and step 9 shows "100%".
            opacityText.text = "${(canvasOpacity + 1) * 10}%"

            findViewById<ConstraintLayout>(R.id.ivStudyNoteTools).addView(opacityText)
        }


        // On the first call no listener is attached yet, so this only moves the thumb. When reset
        // calls again, the listener from the first run is still attached and fires if the value
        // changes.
        findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).progress = canvasOpacity
        // This replaces any earlier listener. After a reset, exactly one listener is therefore
        // active.
        findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This also runs for changes made in code by the minus and plus buttons and by reset.
            // Those paths rely on it to update the label, the background alpha and the stored
            // value.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                canvasOpacity = progress

                val bounds = findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).thumb.bounds

                // The thumb bounds are relative to the seek bar, so adding the seek bar's x turns
                // them into parent coordinates. Subtracting 35dp then centres the 70dp label over
                // the thumb.
                opacityText.x = findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).x + bounds.centerX() - DialogUtils.dpToPx(this@StudyNoteActivity, 35f)
                opacityText.text = "${(progress + 1) * 10}%"

                // apply() saves the value asynchronously, so the main thread is not blocked during
                // dragging.
                AppPreferences.prefs.edit().putInt("study_note_opacity", canvasOpacity).apply()

                findViewById<RelativeLayout>(R.id.dvStudyNoteCanvasBg).alpha = (canvasOpacity + 1) / 10f
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun initToolsButtonClickListener() {
        // Sets RESULT_OK without data, so the caller receives no "image_path" extra.
        findViewById<ImageView>(R.id.ivStudyNoteClose).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        // 펜
        findViewById<RelativeLayout>(R.id.ivStudyNotePen).setOnClickListener {
            // Tapping the active tool again is ignored, so the tool boxes and the canvas eraser
            // state are not touched again.
            if (MODE_TYPE == MODE_PEN) return@setOnClickListener
            
            MODE_TYPE = MODE_PEN
            setToolsMode()

            // Switches the canvas back to drawing, using the saved pen width.
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).toggleEraser(false, penWidth)
        }

        // 지우개
        findViewById<RelativeLayout>(R.id.ivStudyNoteErase).setOnClickListener {
            if (MODE_TYPE == MODE_ERASE) return@setOnClickListener

            MODE_TYPE = MODE_ERASE
            setToolsMode()

            // Puts the canvas into eraser mode with the current eraser width.
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).toggleEraser(true, eraseWidth)
        }

        // 배경 불투명도
        findViewById<RelativeLayout>(R.id.ivStudyNoteOpacity).setOnClickListener {
            if (MODE_TYPE == MODE_OPACITY) return@setOnClickListener

            MODE_TYPE = MODE_OPACITY
            setToolsMode()

            // post defers this until after the next layout pass, because the seek bar has just
            // been made visible and its thumb bounds may not be set yet.
            findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).post {
                val bounds = findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).thumb.bounds

                opacityText.x = findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).x + bounds.centerX() - DialogUtils.dpToPx(this@StudyNoteActivity, 35f)
            }
        }

        // undo
        findViewById<ImageView>(R.id.ivStudyNoteUndo).setOnClickListener {
            // The canvas reports the new undo and redo availability through the callback
            // registered in initBtn.
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).undo()
        }

        // redo
        findViewById<ImageView>(R.id.ivStudyNoteRedo).setOnClickListener {
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).redo()
        }

        // reset
        findViewById<ImageView>(R.id.ivStudyNoteReset).setOnClickListener {
            // Clears the drawing, writes every tool default back to AppPreferences, and then
            // re-runs the init functions, which read those defaults back in.
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).clearCanvas()

            // resetInt takes the value first and the key second, while resetString takes the key
            // first and the value second.
            AppPreferences.resetInt(5, "study_note_pen_width")
            AppPreferences.resetInt(PEN_COLOR_BLACK, "study_note_pen_color")
            AppPreferences.resetInt(20, "study_note_erase_width")
            AppPreferences.resetString("study_note_erase_mode", ERASE_MODE_AREA)
            AppPreferences.resetInt(4, "study_note_opacity")

            // Returns to pen mode and turns the eraser off on the canvas, matching a fresh start.
            MODE_TYPE = MODE_PEN
            initPen()
            initErase()
            initOpacity()
            setToolsMode()
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).toggleEraser(false, penWidth)
        }

        // 저장
        findViewById<TextView>(R.id.ivStudyNoteSave).setOnClickListener {
            // 저장 공간이 100MB 미만이면 경고 후 중단
            val statFs = StatFs(Environment.getDataDirectory().absolutePath)
            // Free space on the data partition is available blocks times block size, converted to
            // MB by dividing by 1024 twice. For example, 25,600 blocks of 4096 bytes is
            // 104,857,600 bytes, which is exactly 100.0 MB and passes the check.
            val availableMb = (statFs.availableBlocksLong * statFs.blockSizeLong).toDouble() / 1024 / 1024
            if (availableMb < 100.0) {
                val title = getString(R.string.warning_storage_not_available_title)
                val message = getString(R.string.warning_storage_not_available_msg_for_draw)
                // Shows a warning message, and the save stops before the confirmation dialog is
                // built.
                com.syvorio.nfmiddle.client.util.AppDialogs.showMessage(this, message, title, false, {}, true)
                return@setOnClickListener
            }

            // Asks for confirmation before saving. The listener receives the dialog and an action
            // code, and any action other than 2 goes on to save.
            CommonDialog(this).apply {
                title = getString(R.string.notice)
                message = getString(R.string.study_note_save_alert_msg1)
                message += "\n" + getString(R.string.study_note_save_alert_msg2)
                rightButtonText = getString(R.string.confirm)
                leftButtonText = getString(R.string.cancel)
                setCancelable(false)
                listener = { commonPop: CommonDialog, action: Int ->
                    if (action != 2) {
                        // When checkPermission returns false, a permission request is shown and
                        // nothing is saved, but the dialog is still dismissed below.
                        if (checkPermission()) {
                            // 캐시폴더에 임시 저장하고 저장한 path 전송
                            val path = saveImageWithCacheFolder(this@StudyNoteActivity.findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).getBitmap())
                            val data = Intent()
                            data.putExtra("image_path", path)
                            setResult(RESULT_OK, data)
                            finish()
                        }
                    }
                    commonPop.dismiss()
                }
                // A touch outside the dialog dismisses it, which cancels the save.
                cancelOnTouchOutside = true
                show()
            }


        }
    }


    /**
     * 펜 색 선택
     */
    private fun initPenColorClickListener() {
        // Each color button sets penColor, saves it, and moves the highlight. setPenColorView also
        // pushes the color to the canvas, and the setColor call here passes the same value.
        findViewById<RelativeLayout>(R.id.rlStudyNotePenBlack).setOnClickListener {
            penColor = PEN_COLOR_BLACK
            AppPreferences.prefs.edit().putInt("study_note_pen_color", penColor).apply()
            setPenColorView()

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenBlack, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)
        }
        
        findViewById<RelativeLayout>(R.id.rlStudyNotePenRed).setOnClickListener {
            penColor = PEN_COLOR_RED
            AppPreferences.prefs.edit().putInt("study_note_pen_color", penColor).apply()
            setPenColorView()

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenRed, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)
        }

        findViewById<RelativeLayout>(R.id.rlStudyNotePenYellow).setOnClickListener {
            penColor = PEN_COLOR_YELLOW
            AppPreferences.prefs.edit().putInt("study_note_pen_color", penColor).apply()
            setPenColorView()

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenYellow, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)
        }

        findViewById<RelativeLayout>(R.id.rlStudyNotePenGreen).setOnClickListener {
            penColor = PEN_COLOR_GREEN
            AppPreferences.prefs.edit().putInt("study_note_pen_color", penColor).apply()
            setPenColorView()

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenGreen, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)
        }

        findViewById<RelativeLayout>(R.id.rlStudyNotePenBlue).setOnClickListener {
            penColor = PEN_COLOR_BLUE
            AppPreferences.prefs.edit().putInt("study_note_pen_color", penColor).apply()
            setPenColorView()

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenBlue, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)
        }

    }

    /**
     * 펜 선 굵기
     */
    private fun initPenWidthClickListener() {
        // The width buttons store the width and call setPenWidthView, which both pushes it to the
        // canvas and moves the highlight.
        findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthS).setOnClickListener {
            penWidth = 5
            AppPreferences.prefs.edit().putInt("study_note_pen_width", penWidth).apply()

            setPenWidthView()
        }
        
        findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthM).setOnClickListener {
            penWidth = 15
            AppPreferences.prefs.edit().putInt("study_note_pen_width", penWidth).apply()

            setPenWidthView()
        }

        findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthL).setOnClickListener {
            penWidth = 30
            AppPreferences.prefs.edit().putInt("study_note_pen_width", penWidth).apply()

            setPenWidthView()
        }
        
    }

    /**
     * 지우개 선 굵기
     */
    private fun initEraseWidthClickListener() {
        // setEraseWidthView only moves the highlight, so the width is pushed to the canvas here as
        // well. This button is only visible while erase mode is active.
        findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthS).setOnClickListener {
            eraseWidth = 20
            AppPreferences.prefs.edit().putInt("study_note_erase_width", eraseWidth).apply()

            setEraseWidthView()
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setStrokeWidth(eraseWidth)

        }

        findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthM).setOnClickListener {
            eraseWidth = 40
            AppPreferences.prefs.edit().putInt("study_note_erase_width", eraseWidth).apply()

            setEraseWidthView()
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setStrokeWidth(eraseWidth)
        }

        findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthL).setOnClickListener {
            eraseWidth = 80
            AppPreferences.prefs.edit().putInt("study_note_erase_width", eraseWidth).apply()

            setEraseWidthView()
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setStrokeWidth(eraseWidth)
        }
    }


    /**
     * 불투명도 선택
     */
    private fun initOpacityClickListener() {
        // 마이너스 버튼 클릭
        findViewById<ImageView>(R.id.ivStudyNoteOpacityMinus).setOnClickListener {
            // This check and the one in the plus handler keep the step within 0 to 9. Setting the
            // progress fires the seek bar listener, which updates the label and the background
            // alpha.
            if (canvasOpacity > 0) {
                canvasOpacity--

                findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).progress = canvasOpacity
                AppPreferences.prefs.edit().putInt("study_note_opacity", canvasOpacity).apply()
            }
        }

        // 플러스 버튼 클릭
        findViewById<ImageView>(R.id.ivStudyNoteOpacityPlus).setOnClickListener {
            // The step stops at 9, which is an alpha of 1.0 and a label of 100%.
            if (canvasOpacity < 9) {
                canvasOpacity++

                findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress).progress = canvasOpacity
                AppPreferences.prefs.edit().putInt("study_note_opacity", canvasOpacity).apply()
            }
        }
    }


    /**
     * 버튼들 초기화
     */
    private fun initBtn() {
        // The init functions run before the listeners are wired, and together they create
        // opacityText, which setToolsMode in onCreate needs.
        initPen()
        initErase()
        initOpacity()

        initToolsButtonClickListener()
        initPenColorClickListener()
        initPenWidthClickListener()
        initEraseWidthClickListener()
        initOpacityClickListener()

        // The canvas reports a Triple of (undo, redo, reset) availability. setDoBtns maps each
        // flag to an enabled or disabled icon.
        findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setEnableDoBtns {
            setDoBtns(it)
        }
    }

    /**
     * undo redo 버튼 설정, 전체 지우기 버튼 설정
     */
    internal fun setDoBtns(state: Triple<Boolean, Boolean, Boolean>) {
        // undo
        findViewById<ImageView>(R.id.ivStudyNoteUndo).setImageResource(
            if (state.first) R.drawable.undo_ena
            else R.drawable.undo_dis
        )
        // redo
        findViewById<ImageView>(R.id.ivStudyNoteRedo).setImageResource(
            if (state.second) R.drawable.redo_ena
            else R.drawable.redo_dis
        )
        // reset
        findViewById<ImageView>(R.id.ivStudyNoteReset).setImageResource(
            if (state.third) R.drawable.reset_ena
            else R.drawable.reset_dis
        )



    }

    /**
     * 펜 색 selected 반영
     */
    private fun setPenColorView() {
        // Highlights the button of the color that equals penColor and pushes that color to the
        // canvas. If penColor matches none of the five colors, nothing changes and the canvas
        // keeps its current color.
        if (penColor == PEN_COLOR_BLACK) {
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlack).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_25)
            findViewById<RelativeLayout>(R.id.rlStudyNotePenRed).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenYellow).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenGreen).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlue).background = null

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenBlack, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)

        } else if (penColor == PEN_COLOR_RED) {
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlack).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenRed).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_25)
            findViewById<RelativeLayout>(R.id.rlStudyNotePenYellow).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenGreen).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlue).background = null

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenRed, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)

        } else if (penColor == PEN_COLOR_YELLOW) {
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlack).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenRed).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenYellow).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_25)
            findViewById<RelativeLayout>(R.id.rlStudyNotePenGreen).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlue).background = null

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenYellow, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)

        } else if (penColor == PEN_COLOR_GREEN) {
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlack).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenRed).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenYellow).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenGreen).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_25)
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlue).background = null

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenGreen, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)

        } else if (penColor == PEN_COLOR_BLUE) {
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlack).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenRed).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenYellow).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenGreen).background = null
            findViewById<RelativeLayout>(R.id.rlStudyNotePenBlue).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_25)

            val color = ResourcesCompat.getColor(resources, R.color.studyNotePenBlue, null)
            findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setColor(color)

        }
    }

    /**
     * 펜 굵기 selected 반영
     */
    private fun setPenWidthView() {
        // The width is pushed before the highlight step, so a stored width reaches the canvas even
        // when it is none of 5, 15 or 30.
        findViewById<DrawingCanvasView>(R.id.dvStudyNoteCanvas).setStrokeWidth(penWidth)

        // The when has no else branch, so any other value leaves all three width highlights as
        // they were.
        when (penWidth) {
            5 -> {
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthS).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_5)
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthM).background = null
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthL).background = null
            }
            15 -> {
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthS).background = null
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthM).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_5)
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthL).background = null
            }
            30 -> {
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthS).background = null
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthM).background = null
                findViewById<RelativeLayout>(R.id.ivStudyNotePenWidthL).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_5)
            }
        }
    }

    /**
     * 지우개 선 굵기 selected 반영
     */
    private fun setEraseWidthView() {
        // Same pattern for the eraser widths 20, 40 and 80. Other values leave the highlights
        // unchanged.
        when (eraseWidth) {
            20 -> {
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthS).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_5)
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthM).background = null
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthL).background = null
            }
            40 -> {
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthS).background = null
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthM).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_5)
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthL).background = null
            }
            80 -> {
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthS).background = null
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthM).background = null
                findViewById<RelativeLayout>(R.id.rlStudyNoteEraseWidthL).setBackgroundResource(R.drawable.study_note_pen_sel_bg_c4c4c4_radius_5)
            }
        }
    }

    /**
     * 펜, 지우개, 배경 음영 툴 박스
     */
    private fun setToolsMode() {
        // 펜 툴 박스
        findViewById<Group>(R.id.groupStudyNotePen).visibility = if (MODE_TYPE == MODE_PEN) View.VISIBLE else View.GONE
        // 지우개 툴 박스
        findViewById<Group>(R.id.groupStudyNotePenErase).visibility = if (MODE_TYPE == MODE_ERASE) View.VISIBLE else View.GONE
        // 배경 음영 툴 박스
        findViewById<Group>(R.id.groupStudyNotePenOpacity).visibility = if (MODE_TYPE == MODE_OPACITY) View.VISIBLE else View.GONE


        // Each tool button has a disabled image and a selected image, and exactly one of the two
        // is shown depending on MODE_TYPE.
        findViewById<ImageView>(R.id.ivStudyNotePenDis).visibility = if (MODE_TYPE == MODE_PEN) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivStudyNotePenSelect).visibility = if (MODE_TYPE == MODE_PEN) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivStudyNoteEraseDis).visibility = if (MODE_TYPE == MODE_ERASE) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivStudyNoteEraseSelect).visibility = if (MODE_TYPE == MODE_ERASE) View.VISIBLE else View.GONE
        // The eraser width row is shown only in erase mode, alongside the erase tool box.
        findViewById<LinearLayout>(R.id.llStudyNoteEraseWidth).visibility = if (MODE_TYPE == MODE_ERASE) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.ivStudyNoteOpacityDis).visibility = if (MODE_TYPE == MODE_OPACITY) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivStudyNoteOpacitySelect).visibility = if (MODE_TYPE == MODE_OPACITY) View.VISIBLE else View.GONE

        // opacityText must already exist here; before initOpacity has run, this lateinit access
        // throws.
        opacityText.visibility = if (MODE_TYPE == MODE_OPACITY) View.VISIBLE else View.GONE
    }


    /**
     * 권한 로직 수행 불가능 다이얼로그
     */
    private fun showDialogToGetPermission() {

        // Any action on this popup dismisses it and finishes the activity. Action 1 also opens
        // this app's settings page.
        DialogUtils.createCommonPopup(
            this,
            message = "모든 권한 동의 후 사용가능합니다.",
            rightBtn = "설정",
            leftBtn = "종료",
            title = "동의하지 않은 권한이 있습니다.",
            listener = { commonPop: NoticeDialog, action: Int ->
                commonPop.dismiss()
                finish()
                if (action == 1) {
                    // A "package" URI built from packageName points the settings screen at this
                    // app's details page.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null))
                    // The settings screen is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        ).show()

    }

    companion object {
        // The tool bar buttons, each running the click handler set in initBtn.
        @JvmStatic
        fun selectSmallPenWidth(activity: StudyNoteActivity, view: View) {
            // callOnClick runs the attached listener directly, without the click sound or
            // accessibility event that performClick produces. It returns false when no listener is
            // set.
            activity.findViewById<View>(R.id.ivStudyNotePenWidthS).callOnClick()
        }

        @JvmStatic
        fun selectMediumPenWidth(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNotePenWidthM).callOnClick()
        }

        @JvmStatic
        fun selectLargePenWidth(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNotePenWidthL).callOnClick()
        }

        @JvmStatic
        fun decreaseOpacity(activity: StudyNoteActivity, view: View) {
            // Goes through the minus handler, so the lower bound of 0 still applies.
            activity.findViewById<View>(R.id.ivStudyNoteOpacityMinus).callOnClick()
        }

        @JvmStatic
        fun increaseOpacity(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNoteOpacityPlus).callOnClick()
        }

        @JvmStatic
        fun onCloseClick(activity: StudyNoteActivity, view: View) {
            // Finishes with RESULT_OK and no image path, the same as the close button.
            activity.findViewById<View>(R.id.ivStudyNoteClose).callOnClick()
        }

        @JvmStatic
        fun selectPenMode(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNotePen).callOnClick()
        }

        @JvmStatic
        fun selectEraseMode(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNoteErase).callOnClick()
        }

        @JvmStatic
        fun selectOpacityMode(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNoteOpacity).callOnClick()
        }

        @JvmStatic
        fun onUndoClick(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNoteUndo).callOnClick()
        }

        @JvmStatic
        fun onRedoClick(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNoteRedo).callOnClick()
        }

        @JvmStatic
        fun onResetClick(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.ivStudyNoteReset).callOnClick()
        }

        @JvmStatic
        fun onSaveClick(activity: StudyNoteActivity, view: View) {
            // Runs the full save path, including the free-space check, the confirmation dialog and
            // the permission check, rather than saving directly.
            activity.findViewById<View>(R.id.ivStudyNoteSave).callOnClick()
        }

        @JvmStatic
        fun selectBlackPen(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNotePenBlack).callOnClick()
        }

        @JvmStatic
        fun selectRedPen(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNotePenRed).callOnClick()
        }

        @JvmStatic
        fun selectYellowPen(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNotePenYellow).callOnClick()
        }

        @JvmStatic
        fun selectGreenPen(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNotePenGreen).callOnClick()
        }

        @JvmStatic
        fun selectBluePen(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNotePenBlue).callOnClick()
        }

        @JvmStatic
        fun selectSmallEraseWidth(activity: StudyNoteActivity, view: View) {
            // Selects eraser width 20 and pushes it to the canvas through the button's listener.
            activity.findViewById<View>(R.id.rlStudyNoteEraseWidthS).callOnClick()
        }

        @JvmStatic
        fun selectMediumEraseWidth(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNoteEraseWidthM).callOnClick()
        }

        @JvmStatic
        fun selectLargeEraseWidth(activity: StudyNoteActivity, view: View) {
            activity.findViewById<View>(R.id.rlStudyNoteEraseWidthL).callOnClick()
        }

        /** Centres the percentage label over the seek bar thumb. */
        @JvmStatic
        fun positionOpacityText(activity: StudyNoteActivity) {
            // Uses the same formula as the seek bar listener: seek bar x plus the thumb's centre,
            // minus half of the 70dp label width.
            val seekBar = activity.findViewById<AppCompatSeekBar>(R.id.sbStudyNoteOpacityProgress)
            // Call this after layout. Before that the thumb bounds can be empty, and the label
            // then lands 35dp to the left of the seek bar's x.
            activity.opacityText.x = seekBar.x + seekBar.thumb.bounds.centerX() - DialogUtils.dpToPx(activity, 35f)
        }

        @JvmStatic
        fun onMediaScanned(uri: Uri?, path: String?) {
            // Only logs the scanned path; the uri argument is not used.
            AppLogger.instance.log("Finished scanning $path")
        }
    }
}
