/*
 * Shows a local image picked through the album library. newInstance stores the AlbumFile as a
 * parcelable argument, and onCreate restores it. onViewCreated passes its path, with the inflated
 * ImageView, to ImageUtils.loadImageByFile. No image is loaded if the argument is absent.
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
import com.yanzhenjie.album.AlbumFile

class ImageFragment : Fragment() {

    private var fileImage: AlbumFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same key holds a String in ImageFilesFragment, so each fragment must be built
        // through its own newInstance.
        fileImage = arguments?.getParcelable(EXTRA_FILE_IMAGE)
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
        val file = fileImage ?: return
        val pathFile = file.path
        val imageView = requireView().findViewById<ImageView>(R.id.imageFile)
        ImageUtils.loadImageByFile(pathFile, imageView)
    }

    companion object {
        fun newInstance(file: AlbumFile) =
            ImageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FILE_IMAGE, file)
                }
            }
    }
}
