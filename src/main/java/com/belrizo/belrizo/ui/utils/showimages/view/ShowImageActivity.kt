/*
 * Shows a list of image identifiers in a RecyclerView that snaps to one item at a time. onCreate
 * reads the intent extras to pick a route, the image list, optional feed values and a start
 * position, and passes them to ImageAdapter. When the caller asks for it, onBackPressed returns
 * the position of the snapped image.
 */
package com.belrizo.belrizo.ui.utils.showimages.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearSnapHelper
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.utils.showimages.adapter.ImageAdapter
import kotlinx.android.synthetic.main.activity_show_image.*

const val FILES_ROUTE = "file_route"
const val FEED_IMAGES_VALUES = "feed_images_values"

/**
 * Intent extra keys; IS_FROM_FILES holds the start position as an Int, while IS_FROM_EXTERNAL_FILE
 * is only tested for presence.
 */
const val IMAGES_ID = "images_id"
const val BACKPRESSED_NEEDED = "backpress_needed"
const val IS_FROM_FILES = "is_from_files"
const val IS_FROM_EXTERNAL_FILE = "is_from_external_file"

class ShowImageActivity: AppCompatActivity() {

    /**
     * Kept as a field so onBackPressed can ask which item is currently snapped.
     */
    val snapHelper = LinearSnapHelper()
    /**
     * Stays false unless the BACKPRESSED_NEEDED extra is present, so by default back returns no
     * result.
     */
    var backpressedIsNeeded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_image)

        val adapter = ImageAdapter()
        recyclerViewImages.adapter = adapter

        snapHelper.attachToRecyclerView(recyclerViewImages)

        if (intent.hasExtra(BACKPRESSED_NEEDED)) {
            backpressedIsNeeded = intent.extras?.getBoolean(BACKPRESSED_NEEDED) ?: true
        }

        // Defaults to "feedPics" when no FILES_ROUTE extra is given.
        var route = "feedPics"
        if (intent.hasExtra(FILES_ROUTE)) {
            route = intent.extras?.getString(FILES_ROUTE) ?: "feedPics"
        }

        if (intent.hasExtra(IS_FROM_FILES)) {
            val value = intent.extras?.getInt(IS_FROM_FILES)

            if (intent.hasExtra(IS_FROM_EXTERNAL_FILE)) {
                // External files get no feed values and an empty route.
                adapter.setList((intent.extras?.getSerializable(IMAGES_ID) as List<String>), listOf(), "", this)
            } else {
                adapter.setList((intent.extras?.getSerializable(IMAGES_ID) as List<String>), (intent.extras?.getSerializable(FEED_IMAGES_VALUES) as List<String>),route, this)
            }

            // The IS_FROM_FILES Int is the starting index; for example, 3 scrolls straight to the
            // fourth image.
            value?.let {
                recyclerViewImages.scrollToPosition(it)
            }
        } else {
            adapter.setList(intent.extras?.getSerializable(IMAGES_ID) as List<String>,listOf() ,route, this)
        }

        btnCloseImages.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (backpressedIsNeeded) {
            // Finds the view the snap helper has settled on; if there is none, currentPosition
            // stays null.
            val currentView = snapHelper.findSnapView(recyclerViewImages.layoutManager)
            val currentPosition = currentView?.let { recyclerViewImages.getChildAdapterPosition(it) }

            val intent = Intent()
            // "BACK" carries the adapter position of the snapped image, or null when nothing is
            // snapped.
            intent.putExtra("BACK", currentPosition)
            setResult(Activity.RESULT_OK, intent)

            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
