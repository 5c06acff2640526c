/*
 * Turns a list of payments into settle-up rows that each have a checkbox. A set held here records
 * which payments are ticked, and each bind passes that state to its row. Each tick or untick
 * updates the set first and then passes the flag, key and serialized payment on to the listener
 * given at construction.
 */
package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Payment

class SettleUpAdapter(private val listener:  (Boolean, String, Map<String, Any?>) -> Unit) :
    RecyclerView.Adapter<SettleUpItemVH>() {

    private var paymentList: ArrayList<Payment> = arrayListOf()

    /**
     * The payments whose boxes are ticked, so a row drawn again shows its own state.
     */
    private val checkedPayments = HashSet<Payment>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettleUpItemVH {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_settle_up, parent, false)

        return SettleUpItemVH(view)
    }

    override fun getItemCount(): Int {
        return paymentList.size
    }

    override fun onBindViewHolder(holder: SettleUpItemVH, position: Int) {


        val payment = paymentList[position]
        // Membership uses the equals and hashCode of Payment, so two equal payments share one tick
        // state.
        holder.setData(payment, payment in checkedPayments) { add, key, map ->
            if (add) checkedPayments.add(payment) else checkedPayments.remove(payment)
            listener(add, key, map)
        }


    }

    /**
     * Replaces the list and redraws every row. The ticked set is kept, so a payment in the new
     * list that equals a ticked one shows as ticked.
     */
    fun setList(paymentList: ArrayList<Payment>) {
        this.paymentList = paymentList
        notifyDataSetChanged()
    }


}
