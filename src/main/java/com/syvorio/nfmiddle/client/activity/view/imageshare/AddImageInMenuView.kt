/*
 * Compound view that swaps between an empty "add" layout and a filled layout with a rounded
 * thumbnail and a file name. Tapping the empty layout calls the callback from
 * setRequireFileListener, which must be set first because it is lateinit. The caller then passes
 * the chosen image path to setSelectedImagePath, which shows the filled layout and loads the
 * thumbnail. The delete button or clear resets the path and goes back to the empty layout.
 * hasImage reports whether a non-empty path is held.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.component.RoundedCornersTransformation

import device.DeviceUtils

class AddImageInMenuView : FrameLayout {

    private lateinit var layEmpty: LinearLayout
    private lateinit var layAddAfter: LinearLayout
    private lateinit var imgThumbnail: ImageView
    private lateinit var tvFileName: TextView

    var imagePath: String? = null

    lateinit var callback: () -> Unit

    fun setRequireFileListener(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * JvmOverloads creates the one-, two- and three-argument constructors used when inflating from
     * XML. Inflating with this view as root attaches the children, so the findViewById calls below
     * can find them.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_add_image_in_menu, this)

        layEmpty = findViewById(R.id.lay_empty)
        layAddAfter = findViewById(R.id.lay_add_after)
        imgThumbnail = findViewById(R.id.img_thumnail)
        tvFileName = findViewById(R.id.tv_file_name)

        layEmpty.setOnClickListener { addImage() }
        findViewById<ImageView>(R.id.img_delete).setOnClickListener { deleteAddedImage() }
    }

    /**
     * The size is 39 or 89 dp in pixels, truncated. For example, 89 at density 2.0 gives 178 px.
     */
    private fun attachedImageSize() : Int{
        val dpi =  if (DeviceUtils.isTablet() || DeviceUtils.isSmallScreen()) 39 else 89
        return  (dpi *
            Resources.getSystem().displayMetrics.density).toInt()
    }
    fun setSelectedImagePath(imagePath: String) {
        this.imagePath = imagePath
        val uri = Uri.parse(imagePath)

        changeLayout(true)

        // Glide.with(view) ties the load to this view's lifecycle, and the same size on both axes
        // gives a square thumbnail.
        Glide.with(imgThumbnail)
            .load(uri)
            .apply(RequestOptions().transform(RoundedCornersTransformation(context)))
            .override(attachedImageSize(), attachedImageSize())
            .into(imgThumbnail)

        // This shows only the last segment of the path, so a path ending in "/photos/cat.jpg"
        // shows "cat.jpg".
        tvFileName.text = uri.lastPathSegment
    }

    private fun addImage() {
        callback.invoke()
    }

    private fun changeLayout(hasImage: Boolean) {
        if (hasImage) {
            layAddAfter.visibility = View.VISIBLE
            layEmpty.visibility = View.GONE
        } else {
            layAddAfter.visibility = View.GONE
            layEmpty.visibility = View.VISIBLE
        }
    }


    private fun deleteAddedImage() {
        changeLayout(false)
        imagePath = null
        // Clearing to transparent removes the old bitmap so it does not come back the next time
        // the filled layout is shown.
        imgThumbnail.setImageResource(android.R.color.transparent)
    }

    fun clear() {
        deleteAddedImage()
    }

    /**
     * Both null and an empty string count as having no image.
     */
    fun hasImage(): Boolean = imagePath.isNullOrEmpty().not()

}
