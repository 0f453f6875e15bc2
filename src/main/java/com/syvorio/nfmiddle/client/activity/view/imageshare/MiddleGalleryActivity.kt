/*
 * Lists the device's images from MediaStore in a five-column grid. Only PNG and JPEG images under
 * fixed size and dimension limits are listed, newest first. A tap stores the image's file path in
 * imagePath and opens TemporaryImageShow to preview it. When the preview returns OK, this screen
 * returns that path with a "file:" prefix as the "path" extra, which ImageShareActivity reads in
 * onGalleryResult. imagePath is the only state carried from the click to the result callback, so
 * each tap overwrites it.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.CommonActivity
import android.widget.GridView

class MiddleGalleryActivity : CommonActivity() {

    private val ibt_result_close: ImageButton get() = findViewById(R.id.ibt_result_close)
    private val tv_counter: TextView get() = findViewById(R.id.tv_counter)
    private val gridView: GridView get() = findViewById(R.id.gridView)

    private val RESULT_TEMPORARY = 4394
    private val REQUEST_READ_EXTERMAL_STORAGE = 1000

    private var imagePath: String? = null

    val detailResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDetailResult(it) }

    /**
     * Any result other than OK keeps the grid open for another choice.
     */
    fun onDetailResult(it: ActivityResult) {

        if ( it.resultCode == RESULT_OK) {
            val intent = Intent()
            // For example, "/storage/emulated/0/DCIM/a.jpg" becomes
            // "file:/storage/emulated/0/DCIM/a.jpg".
            intent.putExtra("path", "file:" + imagePath)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_middle_gallery)
        ibt_result_close.setOnClickListener { finish() }
        getAllPhotos()
    }

    private fun launchDetail(path: String?) {
        val intent = Intent(this, TemporaryImageShow::class.java)
        intent.putExtra("path", path)
        detailResult.launch(intent)
    }

    private fun getAllPhotos() {
        val allPhotosList = ArrayList<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        // Bound in order to the six placeholders in the selection: three MIME types, then the
        // exclusive upper bounds for SIZE, WIDTH and HEIGHT.
        val mime_type = arrayOf(
            "image/png",
            "image/jpg",
            "image/jpeg",
            "10485760",
            "4000",
            "4000"
        )

        // A null projection returns every column, and DESC on DATE_ADDED puts the newest images
        // first.
        val cursor: Cursor? = contentResolver.query(
            uri,
            null,
            "("+MediaStore.Images.Media.MIME_TYPE +"=?"+" OR "+MediaStore.Images.Media.MIME_TYPE+"=?"+" OR "+MediaStore.Images.Media.MIME_TYPE+"=?"+") and " + MediaStore.Images.Media.SIZE+" < ? and " + MediaStore.Images.Media.WIDTH+" < ? and " + MediaStore.Images.Media.HEIGHT+" < ?",
            mime_type,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )

        // With a null cursor the list stays empty, and the counter shows zero.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Throws if the DATA column is absent.
                val dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

                val absolutePath = cursor.getString(dataColumnIndex)
                allPhotosList.add(absolutePath)
            }

            cursor.close()
        }

        tv_counter.text = getString(R.string.gallery_image_count, allPhotosList.size)
        val adapter = MyAdapter(this, allPhotosList)
        gridView.numColumns = 5
        gridView.adapter = adapter
        // Plays a 50 ms shrink to 0.9 scale, then a 50 ms return to full size, as tap feedback.
        gridView.setOnItemClickListener { parent, view, position, id ->
            view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).withEndAction {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start()
            }.start()

            // Reads the tag stored under the view's own id, the same key the adapter used when it
            // set the path.
            imagePath = view.getTag(view.id) as String

            launchDetail(imagePath)
        }
    }


    /**
     * Backs the grid with the list of file paths. Position is both the index into that list and
     * the item id.
     */
    class MyAdapter(val context: Context, uriArr : ArrayList<String>) : BaseAdapter() {

        private var items = ArrayList<String>()

        init {
            // Keeps a reference to the caller's list rather than a copy.
            items = uriArr
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new ImageView is built for every position; convertView is not used.
            val i = ImageView(context)
            i.setTag(i.id , items[position])

            i.adjustViewBounds = true
            i.scaleType = ImageView.ScaleType.FIT_XY
            i.background = context.getDrawable(R.drawable.view_image_round_corner)
            i.clipToOutline = true

            // Loads a square of 210 dp converted with the system density, center-cropped. At
            // density 3.0 that is 630 by 630 pixels.
            Glide.with(context).load(items[position]).override((210* Resources.getSystem().displayMetrics.density).toInt() , (210* Resources.getSystem().displayMetrics.density).toInt()).centerCrop().into(i)

            return i
        }

        override fun getCount(): Int {
            return items.count()
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
