/*
 * Lists one row per trip user, inflated from item_general_view. Each user is paired with the
 * balance whose id equals the user's uid, and both go to OverviewItemVH along with the click
 * listener.
 */
package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.UserBalance

class OverviewAdapter(private val listener: (String, Map<String, Any?>) -> Unit) :
    RecyclerView.Adapter<OverviewItemVH>() {

    private var usersList = ArrayList<TripUser>()
    private var usersBalances = ArrayList<UserBalance>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewItemVH {
        return OverviewItemVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_general_view,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = usersList.count()

    override fun onBindViewHolder(holder: OverviewItemVH, position: Int) {
        val user = usersList[position]
        // Linear search on every bind. With duplicate ids the first match wins, and a user with no
        // balance gets a default UserBalance.
        val userBalance = usersBalances.firstOrNull { it.id == usersList[position].uid }
        holder.setData(user, userBalance ?: UserBalance(), listener)
    }

    /**
     * The row count follows usersList only, so balances with no matching user are never shown.
     */
    fun setList(usersList: ArrayList<TripUser>, usersBalances: ArrayList<UserBalance>) {
        this.usersList = usersList
        this.usersBalances = usersBalances
        notifyDataSetChanged()
    }
}
