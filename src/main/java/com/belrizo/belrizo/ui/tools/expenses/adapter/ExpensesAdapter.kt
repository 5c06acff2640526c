/*
 * Supplies transaction rows to a RecyclerView. Each row is inflated from item_expenses and filled
 * by ExpensesItemVH.setData, which also receives the click listener that takes a transaction id
 * and its serialized map.
 */
package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Transaction

class ExpensesAdapter(private val listener: (String, Map<String, Any?>) -> Unit) :
    RecyclerView.Adapter<ExpensesItemVH>() {

    private var expensesList = listOf<Transaction>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpensesItemVH {
        return ExpensesItemVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_expenses,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = expensesList.count()

    override fun onBindViewHolder(holder: ExpensesItemVH, position: Int) {
        holder.setData(expensesList[position], listener)
    }

    /**
     * Keeps the given list reference and redraws every row, with no per-item diff computed.
     */
    fun setList(expensesList: List<Transaction>) {
        this.expensesList = expensesList
        notifyDataSetChanged()
    }
}
