/*
 * Binds one row of the balance overview list by showing a trip member's name, profile image and
 * balance rounded to two decimals, coloured by its sign. Tapping the row passes the member's uid
 * and the serialized balance map to the callback the adapter supplies.
 */
package com.belrizo.belrizo.ui.tools.expenses.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.UserBalance
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView

class OverviewItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(user: TripUser, userBalance: UserBalance, listener: (String, Map<String, Any?>) -> Unit) {

        itemView.findViewById<TextView>(R.id.textView_username_general_view).text = user.name
        ImageUtils.loadProfileImageLocal(
            user.uid,
            itemView.findViewById<CircleImageView>(R.id.imageUser2)
        )


        // The colour choice below tests this formatted string, not the raw number. A value that
        // rounds to zero from below is shown as zero, and zero is compared in the default locale.
        val zero = String.format("%.2f", 0.0)
        val balance = String.format("%.2f", (userBalance.getBalance())).let { if (it == "-$zero") zero else it }
        // A literal dollar sign is put before the text, so a balance of 12.5 shows as "$12.50" in
        // a locale that uses a dot.
        itemView.findViewById<TextView>(R.id.textView_cost_general_view).text = String.format("$%s", balance)

        // Text with a minus gets the minus colour, text equal to zero gets the main colour, and
        // anything else gets the plus colour, such as 12.50.
        if (balance.contains("-")) {
            itemView.findViewById<TextView>(R.id.textView_cost_general_view).setTextColor(
                itemView.context.resources.getColor(
                    R.color.color_minus_balance
                )
            )
        } else if (balance == zero) {
            itemView.findViewById<TextView>(R.id.textView_cost_general_view).setTextColor(
                itemView.context.resources.getColor(
                    R.color.MainTextColor
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.textView_cost_general_view).setTextColor(
                itemView.context.resources.getColor(
                    R.color.color_plus_balance
                )
            )

        }

        // The listener is set again on each bind, so a recycled row reports its current user and
        // not the one it showed before.
        itemView.setOnClickListener {

            // The balance is serialized on each tap, so the callback gets the values held by the
            // UserBalance at that moment.
            listener.invoke(user.uid, userBalance.serialize())

        }

    }


}
