/*
 * Shows an image given as a URI string in the "path" extra and returns the user's choice to the
 * caller: save finishes with RESULT_OK, while cancel or the close button finishes with
 * RESULT_CANCELED.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import com.syvorio.nfmiddle.client.util.ClickHelper
import com.syvorio.nfmiddle.client.R
import androidx.appcompat.app.AppCompatActivity

class TemporaryImageShow : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temporary_image)

        // Without a "path" extra the image view keeps whatever its layout sets.
        intent.getStringExtra("path")?.also {
            findViewById<ImageView>(R.id.img_temporary).setImageURI(Uri.parse(it))
        }

        // Cancel and close behave the same, so the caller cannot tell them apart.
        ClickHelper.setOnClick(findViewById<Button>(R.id.btn_cancel)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        ClickHelper.setOnClick(findViewById<ImageButton>(R.id.ibt_result_close)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        ClickHelper.setOnClick(findViewById<Button>(R.id.btn_save)) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
