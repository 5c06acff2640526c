/*
 * Binds one settle-up row. It looks up the payer and the payee in the users map of the app store
 * and uses a blank TripUser when an id is absent. It fills the from and to lines from string
 * resources that hold HTML and shows the amount with its currency. The checkbox takes the state
 * the adapter passes in, and a click reports the new state with a key and the serialized payment.
 */
package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.utils.AppUtils

class SettleUpItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(payment: Payment, checked: Boolean, listener: (Boolean, String, Map<String, Any?>) -> Unit) {


        val fromUser = appStore.state.usersMap.get(payment.paidBy) ?: TripUser()
        val toUser = appStore.state.usersMap.get(payment.paidTo) ?: TripUser()

        AppUtils.setTextViewHTML(itemView.findViewById<TextView>(R.id.textView_from_settle_up), String.format(itemView.context.getString(R.string.expense_from), fromUser.name))
        itemView.findViewById<TextView>(R.id.textView_to_settle_up).text = Html.fromHtml(String.format(itemView.context.getString(R.string.expense_to), toUser.name))

        // The amount is rounded to two places, so 7.456 becomes 7.46 in a locale that uses a dot.
        val cost = String.format("%.2f", payment.amount.toDouble())
        // The text is the currency, then a dollar sign, then the rounded amount.
        itemView.findViewById<TextView>(R.id.textView_cost_settle_up).text = payment.currency + "$" + cost


        // A recycled row shows this payment's own tick, not the one of the payment it held before.
        itemView.findViewById<MaterialCheckBox>(R.id.rbCheck).isChecked = checked
        // A checkbox toggles before its click listener runs, so isChecked below already holds the
        // new state.
        itemView.findViewById<MaterialCheckBox>(R.id.rbCheck).setOnClickListener {

            // Key built from both user ids' prefixes and the amount
            val mapKey = payment.paidBy.substring(0, 5) + payment.amount + payment.paidTo.substring(0, 5)
            // Each id must have at least five characters, or substring throws before this point.
            // Both branches send the same serialized payment, and only the flag differs.
            if (itemView.findViewById<MaterialCheckBox>(R.id.rbCheck).isChecked) {
                listener.invoke(true, mapKey, payment.serialize(true))
            } else {
                listener.invoke(false, mapKey, payment.serialize(true))
            }

        }

    }




}
