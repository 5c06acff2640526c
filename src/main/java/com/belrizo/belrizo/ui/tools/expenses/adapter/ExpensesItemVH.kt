/*
 * Fills one transaction row. An Expense shows its title, amount and payer, while any other
 * Transaction is cast to Payment and shows payer, recipient and amount, with names looked up in
 * appStore.state.usersMap.
 */
package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.utils.AppUtils
import kotlinx.android.synthetic.main.item_expenses.view.*

class ExpensesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(expense: Transaction, listener: (String, Map<String, Any?>) -> Unit) {
        when (expense) {
            is Expense -> {
                // Both branches set the icon and all three text views, so a recycled row never
                // keeps values from the transaction it showed before.
                itemView.checkBox_settle_up.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_shopping_basket))
                itemView.textView_one_expense_row.text = expense.title
                // The whole-number amount is shown with two decimals in the default locale, e.g. 12
                // becomes "12.00".
                itemView.textView_cost_expense_row.text =
                    "${expense.currency}$${"%.2f".format(expense.amount.toDouble())}"

                // An id missing from usersMap falls back to a default TripUser rather than
                // failing, so the row still renders.
                val paidBy = appStore.state.usersMap[expense.paidBy] ?: TripUser()

                // The HTML b tag is what makes the payer's name bold once Html.fromHtml parses it.
                val paidByText =
                    "${itemView.context.getString(R.string.expense_paid_by)} <b>${paidBy.name}</b>"

                itemView.textView_two_expense_row.text =
                    Html.fromHtml(paidByText)
            }
            else -> {
                val payment = expense as Payment
                itemView.checkBox_settle_up.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_pay_action))

                val paidBy = appStore.state.usersMap[payment.paidBy] ?: TripUser()
                val paidTo = appStore.state.usersMap[payment.paidTo] ?: TripUser()

                AppUtils.setTextViewHTML(
                    itemView.textView_one_expense_row,
                    String.format(itemView.context.getString(R.string.expense_from), paidBy.name)
                )

                AppUtils.setTextViewHTML(
                    itemView.textView_two_expense_row,
                    String.format(itemView.context.getString(R.string.expense_to), paidTo.name)
                )

                itemView.textView_cost_expense_row.text =
                    "${payment.currency}$${"%.2f".format(payment.amount.toDouble())}"


            }
        }
        // Replaced on each bind, so a click on a recycled view reports the transaction it
        // currently shows, by id and by its serialize(true) map.
        itemView.layoutRoot.setOnClickListener {
            listener.invoke(expense.id, expense.serialize(true))
        }
    }
}
