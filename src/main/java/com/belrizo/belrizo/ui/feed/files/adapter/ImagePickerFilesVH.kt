/*
 * Binds one picker cell. It shows either a local image from the "feedPics" directory or a PDF
 * placeholder with a name label, plus a selection overlay when userState is true.
 */
package com.belrizo.belrizo.ui.feed.files.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils

class ImagePickerFilesVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(
        idKey: String,
        userState: Boolean,
        isPdf: Boolean,
        listener: (key: String, userState: Boolean) -> Unit
    ) {

        if (!isPdf) {
            ImageUtils.loadImageByDirLocal(
                "feedPics",
                idKey,
                this.itemView.findViewById(R.id.ivImagePreview)
            )
        } else {
            itemView.findViewById<ImageView>(R.id.ivImagePreview)
                .setImageResource(R.drawable.ph_pdf_file)
            itemView.findViewById<TextView>(R.id.tvPdfName).visibility = View.VISIBLE
            // Name is the text after the last dash; "x-doc.pdf" shows "doc.pdf".
            val pdfName = idKey.split("-").last()
            itemView.findViewById<TextView>(R.id.tvPdfName).text = pdfName
        }
        // Set in both branches so a reused cell never keeps the previous row's overlay.
        when (userState) {
            true -> itemView.findViewById<ConstraintLayout>(R.id.layoutSelected).visibility =
                View.VISIBLE
            false -> itemView.findViewById<ConstraintLayout>(R.id.layoutSelected).visibility =
                View.GONE
        }
        // Reports the state as bound, not toggled; the overlay changes only after the caller
        // updates the map and calls setList again.
        itemView.setOnClickListener {
            listener(idKey, userState)
        }
    }
}
