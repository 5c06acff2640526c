/*
 * Shows request entries in a RecyclerView, inflating the shared item_travelers_list row for each
 * entry and giving every row the click callback passed in at construction. The adapter keeps its
 * own list, so rows change only when setList is called.
 */
package com.belrizo.belrizo.ui.utils.requests.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.usecases.settings.UserRequestResult
import com.belrizo.belrizo.R

class UserRequestsListAdapter(
    private val listener: (UserRequestResult) -> Unit
) : RecyclerView.Adapter<UserRequestsListItemVH>() {

    private var usersList: MutableList<UserRequestResult> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRequestsListItemVH {
        return UserRequestsListItemVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_travelers_list, parent, false)
        )
    }

    override fun getItemCount(): Int = usersList.size

    override fun onBindViewHolder(holder: UserRequestsListItemVH, position: Int) {
        holder.setData(usersList[position], position, listener)
    }

    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's
     * reference, then redraws every row. Passing an empty list leaves zero rows.
     */
    fun setList(usersList: List<UserRequestResult>) {
        this.usersList.clear()
        this.usersList.addAll(usersList)
        notifyDataSetChanged()
    }
}
