/*
 * Shows one image in a fragment. newInstance packs an image id and a value string into the
 * arguments, and onCreate reads them back. onViewCreated then hands both, with the inflated
 * ImageView, to ImageUtils.downloadAndLoadFeedImages. Nothing is loaded when either argument is
 * missing.
 */
package com.belrizo.belrizo.ui.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils

class ImageFilesFragment : Fragment() {

    private var fileImageId: String? = null
    private var fileValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileImageId = arguments?.getString(EXTRA_FILE_IMAGE)
        fileValue = arguments?.getString(EXTRA_FILE_IMAGE_VALUE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertions below rely on this check, because mutable properties don't
        // smart-cast.
        if (fileImageId == null || fileValue == null) {
            return
        }
        val imageView = requireView().findViewById<ImageView>(R.id.imageFile)
        ImageUtils.downloadAndLoadFeedImages(fileImageId!!, fileValue!!, imageView)
    }

    companion object {

        /**
         * Arguments are set here, before the fragment is attached, so that onCreate can read them.
         */
        fun newInstance(fileId: String, fileValue: String) =
            ImageFilesFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_FILE_IMAGE, fileId)
                    putString(EXTRA_FILE_IMAGE_VALUE, fileValue)
                }
            }
    }
}
