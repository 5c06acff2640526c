/*
 * Shows a selectable grid built from a map of file key to selection state. Each entry and a shared
 * isPdf flag go to ImagePickerFilesVH, whose clicks go straight to the listener.
 */
package com.belrizo.belrizo.ui.feed.files.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class ImagePickerFilesAdapterVH(private val listener: (key: String, userState: Boolean) -> Unit) :
    RecyclerView.Adapter<ImagePickerFilesVH>() {

    /**
     * Row order follows the HashMap's key iteration, not insertion order.
     */
    private var filesList = HashMap<String, Boolean>()
    private var isPdf = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePickerFilesVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_grid_preview, parent, false)
        return ImagePickerFilesVH(view)
    }

    override fun getItemCount(): Int {
        return this.filesList.size
    }

    override fun onBindViewHolder(holder: ImagePickerFilesVH, position: Int) {
        // elementAt walks the key set, so each bind costs time linear in position.
        val key = this.filesList.keys.elementAt(position)
        holder.setData(
            key,
            this.filesList.getValue(key),
            this.isPdf,
            this.listener
        )
    }

    fun setList(filesList: HashMap<String, Boolean>, isPdf: Boolean) {
        // Keeps the caller's map itself, so later edits to it appear only after the adapter is
        // notified.
        this.filesList = filesList
        this.isPdf = isPdf
        notifyDataSetChanged()
    }


}
