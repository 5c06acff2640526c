/*
 * Keeps a mutable list of SubGroupTrip, inflates item_subgroups rows as SubGroupListItemVH and
 * gives each row the shared listener. addItem and the id-based updateItem store the result of
 * newSubGroupTrip(), while the position-based updateItem stores the given object itself. The id
 * lookups act on the first match only.
 */
package com.belrizo.belrizo.ui.utils.subgroups.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.belrizo.R

class SubGroupsListAdapter(
    private val listener: (position: Int, name: String, subGroupTrip: SubGroupTrip, action: Int) -> Unit
) :
    RecyclerView.Adapter<SubGroupListItemVH>() {

    private val subGroupList = mutableListOf<SubGroupTrip>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubGroupListItemVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subgroups, parent, false)
        return SubGroupListItemVH(view)
    }

    override fun getItemCount(): Int {
        return subGroupList.size
    }

    override fun onBindViewHolder(holder: SubGroupListItemVH, position: Int) {
        holder.setData(subGroupList[position], position, listener)
    }

    fun addItem(subGroupTrip: SubGroupTrip) {
        subGroupList.add(subGroupTrip.newSubGroupTrip())
        // Redraws every row rather than just the new one.
        notifyDataSetChanged()
    }

    fun updateItem(subGroupTrip: SubGroupTrip) {
        // Holds the index of the first item with the same id, or stays -1 so an unknown id changes
        // nothing.
        var text = -1
        for ((index, value) in subGroupList.withIndex()) {
            if (value.id == subGroupTrip.id) {
                text = index
                break
            }
        }

        if (text != -1) {
            // Removing and inserting at the same index keeps the position; for example, a match at
            // index 2 is replaced at index 2.
            subGroupList.removeAt(text)
            notifyItemRemoved(text)
            subGroupList.add(text, subGroupTrip.newSubGroupTrip())
            notifyItemInserted(text)
        }
    }

    fun updateItem(position: Int, subGroupTrip: SubGroupTrip) {
        // position must lie within the list.
        subGroupList[position] = subGroupTrip
        notifyItemChanged(position)
    }

    fun removeItem(id: String) {
        var text = -1
        for ((index, value) in subGroupList.withIndex()) {
            if (value.id == id) {
                text = index
                break
            }
        }

        if (text != -1) {
            subGroupList.removeAt(text)
            notifyItemRemoved(text)
        }
    }

    fun setList(subGroupList: List<SubGroupTrip>) {
        // Appends to any existing items, so calling it twice with the same list duplicates rows.
        this.subGroupList.addAll(subGroupList)
        notifyDataSetChanged()
    }
}
