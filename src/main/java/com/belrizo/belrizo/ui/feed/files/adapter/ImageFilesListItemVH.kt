/*
 * Fills one preview cell in one of two ways. It either loads an image or video thumbnail through
 * ImageUtils from an id and value, or shows a PDF placeholder labelled with part of its id. Both
 * overloads report a click as the bound position and id.
 */
package com.belrizo.belrizo.ui.feed.files.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils

class ImageFilesListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(
        imageId: String,
        imageValue: String,
        position: Int,
        listener: (pos: Int, key: String) -> Unit
    ) {
        when {
            // A value containing ".mp4" shows the video icon and its background; any other value
            // hides them, so a reused cell does not keep a stale icon.
            imageValue.contains(".mp4") -> {
                itemView.findViewById<ImageView>(R.id.videoIcon2).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.viewBg2).visibility = View.VISIBLE
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.videoIcon2).visibility = View.GONE
                itemView.findViewById<View>(R.id.viewBg2).visibility = View.GONE
            }
        }
        ImageUtils.downloadAndLoadFeedImages(
            imageId, imageValue,
            itemView.findViewById(R.id.ivImagePreview)
        )
        // Position is captured at bind time, so it is the row index as last bound.
        itemView.setOnClickListener {
            listener(position, imageId)
        }
    }

    fun setData(
        imageId: String,
        position: Int,
        listener: (pos: Int, key: String) -> Unit
    ) {
        itemView.findViewById<ImageView>(R.id.ivImagePreview).setImageResource(R.drawable.ph_pdf_file)
        itemView.findViewById<TextView>(R.id.tvPdfName).visibility = View.VISIBLE

        // Label is the text after the last dash, e.g. "a1-report.pdf" gives "report.pdf"; an id
        // with no dash is shown whole.
        val pdfName = imageId.split("-").last()
        itemView.findViewById<TextView>(R.id.tvPdfName).text = pdfName
        itemView.setOnClickListener {
            listener(position, imageId)
        }
    }
}
