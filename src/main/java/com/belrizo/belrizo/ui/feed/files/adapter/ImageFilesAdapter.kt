/*
 * Shows a grid of feed file previews. The rows are kept as two parallel string lists, ids and
 * values, and each row is bound through ImageFilesListItemVH. One isPdf flag for the whole adapter
 * picks the PDF or image version of every row. Callers fill the grid with setList, then change it
 * with addItem and removeItem. The two-list overloads serve images and the one-list overloads
 * serve PDFs, so the lists keep matching indices.
 */
package com.belrizo.belrizo.ui.feed.files.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class ImageFilesAdapter(private val listener: (pos: Int, id: String) -> Unit) :
    RecyclerView.Adapter<ImageFilesListItemVH>() {

    /**
     * Ids shown per row; its size is the item count.
     */
    private val imagesList = mutableListOf<String>()
    /**
     * Values at the same index as imagesList; read only in image mode, where it must be at least
     * as long as imagesList.
     */
    private val imagesValuesList = mutableListOf<String>()
    private var isPdf = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageFilesListItemVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_grid_preview, parent, false)
        return ImageFilesListItemVH(view)
    }

    override fun getItemCount(): Int {
        return this.imagesList.size
    }

    override fun onBindViewHolder(holder: ImageFilesListItemVH, position: Int) {
        // Every row uses this flag, so the last call that set it decides how rows bind; addItem
        // and removeItem change it without rebinding rows already on screen.
        if (isPdf) {
            holder.setData(
                this.imagesList[position],
                position,
                listener
            )
        } else {
            holder.setData(
                this.imagesList[position],
                this.imagesValuesList[position],
                position,
                listener
            )
        }

    }

    fun setList(imagesList: List<String>, imagesValuesList: List<String>, isPdf: Boolean) {
        // Appends to any existing rows rather than replacing them.
        this.imagesList.addAll(imagesList)
        this.isPdf = isPdf
        this.imagesValuesList.addAll(imagesValuesList)
        notifyDataSetChanged()
    }

    fun setList(imagesList: List<String>, isPdf: Boolean) {
        this.imagesList.addAll(imagesList)
        this.isPdf = isPdf
        notifyDataSetChanged()
    }

    fun addItem(item: String, value: String, isPdf: Boolean) {
        this.imagesList.add(item)
        this.isPdf = isPdf
        this.imagesValuesList.add(value)
        notifyItemInserted(this.imagesList.size - 1)
    }

    fun addItem(item: String, isPdf: Boolean) {
        this.imagesList.add(item)
        this.isPdf = isPdf
        notifyItemInserted(this.imagesList.size - 1)
    }

    fun removeItem(item: String, value: String, isPdf: Boolean) {
        // Only the first row with a matching id is removed; an id that is not found changes
        // nothing, including the flag.
        val index = this.imagesList.indexOfFirst {
            it == item
        }
        if (index != -1) {
            this.imagesList.removeAt(index)
            this.isPdf = isPdf
            this.imagesValuesList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun removeItem(item: String, isPdf: Boolean) {
        val index = this.imagesList.indexOfFirst {
            it == item
        }
        if (index != -1) {
            this.imagesList.removeAt(index)
            this.isPdf = isPdf
            notifyItemRemoved(index)
        }
    }


}
